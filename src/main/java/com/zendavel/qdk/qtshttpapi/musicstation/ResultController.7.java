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

/**
 * This class handles Music Station Http commands
 */
public class ResultController {

    private int timeout = -1;

    //add songs to playlist
    public boolean addToPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_id, final ArrayList<QCL_AudioEntry> item, int timeout) {
        if (play_list_id == null || item == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        boolean result = false;

        // the songs are sent in chunks of at most limiteSize entries
        ArrayList<ArrayList<QCL_AudioEntry>> arrayItemList = new ArrayList<>();

        // Chunks are filled in input order, and every chunk except the last holds exactly
        // limiteSize entries. For 1250 songs, count is 1250 / 600 = 2, plus 1 for the remainder of
        // 50, so 3 chunks: 0-600, 600-1200 and 1200-1250.
        int limiteSize = 600;
        // At exactly 600 songs or fewer, the caller's list is sent as one chunk without copying.
        // An empty list still makes one request, with a bare "<datas></datas>" body.
        if (item.size() > limiteSize) {
            int count = item.size() / limiteSize;
            if (item.size() % limiteSize > 0) {
                count++;
            }
            ArrayList<QCL_AudioEntry> tmpItemList = new ArrayList<>();
            tmpItemList.addAll(item);
            for (int i = 0; i < count; i++) {
                List<QCL_AudioEntry> list = new ArrayList<>();
                if (i < count - 1) {
                    list.addAll(tmpItemList.subList(i * limiteSize, i * limiteSize + limiteSize));
                } else {
                    // The last chunk ends at item.size() instead of a full step, so subList never
                    // runs past the end when the remainder is smaller than limiteSize.
                    list.addAll(tmpItemList.subList(i * limiteSize, item.size()));
                }
                list = (ArrayList<QCL_AudioEntry>)list;
                arrayItemList.add((ArrayList<QCL_AudioEntry>)list);
            }
        } else {
            arrayItemList.add(item);
        }

        // Chunks are sent one after another, and the first failing chunk ends the method with
        // false. Chunks sent before it are not rolled back, so a false result can still mean some
        // songs were added.
        for (ArrayList<QCL_AudioEntry> data: arrayItemList) {
            // every chunk has to succeed on its own
            result = false;
            try {
                StringBuilder itemPathBuilder = new StringBuilder();
                itemPathBuilder.append("<datas>");
                for (int i = 0; i < data.size(); i++) {
                    String filename = data.get(i).getFileName();
                    String filetype = data.get(i).getFileType();
                    String extension = data.get(i).getExtension();
                    String linkid = data.get(i).getLinkID();
                    String songid = data.get(i).getSongID();
                    String imagepath = data.get(i).getImagePath();
                    String audio_playtime = data.get(i).getAudioPlayTime();
                    String title = data.get(i).getTitle();
                    String artist = data.get(i).getArtist();
                    String album = data.get(i).getAlbum();
                    String tracknumber = data.get(i).getTrackNumber();
                    String genre = data.get(i).getGenre();
                    String year = data.get(i).getYear();
                    String favorite = data.get(i).getFavorite();
                    data.get(i).getUrl();
                    String formatid = data.get(i).getFormatID();
                    String mediatype = data.get(i).getMediaType();
                    String albumartist = data.get(i).getAlbumArtist();
                    String filepath = data.get(i).getFilePath();
                    String disc = data.get(i).getDisc();
                    String useCount = data.get(i).getUseCount();
                    // Values go inside CDATA so the server can read them without escaping. A null
                    // getter value is appended as the literal text "null", because StringBuilder
                    // writes null that way.
                    itemPathBuilder.append("<data>")
                            .append("<FileName>").append("<![CDATA[").append(filename).append("]]>").append("</FileName>")
                            .append("<FileType>").append("<![CDATA[").append(filetype).append("]]>").append("</FileType>")
                            .append("<Extension>").append("<![CDATA[").append(extension).append("]]>").append("</Extension>")
                            .append("<SongID>").append("<![CDATA[").append(songid).append("]]>").append("</SongID>")
                            .append("<LinkID>").append("<![CDATA[").append(linkid).append("]]>").append("</LinkID>")
                            .append("<ImagePath>").append("<![CDATA[").append(imagepath).append("]]>").append("</ImagePath>")
                            .append("<audio_playtime>").append("<![CDATA[").append(audio_playtime).append("]]>").append("</audio_playtime>")
                            .append("<Title>").append("<![CDATA[").append(title).append("]]>").append("</Title>")
                            .append("<Artist>").append("<![CDATA[").append(artist).append("]]>").append("</Artist>")
                            .append("<Album>").append("<![CDATA[").append(album).append("]]>").append("</Album>")
                            .append("<Albumartist>").append("<![CDATA[").append(albumartist).append("]]>").append("</Albumartist>")
                            .append("<Tracknumber>").append("<![CDATA[").append(tracknumber).append("]]>").append("</Tracknumber>")
                            .append("<Disc>").append("<![CDATA[").append(disc).append("]]>").append("</Disc>")
                            .append("<Genre>").append("<![CDATA[").append(genre).append("]]>").append("</Genre>")
                            .append("<Year>").append("<![CDATA[").append(year).append("]]>").append("</Year>")
                            .append("<UseCount>").append("<![CDATA[").append(useCount).append("]]>").append("</UseCount>")
                            .append("<favorite>").append("<![CDATA[").append(favorite).append("]]>").append("</favorite>")
                            .append("<Formatid>").append("<![CDATA[").append(formatid).append("]]>").append("</Formatid>")
                            .append("<FilePath>").append("<![CDATA[").append(filepath).append("]]>").append("</FilePath>")
                            .append("<MediaType>").append("<![CDATA[").append(mediatype).append("]]>").append("</MediaType>")
                            .append("</data>");
                }
                itemPathBuilder.append("</datas>");

                // Locale.US keeps the %d port in ASCII digits whatever the device locale is. The
                // XML is URL-encoded so its '<', '>' and '?' characters cannot break the query
                // string or the split below.
                String s = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=add&count=%s&pl_id=%s&postxml=%s&sid=%s&type=playlist_songs&from=gphone",
                        session.getServerHost(), session.getPortInt(), getMathRandom(), play_list_id, URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"), session.getSid());

                if (s != null && !s.equals("")) {
                    // The string is split at '?' into the endpoint and a body, so the songs travel
                    // as post data and not in the URL. Index 1 exists because the format string
                    // always contains a '?'.
                    String[] result_msg = s.split("\\?");
                    String url = (result_msg[0] != null) ? result_msg[0] : "";
                    String postData = (result_msg[1] != null) ? result_msg[1] : "";
                    boolean isHttps = session.getSSL().equals("https://");

                    DebugLog.log("Command msg -> " + url);
                    String [] rest = Command_Execution(url, postData, timeout, commandResultController, isHttps, session.getServer());

                    if (rest != null) {
                        DebugLog.log("result[0]: " + rest[0]);
                        // Only a reply containing "QDocRoot" is parsed. Anything else, and any
                        // status other than "1", falls through to error code 91 below.
                        if (rest[0] != null && rest[0].contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(rest[0].getBytes());
                            String response = parser.getTagValue("status");
                            if (response != null && response.equals("1")) {
                                result = true;
                                // On success, code 81 is stored after each successful chunk, so
                                // the controller ends with 81 only when every chunk went through.
                                int error_code = 81;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(error_code);
                                }
                            }
                        }
                        if (!result) {
                            int error_code = 91;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(error_code);
                            }
                        }
                    }
                }

            } catch (UnsupportedEncodingException e) {
                DebugLog.log(e);
                int error_code = 99;
                if (commandResultController != null) {
                    commandResultController.setErrorCode(error_code);
                }
                return false;
            } catch (Exception e) {
                DebugLog.log(e);
                int error_code = 88;
                if (commandResultController != null) {
                    commandResultController.setErrorCode(error_code);
                }
                return false;
            }
            if (!result) {
                return false;
            }
        }
        // When the loop finishes, result is true, because every failed chunk has already returned
        // false.
        return result;
    }

    //delete playlist
    public boolean removePublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid) {
        // The overloads without a timeout pass the field default of -1 on to the timed version.
        return removePublicPlaylist(session, commandResultController, play_list_linkid, timeout);
    }
    /**
     * The linkid is put into the query as it is, without URL encoding, so the caller must pass a
     * value that is already safe in a URL.
     */
    public boolean removePublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid, int timeout) {
        if (play_list_linkid == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        try {
            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&type=public_playlist&sid=%s&linkid=%s",
                    session.getServerHost(), session.getPortInt(), session.getSid(), play_list_linkid);
            boolean isHttps = session.getSSL().equals("https://");
            DebugLog.log("Command msg -> " + msg);

            String []result = Command_Execution(msg, timeout, commandResultController, isHttps, session.getServer());
            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
                if (result[0] != null) {
                    // Unlike the chunked methods, a parsed reply whose status is not "1" returns
                    // false without setting any error code. Code 91 is set only when the reply
                    // lacks "QDocRoot".
                    if (result[0].contains("QDocRoot")) {
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String response = parser.getTagValue("status");
                        if (response != null && response.equals("1")) {
                            int error_code = 81;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(error_code);
                            }
                            return true;
                        }
                    } else {
                        int error_code = 91;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(error_code);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            int error_code = 88;
            if (commandResultController != null) {
                commandResultController.setErrorCode(error_code);
            }
        }

        return false;
    }

    public boolean removeUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid) {
        return removeUserPlaylist(session, commandResultController, play_list_linkid, timeout);
    }
    /**
     * This has the same flow as removePublicPlaylist, but sends type=user_playlist.
     */
    public boolean removeUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid, int timeout) {
        if (play_list_linkid == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        try {
            String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&type=user_playlist&sid=%s&linkid=%s",
                    session.getServerHost(), session.getPortInt(), session.getSid(), play_list_linkid);
            boolean isHttps = session.getSSL().equals("https://");
            DebugLog.log("Command msg -> " + msg);

            String []result = Command_Execution(msg, timeout, commandResultController, isHttps, session.getServer());
            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
                if (result[0] != null) {
                    // A QDocRoot reply with a status other than "1" leaves the previous error code
                    // on the controller as it was.
                    if (result[0].contains("QDocRoot")) {
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String response = parser.getTagValue("status");
                        if (response != null && response.equals("1")) {
                            int error_code = 81;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(error_code);
                            }
                            return true;
                        }
                    } else {
                        int error_code = 91;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(error_code);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            int error_code = 88;
            if (commandResultController != null) {
                commandResultController.setErrorCode(error_code);
            }
        }

        return false;
    }

    //remove playlist song
    public boolean removePlaylistSongs(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid, final ArrayList<QCL_AudioEntry> item) {
        return removePlaylistSongs(session, commandResultController, play_list_linkid, item, timeout);
    }

    public boolean removePlaylistSongs(QCL_Session session, QBW_CommandResultController commandResultController, String play_list_linkid, final ArrayList<QCL_AudioEntry> item, int timeout) {
        // Only this method rejects a null session up front with code 90. The others reach the
        // catch block with code 88 instead.
        if (session == null || play_list_linkid == null || item == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        boolean result = false;

        // the songs are sent in chunks of at most limiteSize entries
        ArrayList<ArrayList<QCL_AudioEntry>> arrayItemList = new ArrayList<>();
        // Removal uses chunks of 50, much smaller than the 600 used for adding. For 120 songs that
        // gives 120 / 50 = 2, plus 1 for the remainder of 20, so 3 requests.
        int limiteSize = 50;
        if (item.size() > limiteSize) {
            int count = item.size() / limiteSize;
            if (item.size() % limiteSize > 0) {
                count++;
            }
            ArrayList<QCL_AudioEntry> tmpItemList = new ArrayList<>();
            tmpItemList.addAll(item);
            for (int i = 0; i < count; i++) {
                List<QCL_AudioEntry> list = new ArrayList<>();
                if (i < count - 1) {
                    list.addAll(tmpItemList.subList(i * limiteSize, i * limiteSize + limiteSize));
                } else {
                    list.addAll(tmpItemList.subList(i * limiteSize, item.size()));
                }
                list = (ArrayList<QCL_AudioEntry>)list;
                arrayItemList.add((ArrayList<QCL_AudioEntry>)list);
            }
        } else {
            arrayItemList.add(item);
        }

        // Earlier chunks stay removed on the server if a later chunk fails and the method returns
        // false.
        for (ArrayList<QCL_AudioEntry> data: arrayItemList) {
            // every chunk has to succeed on its own
            result = false;
            try {
                StringBuilder itemPathBuilder = new StringBuilder();
                itemPathBuilder.append("<datas>");
                for (int i = 0; i < data.size(); i++) {
                    String songid = data.get(i).getSongID();
                    String link_id = data.get(i).getLinkID();
                    String order = data.get(i).getOrder();
                    // Only SongID, LinkID and Order are sent for each entry, and they are enough
                    // to identify the playlist rows to remove.
                    itemPathBuilder.append("<data>")
                            .append("<SongID>").append("<![CDATA[").append(songid).append("]]>").append("</SongID>")
                            .append("<LinkID>").append("<![CDATA[").append(link_id).append("]]>").append("</LinkID>")
                            .append("<Order>").append("<![CDATA[").append(order).append("]]>").append("</Order>")
                            .append("</data>");
                }
                itemPathBuilder.append("</datas>");

                // Here the linkid goes in the URL query and the encoded song XML goes in the post
                // data after the split.
                String s = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&type=playlist_songs&sid=%s&linkid=%s&postxml=%s",
                        session.getServerHost(), session.getPortInt(), session.getSid(), play_list_linkid, URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"));

                if (s != null && !s.equals("")) {
                    String[] result_msg = s.split("\\?");
                    String url = (result_msg[0] != null) ? result_msg[0] : "";
                    String postData = (result_msg[1] != null) ? result_msg[1] : "";
                    boolean isHttps = session.getSSL().equals("https://");

                    DebugLog.log("Command msg -> " + url);
                    String [] rest = Command_Execution(url, postData, timeout, commandResultController, isHttps, session.getServer());

                    if (rest != null) {
                        DebugLog.log("result[0]: " + rest[0]);
                        if (rest[0] != null && rest[0].contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(rest[0].getBytes());
                            String response = parser.getTagValue("status");
                            if (response != null && response.equals("1")) {
                                result = true;
                                int error_code = 81;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(error_code);
                                }
                            }
                        }
                        if (!result) {
                            int error_code = 91;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(error_code);
                            }
                        }
                    }
                }

            } catch (UnsupportedEncodingException e) {
                DebugLog.log(e);
                int error_code = 99;
                if (commandResultController != null) {
                    commandResultController.setErrorCode(error_code);
                }
                return false;
            } catch (Exception e) {
                DebugLog.log(e);
                int error_code = 88;
                if (commandResultController != null) {
                    commandResultController.setErrorCode(error_code);
                }
                return false;
            }
            if (!result) {
                return false;
            }
        }
        return result;
    }

    public boolean deletePlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistIDList) {
        return deletePlaylist(session, commandResultController, playlistIDList, timeout);
    }

    /**
     * playlistIDList is inserted into the query as given, in a single request, with no chunking
     * and no encoding.
     */
    public boolean deletePlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistIDList, int timeout) {
        if (playlistIDList == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        try {
            // This request is sent entirely in the URL, with no post body, unlike the song add and
            // remove calls.
            String s = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&count=%s&linkidlist=%s&sid=%s&type=playlist&from=gphone",
                    session.getServerHost(), session.getPortInt(), getMathRandom(), playlistIDList, session.getSid());
            boolean isHttps = session.getSSL().equals("https://");

            DebugLog.log("Command msg -> " + s);
            String []result = Command_Execution(s, timeout, commandResultController, isHttps, session.getServer());
            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
                if (result[0] != null) {
                    if (result[0].contains("QDocRoot")) {
                        QCL_DocXMLParser parser = new QCL_DocXMLParser(result[0].getBytes());
                        String response = parser.getTagValue("status");
                        if (response != null && response.equals("1")) {
                            int error_code = 81;
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(error_code);
                            }
                            return true;
                        }
                    } else {
                        int error_code = 91;
                        if (commandResultController != null) {
                            commandResultController.setErrorCode(error_code);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            int error_code = 88;
            if (commandResultController != null) {
                commandResultController.setErrorCode(error_code);
            }
        }

        return false;
    }

    /**
     * This overload uses the default timeout field of -1.
     */
    public boolean addMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, String post_xml) {
        return addMyFavorite(session, commandResultController, post_xml, timeout);
    }

}
