package com.zendavel.qdk.qtshttpapi.musicstation;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_AudioEntry;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.debugtools.DebugLog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResultController
{        
    /**
     * -1 is passed on unchanged as the request timeout by the overloads that take no timeout of
     * their own.
     */
    private int timeout = -1;
    
    /** Add item to public playlist */

    public boolean addToPublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, int[] linkIdList)
    {
        boolean ret = false;
        ret = addToPublicPlaylistMethod2(session, commandResultController, playlistName, linkIdList, timeout);
        return ret;
    }

    /**
     * Sends the link IDs as one comma-separated query parameter in a single request. It returns
     * true only for a QDocRoot reply whose status is "1", and code 81 is set only in that case.
     */
    public boolean addToPublicPlaylistMethod2(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, int[] linkIdList, int timeout)
    {
        boolean ret = false;

        // Missing input sets code 90 and skips the request. A null session is not checked here, so
        // it ends up in the generic catch below with code 88.
        if(playlistName == null || linkIdList == null)
        {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
            return false;
        }
        try
        {
            String msg;
            String linklidListString = "";

            // The null case already returned above, so this only guards the empty array, which
            // leaves linkidlist empty in the query.
            if(linkIdList != null && linkIdList.length > 0)
            {
                // Joins the IDs with commas and no trailing comma. For example {12, 7, 30} gives
                // "12,7,30".
                for(int i=0; i<linkIdList.length; i++)
                {
                    linklidListString += String.valueOf(linkIdList[i]);

                    if(i < linkIdList.length-1)
                    {
                        linklidListString += ",";
                    }
                }
            }

            // The string starts at "://" with no scheme; whether https is used travels separately
            // as the SSL flag built below. Locale.US keeps the %d port in ASCII digits whatever
            // the device locale is. Only the playlist name is URL-encoded; the link IDs are plain
            // digits and commas.
            msg = String.format(Locale.US,"://%s:%d/musicstation/api/mediatool_api.php?act=add&type=public_playlist&sid=%s&userid=%s&playlistname=%s&linkidlist=%s",
                    session.getServerHost(),
                    session.getPortInt(),
                    session.getSid(),
                    session.getServerUserID(),
                    URLEncoder.encode(playlistName, "UTF-8"),
                    linklidListString
            );

            if(msg != null && !msg.equals(""))
            {
                    boolean mySSLMode = false;
                    if(session.getSSL().equals("https://"))
                    {
                            mySSLMode = true;
                    }
                    
                    // keep the session id out of the log
                    DebugLog.log("Command msg -> " + msg.replaceAll("sid=[^&]*", "sid=***"));
                    String[] result = Command_Execution(msg, timeout, commandResultController, mySSLMode, session.getServer());

                    if(result != null)
                    {
                        DebugLog.log("result[0]: "+ result[0]);
                        // A reply without "QDocRoot" sets code 91. A QDocRoot reply whose status
                        // is not "1" returns false and leaves the code as it was.
                        if(result[0] != null)
                        {
                            if(result[0].contains("QDocRoot"))
                            {
                                // getBytes() uses the platform default charset to turn the reply
                                // back into bytes for the XML parser.
                                QCL_DocXMLParser docXMLParser = new QCL_DocXMLParser(result[0].getBytes());
                                String status = docXMLParser.getTagValue("status");
                                if(status != null && status.equals("1"))
                                {                                        
                                    ret = true;
                                    if(commandResultController != null)
                                    {
                                        commandResultController.setErrorCode(81);
                                    }
                                }
                            }
                            else
                            {
                                if(commandResultController != null)
                                {
                                    commandResultController.setErrorCode(91);
                                }
                            }
                        }
                    }
            }
        }
        catch(UnsupportedEncodingException ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(99);
            }
        }
        catch(Exception ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(88);
            }
        }
        return ret;
    }    

    /** Add item to user playlist */
    public boolean addToUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, String playlistID, ArrayList<QCL_AudioEntry> itemList)
    {
        // Stays -1 when the session is null. Otherwise it is 180000 ms over plain HTTP and 240000
        // ms over HTTPS.
        int timeOut = -1;

        if(session != null)
        {
            boolean mySSLMODE = false;

            if( session.getSSL().equals("https://") )
            {
                mySSLMODE = true;
            }
            else
            {
                mySSLMODE = false;
            }

            if( mySSLMODE == false )
            {
                timeOut = 180000;
            }
            else
            {
                timeOut = 240000;
            }
        }

        boolean ret = false;
        ret = addToUserPlaylist(session, commandResultController, playlistName, playlistID, itemList, timeOut);
        return ret;
    }    

    /**
     * Builds the XML item list and sends it, in chunks when needed. It returns true only if every
     * chunk succeeds.
     */
    public boolean addToUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, String playlistID, ArrayList<QCL_AudioEntry> itemList, int timeOut)
    {
        if(playlistName == null || itemList == null)
        {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
            return false;
        }
        ArrayList<ArrayList<QCL_AudioEntry>> arrayItemList = new ArrayList<ArrayList<QCL_AudioEntry>>();
        // Chunking applies only when appending to an existing playlist, meaning playlistID is
        // non-empty, and only with more than 600 items. Anything else is sent as one batch.
        int limiteSize =  600;
        // appending to an existing playlist is split into chunks of limiteSize items
        if(playlistID != null && !playlistID.equals("") && itemList.size() > limiteSize)
        {
            // The chunk count rounds up. For example 1250 items gives 1250 / 600 = 2 with
            // remainder 50, so 3 chunks of 600, 600 and 50.
            int count = itemList.size() / limiteSize; // 600 per time upload
            if(itemList.size() % limiteSize > 0)
            {
                count ++ ;
            }
            ArrayList<QCL_AudioEntry> tmpItemList = new ArrayList<QCL_AudioEntry>();
            tmpItemList.addAll(itemList);
            for(int i=0; i < count; i++)
            {
                List<QCL_AudioEntry> list = new ArrayList<QCL_AudioEntry>();
                // Every chunk except the last has exactly limiteSize items. The last one runs to
                // the end of the list so it picks up the remainder.
                if(i < count -1)
                {
                    list.addAll(tmpItemList.subList(i * limiteSize, (i * limiteSize) + limiteSize));
                }
                else
                {
                    list.addAll(tmpItemList.subList(i * limiteSize, itemList.size()));
                }
                // The cast holds because list was created as an ArrayList just above.
                ArrayList<QCL_AudioEntry> list1 = (ArrayList<QCL_AudioEntry>) list;
                arrayItemList.add(list1);
            }
        }
        else
        {
            // The caller's own list is used here without copying. Even an empty list yields one
            // batch, so the loop always runs at least once.
            arrayItemList.add(itemList);
        }

        // Chunks go one at a time and the loop stops at the first failure. Chunks sent before that
        // failure are not undone, so a false return can mean the playlist was partly extended.
        boolean commandSuccess = false; // only all upload song success, then return true;
        for (ArrayList<QCL_AudioEntry> item : arrayItemList)
        {
            // Reset for each chunk so that only the result of the last attempted chunk is
            // returned.
            commandSuccess = false;
            try{
                String msg;

                // post xml data
                StringBuilder itemPathBuilder = new StringBuilder();

                // An empty chunk sends postxml as an empty string rather than an empty
                // <datas></datas>.
                if(item.size() > 0)
                {
                    itemPathBuilder.append("<datas>");

                    for(int i=0; i<item.size(); i++)
                    {
                        String file_name =  item.get(i).getFileName();
                        String file_type = item.get(i).getFileType();
                        String extension = item.get(i).getExtension();
                        String link_id = item.get(i).getLinkID();
                        String song_id = item.get(i).getSongID();
                        String image_path = item.get(i).getImagePath();
                        String audio_playtime = item.get(i).getAudioPlayTime();
                        String title =  item.get(i).getTitle();
                        String artist = item.get(i).getArtist();
                        String album = item.get(i).getAlbum();
                        String track_number = item.get(i).getTrackNumber();
                        String genre = item.get(i).getGenre();
                        String year = item.get(i).getYear();
                        String favorite = item.get(i).getFavorite();
                        String url = item.get(i).getUrl();
                        String formatID = item.get(i).getFormatID();
                        String mediaType = item.get(i).getMediaType();
                        String albumArtist = item.get(i).getAlbumArtist();
                        String filePath = item.get(i).getFilePath();

                        // Each value is wrapped in CDATA so that characters such as & and < in
                        // titles or paths need no escaping. A null getter result is appended as
                        // the text "null".
                        itemPathBuilder.append("<data>")
                            .append("<FileName>").append("<![CDATA[")
                            .append(file_name).append("]]>").append("</FileName>")
                            .append("<FileType>").append("<![CDATA[")
                            .append(file_type).append("]]>").append("</FileType>")
                            .append("<Extension>").append("<![CDATA[")
                            .append(extension).append("]]>").append("</Extension>")                                
                            .append("<SongID>").append("<![CDATA[")
                            .append(song_id).append("]]>").append("</SongID>")
                            .append("<LinkID>").append("<![CDATA[")
                            .append(link_id).append("]]>").append("</LinkID>")
                            .append("<ImagePath>").append("<![CDATA[")
                            .append(image_path).append("]]>").append("</ImagePath>") 
                            .append("<audio_playtime>").append("<![CDATA[")
                            .append(audio_playtime).append("]]>").append("</audio_playtime>")
                            .append("<Title>").append("<![CDATA[")
                            .append(title).append("]]>").append("</Title>")
                            .append("<Artist>").append("<![CDATA[")
                            .append(artist).append("]]>").append("</Artist>")
                            .append("<Album>").append("<![CDATA[")
                            .append(album).append("]]>").append("</Album>")
                            .append("<Albumartist>").append("<![CDATA[")
                            .append(albumArtist).append("]]>").append("</Albumartist>")                                
                            .append("<Tracknumber>").append("<![CDATA[")
                            .append(track_number).append("]]>").append("</Tracknumber>")
                            .append("<Genre>").append("<![CDATA[")
                            .append(genre).append("]]>").append("</Genre>")
                            .append("<Year>").append("<![CDATA[")
                            .append(year).append("]]>").append("</Year>")
                            .append("<favorite>").append("<![CDATA[")
                            .append(favorite).append("]]>").append("</favorite>")
                            .append("<Formatid>").append("<![CDATA[")
                            .append(formatID).append("]]>").append("</Formatid>")
                            .append("<FilePath>").append("<![CDATA[")
                            .append(filePath).append("]]>").append("</FilePath>")
                            .append("<url>").append("<![CDATA[")
                            .append(url).append("]]>").append("</url>")
                            .append("<MediaType>").append("<![CDATA[")
                            .append(mediaType).append("]]>").append("</MediaType>")
                            .append("</data>");
                    }
                    itemPathBuilder.append("</datas>");
                }       

                // The whole XML document is URL-encoded into the postxml parameter. The playlist
                // ID goes in as is and appears as "null" when none was given.
                msg = String.format(Locale.US,"://%s:%d/musicstation/api/mediatool_api.php?act=add&type=user_playlist&sid=%s&userid=%s&playlistname=%s&postxml=%s&linkid=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        session.getSid(),
                        session.getServerUserID(),
                        URLEncoder.encode(playlistName, "UTF-8"),
                        URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"),
                        playlistID
                );

                if(msg != null && !msg.equals(""))
                {
                    // Splits the message into the base address and the query string so they can be
                    // passed to Command_Execution as separate arguments. This relies on the
                    // message holding exactly one "?". The encoded name and XML cannot add another
                    // one, because URLEncoder escapes "?".
                    String[] msgArray = msg.split("\\?");
                    String url="";
                    String param="";
                    if(msgArray[0] != null)
                    {
                        url = msgArray[0];
                    }
                    if(msgArray[1] != null)
                    {
                        param = msgArray[1];
                    }

                    String[] result;
                    boolean mySSLMODE = false;

                    if(session.getSSL().equals("https://"))
                    {
                            mySSLMODE = true;
                    }
                    else
                    {
                            mySSLMODE = false;
                    }

                    // Only the base address is logged, so the session ID and the posted XML stay
                    // out of the log.
                    DebugLog.log("Command msg -> " + url);
                    result = Command_Execution(url, param, timeOut, commandResultController, mySSLMODE, session.getServer());
                    boolean errorOutofMaxNumber = false;
                    if(result != null)
                    {
                        DebugLog.log("result[0]: "+ result[0]);

                        if(result[0] != null && result[0].contains("QDocRoot"))
                        {
                            QCL_DocXMLParser docXMLParser = new QCL_DocXMLParser(result[0].getBytes());
                            String status = docXMLParser.getTagValue("status");

                            if(status != null && status.equals("1"))
                            {
                                commandSuccess = true;
                                if(commandResultController != null)
                                {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                            else
                            {
                                // A failed status with errorcode "8" sets code 100 instead of 91.
                                // The flag stops the generic 91 below from overwriting it.
                                String error = docXMLParser.getTagValue("errorcode");
                                if (error != null && error.equals("8"))
                                {
                                    errorOutofMaxNumber = true;
                                    if(commandResultController != null)
                                    {
                                        commandResultController.setErrorCode(100);
                                    }
                                }
                            }                                
                        }

                        // Covers both a reply without QDocRoot and a failed status with any
                        // errorcode other than "8". A null result array leaves the error code
                        // untouched.
                        if (!commandSuccess && !errorOutofMaxNumber)
                        {
                            if(commandResultController != null)
                            {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }      
                }
            }
            catch(UnsupportedEncodingException ex)
            {
                DebugLog.log(ex);
                if(commandResultController != null)
                {
                    commandResultController.setErrorCode(99);
                }
                // The exception path also ends the chunk loop, through the check below.
                commandSuccess = false;
            }
            catch(Exception ex)
            {
                DebugLog.log(ex);
                if(commandResultController != null)
                {
                    commandResultController.setErrorCode(88);
                }
                commandSuccess = false;
            } 
            // Stops at the first failed chunk, so the error code left in the controller belongs to
            // that chunk.
            if (!commandSuccess)
            {
                break;
            }
        }
        return commandSuccess;
    }

    /**
     * Delegates with the class-level timeout, which is -1.
     */
    public boolean addToUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, int[] linkIDList)
    {
        boolean ret = false;
        ret = addToUserPlaylistMethod2(session, commandResultController, playlistName, linkIDList, timeout);
        return ret;
    }
    
    public boolean addToUserPlaylistMethod2(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, int[] linkIDList, int timeout)
    {
        boolean ret = false;

        // Same contract as addToPublicPlaylistMethod2, except the request type is user_playlist.
        if(playlistName == null || linkIDList == null)
        {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
            return false;
        }
        try
        {
            String msg;
            String linklidListString = "";

            // Joins the IDs with commas, for example {4, 9} gives "4,9". An empty array sends an
            // empty linkidlist.
            if(linkIDList != null && linkIDList.length > 0)
            {
                for(int i=0; i<linkIDList.length; i++)
                {
                    linklidListString += String.valueOf(linkIDList[i]);

                    if(i < linkIDList.length-1)
                    {
                        linklidListString += ",";
                    }
                }
            }

            msg = String.format(Locale.US,"://%s:%d/musicstation/api/mediatool_api.php?act=add&type=user_playlist&sid=%s&userid=%s&playlistname=%s&linkidlist=%s",
                session.getServerHost(),
                session.getPortInt(),
                session.getSid(),
                session.getServerUserID(),
                URLEncoder.encode(playlistName, "UTF-8"),
                linklidListString
            );

            if(msg != null && !msg.equals(""))
            {
                boolean mySSLMode = false;
                if(session.getSSL().equals("https://"))
                {
                    mySSLMode = true;
                }
                // keep the session id out of the log
                DebugLog.log("Command msg -> " + msg.replaceAll("sid=[^&]*", "sid=***"));
                // The timeout passed here is the caller's value, which is -1 when it comes through
                // the four-argument overload.
                String[] result = Command_Execution(msg, timeout, commandResultController, mySSLMode, session.getServer());

                if(result != null)
                {
                    DebugLog.log("result[0]: "+ result[0]);
                    if(result[0] != null)
                    {
                        // A non-QDocRoot reply sets 91. A QDocRoot reply whose status is not "1"
                        // returns false with the code unchanged.
                        if(result[0].contains("QDocRoot"))
                        {
                            QCL_DocXMLParser docXMLParser = new QCL_DocXMLParser(result[0].getBytes());
                            String status = docXMLParser.getTagValue("status");
                            if(status != null && status.equals("1"))
                            {
                                ret = true;
                                if(commandResultController != null)
                                {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }
                        else
                        {
                            if(commandResultController != null)
                            {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }
                }
            }
        }
        catch(UnsupportedEncodingException ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(99);
            }
        }
        catch(Exception ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(88);
            }
        }
        return ret;
    }     

    /** Create new playlist  */
    public QTSHttpMusicAPIResult newPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, PlaylistConfig playlistConfig, ArrayList<QCL_AudioEntry> itemList)
    {
        // The same rule as addToUserPlaylist: -1 without a session, otherwise 180000 ms over HTTP
        // or 240000 ms over HTTPS.
        int timeOut = -1;

        if(session != null)
        {
            boolean mySSLMODE = false;

            if(session.getSSL().equals("https://"))
            {
                mySSLMODE = true;
            }
            else
            {
                mySSLMODE = false;
            }

            if(mySSLMODE == false)
            {
                timeOut = 180000;
            }
            else
            {
                timeOut = 240000;
            }
        }

        QTSHttpMusicAPIResult ret = null;
        ret = newPlaylist(session, commandResultController, playlistConfig, itemList, timeOut);

        return ret;
    }   

    /**
     * Returns null on any failure and a result holding the new playlist ID on success. Items are
     * never sent here, because the posted XML is always the empty <datas></datas>.
     */
    public QTSHttpMusicAPIResult newPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, PlaylistConfig playlistConfig, ArrayList<QCL_AudioEntry> itemList, int timeOut)
    {
        QTSHttpMusicAPIResult ret = null;
        if(playlistConfig == null || itemList == null)
        {
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(90);
            }
            return null;
        }

        try
        {
            String msg;

            // post xml data
            StringBuilder itemPathBuilder = new StringBuilder();

            // Always exactly "<datas></datas>", whatever itemList holds.
            itemPathBuilder.append("<datas>");
            itemPathBuilder.append("</datas>");

            String CMD_ACTION = "add";
            String config = "";
            // Sent as the count parameter of the request.
            String count = getMathRandom();
            String editbyo = playlistConfig.getEditBy();
            String playlistType = playlistConfig.getPlayListType();
            String share = playlistConfig.getShare();
            String opened = playlistConfig.getOpened();
            String expire = playlistConfig.getExpire();
            String playlistName = playlistConfig.getPlaylistName();
            String qtswall = playlistConfig.getQtswall();
            String type = "playlist";

            // Only expire, the trimmed playlist name and the XML are URL-encoded. The other config
            // values go in verbatim, and a null value appears as the text "null". A null expire or
            // playlist name throws and ends in code 88.
            msg = String.format(Locale.US,
                    "://%s:%d/musicstation/api/mediatool_api.php?act=%s&config=%s&count=%s&editbyo=%s&"
                    + "expire=%s&opened=%s&pl_type=%s&playlistname=%s&postxml=%s&qtswall=%s&shared=%s&sid=%s&type=%s&from=gphone",
                    session.getServerHost(),
                    session.getPortInt(),
                    CMD_ACTION,
                    config,
                    count,
                    editbyo,
                    URLEncoder.encode(expire, "UTF-8"),
                    opened,
                    playlistType,
                    URLEncoder.encode(playlistName.trim(), "UTF-8"),
                    URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"),
                    qtswall,
                    share,
                    session.getSid(),
                    type
            );

            if(msg != null && !msg.equals(""))
			{
                // keep the session id out of the log
                DebugLog.log("Command msg -> " + msg.replaceAll("sid=[^&]*", "sid=***"));

                // As in addToUserPlaylist, the query is split off and passed separately, which
                // relies on the message holding a single "?".
                String[] msgArray = msg.split("\\?");
                String url="";
                String param="";
                if(msgArray[0] != null)
                {
                    url = msgArray[0];
                }
                if(msgArray[1] != null)
                {
                    param = msgArray[1];
                }

                String[] result;
                boolean mySSLMODE = false;

                if(session.getSSL().equals("https://"))
                {
                        mySSLMODE = true;
                }
                else
                {
                        mySSLMODE = false;
                }

                result = Command_Execution(url, param, timeOut, commandResultController, mySSLMODE, session.getServer());

                if(result != null)
                {
                    DebugLog.log("result[0]: "+ result[0]);

                    if(result[0] != null)
                    {
                        if(result[0].contains("QDocRoot"))
                        {
                            QCL_DocXMLParser docXMLParser = new QCL_DocXMLParser(result[0].getBytes());
                            String status = docXMLParser.getTagValue("status");

                            // The playlist ID is read only on status "1". If the reply has no
                            // playlistid tag, the value may be null while the result itself is
                            // non-null.
                            if(status != null && status.equals("1"))
                            {
                                ret = new QTSHttpMusicAPIResult();

                                String playlist_id = docXMLParser.getTagValue("playlistid");
                                PlaylistResultInfo playlistResultInfo = new PlaylistResultInfo();
                                playlistResultInfo.setStatus(status);
                                playlistResultInfo.setPlaylistID(playlist_id);

                                ret.setResultData(playlistResultInfo);

                                if(commandResultController != null)
                                {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }
                        else
                        {
                            // A reply without QDocRoot sets 91. A QDocRoot reply with a failed
                            // status returns null and leaves the code unchanged.
                            if(commandResultController != null)
                            {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }
                }
            }
        }
        catch(UnsupportedEncodingException ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(99);
            }
        }
        catch(Exception ex)
        {
            DebugLog.log(ex);
            if(commandResultController != null)
            {
                commandResultController.setErrorCode(88);
            }
        }
        return ret;
    }   

    /** Add item to playlist  */
    public boolean  addToPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, ArrayList<QCL_AudioEntry> itemList)
    {
        // The same timeout rule as the other item-list overloads: 180000 ms over HTTP, 240000 ms
        // over HTTPS, and -1 without a session.
        int timeOut = -1;

        if(session != null)
        {
            boolean mySSLMODE = false;

            if(session.getSSL().equals("https://"))
            {
                mySSLMODE = true;
            }
            else
            {
                mySSLMODE = false;
            }

            if(mySSLMODE == false)
            {
                timeOut = 180000;
            }
            else
            {
                timeOut = 240000;
            }
        }

        boolean ret = false;
        ret = addToPlaylist(session, commandResultController, playlistID, itemList, timeOut);
        return ret;
    }    
}
