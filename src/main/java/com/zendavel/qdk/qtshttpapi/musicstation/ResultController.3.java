package com.zendavel.qdk.qtshttpapi.musicstation;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Builds Music Station medialist_api.php request URLs from the session's host, port and sid, and
 * hands each one to getMediaList. Each short overload forwards to its full overload using the
 * default timeout field.
 */
public class ResultController  {

    /**
     * Default timeout for every overload that takes no timeout argument. It stays -1 because
     * nothing in this class assigns it, and it is passed unchanged to getMediaList.
     */
    private int timeout = -1;

    public QTSHttpMusicAPIResult getSearchSongList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String queryKeyword, String queryType) {
        // The search URL, like every URL built here, begins at "://" with no scheme in front of
        // it.
        return this.getSearchSongList(session, commandResultController, "://%s:%d/musicstation/api/medialist_api.php?act=search&type=public&q=%s&qt=%s&sid=%s", pageSize, currentPage, queryKeyword, queryType, this.timeout);
    }

    /**
     * Builds a search request from cgiStr, which must hold exactly five placeholders in the order
     * host, port, encoded keyword, query type and sid.
     */
    public QTSHttpMusicAPIResult getSearchSongList(QCL_Session session, QBW_CommandResultController commandResultController, String cgiStr, int pageSize, int currentPage, String queryKeyword, String queryType, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        if (queryKeyword != null && queryType != null) {
            String msg = "";

            try {
                Locale locale = Locale.US;
                // Only the keyword is URL-encoded as UTF-8. The query type, host and sid are
                // inserted as given, so a keyword such as "a&b" becomes "a%26b" and cannot split
                // the query string.
                Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), URLEncoder.encode(queryKeyword, "UTF-8"), queryType, session.getSid() };
                // Locale.US keeps %d as plain ASCII digits whatever the device locale is, so a
                // port of 8080 is always written as "8080".
                msg = String.format(locale, cgiStr, args);
                if (pageSize > 0) {
                    // Paging is added only when pageSize is positive, and then both parameters go
                    // together. A negative currentPage is sent as 0, so pageSize 20 with
                    // currentPage -1 appends "&pagesize=20&currpage=0".
                    msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
                }
            } catch (UnsupportedEncodingException e) {
                DebugLog.log(e);
            }

            apiResult = this.getMediaList(msg, session, commandResultController, timeout);
        } else if (commandResultController != null) {
            commandResultController.setErrorCode(90);
        }

        return apiResult;
    }

    /**
     * Searches TuneIn radio. A null keyword sets error code 90 when a controller is present and
     * returns null without a request.
     */
    public QTSHttpMusicAPIResult getSearchTuneinRadio(QCL_Session session, QBW_CommandResultController commandResultController, String queryKeyword, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        if (queryKeyword == null) {
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
        } else {
            Locale locale = Locale.US;
            // Unlike the song search, the TuneIn keyword is placed into the URL as given, without
            // URL encoding.
            Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), queryKeyword, session.getSid() };
            String format = "://%s:%d/musicstation/api/medialist_api.php?act=search&type=tunein&q=%s&sid=%s";
            String msg = String.format(locale, format, args);
            apiResult = this.getMediaList(msg, session, commandResultController, timeout);
        }

        return apiResult;
    }

    public QTSHttpMusicAPIResult getFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getFolderList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    /**
     * Lists top-level folders. Optional parameters are appended in a fixed order: paging, then
     * sortBy, then desc. Each one is skipped when its argument is null, or when pageSize is 0 or
     * less.
     */
    public QTSHttpMusicAPIResult getFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=folder&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            // sortType and sortDirection are appended without encoding, so callers must pass
            // values that are already safe in a URL.
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            // The direction value is sent as given under the "desc" key, and this class does not
            // map or check it.
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getFolderDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String folderID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getFolderDetailInfoList(session, commandResultController, folderID, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    /**
     * Lists the contents of one folder, addressed by linkid. Paging and sorting follow the same
     * rules as the other list calls.
     */
    public QTSHttpMusicAPIResult getFolderDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String folderID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        // Both a null and an empty folder ID are rejected with error code 90, so a request with an
        // empty linkid is never built.
        if (folderID != null && !folderID.equals("")) {
            Locale locale = Locale.US;
            Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), folderID, session.getSid() };
            String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=folder&linkid=%s&sid=%s";
            String msg = String.format(locale, format, args);
            if (pageSize > 0) {
                msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
            }

            if (sortType != null) {
                msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
            }

            if (sortDirection != null) {
                msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
            }

            apiResult = this.getMediaList(msg, session, commandResultController, timeout);
        } else if (commandResultController != null) {
            commandResultController.setErrorCode(90);
        }

        return apiResult;
    }

    public QTSHttpMusicAPIResult getPrivateCollectionFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getPrivateCollectionFolderList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getPrivateCollectionFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        // Same as the folder list, with folder=private added after sid.
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=folder&sid=%s&folder=private";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getQsyncFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        // This overload forwards to getSyncFolderList, so the public name and the implementation
        // name differ.
        return this.getSyncFolderList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getSyncFolderList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        // The qsync folder list differs from the private one only in its folder value.
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=folder&sid=%s&folder=qsync";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getSongList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getSongList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getSongList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=songs&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getArtistList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getArtistList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getArtistList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=artist&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getArtistDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String artistID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getArtistDetailInfoList(session, commandResultController, artistID, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    /**
     * The artist ID has no null or empty check. String.format writes a null argument as "null".
     */
    public QTSHttpMusicAPIResult getArtistDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String artistID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        // The argument order must match the format: sid comes before linkid here, unlike the
        // folder detail URL.
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid(), artistID };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=artist&sid=%s&linkid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getAlbumList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getAlbumList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getAlbumList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=album&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getAlbumDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String albumID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getAlbumDetailInfoList(session, commandResultController, albumID, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getAlbumDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String albumID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        QTSHttpMusicAPIResult apiResult = null;
        // As with folders, a null or empty album ID sets error code 90 and returns null.
        if (albumID != null && !albumID.equals("")) {
            Locale locale = Locale.US;
            Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid(), albumID };
            String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=album&sid=%s&linkid=%s";
            String msg = String.format(locale, format, args);
            if (pageSize > 0) {
                msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
            }

            if (sortType != null) {
                msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
            }

            if (sortDirection != null) {
                msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
            }

            apiResult = this.getMediaList(msg, session, commandResultController, timeout);
        } else if (commandResultController != null) {
            commandResultController.setErrorCode(90);
        }

        return apiResult;
    }

    public QTSHttpMusicAPIResult getGenreList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getGenreList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getGenreList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=genre&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getGenreDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String genreID, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getGenreDetailInfoList(session, commandResultController, genreID, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getGenreDetailInfoList(QCL_Session session, QBW_CommandResultController commandResultController, String genreID, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        // The genre ID is not checked either, so a null genreID is sent as linkid=null.
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid(), genreID };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=genre&sid=%s&linkid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getRecentNewList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection) {
        return this.getRecentNewList(session, commandResultController, pageSize, currentPage, sortType, sortDirection, this.timeout);
    }

    public QTSHttpMusicAPIResult getRecentNewList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String sortType, String sortDirection, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        // The recent list uses the same optional paging and sort suffix as the other list types.
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=recent&sid=%s";
        String msg = String.format(locale, format, args);
        if (pageSize > 0) {
            msg = new StringBuilder().append(msg).append("&pagesize=").append(pageSize).append("&currpage=").append(currentPage >= 0 ? currentPage : 0).toString();
        }

        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getNowPlayingList(QCL_Session session, QBW_CommandResultController commandResultController) {
        return this.getNowPlayingList(session, commandResultController, this.timeout);
    }

    /**
     * The now-playing list takes no paging or sort options.
     */
    public QTSHttpMusicAPIResult getNowPlayingList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=nowplaying&sid=%s";
        String msg = String.format(locale, format, args);
        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getRandomPlayListSongs(QCL_Session session, QBW_CommandResultController commandResultController) {
        return this.getRandomPlayListSongs(session, commandResultController, this.timeout);
    }

    public QTSHttpMusicAPIResult getRandomPlayListSongs(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid() };
        // The random request uses act=random instead of act=list and has no paging.
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=random&type=playlist_songs&sid=%s";
        String msg = String.format(locale, format, args);
        return this.getMediaList(msg, session, commandResultController, timeout);
    }

    public QTSHttpMusicAPIResult getPublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection) {
        return this.getPublicPlaylist(session, commandResultController, currPage, pageSize, sortType, sortDirection, this.timeout);
    }

    /**
     * Here the page number comes before the page size, which is the reverse of the other list
     * methods. Both always appear in the URL, even when they are empty.
     */
    public QTSHttpMusicAPIResult getPublicPlaylist(QCL_Session session, QBW_CommandResultController commandResultController, int currPage, int pageSize, String sortType, String sortDirection, int timeout) {
        // Non-positive paging values are sent as empty parameters
        String strCurrPage = currPage > 0 ? Integer.toString(currPage) : "";
        // A page size of 0 or less is sent as an empty value, "pagesize=", and is never dropped.
        String strPageSize = pageSize > 0 ? Integer.toString(pageSize) : "";
        Locale locale = Locale.US;
        Object[] args = new Object[] { session.getServerHost(), session.getPortInt(), session.getSid(), strCurrPage, strPageSize };
        // Paging is part of the fixed format here, so it comes before the sort parameters rather
        // than after them.
        String format = "://%s:%d/musicstation/api/medialist_api.php?act=list&type=public_playlist&sid=%s&currpage=%s&pagesize=%s";
        String msg = String.format(locale, format, args);
        if (sortType != null) {
            msg = new StringBuilder().append(msg).append("&sortBy=").append(sortType).toString();
        }

        if (sortDirection != null) {
            msg = new StringBuilder().append(msg).append("&desc=").append(sortDirection).toString();
        }

        return this.getMediaList(msg, session, commandResultController, timeout);
    }

}
