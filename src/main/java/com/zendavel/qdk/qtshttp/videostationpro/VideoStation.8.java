package com.zendavel.qdk.qtshttp.videostationpro;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotAuthorizedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpParameterInvalidException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpRenderNotFoundException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class VideoStation implements VideoStationInterface{

    private QtsHttpSession mSession = new QtsHttpSession();

    public String createPlaylistOnDMCPlayer(VSDMCEntry dmcEntry, ArrayList<VSMediaEntry> mediaList, int playIndex, QtsHttpCancelController cancel)  throws Exception {
        // Every request needs a logged-in session, because the session id is sent as the sid query
        // parameter.
        if(!isLogin()) {

            QtsHttpException qtse = new QtsHttpNotAuthorizedException();
            throw qtse;
        }else{
            try{
                String httpPrefix = "http://";
                int port = 0;
                String destUrl = "";
                String playlistTitle = "";

                if (mSession.isSecureConnection()) {
                    httpPrefix = "https://";
                    port = mSession.getSSLPortNum();
                } else {
                    port = mSession.getPortNum();
                }
                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
                destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
                destUrl += "sid=" + mSession.getSID();
                destUrl += "&a=playItems";
                destUrl += "&d=" + dmcEntry.getDeviceID();
                int mediaCount = 0;
                String mediaId = "";

                for(int i = 0; i <mediaList.size(); i++){
                    mediaCount++;
                    // media type 2: video
                    if(mediaList.get(i).getMediaType() == 2) {
                        // The separating "&" is added only when the item is not the last in
                        // mediaList. If the last item is not a video, the string keeps a trailing
                        // "&". Non-video items are skipped and produce no f[] entry.
                        if (mediaCount != mediaList.size()) {
                            mediaId += "f[]=video|" + mediaList.get(i).getMediaId() + "&";
                        } else {
                            mediaId += "f[]=video|" + mediaList.get(i).getMediaId();
                        }
                    }
                }


                // When no item is a video, mediaId is empty and the URL gains a bare "&" before
                // any "&t".
                destUrl += "&" + mediaId;

                // A negative playIndex leaves out the t parameter entirely, so the server picks
                // the start track.
                if(playIndex>=0){
                    destUrl += "&t=" + playIndex;
                }
                // The session id is masked before logging, since the URL carries it in clear text.
                DebugLog.log("[QNAP-QDK]------[QNAP-Video] createPlaylistOnDMCPlayer destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));
                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
                // Codes 84 and 96 give a plain QtsHttpException, 101 means the server was not
                // found, and 102 means the SSL certificate was refused. Every other code,
                // including HTTP success, falls into default and is judged by the XML status tag.
                switch (retRequest.getResponseCode()) {
                    // Transport codes are mapped the same way in every request method of this
                    // class.
                    case 84:
                    case 96:
                    {
                        QtsHttpException qtse = new QtsHttpException();
                        throw qtse;
                    }
                    case 101:
                    {
                        QtsHttpException qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    }
                    case 102:
                    {
                        QtsHttpException qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    }
                    default:{
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] createPlaylistOnDMCPlayer xmlstring:" + xmlstring);
                        QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                        // The status tag must be present and numeric. Otherwise Integer.parseInt
                        // throws NumberFormatException instead of a QtsHttpException.
                        int status = Integer.parseInt(cf.getTagValue("status"));

                        if(status == 0) {

                            // The server reply to playItems does not carry the playlist name, so a
                            // second request for the player status is made to read the title. This
                            // status check does not map -4 to the renderer-not-found exception the
                            // way getPlayerStatusOnDMCPlayer does. Any nonzero status becomes a
                            // parameter error here.
                            String xmlResponse = getPlayerStatusOnDMCPlayerResponse(dmcEntry, cancel);
                            QCL_CommonFunctions cfPlayerStatus = new QCL_CommonFunctions(xmlResponse);

                            int playerStatus = Integer.parseInt(cfPlayerStatus.getTagValue("status"));

                            if(playerStatus == 0){
                                playlistTitle = cfPlayerStatus.getTagValue("playlistTitle");

                            }else{
                                QtsHttpException qtse = new QtsHttpParameterInvalidException();
                                throw qtse;
                            }
                        }else{

                            QtsHttpException qtse = new QtsHttpParameterInvalidException();
                            throw qtse;
                        }
                        return playlistTitle;
                    }
                }
            }catch (Exception exc){
                // Exceptions are rethrown unchanged, so callers see the exact QtsHttpException
                // subtype raised above.
                throw exc;
            }
        }
    }
    public void removePlaylistOnDMCPlayer(String playlistTitle, QtsHttpCancelController cancel) throws Exception{
        if(!isLogin()) {

            QtsHttpException qtse = new QtsHttpNotAuthorizedException();
            throw qtse;
        }else{
            try{
                String httpPrefix = "http://";
                int port = 0;
                String destUrl = "";
                if (mSession.isSecureConnection()) {
                    httpPrefix = "https://";
                    port = mSession.getSSLPortNum();
                } else {
                    port = mSession.getPortNum();
                }
                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
                destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
                destUrl += "sid=" + mSession.getSID();
                destUrl += "&a=removePlaylist";
                // The playlist title goes into the query unencoded. A title containing "&", "#",
                // spaces or "=" changes or cuts off the request.
                destUrl += "&t=" + playlistTitle;

                DebugLog.log("[QNAP-QDK]------[QNAP-Video] removePlaylistOnDMCPlayer destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));
                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
                switch (retRequest.getResponseCode()) {
                    case 84:
                    case 96:
                    {
                        QtsHttpException qtse = new QtsHttpException();
                        throw qtse;
                    }
                    case 101:
                    {
                        QtsHttpException qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    }
                    case 102:
                    {
                        QtsHttpException qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    }
                    default:{
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] removePlaylistOnDMCPlayer xmlstring:" + xmlstring);
                        QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                        int status = Integer.parseInt(cf.getTagValue("status"));

                        // Only status 0 counts as success. Any other value is reported as a
                        // parameter error.
                        if(status != 0) {

                            QtsHttpException qtse = new QtsHttpParameterInvalidException();
                            throw qtse;
                        }

                        return;
                    }
                }
            }catch (Exception exc){
                throw exc;
            }
        }
    }
    public ArrayList<VSMediaEntry> getPlaylistOnDMCPlayer(String playlistTitle, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
        if(!isLogin()) {

            QtsHttpException qtse = new QtsHttpNotAuthorizedException();
            throw qtse;
        }else{
            try{
                String httpPrefix = "http://";
                int port = 0;
                String destUrl = "";
                if (mSession.isSecureConnection()) {
                    httpPrefix = "https://";
                    port = mSession.getSSLPortNum();
                } else {
                    port = mSession.getPortNum();
                }
                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
                destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
                destUrl += "sid=" + mSession.getSID();
                destUrl += "&a=list_contents_detail";
                // The title is appended raw here too, so reserved URL characters in it change the
                // query.
                destUrl += "&t=" + playlistTitle;
                destUrl += "&p=" + pageNumber;
                destUrl += "&c=" + count;

                DebugLog.log("[QNAP-QDK]------[QNAP-Video] getPlaylistOnDMCPlayer destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));
                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
                switch (retRequest.getResponseCode()) {
                    case 84:
                    case 96:
                    {
                        QtsHttpException qtse = new QtsHttpException();
                        throw qtse;
                    }
                    case 101:
                    {
                        QtsHttpException qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    }
                    case 102:
                    {
                        QtsHttpException qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    }
                    default:{
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] getPlaylistOnDMCPlayer xmlstring:" + xmlstring);
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlstring.getBytes());
                        /** Handling XML */
                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                        // External general and parameter entities are switched off so the reply
                        // cannot pull in outside files or URLs while it is parsed.
                        saxPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        saxPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        SAXParser saxP = saxPF.newSAXParser();
                        XMLReader xmlR = saxP.getXMLReader();
                        ArrayList<VSMediaEntry>mediaEntryArrayList = new ArrayList<>();

                        // If no XMLReader is available, the method returns an empty list without
                        // reporting an error.
                        if(xmlR != null) {
                            xmlR.setContentHandler(new VSXmlMediaListParser());
                            InputSource inputSource = new InputSource();
                            inputSource.setByteStream(result_stream);
                            xmlR.parse(inputSource);
                            VSXmlMediaListResult data;
                            // The result is read through a static accessor, not from the handler
                            // instance set above. Two lists parsed at the same time on different
                            // threads could read each other's data.
                            data = VSXmlMediaListParser.getXMLData();
                            // Any status other than "0" returns an empty list, not an exception,
                            // unlike the other request methods. A missing status makes equals
                            // throw NullPointerException.
                            if(data.getStatus().equals("0")) {
                                int itemCount = data.getItemCount();

                                if (itemCount > 0) {
                                    for (int i = 0; i < itemCount; i++) {
                                        VSMediaEntry mediaEntry = new VSMediaEntry();
                                        // Every optional field uses the same rule. An empty list
                                        // gives a default, otherwise index i is read. A list that
                                        // is non-empty but shorter than itemCount throws
                                        // IndexOutOfBoundsException, so all lists must hold one
                                        // value per item.
                                        mediaEntry.setAddToDbTime(data.getAddToDbTime().size() > 0 ? data.getAddToDbTime().get(i) : "");
                                        // Numeric fields go through Integer.parseInt or
                                        // Long.parseLong with no guard for empty text. Only rating
                                        // skips "" and falls back to 0; any other blank or
                                        // non-numeric value throws NumberFormatException, which
                                        // reaches the caller.
                                        mediaEntry.setColorLevel(data.getColorLevel().size()>0 ? Integer.parseInt(data.getColorLevel().get(i)) : 0);
                                        mediaEntry.setComment(data.getComment().size() > 0 ? data.getComment().get(i) : "");
                                        mediaEntry.setDateCreated(data.getDateCreated().size() > 0 ? data.getDateCreated().get(i) : "");
                                        mediaEntry.setDateModified(data.getDateModified().size() > 0 ? data.getDateModified().get(i) : "");
                                        mediaEntry.setDateTime(data.getDateTime().size()>0 ? data.getDateTime().get(i) : "");
                                        mediaEntry.setDuration(data.getDuration().size()>0 ? data.getDuration().get(i) : "");
                                        mediaEntry.setFilename(data.getFileName().size()>0 ? data.getFileName().get(i) : "");
                                        mediaEntry.setFileSize(data.getFileSize().size()>0 ? Long.parseLong(data.getFileSize().get(i)) : 0);
                                        mediaEntry.setHeight(data.getHeight().size()>0? Integer.parseInt(data.getHeight().get(i)) : 0);
                                        mediaEntry.setMediaId(data.getId().size()>0 ? data.getId().get(i) : "");
                                        mediaEntry.setImportYearMonthDay(data.getImportYearMonthDay().size()>0 ? data.getImportYearMonthDay().get(i) : "");
                                        mediaEntry.setKeywords(data.getKeywords().size() > 0 ? data.getKeywords().get(i) : "");

                                        // media type 1: folder, 2: video
                                        if(data.getMediaType().size() > 0 && data.getMediaType().get(i).equals("folder")){
                                            mediaEntry.setMediaType(1);
                                        }
                                        else if(data.getMediaType().size() > 0 && data.getMediaType().get(i).equals("video")){
                                            mediaEntry.setMediaType(2);
                                        }

                                        mediaEntry.setMime(data.getMime().size()>0 ? data.getMime().get(i) : "");
                                        mediaEntry.setOrientation(data.getOrientation().size()>0 ? data.getOrientation().get(i) : "");
                                        // The path is the prefix joined directly to the file name,
                                        // so the prefix must already end with its separator. For
                                        // example, "/Multimedia/" + "a.mp4" gives
                                        // "/Multimedia/a.mp4". If either list is empty the path is
                                        // "".
                                        mediaEntry.setPath((data.getPrefix().size()>0 && data.getFileName().size()>0) ? data.getPrefix().get(i) + data.getFileName().get(i) : "");
                                        mediaEntry.setPictureTitle(data.getPictureTitle().size()>0 ? data.getPictureTitle().get(i) : "");
                                        mediaEntry.setPrefix(data.getPrefix().size()>0 ? data.getPrefix().get(i) : "");
                                        mediaEntry.setRating(data.getRating().size()>0 && !data.getRating().get(i).equals("") ? Integer.parseInt(data.getRating().get(i)) : 0);
                                        mediaEntry.setUid(data.getUid().size()>0 ? data.getUid().get(i) : "");
                                        mediaEntry.setWidth(data.getWidth().size()>0 ? Integer.parseInt(data.getWidth().get(i)) : 0);
                                        mediaEntry.setYearMonth(data.getYearMonth().size()>0 ? data.getYearMonth().get(i) : "");
                                        mediaEntry.setYearMonthDay(data.getYearMonthDay().size()>0 ? data.getYearMonthDay().get(i) : "");
                                        // A resolution flag is false only when its list is
                                        // non-empty and this item's value is exactly "0". An empty
                                        // list or any other value, including "", gives true.
                                        mediaEntry.setHasV240p((data.getV240P().size()>0 && data.getV240P().get(i).equals("0") ? false : true));
                                        // Each of these five calls writes through setHasV240p, so
                                        // only the last one, driven by the 1080p list, decides the
                                        // stored flag. The 360p, 480p and 720p results are
                                        // overwritten in turn.
                                        mediaEntry.setHasV240p((data.getV360P().size()>0 && data.getV360P().get(i).equals("0") ? false : true));
                                        mediaEntry.setHasV240p((data.getV480P().size()>0 && data.getV480P().get(i).equals("0") ? false : true));
                                        mediaEntry.setHasV240p((data.getV720P().size()>0 && data.getV720P().get(i).equals("0") ? false : true));
                                        mediaEntry.setHasV240p((data.getV1080P().size()>0 && data.getV1080P().get(i).equals("0") ? false : true));
                                        mediaEntry.setRealPath(data.getRealPath().size()>0 ? data.getRealPath().get(i) : "");

                                        mediaEntryArrayList.add(mediaEntry);
                                    }
                                }
                            }
                        }
                        return mediaEntryArrayList;
                    }
                }
            }catch (Exception exc){
                throw exc;
            }
        }
    }
    /**
     * This method does not check isLogin itself. It relies on getPlayerStatusOnDMCPlayerResponse
     * for the session and transport checks.
     */
    public VSDMCPlayerStatusEntry getPlayerStatusOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancel)throws Exception{
        try {
            VSDMCPlayerStatusEntry playerStatusEntry = new VSDMCPlayerStatusEntry();
            String xmlResponse = getPlayerStatusOnDMCPlayerResponse(dmcEntry, cancel);
            QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlResponse);

            int status = Integer.parseInt(cf.getTagValue("status"));

            // status -4: renderer not found
            if(status == -4){

                QtsHttpRenderNotFoundException qtsRenderNotFoundException = new QtsHttpRenderNotFoundException();
                throw qtsRenderNotFoundException;
            } else if(status != 0){

                QtsHttpParameterInvalidException qtshttpParameterInvalidException = new QtsHttpParameterInvalidException();
                throw qtshttpParameterInvalidException;
            }

            playerStatusEntry.setDeviceName(cf.getTagValue("deviceName"));

            playerStatusEntry.setPlayerType(cf.getTagValue("playerType"));

            // player state 0: play, 1: stop, 2: pause
            String playerState = cf.getTagValue("playerState");
            if(playerState.toLowerCase().equals("play")){
                playerStatusEntry.setPlayerState(0);
            }
            else if(playerState.toLowerCase().equals("stop")){
                playerStatusEntry.setPlayerState(1);
            }
            else if(playerState.toLowerCase().equals("pause")){
                playerStatusEntry.setPlayerState(2);
            }

            // play mode 0: normal, 1: repeat
            String playMode = cf.getTagValue("playMode");
            if(playMode.toLowerCase().equals("normal")){
                playerStatusEntry.setPlayMode(0);
            }
            else if(playMode.toLowerCase().equals("repeat")){
                playerStatusEntry.setPlayMode(1);
            }

            playerStatusEntry.setPlaylistTitle(cf.getTagValue("playlistTitle"));
            playerStatusEntry.setAppType(cf.getTagValue("appType"));
            playerStatusEntry.setTrackType(cf.getTagValue("trackType"));
            playerStatusEntry.setTrackContent(cf.getTagValue("trackContent"));
            playerStatusEntry.setTrackContentType(cf.getTagValue("trackContentType"));
            playerStatusEntry.setCurrTrack(cf.getTagValue("currTrack"));
            playerStatusEntry.setTotalTracks(cf.getTagValue("totalTracks"));
            playerStatusEntry.setCurrentTime(cf.getTagValue("currTime"));
            playerStatusEntry.setTotalTime(cf.getTagValue("totalTime"));
            playerStatusEntry.setPlaylistOwner(cf.getTagValue("playlistOwner"));
            playerStatusEntry.setPlaylistTag(cf.getTagValue("playlistTag"));
            playerStatusEntry.setVolume(cf.getTagValue("volume"));

            // Only "on" or "off" set the mute flag, compared without regard to case. Any other
            // value leaves the flag at its default.
            String mute = cf.getTagValue("mute");
            if(mute.toLowerCase().equals("on")){
                playerStatusEntry.setIsMute(true);
            }
            else if(mute.toLowerCase().equals("off")){
                playerStatusEntry.setIsMute(false);
            }
            return playerStatusEntry;
        }catch (Exception exc){
            throw exc;
        }
    }
    public void stopOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancel)throws Exception{
        if(!isLogin()) {

            QtsHttpException qtse = new QtsHttpNotAuthorizedException();
            throw qtse;
        }else{
            try{
                String httpPrefix = "http://";
                int port = 0;
                String destUrl = "";
                if (mSession.isSecureConnection()) {
                    httpPrefix = "https://";
                    port = mSession.getSSLPortNum();
                } else {
                    port = mSession.getPortNum();
                }
                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
                destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
                destUrl += "sid=" + mSession.getSID();
                destUrl += "&a=stop";
                destUrl += "&d=" + dmcEntry.getDeviceID();
                DebugLog.log("[QNAP-QDK]------[QNAP-Video] stopOnDMCPlayer destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));
                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
                switch (retRequest.getResponseCode()) {
                    case 84:
                    case 96:
                    {
                        QtsHttpException qtse = new QtsHttpException();
                        throw qtse;
                    }
                    case 101:
                    {
                        QtsHttpException qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    }
                    case 102:
                    {
                        QtsHttpException qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    }
                    default:{
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] stopOnDMCPlayer xmlstring:" + xmlstring);
                        QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                        int status = Integer.parseInt(cf.getTagValue("status"));

                        // As in removePlaylist, any nonzero status means the stop was refused and
                        // is raised as a parameter error.
                        if(status != 0){

                            QtsHttpException qtse = new QtsHttpParameterInvalidException();
                            throw qtse;
                        }

                        return;
                    }
                }
            }catch (Exception exc){
                throw exc;
            }
        }
    }
}
