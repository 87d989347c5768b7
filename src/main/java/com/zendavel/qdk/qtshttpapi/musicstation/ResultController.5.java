package com.zendavel.qdk.qtshttpapi.musicstation;
import android.graphics.Bitmap;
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

public class ResultController {
    // environment
    private int timeout = -1;

    public QTSHttpMusicAPIResult getMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=myfavorite&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (pageSize > 0) {
            // Paging parameters are sent only when pageSize is positive. A negative currentPage is
            // clamped to 0.
            httpURL += "&pagesize=" + pageSize + "&currpage=" + ((currentPage < 0) ? (0) : (currentPage));
        }
        if (sortType != null) {
            // sortType and sortDirection are appended without URL encoding, so values containing
            // '&' or spaces change the query.
            httpURL += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            httpURL += "&desc=" + sortDirection;
        }
        // The URL starts at "://" with no scheme. getMediaList receives it this way.
        return getMediaList(httpURL, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getFrequentelyPlay(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        // This overload uses the timeout field, which is never changed from -1 in this class.
        return getFrequentelyPlay(session, commandResultController, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getFrequentelyPlay(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=get_play_ranking&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (pageSize > 0) {
            httpURL += "&pagesize=" + pageSize + "&currpage=" + ((currentPage < 0) ? (0) : (currentPage));
        }
        if (sortType != null) {
            httpURL += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            httpURL += "&desc=" + sortDirection;
        }
        return getMediaList(httpURL, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getTrashCan(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getTrashCan(session, commandResultController, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getTrashCan(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=recycle&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (pageSize > 0) {
            httpURL += "&pagesize=" + pageSize + "&currpage=" + ((currentPage < 0) ? (0) : (currentPage));
        }
        if (sortType != null) {
            httpURL += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            httpURL += "&desc=" + sortDirection;
        }
        return getMediaList(httpURL, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getPrivateCollection(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getPrivateCollection(session, commandResultController, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getPrivateCollection(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=personalcollection&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (pageSize > 0) {
            httpURL += "&pagesize=" + pageSize + "&currpage=" + ((currentPage < 0) ? (0) : (currentPage));
        }
        if (sortType != null) {
            httpURL += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            httpURL += "&desc=" + sortDirection;
        }
        return getMediaList(httpURL, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getQsync(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getQsync(session, commandResultController, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getQsync(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&type=qsync&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (pageSize > 0) {
            httpURL += "&pagesize=" + pageSize + "&currpage=" + ((currentPage < 0) ? (0) : (currentPage));
        }
        if (sortType != null) {
            httpURL += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            httpURL += "&desc=" + sortDirection;
        }
        return getMediaList(httpURL, session, commandResultController, timeout);
    }

    public Bitmap getAudioCover(QCL_Session session, QBW_CommandResultController commandResultController, String imagePath, boolean isLargeSize, String cachePath) throws OutOfMemoryError, Exception {
        return getAudioCover(session, commandResultController, imagePath, isLargeSize, cachePath, timeout);
    }

    public Bitmap getAudioCover(QCL_Session session, QBW_CommandResultController commandResultController, String imagePath, boolean isLargeSize, String cachePath, int timeout) throws OutOfMemoryError, Exception {
        Bitmap bitmap = null;
        if (imagePath != null && !imagePath.equals("")) {
            try {
                String httpURL;
                String fallbackURL = "";

                // A full http(s) URL is reduced to its part starting at the first ':', which gives
                // "://host..." without the scheme. getBitmap_Execution receives the useSSL flag
                // next to this scheme-less URL.
                if (imagePath.contains("http://") || imagePath.contains("https://")) {
                    int tempNumber = imagePath.indexOf(":");
                    if (imagePath.contains(".png")) {
                        httpURL = imagePath.substring(tempNumber);
                    } else {
                        // Without ".png", a full URL must carry an imagepath parameter. Otherwise
                        // the method returns null and sets no error code.
                        if (!imagePath.contains("imagepath")) {
                            return bitmap;
                        }

                        int idx = imagePath.indexOf("=");
                        // substring starts at the '=' and includes it, so path is never empty and
                        // begins with "=". The equals("") guard below can therefore never be true.
                        String path = imagePath.substring(idx);
                        if (path.equals("")) {
                            return bitmap;
                        }

                        httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s", session.getServerHost(), session.getPortInt(), path, session.getSid());
                        if (isLargeSize) {
                            httpURL += "&size=l";
                            // When a large cover is asked for, a second cache key ending in
                            // "size=s" is kept. For a large cover on the ".png" or scheme-less
                            // branches, fallbackURL stays "", so a retry uses an empty cache path.
                            fallbackURL = cachePath + "size=s";
                            cachePath += "size=l";
                        } else {
                            httpURL += "&size=s";
                            cachePath += "size=s";
                        }
                    }
                } else {
                    if (isLargeSize) {
                        httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s&size=l", session.getServerHost(), session.getPortInt(), imagePath, session.getSid());
                        fallbackURL = cachePath + "size=s";
                        cachePath += "size=l";
                    } else {
                        httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s&size=s", session.getServerHost(), session.getPortInt(), imagePath, session.getSid());
                        cachePath += "size=s";
                    }
                }

                boolean useSSL = session.getSSL().equals("https://");
                DebugLog.log("command msg -> " + httpURL);
                bitmap = getBitmap_Execution(httpURL, commandResultController, timeout, useSSL, cachePath, session.getServer());
                // The retry happens only when the first call returned no bitmap and the error code
                // is not 81. It resends the same httpURL, and only the cache path changes.
                if (bitmap == null && commandResultController.getErrorCode() != 81) {
                    bitmap = getBitmap_Execution(httpURL, commandResultController, timeout, useSSL, fallbackURL, session.getServer());
                }
            } catch (Exception e) {
                DebugLog.log(e);
                if (commandResultController != null) {
                    // Any exception, including one from a null session or a null controller, ends
                    // with a null bitmap and error code 88.
                    commandResultController.setErrorCode(88);
                }
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return bitmap;
    }

    public String getImagePathUri(QCL_Session session, QBW_CommandResultController commandResultController, String imagePath, boolean isLargeSize) {
        String bitmapUri = "";
        if (imagePath != null && !imagePath.equals("")) {
            try {

                boolean useSSL = session.getSSL().equals("https://");

                String httpURL;
                // Unlike getAudioCover, this also treats a bare "imagepath=" string as a URL to
                // rewrite.
                if (imagePath.contains("http://") || imagePath.contains("https://") || imagePath.contains("imagepath=")) {
                    int tempNumber = imagePath.indexOf(":");
                    if (imagePath.contains(".png")) {
                        // The ".png" case keeps the part from the first ':'. The scheme is then
                        // added back from the session's SSL setting, not from the original URL.
                        httpURL = imagePath.substring(tempNumber);
                    } else {
                        if (!imagePath.contains("imagepath")) {
                            return bitmapUri;
                        }

                        int idx = imagePath.indexOf("=");
                        String path = imagePath.substring(idx);
                        if (path.equals("")) {
                            return bitmapUri;
                        }

                        httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s", session.getServerHost(), session.getPortInt(), path, session.getSid());
                        if (isLargeSize) {
                            httpURL += "&size=l";
                        } else {
                            httpURL += "&size=s";
                        }
                    }
                } else {
                    // An exact match only, so any other ".png" path without a scheme is still sent
                    // to mediacover_api.php.
                    if (imagePath.equals("image/music.png")) {
                        // Default placeholder cover, nothing to load.
                        return bitmapUri;
                    } else {
                        if (isLargeSize) {
                            httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s&size=l", session.getServerHost(), session.getPortInt(), imagePath, session.getSid());
                        } else {
                            httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediacover_api.php?imagepath=%s&sid=%s&size=s", session.getServerHost(), session.getPortInt(), imagePath, session.getSid());
                        }
                    }
                }

                if (useSSL) {
                    httpURL = "https" + httpURL;
                } else {
                    httpURL = "http" + httpURL;
                }
                // bitmapUri is "" unless the method gets this far. Callers see "" for a
                // placeholder, a bad path or an exception.
                bitmapUri = httpURL;
            } catch (Exception e) {
                DebugLog.log(e);
                if (commandResultController != null) {
                    commandResultController.setErrorCode(88);
                }
            }
        } else {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        }
        return bitmapUri;
    }

    public boolean addToPublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, String orgPlaylist, ArrayList<QCL_AudioEntry> trackList) {
        // When session is null the timeout stays -1. The overload then fails when it reaches the
        // session, unless playlistName or trackList is null, which returns earlier.
        int timeout = -1;
        if (session != null) {
            if (!session.getSSL().equals("https://")) {
                // The HTTPS timeout is longer: 240000 ms (4 minutes) against 180000 ms (3 minutes)
                // for plain HTTP.
                timeout = 180000;
            } else {
                timeout = 240000;
            }
        }
        return addToPublicPlaylist(session, commandResultController, playlistName, orgPlaylist, trackList, timeout);
    }

    public boolean addToPublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistName, String orgPlaylist, ArrayList<QCL_AudioEntry> trackList, int timeout) {
        if (playlistName == null || trackList == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return false;
        }

        boolean bAddSuccess = false;
        ArrayList<ArrayList<QCL_AudioEntry>> arrayLimitList = new ArrayList<>();
        int limitSize = 600;

        // Splitting applies only when an existing playlist id (orgPlaylist) is given and there are
        // more than 600 tracks. With a null or empty orgPlaylist the whole list goes out in one
        // request, however large it is.
        if (orgPlaylist == null || orgPlaylist.equals("") || trackList.size() <= limitSize) {
            arrayLimitList.add(trackList);
        } else {
            // The chunk count rounds up. For example, 1250 tracks give 1250 / 600 = 2, and the
            // remainder of 50 adds one more, so there are 3 chunks: 0-599, 600-1199 and 1200-1249.
            int number = trackList.size() / limitSize;
            if (trackList.size() % limitSize > 0) {
                number += 1;
            }
            ArrayList<QCL_AudioEntry> tmpTrackList = new ArrayList<>();
            tmpTrackList.addAll(trackList);
            for (int i = 0; i < number; i++) {
                List<QCL_AudioEntry> limitTrackList = new ArrayList<>();
                if (i < number - 1) {
                    // Every chunk before the last holds exactly limitSize tracks, so the end index
                    // (i * limitSize) + limitSize never passes the list size.
                    limitTrackList.addAll(tmpTrackList.subList((i * limitSize), (i * limitSize) + limitSize));
                } else {
                    // i == number - 1
                    limitTrackList.addAll(tmpTrackList.subList(i * limitSize, trackList.size()));
                }
                // The cast holds because limitTrackList was created as an ArrayList.
                arrayLimitList.add((ArrayList<QCL_AudioEntry>) limitTrackList);
            }
        }

        try {
            for (ArrayList<QCL_AudioEntry> limitTrackList : arrayLimitList) {
                // Success is reset for each chunk, so the value returned reflects the last chunk
                // sent. Since the loop stops at the first failure, true means every chunk
                // succeeded.
                bAddSuccess = false;

                StringBuilder postData = new StringBuilder();
                // An empty trackList still sends a request, with an empty postxml value.
                if (limitTrackList.size() > 0) {
                    postData.append("<datas>");
                    for (int i = 0; i < limitTrackList.size(); i++) {
                        String filename = limitTrackList.get(i).getFileName();
                        String fileType = limitTrackList.get(i).getFileType();
                        String extension = limitTrackList.get(i).getExtension();
                        String linkId = limitTrackList.get(i).getLinkID();
                        String songId = limitTrackList.get(i).getSongID();
                        String imagePath = limitTrackList.get(i).getImagePath();
                        String audioPlaytime = limitTrackList.get(i).getAudioPlayTime();
                        String title = limitTrackList.get(i).getTitle();
                        String artist = limitTrackList.get(i).getArtist();
                        String album = limitTrackList.get(i).getAlbum();
                        String trackNumber = limitTrackList.get(i).getTrackNumber();
                        String genre = limitTrackList.get(i).getGenre();
                        String year = limitTrackList.get(i).getYear();
                        String favorite = limitTrackList.get(i).getFavorite();
                        String url = limitTrackList.get(i).getUrl();
                        String formatId = limitTrackList.get(i).getFormatID();
                        String mediaType = limitTrackList.get(i).getMediaType();
                        String albumArtist = limitTrackList.get(i).getAlbumArtist();
                        String filePath = limitTrackList.get(i).getFilePath();
                        postData.append("<data>")
                                .append("<FileName>").append("<![CDATA[").append(filename).append("]]>").append("</FileName>")
                                .append("<FileType>").append("<![CDATA[").append(fileType).append("]]>").append("</FileType>")
                                .append("<Extension>").append("<![CDATA[").append(extension).append("]]>").append("</Extension>")
                                .append("<SongID>").append("<![CDATA[").append(songId).append("]]>").append("</SongID>")
                                .append("<LinkID>").append("<![CDATA[").append(linkId).append("]]>").append("</LinkID>")
                                .append("<ImagePath>").append("<![CDATA[").append(imagePath).append("]]>").append("</ImagePath>")
                                .append("<audio_playtime>").append("<![CDATA[").append(audioPlaytime).append("]]>").append("</audio_playtime>")
                                .append("<Title>").append("<![CDATA[").append(title).append("]]>").append("</Title>")
                                .append("<Artist>").append("<![CDATA[").append(artist).append("]]>").append("</Artist>")
                                .append("<Album>").append("<![CDATA[").append(album).append("]]>").append("</Album>")
                                .append("<Albumartist>").append("<![CDATA[").append(albumArtist).append("]]>").append("</Albumartist>")
                                .append("<Tracknumber>").append("<![CDATA[").append(trackNumber).append("]]>").append("</Tracknumber>")
                                .append("<Genre>").append("<![CDATA[").append(genre).append("]]>").append("</Genre>")
                                .append("<Year>").append("<![CDATA[").append(year).append("]]>").append("</Year>")
                                .append("<favorite>").append("<![CDATA[").append(favorite).append("]]>").append("</favorite>")
                                .append("<Formatid>").append("<![CDATA[").append(formatId).append("]]>").append("</Formatid>")
                                .append("<FilePath>").append("<![CDATA[").append(filePath).append("]]>").append("</FilePath>")
                                .append("<url>").append("<![CDATA[").append(url).append("]]>").append("</url>")
                                .append("<MediaType>").append("<![CDATA[").append(mediaType).append("]]>").append("</MediaType>")
                                .append("</data>");
                    }
                    postData.append("</datas>");
                }
                // The whole XML body travels URL-encoded inside the query string as postxml.
                // orgPlaylist is inserted without encoding, and the session host, port and sid
                // must be non-null here because the session is dereferenced without a check.
                String httpURL = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=add&type=public_playlist&sid=%s&userid=%s&playlistname=%s&postxml=%s&linkid=%s", session.getServerHost(), session.getPortInt(), session.getSid(), session.getServerUserID(), URLEncoder.encode(playlistName, "UTF-8"), URLEncoder.encode(postData.toString(), "UTF-8"), orgPlaylist);
                // Get Command
                if (httpURL != null && !httpURL.equals("")) {

                    // The URL is split at '?' into the endpoint and the form data, which
                    // Command_Execution receives as separate arguments. Index 1 always exists
                    // because the format string contains a '?', and URLEncoder escapes any '?' in
                    // the encoded values.
                    String[] result_array = httpURL.split("\\?");
                    String result_command = "";
                    String result_data = "";

                    if (result_array[0] != null) {
                        result_command = result_array[0];
                    }
                    if (result_array[1] != null) {
                        result_data = result_array[1];
                    }
                    boolean useSSL = session.getSSL().equals("https://");
                    // Run Command
                    DebugLog.log("Command msg -> " + result_command);
                    String jsonObjects[] = Command_Execution(result_command, result_data, timeout, commandResultController, useSSL, session.getServer());
                    if (jsonObjects != null) {
                        DebugLog.log("result[0]: " + jsonObjects[0]);
                        boolean errorOutofMaxNumber = false;
                        if (jsonObjects[0] != null && jsonObjects[0].contains("QDocRoot")) {
                            QCL_DocXMLParser docXmlParser = new QCL_DocXMLParser(jsonObjects[0].getBytes());
                            String status = docXmlParser.getTagValue("status");
                            // A missing status, or any status other than "1", counts as failure.
                            // Of these failures, only errorcode "8" gets its own code, 100; the
                            // rest fall through to 91 below.
                            if (status == null || !status.equals("1")) {
                                String errorCode = docXmlParser.getTagValue("errorcode");
                                if (errorCode != null && errorCode.equals("8")) {
                                    errorOutofMaxNumber = true;
                                    if (commandResultController != null) {
                                        commandResultController.setErrorCode(100);
                                    }
                                }
                            } else {
                                bAddSuccess = true;
                                if (commandResultController != null) {
                                    commandResultController.setErrorCode(81);
                                }
                            }
                        }
                        // Error code 91 covers two cases: a response without QDocRoot, and a
                        // failed status with an error code other than 8. A null jsonObjects sets
                        // no code here, which leaves whatever Command_Execution recorded.
                        if (bAddSuccess == false && errorOutofMaxNumber == false) {
                            if (commandResultController != null) {
                                commandResultController.setErrorCode(91);
                            }
                        }
                    }
                }
                // Chunks already accepted by the server stay added, and the remaining chunks are
                // not sent.
                if (bAddSuccess == false) {
                    break;
                }
            }

        } catch (UnsupportedEncodingException e) {
            DebugLog.log(e);
            bAddSuccess = false;
            if (commandResultController != null) {
                commandResultController.setErrorCode(99);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            bAddSuccess = false;
            if (commandResultController != null) {
                commandResultController.setErrorCode(88);
            }
        }

        return bAddSuccess;
    }
}
