package com.zendavel.qdk.qtshttpapi.musicstation;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersAsLocalPlayback;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersListRenders;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_AudioEntry;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.debugtools.DebugLog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ResultController {

    private int timeout = -1;

    public boolean verifySIDValid(QCL_Session session, QBW_CommandResultController commandResultController)
    {
        boolean result = false;
        if (session == null) {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
        } else {
            try {
                // The scheme is left out of the format string. Command_Execution receives isSSL
                // and the server separately to build the full URL.
                String msg = "://%s:%d/musicstation/api/as_localplayback.php?act=checkstatus&sid=%s";
                msg = String.format(Locale.US, msg, session.getServerHost(), session.getPortInt(), session.getSid());
                DebugLog.log("Command msg -> " + msg);
                boolean isSSL =  session.getSSL().equals("https://");
                String returnValue[] = Command_Execution(msg, timeout, commandResultController, isSSL, session.getServer());
                // A null response array or a null first element returns false without setting any
                // error code.
                if(returnValue != null)
                {
                    DebugLog.log("result[0]: "+returnValue[0]);
                    if (returnValue[0] != null)
                    {
                        if(returnValue[0].contains("QDocRoot"))
                        {
                            XMLGettersSettersAsLocalPlayback node = new XMLGettersSettersAsLocalPlayback();
                            QCL_SaxXMLParser saxXMLParser = new QCL_SaxXMLParser(returnValue[0].getBytes(), node);
                            QCL_BaseSaxXMLParser parser = saxXMLParser.getParseData();
                            node = (XMLGettersSettersAsLocalPlayback) parser;
                            
                            // the session is valid unless the server reports "not logged in"
                            if(!node.getErrorCode().equalsIgnoreCase("NOTLOGIN") && !node.getErrorCode().equalsIgnoreCase("98") && !node.getErrorMsg().equalsIgnoreCase("Not Login"))
                            {
                                if(commandResultController != null)
                                {
                                    commandResultController.setErrorCode(81);
                                }
                                result = true;
                            }
                        }else
                        {
                            // A body without QDocRoot is not XML from the API, so it is reported
                            // as 91.
                            if(commandResultController != null)
                            {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                if(commandResultController != null)
                {
                    // Any exception, including a parse failure or a null error field from the
                    // parser, reports 88 and returns false.
                    commandResultController.setErrorCode(88);
                }
            }
        }
        return result;
        
    }
    public boolean updateServerInfo(QCL_Server server, String connectAddr, String connectPort, QBW_CommandResultController commandResultController)
    {
        boolean result = false;
        QTSHttpMusicAPIResult apiResult = null;
        String tempFWversion = null;
        String tempSystemPort = null, tempSystemSSLPort = null, tempWebPort = null, tempWebSSLPort = null;
        if(server != null && connectAddr != null && connectPort != null)
        {
           
            // The device's version and ports are read from the login info endpoint. Empty or
            // missing values leave the stored server fields unchanged.
            apiResult = getSystemAuthLoginInfo(connectAddr, connectPort, server, commandResultController);
            if (apiResult != null) {
                tempFWversion =  ((SystemAuthLoginResultInfo)apiResult.getResultData()).getVersion();
                tempSystemPort =  ((SystemAuthLoginResultInfo)apiResult.getResultData()).getSystemPort();
                tempSystemSSLPort =  ((SystemAuthLoginResultInfo)apiResult.getResultData()).getSystemSSLPort();
                tempWebPort =  ((SystemAuthLoginResultInfo)apiResult.getResultData()).getWebPort();
                tempWebSSLPort =  ((SystemAuthLoginResultInfo)apiResult.getResultData()).getWebSSLPort();
                
                if(tempFWversion != null && !tempFWversion.equals(""))
                {
                    server.setFWversoin(tempFWversion);
                }
                
                if(tempSystemPort!= null && !tempSystemPort.equals(""))
                {
                    server.setSystemPort(tempSystemPort);
                }
                if(tempSystemSSLPort != null && !tempSystemSSLPort.equals(""))
                {
                    server.setSystemSSLPort(tempSystemSSLPort);
                }
                if (tempWebPort != null && !tempWebPort.equals("")) {
                    server.setWebPort(tempWebPort);
                }
                if(tempWebSSLPort != null && !tempWebSSLPort.equals(""))
                {
                    server.setWebSSLPort(tempWebSSLPort);
                }
                if(tempFWversion != null)
                {
                    // This is a plain string comparison, not a numeric one, so for example
                    // "10.0.0" sorts before "4.0.0". From 4.0.0 on, the connection port comes from
                    // the system ports; on older firmware it comes from the web ports.
                    if(tempFWversion.compareToIgnoreCase("4.0.0") >= 0)
                    {
                        if(server.isSSL())
                        {
                            if(tempSystemSSLPort != null && !tempSystemSSLPort.equals(""))
                            {
                                server.setPort(tempSystemSSLPort);
                            }
                        }else
                        {
                            if(tempSystemPort != null && !tempSystemPort.equals(""))
                            {
                                server.setPort(tempSystemPort);                           
                            }
                        }                    
                    }else
                    {
                        if(server.isSSL())
                        {
                            if(tempWebSSLPort != null && !tempWebSSLPort.equals(""))
                            {
                                server.setPort(tempWebSSLPort);                           
                            }
                        }else
                        {
                            if(tempWebPort != null && !tempWebPort.equals(""))
                            {
                                server.setPort(tempWebPort);                           
                            }
                        }
                    }
                }
            }
            // Returns true even when the login info request fails. In that case the server is left
            // untouched and only the controller's error code shows the failure.
            result = true;
        
     }else
     {
         if(commandResultController != null)
         {    
             commandResultController.setErrorCode(90);
         }
     }
        return result;
    }
    
    public QTSHttpMusicAPIResult getNasAudioOutputList(QCL_Session session, QBW_CommandResultController commandResultController)
    {
        return getNasAudioOutputList(session, commandResultController, this.timeout);
    }
    public QTSHttpMusicAPIResult getNasAudioOutputList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout)
    {
        // 88 is the default, so any path that doesn't set its own code reports the generic
        // failure.
        int errorCode = 88;
        QTSHttpMusicAPIResult apiResult = null;
        if (session == null) {
            errorCode = 90;
        } else {
            try {
                String msg = "://%s:%d/musicstation/api/dmc.php?a=listRenderers&count=%s&sid=%s";
                // The random count value makes each URL unique, likely so caches don't return a
                // stale renderer list.
                msg = String.format(Locale.US, msg, session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid());
                // "local" lists the outputs on the NAS itself. The same call with "remote" lists
                // network renderers.
                msg += "&l="+"local";
                DebugLog.log("Command msg -> " + msg);
                boolean isSSL =  session.getSSL().equals("https://");
                String returnValue[] = Command_Execution(msg, timeout, commandResultController, isSSL, session.getServer());
                if(returnValue != null)
                {
                    DebugLog.log("result[0]: "+returnValue[0]);
                    if (returnValue[0] != null)
                    {
                        if(returnValue[0].contains("QDocRoot"))
                        {
                            apiResult = new QTSHttpMusicAPIResult();
                            XMLGettersSettersListRenders node = new XMLGettersSettersListRenders();
                            QCL_SaxXMLParser saxXMLParser = new QCL_SaxXMLParser(returnValue[0].getBytes(), node);
                            QCL_BaseSaxXMLParser parser = saxXMLParser.getParseData();
                            node = (XMLGettersSettersListRenders) parser;
                            // Status "0" means success. Any other status still returns a non-null
                            // but empty result, with error 89.
                            if(node.getStatus().equals("0"))
                            {
                                apiResult.renderDeviceCount = node.getDeviceCount();
                                apiResult.renderDeviceList.addAll(node.getDeviceList());
                                errorCode = 81;
                            }else
                            {
                                errorCode = 89;
                            }
                        }else
                        {
                            errorCode = 91;
                        }
                    }else
                    {
                        errorCode = 91;
                    }
                }else
                {
                    // A null response array means the request itself failed, so it is reported as
                    // 87, separate from the 91 for a bad body.
                    errorCode = 87;
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                errorCode = 88;
            }
        }
        // The controller always gets exactly one final code: 81, 87, 88, 89, 90 or 91.
        if(commandResultController != null)
        {
            commandResultController.setErrorCode(errorCode);
        }
        return apiResult;
    }
    
    public QTSHttpMusicAPIResult getDmcRenderList(QCL_Session session, QBW_CommandResultController commandResultController)
    {
        return getDmcRenderList(session, commandResultController, this.timeout);
    }
    
    public QTSHttpMusicAPIResult getDmcRenderList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout)
    {
        int errorCode = 88;
        QTSHttpMusicAPIResult apiResult = null;
        // Unlike the local list, the null-session check here is inside the try block. The
        // resulting codes are the same.
        try {
            if (session == null) {
                errorCode = 90;
            }else {
                String msg = "://%s:%d/musicstation/api/dmc.php?a=listRenderers&count=%s&sid=%s";
                msg = String.format(Locale.US, msg, session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid());
                msg += "&l="+"remote";
                DebugLog.log("Command msg -> " + msg);
                boolean isSSL =  session.getSSL().equals("https://");
                String returnValue[] = Command_Execution(msg, timeout, commandResultController, isSSL, session.getServer());
                if(returnValue != null)
                {
                    DebugLog.log("result[0]: "+returnValue[0]);
                    if (returnValue[0] != null)
                    {
                        if(returnValue[0].contains("QDocRoot"))
                        {
                            apiResult = new QTSHttpMusicAPIResult();
                            XMLGettersSettersListRenders node = new XMLGettersSettersListRenders();
                            QCL_SaxXMLParser saxXMLParser = new QCL_SaxXMLParser(returnValue[0].getBytes(), node);
                            QCL_BaseSaxXMLParser parser = saxXMLParser.getParseData();
                            node = (XMLGettersSettersListRenders) parser;
                            if(node.getStatus().equals("0"))
                            {
                                apiResult.renderDeviceCount = node.getDeviceCount();
                                apiResult.renderDeviceList.addAll(node.getDeviceList());
                                errorCode = 81;
                            }else
                            {
                                errorCode = 89;
                            }
                        }else
                        {
                            errorCode = 91;
                        }
                    }else
                    {
                        errorCode = 91;
                    }
                }else
                {
                    errorCode = 87;
                }
            }
            
        } catch (Exception ex) {
            DebugLog.log(ex);
            errorCode = 88;
        }
        if(commandResultController != null)
        {
            commandResultController.setErrorCode(errorCode);
        }
        return apiResult;
    }
    
    public boolean setDmcPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, ArrayList<QCL_AudioEntry> playbackList, String renderID) {
        return setDmcPlaybackList(session, commandResultController, playbackList, renderID, timeout);
    }
    public boolean setDmcPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, ArrayList<QCL_AudioEntry> playbackList, String renderID, int timeout) {
        boolean r = false;
        int errorCode = 80;
        // A null session or playlist returns false with 90. A null renderID throws inside the
        // chunk loop and is reported as 88.
        if (session == null || playbackList == null) {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
        } else {
            // the playlist is sent in chunks of at most limiteSize entries
            ArrayList<List<QCL_AudioEntry>> arrayItemList = new ArrayList<>();
            // Entries per upload request. Example: 1,250 entries give 1,250 / 600 = 2 with
            // remainder 50, so group becomes 3 and the chunks hold 600, 600 and 50 entries.
            final int limiteSize = 600;
            if (playbackList.size() > limiteSize) {
                int group = playbackList.size() / limiteSize;
                if (playbackList.size() % limiteSize > 0) {
                    ++group;
                }
                ArrayList<QCL_AudioEntry> tmpItemList = new ArrayList<>();
                tmpItemList.addAll(playbackList);
                for (int i = 0; i < group; ++i) {
                    List<QCL_AudioEntry> list = new ArrayList<>();
                    // Every chunk but the last is a full 600 slice. The last one runs to the list
                    // end, so a partial remainder is never dropped.
                    if (i < group - 1) {
                        list.addAll(tmpItemList.subList(i * limiteSize, i * limiteSize + limiteSize));
                    } else {
                        list.addAll(tmpItemList.subList(i * limiteSize, playbackList.size()));
                    }
                    arrayItemList.add(list);
                }
            } else {
                // At 600 entries or fewer the caller's list is sent as the only chunk, without
                // copying it. An empty list still sends one request with an empty datas element.
                arrayItemList.add(playbackList);
            }
                // Chunks go out in order. The first chunk that fails stops the loop, so the
                // earlier chunks stay saved on the server and the method returns false.
                for (List<QCL_AudioEntry> item : arrayItemList) {
                    // This is reset for each chunk, so the returned value reflects only the last
                    // chunk attempted.
                    r = false;
                    try {
                        StringBuilder itemPathBuilder = new StringBuilder();
                        itemPathBuilder.append("<datas>");

                        for (int i = 0; i < item.size(); ++i) {
                            String file_name = item.get(i).getFileName();
                            String file_type = item.get(i).getFileType();
                            String extension = item.get(i).getExtension();
                            String link_id = item.get(i).getLinkID();
                            String song_id = item.get(i).getSongID();
                            String image_path = item.get(i).getImagePath();
                            String audio_playtime = item.get(i).getAudioPlayTime();
                            String title = item.get(i).getTitle();
                            String artist = item.get(i).getArtist();
                            String album = item.get(i).getAlbum();
                            String trackNumber = item.get(i).getTrackNumber();
                            String genre = item.get(i).getGenre();
                            String year = item.get(i).getYear();
                            String favorite = item.get(i).getFavorite();
                            String url = item.get(i).getUrl();
                            String formatID = item.get(i).getFormatID();
                            String mediaType = item.get(i).getMediaType();
                            String s_albumarttist = item.get(i).getAlbumArtist();
                            String s_filepath = item.get(i).getFilePath();
                            // Each field goes inside CDATA so the server reads characters like &
                            // and < in titles or paths as text. A value that itself contains "]]>"
                            // would still end the section early.
                            itemPathBuilder.append("<data>")
                                    .append("<FileName>").append("<![CDATA[").append(file_name).append("]]>").append("</FileName>")
                                    .append("<FileType>").append("<![CDATA[").append(file_type).append("]]>").append("</FileType>")
                                    .append("<Extension>").append("<![CDATA[").append(extension).append("]]>").append("</Extension>")
                                    .append("<SongID>").append("<![CDATA[").append(song_id).append("]]>").append("</SongID>")
                                    .append("<LinkID>").append("<![CDATA[").append(link_id).append("]]>").append("</LinkID>")
                                    .append("<ImagePath>").append("<![CDATA[").append(image_path).append("]]>").append("</ImagePath>")
                                    .append("<audio_playtime>").append("<![CDATA[").append(audio_playtime).append("]]>").append("</audio_playtime>")
                                    .append("<Title>").append("<![CDATA[").append(title).append("]]>").append("</Title>")
                                    .append("<Artist>").append("<![CDATA[").append(artist).append("]]>").append("</Artist>")
                                    .append("<Album>").append("<![CDATA[").append(album).append("]]>").append("</Album>")
                                    .append("<Albumartist>").append("<![CDATA[").append(s_albumarttist).append("]]>").append("</Albumartist>")
                                    .append("<Tracknumber>").append("<![CDATA[").append(trackNumber).append("]]>").append("</Tracknumber>")
                                    .append("<Genre>").append("<![CDATA[").append(genre).append("]]>").append("</Genre>")
                                    .append("<Year>").append("<![CDATA[").append(year).append("]]>").append("</Year>")
                                    .append("<favorite>").append("<![CDATA[").append(favorite).append("]]>").append("</favorite>")
                                    .append("<Formatid>").append("<![CDATA[").append(formatID).append("]]>").append("</Formatid>")
                                    .append("<FilePath>").append("<![CDATA[").append(s_filepath).append("]]>").append("</FilePath>")
                                    .append("<url>").append("<![CDATA[").append(url).append("]]>").append("</url>")
                                    .append("<MediaType>").append("<![CDATA[").append(mediaType).append("]]>").append("</MediaType>")
                                    .append("</data>");
                        }

                        itemPathBuilder.append("</datas>");
                        // The whole XML playlist is carried in the postxml parameter. It is
                        // URL-encoded below so its markup survives the query string.
                        String msg = "://%s:%d/musicstation/api/mediatool_api.php?act=save&count=%s&sid=%s&did=%s&postxml=%s&savetoserver=4&type=currplaylist";
                        msg = String.format(
                                Locale.US,
                                msg,
                                session.getServerHost(),
                                session.getPortInt(),
                                getMathRandom(),
                                session.getSid(),
                                URLEncoder.encode(renderID, "UTF-8"),
                                URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"));
                        // The formatted URL is split at its first "?". The part before it becomes
                        // the endpoint and the part after it is sent as the POST body, because a
                        // large playlist would be too long for a GET URL.
                        if (msg != null && !msg.equals("")) {
                            String s_array[] = msg.split("\\?");
                            String mothedName = s_array[0] == null ? "" : s_array[0];
                            String postData = s_array[1] == null ? "" : s_array[1];
                            DebugLog.log("Command msg -> " + mothedName);
                            boolean isSSL = session.getSSL().equals("https://") ? true : false;
                            // An unset (negative) timeout becomes 60 seconds for these uploads,
                            // since large chunks can take longer than a default request.
                            if (timeout < 0) {
                                timeout = 60*1000;
                            }
                            String r_array[] = Command_Execution(mothedName,
                                    postData,
                                    timeout,
                                    commandResultController,
                                    isSSL,
                                    session.getServer());
                            if (r_array != null) {
                                DebugLog.log("result[0]: " + r_array[0]);
                                if (r_array[0] != null && r_array[0].contains("QDocRoot")) {
                                    QCL_DocXMLParser parser = new QCL_DocXMLParser(r_array[0].getBytes());
                                    String statusRespons = parser.getTagValue("status");
                                    // The save counts as successful only when the response status
                                    // tag is "1". Any other reply, including one without QDocRoot,
                                    // sets error 91 for that chunk.
                                    if (statusRespons != null && statusRespons.equals("1")) {
                                        r = true;
                                        errorCode = 81;
                                    }
                                }
                                // When r_array is null the error code keeps its last value. For
                                // the first chunk that value is still 80.
                                if (!r) {
                                    errorCode = 91;
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        DebugLog.log(e);
                        // URLEncoder.encode throws this only for an unknown charset name, so this
                        // branch reports 99 rather than the general 88.
                        errorCode = 99;
                        r = false;
                    } catch (Exception e) {
                        DebugLog.log(e);
                        errorCode = 88;
                        r = false;
                    }

                    // The error code is reported after every chunk, so the controller ends up
                    // holding the status of the last chunk tried.
                    if (commandResultController != null) {
                        commandResultController.setErrorCode(errorCode);
                    }
                    if (!r) {
                        break;
                    }
                }
                
          
        }
        return r;
    }
    public QTSHttpMusicAPIResult getDlnaPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, String renderID)
    {
        return getDlnaPlaybackList(session, commandResultController, renderID, this.timeout);
    }
    
    public QTSHttpMusicAPIResult getDlnaPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, String renderID, int timeout)
    {
        int errorCode = 80;
        QTSHttpMusicAPIResult apiResult = null;
        // A missing or empty renderID is rejected up front with 90, and the method returns null.
        if (session == null || renderID == null || renderID.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        } else {
            try {
                String msg = "://%s:%d/musicstation/api/medialist_api.php?act=list&count=%s&sid=%s&did=%s&source=%s&type=nowplaying";
                msg = String.format(Locale.US, msg, session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(renderID, "UTF-8"), "dlna");
                apiResult = getMediaList(msg, session, commandResultController, timeout);
                // On firmware older than 4.0.0, a now-playing list whose first entry path contains
                // /share/HDA_DATA is discarded and null is returned. Only the first record is
                // checked.
                if(apiResult != null && session.getFirmwareVersion().compareTo("4.0.0") < 0)
                {
                    HashMap recordsetHashMap[] = (HashMap[]) ((HashMap)apiResult.getResultData()).get("GetFileList");
                    if(recordsetHashMap.length > 0)
                    {
                        String filePath = (String)recordsetHashMap[0].get("FilePath");
                        if (filePath.contains("/share/HDA_DATA"))
                        {
                            apiResult = null;
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                DebugLog.log(e);
                errorCode = 88;
            }
        
            // Code 80 means nothing here set an error, so whatever getMediaList left on the
            // controller is kept. Only the encoding failure overwrites it.
            if(commandResultController != null && errorCode != 80)
            {
                commandResultController.setErrorCode(errorCode);
            }
        }
        return apiResult;
    }
    
    public QTSHttpMusicAPIResult getAirplayPlaybackList(QCL_Session session, QBW_CommandResultController commandResultController, String renderID)
    {
        // AirPlay reuses the DLNA query, so the request still sends source=dlna.
        return getDlnaPlaybackList(session, commandResultController, renderID, this.timeout);
    }
}
