package com.zendavel.qdk.qtshttpapi.musicstation;

import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersAPPRequest;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_AudioEntry;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.debugtools.DebugLog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The Class ResultController controls whole function.
 */
public class ResultController {


    /**
     * Default timeout passed on by the overloads that take no timeout argument; -1 is forwarded
     * unchanged to Command_Execution.
     */
    private int timeout = -1;


    /**
     * Asks the NAS to enable Music Station using the system account, over each candidate port.
     * Error codes seen here: 90 for a null server, 81 for an answered request, 89 for a reply
     * without authPassed, and 88 for any exception.
     */
    public boolean musicStationEnable(String serverHost, String port, QCL_Server server, QBW_CommandResultController commandResultController, int timeout) {
        boolean musicStationEnabled = false;
        if (server == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        } else {
            try {
                // The sid is fetched once and reused for every port attempt.
                String sid = getSystemAuthSID(serverHost, port, server, commandResultController);
                HashMap<String, Integer> portCandidate = getPortCandidate(serverHost, port, server);

                // Each candidate port is tried in the map's iteration order, which a HashMap does
                // not fix. The first reply that parses and carries a non-empty authPassed ends the
                // loop; replies without QDocRoot move on to the next port.
                for (Map.Entry<String, Integer> entry : portCandidate.entrySet()) {
                    int portCheck = entry.getValue();
                    String msg = String.format(Locale.US, "://%s:%d/cgi-bin/application/appRequest.cgi?subfunc=musics&apply=1&chk_Musics=1&MusicsUseSysAccount=1&sid=%s",
                            serverHost, portCheck, sid);
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);

                    // The QCL_Server SSL flag is the string "1" for HTTPS; any other value,
                    // including empty, means plain HTTP. A null flag throws and is reported as
                    // code 88.
                    boolean useSsl = server.getSSL().equals("1") ? true : false;

                    String[] result = Command_Execution(msg, timeout, commandResultController, useSsl, server);

                    if (result != null) {
                        DebugLog.log("result[0]: " + result[0]);
                        String content = result[0];
                        if (content != null && content.contains("QDocRoot")) {
                            XMLGettersSettersAPPRequest data = new XMLGettersSettersAPPRequest();
                            QCL_SaxXMLParser parser = new QCL_SaxXMLParser(content.getBytes(), data);
                            data = (XMLGettersSettersAPPRequest) parser.getParseData();
                            // An empty authPassed means the reply parsed but the field was absent,
                            // so error 89 is recorded and the next port is tried. A later port may
                            // still overwrite that code.
                            if (!data.getAuthPassed().equals("")) {
                                String authPassed = data.getAuthPassed();
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                                // Code 81 is set whenever the server answered with an authPassed
                                // value, even if it is not "1"; the boolean return is what tells
                                // enabled from not enabled.
                                return authPassed.equals("1");
                            } else {
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(89);
                                }
                            }

                        }
                    }

                }

            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
            }

        }

        // Reached when no port gave a usable answer, when server is null, or after an exception;
        // the method always returns false here.
        return musicStationEnabled;
    }

    public boolean musicStationEnable2(String serverHost, String port, QCL_Server server, QBW_CommandResultController commandResultController) {
        return musicStationEnable2(serverHost, port, server, commandResultController, timeout);
    }

    /**
     * Same flow as musicStationEnable, but the request goes to the qpkg subfunction and enables
     * the MusicStation package by name.
     */
    public boolean musicStationEnable2(String serverHost, String port, QCL_Server server, QBW_CommandResultController commandResultController, int timeout) {
        boolean musicStationEnabled = false;
        if (server == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        } else {
            try {
                String sid = getSystemAuthSID(serverHost, port, server, commandResultController);
                HashMap<String, Integer> portCandidate = getPortCandidate(serverHost, port, server);

                for (Map.Entry<String, Integer> entry : portCandidate.entrySet()) {
                    int portCheck = entry.getValue();

                    // The query starts with "?&", which leaves an empty first parameter; the rest
                    // of the parameters are unaffected.
                    String msg = String.format(Locale.US, "://%s:%d/cgi-bin/application/appRequest.cgi?&sid=%s&subfunc=qpkg&apply=3&qname=MusicStation",
                            serverHost, portCheck, sid);
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);

                    boolean useSsl = server.getSSL().equals("1") ? true : false;
                    String[] result = Command_Execution(msg, timeout, commandResultController, useSsl, server);

                    if (result != null) {
                        //parse
                        DebugLog.log("result[0]: " + result[0]);
                        String content = result[0];

                        if (content != null && content.contains("QDocRoot")) {
                            XMLGettersSettersAPPRequest data = new XMLGettersSettersAPPRequest();
                            QCL_SaxXMLParser parser = new QCL_SaxXMLParser(content.getBytes(), data);
                            data = (XMLGettersSettersAPPRequest) parser.getParseData();
                            if (!data.getAuthPassed().equals("")) {
                                String authPassed = data.getAuthPassed();
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                                return authPassed.equals("1");
                            } else {
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(89);
                                }
                            }
                        }


                    }

                }

            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
            }

        }

        return musicStationEnabled;
    }

    public boolean saveID3Info(QCL_Session session, QBW_CommandResultController commandResultController, String songID, QCL_AudioEntry item) {
        return saveID3Info(session, commandResultController, songID, item, timeout);
    }

    /**
     * Saves the ID3 tags of one entry for the given song ID list. Code 90 is set when songID or
     * item is null, 99 when UTF-8 encoding fails, 91 when the server does not report status 1, and
     * 88 for any other exception.
     */
    public boolean saveID3Info(QCL_Session session, QBW_CommandResultController commandResultController, String songID, QCL_AudioEntry item, int timeout) {
        boolean result = false;
        if (songID != null && item != null) {
            try {

                StringBuilder postxml = new StringBuilder();
                postxml.append("<datas>");

                String file_name = item.getFileName();
                String file_type = item.getFileType();
                String extension = item.getExtension();
                String link_id = item.getLinkID();
                String song_id = item.getSongID();
                String image_path = item.getImagePath();
                String audio_playtime = item.getAudioPlayTime();
                String title = item.getTitle();
                String artist = item.getArtist();
                String album = item.getAlbum();
                String trackNumber = item.getTrackNumber();
                String genre = item.getGenre();
                String year = item.getYear();
                String favorite = item.getFavorite();
                // The return value is discarded; the URL is not part of the posted XML.
                item.getUrl();
                String formatID = item.getFormatID();
                String mediaType = item.getMediaType();
                String albumArtist = item.getAlbumArtist();
                String filePath = item.getFilePath();
                String disc = item.getDisc();
                String userCount = item.getUseCount();
                String rating = item.getRating();

                // Every field is wrapped in CDATA so markup characters in titles or artists are
                // not parsed as tags. A null getter value is appended as the text "null", so the
                // server receives that literal rather than an empty element.
                postxml.append("<data>")
                        .append("<SongIDList>").append("<![CDATA[").append(songID).append("]]>").append("</SongIDList>")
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
                        .append("<Albumartist>").append("<![CDATA[").append(albumArtist).append("]]>").append("</Albumartist>")
                        .append("<Tracknumber>").append("<![CDATA[").append(trackNumber).append("]]>").append("</Tracknumber>")
                        .append("<Disc>").append("<![CDATA[").append(disc).append("]]>").append("</Disc>")
                        .append("<Genre>").append("<![CDATA[").append(genre).append("]]>").append("</Genre>")
                        .append("<Year>").append("<![CDATA[").append(year).append("]]>").append("</Year>")
                        .append("<UseCount>").append("<![CDATA[").append(userCount).append("]]>").append("</UseCount>")
                        .append("<favorite>").append("<![CDATA[").append(favorite).append("]]>").append("</favorite>")
                        .append("<Rating>").append("<![CDATA[").append(rating).append("]]>").append("</Rating>")
                        .append("<Formatid>").append("<![CDATA[").append(formatID).append("]]>").append("</Formatid>")
                        .append("<FilePath>").append("<![CDATA[").append(filePath).append("]]>").append("</FilePath>")
                        .append("<MediaType>").append("<![CDATA[").append(mediaType).append("]]>").append("</MediaType>")
                        .append("</data>");

                postxml.append("</datas>");

                // The query part carries the sid and the URL-encoded XML; it is split off below
                // and sent as the POST body, so the XML must not contain a literal '?' before
                // encoding. URLEncoder turns any '?' into %3F, so the first '?' in the string is
                // always the one after the path.
                String tempURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=save&type=id3&count=%s&sid=%s&postxml=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        getMathRandom(),
                        session.getSid(),
                        URLEncoder.encode(postxml.toString(), "UTF-8"));


                if (tempURL != null && !tempURL.equals("")) {
                    // the query part is sent as POST data
                    String[] tempURLSet = tempURL.split("\\?");
                    String url = "";
                    String postURL = "";
                    if (tempURLSet[0] != null) {
                        url = tempURLSet[0];
                    }
                    // If the format string ever lost its '?', split would return one element and
                    // this index would throw, which lands in the generic catch with code 88.
                    if (tempURLSet[1] != null) {
                        postURL = tempURLSet[1];
                    }
                    boolean useSsl = (session.getSSL().equals("https://"));
                    DebugLog.log("Command msg -> " + url);
                    String[] strings = Command_Execution(url, postURL, timeout, commandResultController, useSsl, session.getServer());

                    if (strings != null) {
                        //parse
                        DebugLog.log("result[0]: " + strings[0]);
                        String content = strings[0];

                        if (content != null && content.contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(content.getBytes());
                            String status = parser.getTagValue("status");
                            // Only a status tag equal to "1" counts as success; a missing tag or
                            // any other value falls through to code 91.
                            if (status != null && status.equals("1")) {
                                result = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }

                        // This also covers a reply without QDocRoot, so any unparseable body ends
                        // up reported as 91 rather than 88.
                        if (!result) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);
                            }
                        }


                    }
                }

            } catch (UnsupportedEncodingException ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(99);
                }
                result = false;
            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
                result = false;
            }

        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }

        return result;
    }

    public boolean changeRating(QCL_Session session, QBW_CommandResultController commandResultController, String linkID, String score, String favorite) {
        return changeRating(session, commandResultController, linkID, score, favorite, timeout);
    }

    /**
     * Saves the rating and favourite flag for one link ID. Only linkID and score are checked for
     * null; a null favourite is formatted into the query as the text "null".
     */
    public boolean changeRating(QCL_Session session, QBW_CommandResultController commandResultController, String linkID, String score, String favorite, int timeout) {
        boolean result = false;
        if (linkID != null && score != null) {
            try {
                // linkID, score and favourite go into the query without URL encoding, unlike the
                // link ID lists in the delete, recovery and clean calls. The count parameter is a
                // fresh random value on each call.
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=save&type=rating&count=%s&sid=%s&linkid=%s&rating=%s&favorite=%s&mediatype=0",
                        session.getServerHost(),
                        session.getPortInt(),
                        getMathRandom(),
                        session.getSid(),
                        linkID,
                        score,
                        favorite);

                if (msg != null && !msg.equals("")) {
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);
                    boolean useSsl = (session.getSSL().equals("https://"));
                    String[] strings = Command_Execution(msg, timeout, commandResultController, useSsl, session.getServer());

                    if (strings != null) {
                        DebugLog.log("result[0]: " + strings[0]);
                        String content = strings[0];

                        if (content != null && content.contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(content.getBytes());
                            String status = parser.getTagValue("status");
                            if (status != null && status.equals("1")) {
                                result = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }

                        if (!result) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);

                            }
                        }

                    }

                }


            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
                result = false;
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return result;
    }

    public boolean deleteFile(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs) {
        return deleteFile(session, commandResultController, fileLinkIDs, timeout);
    }

    /**
     * Deletes the files whose link IDs are given. An empty or null list is rejected up front with
     * code 90 and sends no request.
     */
    public boolean deleteFile(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs, int timeout) {
        boolean result = false;
        if (fileLinkIDs != null && !fileLinkIDs.equals("")) {
            try {
                // The ID list is URL-encoded, so separators such as commas reach the server as
                // escaped characters.
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=delete&type=file&count=%s&sid=%s&linkidlist=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        getMathRandom(),
                        session.getSid(),
                        URLEncoder.encode(fileLinkIDs, "UTF-8"));
                if (msg != null && !msg.equals("")) {
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);
                    boolean useSsl = (session.getSSL().equals("https://"));
                    String[] strings = Command_Execution(msg, timeout, commandResultController, useSsl, session.getServer());

                    if (strings != null) {
                        DebugLog.log("result[0]: " + strings[0]);
                        String content = strings[0];

                        if (content != null && content.contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(content.getBytes());
                            String status = parser.getTagValue("status");
                            if (status != null && status.equals("1")) {
                                result = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }

                        if (!result) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);

                }
                result = false;
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }

        return result;
    }

    public boolean recoveryFile(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs) {
        return recoveryFile(session, commandResultController, fileLinkIDs, timeout);
    }

    /**
     * Restores files from the trash by link ID and uses the same status-1 rule and error codes as
     * deleteFile. The request carries no type parameter.
     */
    public boolean recoveryFile(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs, int timeout) {
        boolean result = false;
        if (fileLinkIDs != null && !fileLinkIDs.equals("")) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=recovery&count=%s&sid=%s&linkidlist=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        getMathRandom(),
                        session.getSid(),
                        URLEncoder.encode(fileLinkIDs, "UTF-8"));
                if (msg != null && !msg.equals("")) {
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);
                    boolean useSsl = (session.getSSL().equals("https://"));
                    String[] strings = Command_Execution(msg, timeout, commandResultController, useSsl, session.getServer());

                    if (strings != null) {
                        DebugLog.log("result[0]: " + strings[0]);
                        String content = strings[0];

                        if (content != null && content.contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(content.getBytes());
                            String status = parser.getTagValue("status");
                            if (status != null && status.equals("1")) {
                                result = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }

                        if (!result) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
                result = false;
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }

        return result;
    }

    public boolean clearTrashCan(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs) {
        return clearTrashCan(session, commandResultController, fileLinkIDs, timeout);
    }

    /**
     * Permanently cleans the listed files from the trash; an empty list sends no request and sets
     * code 90.
     */
    public boolean clearTrashCan(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs, int timeout) {
        boolean result = false;
        if (fileLinkIDs != null && !fileLinkIDs.equals("")) {
            try {
                String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=clean&type=file&count=%s&sid=%s&linkidlist=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        getMathRandom(),
                        session.getSid(),
                        URLEncoder.encode(fileLinkIDs, "UTF-8"));
                if (msg != null && !msg.equals("")) {
                    // the query holds the sid, so only the path is logged
                    DebugLog.log("Command msg -> " + msg.split("\\?")[0]);
                    boolean useSsl = (session.getSSL().equals("https://"));
                    String[] strings = Command_Execution(msg, timeout, commandResultController, useSsl, session.getServer());

                    if (strings != null) {
                        DebugLog.log("result[0]: " + strings[0]);
                        String content = strings[0];

                        if (content != null && content.contains("QDocRoot")) {
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(content.getBytes());
                            String status = parser.getTagValue("status");
                            if (status != null && status.equals("1")) {
                                result = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }

                        if (!result) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);

                }
                result = false;
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);

            }
        }
        return result;
    }

    /**
     * Uses the class default timeout of -1.
     */
    public boolean moveToPrivateCollection(QCL_Session session, QBW_CommandResultController commandResultController, String fileLinkIDs) {
        return moveToPrivateCollection(session, commandResultController, fileLinkIDs, timeout);
    }


}
