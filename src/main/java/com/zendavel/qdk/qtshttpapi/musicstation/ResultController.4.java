package com.zendavel.qdk.qtshttpapi.musicstation;

import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersMediaList_Playlist;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_AudioEntry;
import com.lanmetro.common.library.datastruct.QCL_AudioListInfo;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.debugtools.DebugLog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Builds Music Station medialist and mediatool requests from a session, parses the XML reply and
 * reports the outcome through QBW_CommandResultController codes: 81 success, 88 exception, 89 bad
 * status, 90 bad arguments, 91 non-XML reply.
 */
public class ResultController {
    /**
     * -1 is the timeout passed by every overload that takes no explicit timeout.
     */
    private int timeout = -1;

    public QTSHttpMusicAPIResult getMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, String sortType, String sortDirection) {
        return getMyFavorite(session, commandResultController, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        // The URL starts at "://" with no scheme. The callee chooses HTTP or HTTPS from the
        // session. sortType and sortDirection are appended unencoded, and a null value omits the
        // parameter entirely.
        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&type=myfavorite&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }
        apiResult = getMediaList(msg, session, commandResultController, timeout);

        return apiResult;
    }

    public QTSHttpMusicAPIResult getMyFavorite(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getMyFavorite(session, commandResultController, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection) {
        return getPlaylist(session, commandResultController, currPage, pageSize, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        int errorCode = 80;
        // Only this overload guards a null session before building the URL. The others read
        // session fields at once and throw NullPointerException to the caller.
        if (session == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return apiResult;
        }
        String strCurrPage = "";
        String strPageSize = "";
        // A page or size of 0 or less is sent as an empty parameter, not as 0, so the server
        // applies its own default.
        if (currPage > 0) {
            strCurrPage = Integer.toString(currPage);
        }
        if (pageSize > 0) {
            strPageSize = Integer.toString(pageSize);
        }

        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&count=%s&currpage=%s&linkid=&pagesize=%s&sid=%s&type=allplaylist&from=gphone", session.getServerHost(), session.getPortInt(), getMathRandom(), strCurrPage, strPageSize, session.getSid());

        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }

        try {
            boolean useSSL = false;
            if (session.getSSL().equals("https://")) {
                useSSL = true;
            }
            DebugLog.log("Command msg -> " + msg);
            // Stays 80 unless a later step assigns a code. The final check skips setErrorCode for
            // 80, so a null response or a null first element leaves the controller unchanged.
            String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
                if (result[0] != null) {
                    // A reply without the QDocRoot marker is treated as a non-XML response, code
                    // 91, and apiResult stays null.
                    if (result[0].contains("QDocRoot")) {
                        apiResult = new QTSHttpMusicAPIResult();
                        QCL_BaseSaxXMLParser parserData = new XMLGettersSettersMediaList_Playlist();
                        QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                        XMLGettersSettersMediaList_Playlist data = (XMLGettersSettersMediaList_Playlist) parser.getParseData();
                        // Only the exact status "1" counts as success. Any other value, including
                        // null from the parser, gives 89 or throws and gives 88.
                        if (data.getStatus().equals("1")) {
                            int count = data.getDataCount();
                            int tmpTotalCounts, tmpCurPage, tmpPageSize;

                            QCL_AudioListInfo audioListInfo = new QCL_AudioListInfo();
                            // When count is 0 the audioListInfo stays empty but is still set on
                            // the result, and the call is reported as success 81. Callers must
                            // handle a successful result with no entry list.
                            if ( count > 0 ) {
                                // A missing or empty counter falls back to 0. A non-numeric value
                                // throws NumberFormatException, which ends in code 88 rather than
                                // a default.
                                if (data.getTotalCounts() == null || data.getTotalCounts().equals("")) {
                                    tmpTotalCounts = 0;
                                } else {
                                    tmpTotalCounts = Integer.parseInt(data.getTotalCounts());
                                }
                                if (data.getCurrentPage() == null || data.getCurrentPage().equals("")) {
                                    tmpCurPage = 0;
                                } else {
                                    tmpCurPage = Integer.parseInt(data.getCurrentPage());
                                }
                                if (data.getPageSize() == null || data.getPageSize().equals("")) {
                                    tmpPageSize = 0;
                                } else {
                                    tmpPageSize = Integer.parseInt(data.getPageSize());
                                }

                                ArrayList<QCL_AudioEntry> audioEntryList = new ArrayList<>();
                                String fileName, fileType, title, linkID, imagePath, imagePathOrg,
                                        expiration, isExpired, owner, shared, publicValue,
                                        editbyo, plType, dateCreated;
                                for (int i = 0; i < count; i++) {
                                    fileName = "";
                                    fileType = "";
                                    title = "";
                                    linkID = "";
                                    imagePath = "";
                                    imagePathOrg = "";
                                    expiration = "";
                                    isExpired = "";
                                    owner = "";
                                    shared = "";
                                    publicValue = "";
                                    editbyo = "";
                                    plType = "";
                                    dateCreated = "";
                                    // The size check only covers a list with no elements at all. A
                                    // list that is non-empty but shorter than count throws
                                    // IndexOutOfBoundsException at get(i), which the outer catch
                                    // turns into code 88 and a result with no list data.
                                    if (data.getFileName().size() > 0) {
                                        fileName = data.getFileName().get(i);
                                    }
                                    if (data.getFileType().size() > 0) {
                                        fileType = data.getFileType().get(i);
                                    }
                                    if (data.getTitle().size() > 0) {
                                        title = data.getTitle().get(i);
                                    }
                                    if (data.getLinkID().size() > 0) {
                                        linkID = data.getLinkID().get(i);
                                    }
                                    // Full image URL is built but the entry keeps the original relative path
                                    imagePath = String.format(Locale.US, (useSSL ? "https" : "http") + "://%s:%d/musicstation/" + (data.getImagePath().size() > 0 ? data.getImagePath().get(i) : ""), session.getServerHost(), session.getPortInt());
                                    if (data.getImagePath().size() > 0) {
                                        imagePathOrg = data.getImagePath().get(i);
                                    }
                                    if (data.getExpiration().size() > 0) {
                                        expiration = data.getExpiration().get(i);
                                    }
                                    if (data.getIsExpired().size() > 0) {
                                        isExpired = data.getIsExpired().get(i);
                                    }
                                    if (data.getOwner().size() > 0) {
                                        owner = data.getOwner().get(i);
                                    }
                                    if (data.getShared().size() > 0) {
                                        shared = data.getShared().get(i);
                                    }
                                    if (data.getPublicValue().size() > 0) {
                                        publicValue = data.getPublicValue().get(i);
                                    }
                                    if (data.getEditbyo().size() > 0) {
                                        editbyo = data.getEditbyo().get(i);
                                    }
                                    if (data.getPlType().size() > 0) {
                                        plType = data.getPlType().get(i);
                                    }
                                    if (data.getDateCreated().size() > 0) {
                                        dateCreated = data.getDateCreated().get(i);
                                    }
                                    QCL_AudioEntry audioEntry = new QCL_AudioEntry();
                                    audioEntry.setFileName(fileName);
                                    audioEntry.setFileType(fileType);
                                    audioEntry.setTitle(title);
                                    audioEntry.setLinkID(linkID);
                                    // The entry stores the relative path from the reply, not the
                                    // full URL built above. Readers must prefix host and scheme
                                    // themselves.
                                    audioEntry.setImagePath(imagePathOrg);
                                    audioEntry.setExpiration(expiration);
                                    audioEntry.setIsExpired(isExpired);
                                    audioEntry.setOwner(owner);
                                    audioEntry.setShared(shared);
                                    audioEntry.setPublicValue(publicValue);
                                    audioEntry.setEditbyo(editbyo);
                                    audioEntry.setPlType(plType);
                                    audioEntry.setDateCreated(dateCreated);
                                    audioEntryList.add(audioEntry);
                                }

                                audioListInfo.setTotalCounts(tmpTotalCounts);
                                audioListInfo.setCurPage(tmpCurPage);
                                audioListInfo.setPageSize(tmpPageSize);
                                audioListInfo.setAudioEntryList(audioEntryList);
                            }
                            // The result object exists as soon as QDocRoot is seen. When status is
                            // not "1" it is still returned, without result data.
                            apiResult.setResultData(audioListInfo);
                            errorCode = 81;
                        } else {
                            errorCode = 89;
                        }
                    } else {
                        errorCode = 91;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the request, parsing or field mapping ends here. apiResult may
            // already be created but only partly filled.
            DebugLog.log(e);
            errorCode = 88;
        }

        // 80 means no outcome was recorded, so the controller keeps its previous code. Every other
        // value, including the 81 success code, is passed on.
        if (commandResultController != null && errorCode != 80) {
            commandResultController.setErrorCode(errorCode);
        }
        return apiResult;
    }

    public QTSHttpMusicAPIResult getPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getPlaylistDetail(session, commandResultController, playlistID, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        // An empty or null ID fails fast with 90 and no request is sent. session is not checked
        // here.
        if (playlistID == null || playlistID.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return apiResult;
        }

        String strCurrPage = "";
        String strPageSize = "";
        if (currentPage > 0) {
            strCurrPage = Integer.toString(currentPage);
        }
        if (pageSize > 0) {
            strPageSize = Integer.toString(pageSize);
        }
        // playlistID is placed in linkid as given, without URL encoding. An ID containing "&" or
        // "=" would change the query.
        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&count=%s&currpage=%s&linkid=%s&pagesize=%s&sid=%s&type=allplaylist", session.getServerHost(), session.getPortInt(), getMathRandom(), strCurrPage, playlistID, strPageSize, session.getSid());
        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }

        apiResult = getMediaList(msg, session, commandResultController, timeout);
        return apiResult;
    }

    public QTSHttpMusicAPIResult getPublicPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getPublicPlaylistDetail(session, commandResultController, playlistID, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getPublicPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        if (playlistID == null || playlistID.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return apiResult;
        }
        String strCurrPage = "";
        String strPageSize = "";
        if (currentPage > 0) {
            strCurrPage = Integer.toString(currentPage);
        }
        if (pageSize > 0) {
            strPageSize = Integer.toString(pageSize);
        }
        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&type=public_playlist&sid=%s&currpage=%s&pagesize=%s&linkid=%s", session.getServerHost(), session.getPortInt(), session.getSid(), strCurrPage, strPageSize, playlistID);
        if (pageSize > 0) {
            // pagesize and currpage are already in the format string above. This step adds them a
            // second time when pageSize is positive, with currpage sent as 0 when currentPage is 0
            // or less.
            msg += "&pagesize=" + pageSize + "&currpage=" + (currentPage > 0 ? currentPage : 0);
        }
        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }
        apiResult = getMediaList(msg, session, commandResultController, timeout);
        return apiResult;
    }

    public QTSHttpMusicAPIResult getUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection) {
        return getUserPlaylist(session, commandResultController, currPage, pageSize, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getUserPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        String strCurrPage = "";
        String strPageSize = "";
        if (currPage > 0) {
            strCurrPage = Integer.toString(currPage);
        }
        if (pageSize > 0) {
            strPageSize = Integer.toString(pageSize);
        }
        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&type=user_playlist&sid=%s&currpage=%s&pagesize=%s", session.getServerHost(), session.getPortInt(), session.getSid(), strCurrPage, strPageSize);

        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }
        apiResult = getMediaList(msg, session, commandResultController, timeout);
        return apiResult;
    }

    public QTSHttpMusicAPIResult getUserPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return getUserPlaylistDetail(session, commandResultController, playlistID, pageSize, currentPage, sortType, sortDirection, timeout);
    }

    public QTSHttpMusicAPIResult getUserPlaylistDetail(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        if (playlistID == null || playlistID.equals("")) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return apiResult;
        }

        String strCurrPage = "";
        String strPageSize = "";
        if (currentPage > 0) {
            strCurrPage = Integer.toString(currentPage);
        }
        if (pageSize > 0) {
            strPageSize = Integer.toString(pageSize);
        }
        String msg = String.format(Locale.US,"://%s:%d/musicstation/api/medialist_api.php?act=list&type=user_playlist&sid=%s&currpage=%s&pagesize=%s&linkid=%s", session.getServerHost(), session.getPortInt(), session.getSid(), strCurrPage, strPageSize, playlistID);
        if (sortType != null) {
            msg += "&sortBy=" + sortType;
        }
        if (sortDirection != null) {
            msg += "&desc=" + sortDirection;
        }
        apiResult = getMediaList(msg, session, commandResultController, timeout);
        return apiResult;
    }

    public boolean savePlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, PlaylistConfig playlistConfig) {
        return savePlaylist(session, commandResultController, playlistID, playlistConfig, timeout);
    }

    public boolean savePlaylist(QCL_Session session, QBW_CommandResultController commandResultController, String playlistID, PlaylistConfig playlistConfig, int timeout) {
        boolean result = false;
        int errorCode = 80;
        // Each required argument is checked here because a null one would otherwise fail later and
        // be reported as 88 instead of 90.
        if (session == null || playlistID == null || playlistConfig == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return result;
        }

        try {
            String config = "", editbyo, playlistType, share, opened, expire, playlistName, qtswall;
            editbyo = playlistConfig.getEditBy();
            playlistType = playlistConfig.getPlayListType();
            share = playlistConfig.getShare();
            opened = playlistConfig.getOpened();
            expire = playlistConfig.getExpire();
            playlistName = playlistConfig.getPlaylistName();
            qtswall = playlistConfig.getQtswall();
            // Only expire and playlistName are URL-encoded. The other values are inserted as
            // given. A null expire or playlistName throws inside this try and is reported as 88.
            String msg = String.format(Locale.US,"://%s:%d/musicstation/api/mediatool_api.php?act=save&config=%s&count=%s&editbyo=%s&expire=%s&opened=%s&pl_id=%s&pl_type=%s&playlistname=%s&qtswall=%s&shared=%s&sid=%s&type=playlist&from=gphone", session.getServerHost(), session.getPortInt(), config, getMathRandom(), editbyo, URLEncoder.encode(expire, "UTF-8"), opened, playlistID, playlistType, URLEncoder.encode(playlistName.trim(), "UTF-8"), qtswall, share, session.getSid());
            if (msg != null && !msg.equals("")) {
                DebugLog.log("Command msg -> " + msg);
                // The format string contains exactly one "?" here, so index 1 exists. The query
                // part is sent as the POST body to the path before it. A "?" inside an unencoded
                // value would produce extra pieces, and only the first two are used.
                String[] stringArray = msg.split("\\?");
                String requestURL = "";
                String postData = "";
                boolean useSSL = false;
                if (stringArray[0] != null) {
                    requestURL = stringArray[0];
                }
                if (stringArray[1] != null) {
                    postData = stringArray[1];
                }
                if (session.getSSL().equals("https://")) {
                    useSSL = true;
                }
                String[] xmlContenOnCharset = Command_Execution(requestURL, postData, timeout, commandResultController, useSSL, session.getServer());
                if (xmlContenOnCharset != null) {
                    DebugLog.log("result[0]: " + xmlContenOnCharset[0]);
                    if (xmlContenOnCharset[0] != null) {
                        if (xmlContenOnCharset[0].contains("QDocRoot")) {
                            // Success depends only on the status tag equal to "1". No other tag is
                            // read.
                            QCL_DocXMLParser parser = new QCL_DocXMLParser(xmlContenOnCharset[0].getBytes());
                            String status = parser.getTagValue("status");
                            if (status != null) {
                                if (status.equals("1")) {
                                    result = true;
                                    errorCode = 81;
                                }
                            }
                        } else {
                            errorCode = 91;
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException ex) {
            DebugLog.log(ex);
            errorCode = 99;
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
        }

        // As in getPlaylist, 80 is never reported. A well-formed reply whose status is missing or
        // not "1" leaves errorCode at 80, so the caller sees false with no new error code.
        if (commandResultController != null && errorCode != 80) {
            commandResultController.setErrorCode(errorCode);
        }
        return result;
    }
} // end class ResultController
