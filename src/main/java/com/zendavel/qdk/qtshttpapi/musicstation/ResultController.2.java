package com.zendavel.qdk.qtshttpapi.musicstation;

import android.content.Context;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersMediaList;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersMediaTool;
import com.zendavel.qdk.qtshttpapi.util.Command;
import com.zendavel.qdk.qtshttpapi.util.Command_SSL;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_AudioEntry;
import com.lanmetro.common.library.datastruct.QCL_AudioListInfo;
import com.lanmetro.common.library.datastruct.QCL_DomainIPList;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.common.library.util.QCL_PercentageListener;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ResultController {
    private Context context;

    /**
     * -1 is the default timeout used by every overload that takes no timeout argument; it is
     * passed on unchanged.
     */
    private int timeout = -1;

    // Run the download command and report the current percentage to the listener.
    public int getFile_Execution(String msg, int timeout, File file, QCL_PercentageListener percentageListener, QBW_CommandResultController commandResultController, boolean useSSL, boolean isAppend, QCL_Server server) {
        if (useSSL) { // HTTPS
            Command_SSL ssl = new Command_SSL(context, msg, timeout, server);
            DebugLog.log("command-ssl -> " + ssl.getCommand());
            ssl.setPercentageListener(percentageListener);
            return ssl.getFileExecute(file, isAppend, commandResultController);
        } else { // HTTP
            Command command = new Command(context, msg, timeout, server);
            DebugLog.log("command -> " + command.getCommand());

            command.setPercentageListener(percentageListener);
            return command.getFileExecute(file, isAppend, commandResultController);
        }
    }

    /**
     * Uses the class-wide timeout field.
     */
    public QTSHttpMusicAPIResult getHostnameAndExternalIpAddress(QCL_Session session, QBW_CommandResultController commandResultController) {
        return this.getHostnameAndExternalIpAddress(session, commandResultController, timeout);
    }

    /**
     * Asks mediatool_api for the host's IP list. Returns null when there is no session, no
     * response, a body that is not QDocRoot, or an exception; otherwise the result holds a
     * QCL_DomainIPList.
     */
    public QTSHttpMusicAPIResult getHostnameAndExternalIpAddress(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        QTSHttpMusicAPIResult ret = null;
        // 80 means no response was received; it is not reported
        int errorCode = 80;
        if (session == null) { // check session
            if (commandResultController != null) {
                // 90 marks a missing session, and no request is sent.
                commandResultController.setErrorCode(90);
            }
            return ret;
        }

        try {
            boolean useSSL = session.getSSL().equals("https://") ? true : false;

            // The URL tail starts with "://" so that it carries no scheme of its own; the protocol
            // is chosen only by useSSL.
            String msg = String.format(Locale.US,
                    "://%s:%d/musicstation/api/mediatool_api.php?act=get_ip_list&sid=%s&from=gphone",
                    session.getServerHost(), session.getPortInt(), session.getSid());

            String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());

            // An empty branch is on purpose: errorCode stays 80, so the controller is not touched
            // and the caller only sees a null result.
            if (result == null || result[0] == null) { // No response
            } else if (result[0].contains("QDocRoot")) {
                ret = new QTSHttpMusicAPIResult();
                QCL_BaseSaxXMLParser parserData = new XMLGettersSettersMediaTool();
                QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                XMLGettersSettersMediaTool data = (XMLGettersSettersMediaTool) parser.getParseData();

                QCL_DomainIPList item = new QCL_DomainIPList();
                item.setStatus(data.getStatus());
                item.setLanIPs(data.getLanIPs());
                item.setMyCloudNas(data.getMyCloudNas());
                item.setDDNS(data.getDDNS());
                item.setExtIP(data.getExtIP());

                ret.setResultData(item);
                // 81 is set only after the domain/IP list is fully copied into the result, so a
                // parse failure above leaves the 88 from the catch instead.
                errorCode = 81;
            } else {
                errorCode = 91;
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
        }
        if (commandResultController != null) {
            // Code 80 means no response arrived and is never written. Whatever error code the
            // controller already holds, possibly set during the command itself, stays in place.
            if (errorCode != 80) {
                commandResultController.setErrorCode(errorCode);
            }
        }
        return ret;
    }

    /**
     * Shared worker for every media-list request. msg must be a non-empty URL tail that starts
     * with "://", because the scheme is not part of it and useSSL is passed separately. Error
     * codes set here: 90 for bad input, 81 for success, 89 when the server status is not "1", 91
     * for a body that is not QDocRoot, 88 for any exception. 80 (no response) is never written.
     */
    private QTSHttpMusicAPIResult getMediaList(String msg, QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        QTSHttpMusicAPIResult ret = null;

        // 80 means no response was received; it is not reported
        int errorCode = 80;
        // check parameter
        if (session == null || msg == null || msg.equals("")) {
            // A null session, a null msg or an empty msg is rejected before any network call, and
            // only the controller learns why.
            if (commandResultController != null) {
                commandResultController.setErrorCode(90);
            }
            return ret;
        }

        try {
            boolean useSSL = session.getSSL().equals("https://") ? true : false;
            // The full request tail is logged, including the session id.
            DebugLog.log("Command msg -> " + msg);

            // send command
            String[] result = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
            if (result != null) {
                DebugLog.log("result[0]: " + result[0]);
            }
            if (result == null) { // No response

            } else if (result[0] == null) { // No response message
            } else if (result[0].contains("QDocRoot")) { // Check Response Valid
                ret = new QTSHttpMusicAPIResult();
                QCL_BaseSaxXMLParser parserData = new XMLGettersSettersMediaList();
                QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(), parserData);
                XMLGettersSettersMediaList data = (XMLGettersSettersMediaList) parser.getParseData();

                // Only status "1" produces a list. Any other status leaves ret as a non-null but
                // empty result whose data was never set, together with error code 89.
                if (data.getStatus().equals("1")) {
                    int count = data.getDataCount();

                    QCL_AudioListInfo audioListInfo = new QCL_AudioListInfo();
                    int totalCounts = -1;
                    // A missing or empty total is stored as 0 and may be replaced by the entry
                    // count below. A value that is not numeric makes parseInt throw, which ends as
                    // error code 88 with a null-data result.
                    if (data.getTotalCounts() == null || data.getTotalCounts().equals("")) {
                        totalCounts = 0;
                    } else {
                        totalCounts = Integer.parseInt(data.getTotalCounts());
                    }

                    int curPage = -1;
                    // A missing current page is stored as 0 and is passed through without any
                    // other fallback.
                    if (data.getCurrentPage() == null || data.getCurrentPage().equals("")) {
                        curPage = 0;
                    } else {
                        curPage = Integer.parseInt(data.getCurrentPage());
                    }

                    int pageSize = -1;
                    // A missing page size is likewise stored as 0 with no fallback.
                    if (data.getPageSize() == null || data.getPageSize().equals("")) {
                        pageSize = 0;
                    } else {
                        pageSize = Integer.parseInt(data.getPageSize());
                    }


                    ArrayList<QCL_AudioEntry> audioEntryList = new ArrayList<>();
                    // When count is zero or negative, an empty list is stored and the call still
                    // succeeds with code 81.
                    if (count > 0) {

                        for (int i = 0; i < count; i++) {
                            String FileName = "";
                            if (data.getFileName().size() > 0)
                                FileName = data.getFileName().get(i);

                            String FileType = "";
                            if (data.getFileType().size() > 0)
                                FileType = data.getFileType().get(i);

                            String Extension = "";
                            if (data.getExtension().size() > 0)
                                Extension = data.getExtension().get(i);

                            String LinkId = "";
                            if (data.getLinkID().size() > 0)
                                LinkId = data.getLinkID().get(i);

                            String SongId = "";
                            if (data.getSongID().size() > 0)
                                SongId = data.getSongID().get(i);

                            String ImagePath = String.format(Locale.US,
                                    (useSSL ? "https" : "http") +
                                            "://%s:%d/musicstation/" +
                                            ((data.getImagePath().size() > 0) ? data.getImagePath().get(i) : ""),
                                    session.getServerHost(), session.getPortInt());

                            String OriginalImagePath = "";
                            if (data.getImagePath().size() > 0)
                                OriginalImagePath = data.getImagePath().get(i);

                            String AudioPlayTime = "";
                            if (data.getAudioPlayTime().size() > 0)
                                AudioPlayTime = data.getAudioPlayTime().get(i);

                            String Title = "";
                            if (data.getTitle().size() > 0)
                                Title = data.getTitle().get(i);

                            String Artist = "";
                            if (data.getArtist().size() > 0)
                                Artist = data.getArtist().get(i);

                            String Album = "";
                            if (data.getAlbum().size() > 0)
                                Album = data.getAlbum().get(i);

                            String TrackNumber = "";
                            if (data.getTrackNumber().size() > 0)
                                TrackNumber = data.getTrackNumber().get(i);

                            String Genre = "";
                            if (data.getGenre().size() > 0)
                                Genre = data.getGenre().get(i);

                            String Year = "";
                            if (data.getYear().size() > 0)
                                Year = data.getYear().get(i);

                            String Favorite = "";
                            if (data.getFavorite().size() > 0)
                                Favorite = data.getFavorite().get(i);

                            String Path = String.format(Locale.US,
                                    (useSSL ? "https" : "http") +
                                            "://%s:%d/musicstation/api/as_get_file_api.php?sid=%s&f=%s&ext=%s&from=gphone",
                                    session.getServerHost(), session.getPortInt(), session.getSid(), LinkId, Extension);

                            String AlbumArtist = "";
                            if (data.getAlbumArtist().size() > 0)
                                AlbumArtist = data.getAlbumArtist().get(i);

                            String URL = "";
                            if (data.getURL().size() > 0)
                                URL = data.getURL().get(i);

                            String FormatId = "";
                            if (data.getFormatId().size() > 0)
                                FormatId = data.getFormatId().get(i);

                            String MediaType = "";
                            if (data.getMediaType().size() > 0)
                                MediaType = data.getMediaType().get(i);

                            String FilePath = "";
                            if (data.getFilePath().size() > 0)
                                FilePath = data.getFilePath().get(i);

                            String Did = "";
                            // The fields checked with size() > i fall back to "" for any row past
                            // the end of their list. With 5 entries and 3 ratings, for example,
                            // rows 3 and 4 get an empty Rating.
                            if (data.getDid().size() > i)
                                Did = data.getDid().get(i);

                            String Rating = "";
                            if (data.getRating().size() > i)
                                Rating = data.getRating().get(i);

                            String IOrderNr = "";
                            if (data.getIOrderNr().size() > i)
                                IOrderNr = data.getIOrderNr().get(i);

                            String UseCount = "";
                            if (data.getUseCount().size() > i)
                                UseCount = data.getUseCount().get(i);

                            String PublicValue = "";
                            if (data.getPublicValue().size() > 0)
                                PublicValue = data.getPublicValue().get(i);

                            String Disc = "";
                            if (data.getDisc().size() > i)
                                Disc = data.getDisc().get(i);

                            String Order = "";
                            if (data.getOrder().size() > i)
                                Order = data.getOrder().get(i);

                            String Prefix = "";
                            if (data.getPrefix().size() > i)
                                Prefix = data.getPrefix().get(i);

                            String FileSize = "";
                            if (data.getFileSize().size() > i)
                                FileSize = data.getFileSize().get(i);

                            String RealPath = "";
                            if (data.getRealPath().size() > i)
                                RealPath = data.getRealPath().get(i);

                            QCL_AudioEntry audioEntry = new QCL_AudioEntry();
                            audioEntry.setFileName(FileName);
                            audioEntry.setFileType(FileType);
                            audioEntry.setExtension(Extension);
                            audioEntry.setLinkID(LinkId);
                            audioEntry.setSongID(SongId);
                            // The raw server-relative image path is stored, not the absolute URL
                            // built above.
                            audioEntry.setImagePath(OriginalImagePath);
                            audioEntry.setAudioPlayTime(AudioPlayTime);
                            audioEntry.setTitle(Title);
                            audioEntry.setArtist(Artist);
                            audioEntry.setAlbum(Album);
                            audioEntry.setTrackNumber(TrackNumber);
                            audioEntry.setGenre(Genre);
                            audioEntry.setYear(Year);
                            audioEntry.setFavorite(Favorite);
                            audioEntry.setPath(Path);
                            audioEntry.setAlbumArtist(AlbumArtist);
                            audioEntry.setUrl(URL);
                            audioEntry.setFormatID(FormatId);
                            audioEntry.setMediaType(MediaType);
                            audioEntry.setFilePath(FilePath);
                            audioEntry.setDid(Did);
                            audioEntry.setRating(Rating);
                            audioEntry.setiOrderNr(IOrderNr);
                            audioEntry.setUseCount(UseCount);
                            audioEntry.setPublicValue(PublicValue);
                            audioEntry.setDisc(Disc);
                            audioEntry.setOrder(Order);
                            audioEntry.setPrefix(Prefix);
                            audioEntry.setFileSize(FileSize);
                            audioEntry.setRealPath(RealPath);

                            audioEntryList.add(audioEntry);
                        }
                    }

                    // A total of 0, whether missing or sent as "0", is replaced by the number of
                    // entries parsed. For example, no total and 25 entries gives 25, while "120"
                    // with 25 entries keeps 120.
                    if (totalCounts == 0) {
                        totalCounts = audioEntryList.size();
                    }
                    audioListInfo.setTotalCounts(totalCounts);
                    audioListInfo.setCurPage(curPage);
                    audioListInfo.setPageSize(pageSize);
                    audioListInfo.setAudioEntryList(audioEntryList);

                    ret.setResultData(audioListInfo);
                    // Success is marked only after every field of audioListInfo has been set on
                    // ret.
                    errorCode = 81;

                } else {
                    errorCode = 89;
                }
            } else {
                errorCode = 91;
            }
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
        }
        if (commandResultController != null) {
            if (errorCode != 80) {
                commandResultController.setErrorCode(errorCode);
            }
        }
        return ret;
    }

    // get random songs
    public QTSHttpMusicAPIResult getRandomSongList(QCL_Session session, QBW_CommandResultController commandResultController, int counts) {
        return this.getRandomSongList(session, commandResultController, counts, this.timeout);
    }

    /**
     * The session is dereferenced here to build the URL, before getMediaList checks it for null,
     * so a null session throws from this method rather than yielding error code 90. counts is sent
     * as given, without a range check.
     */
    public QTSHttpMusicAPIResult getRandomSongList(QCL_Session session, QBW_CommandResultController commandResultController, int counts, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=songs&sid=%s&counts=%d",
                session.getServerHost(), session.getPortInt(), session.getSid(), counts);
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // get the songs of one random artist
    public QTSHttpMusicAPIResult getRandomOneArtistSongList(QCL_Session session, QBW_CommandResultController commandResultController) {
        return this.getRandomOneArtistSongList(session, commandResultController, timeout);
    }

    /**
     * Needs no counts argument; the server returns the songs of a single artist.
     */
    public QTSHttpMusicAPIResult getRandomOneArtistSongList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=artist_songs&sid=%s",
                session.getServerHost(), session.getPortInt(), session.getSid());
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // get the songs of one random album
    public QTSHttpMusicAPIResult getRandomOneAlbumSongList(QCL_Session session, QBW_CommandResultController commandResultController) {
        return this.getRandomOneAlbumSongList(session, commandResultController, timeout);
    }

    /**
     * Needs no counts argument; the server returns the songs of a single album.
     */
    public QTSHttpMusicAPIResult getRandomOneAlbumSongList(QCL_Session session, QBW_CommandResultController commandResultController, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=album_songs&sid=%s",
                session.getServerHost(), session.getPortInt(), session.getSid());
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // get random artists
    public QTSHttpMusicAPIResult getRandomArtists(QCL_Session session, QBW_CommandResultController commandResultController, int counts) {
        return this.getRandomArtists(session, commandResultController, counts, timeout);
    }

    /**
     * Same request shape as the random song list, but with type=artist.
     */
    public QTSHttpMusicAPIResult getRandomArtists(QCL_Session session, QBW_CommandResultController commandResultController, int counts, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=artist&sid=%s&counts=%d",
                session.getServerHost(), session.getPortInt(), session.getSid(), counts);
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // get random albums
    public QTSHttpMusicAPIResult getRandomAlbums(QCL_Session session, QBW_CommandResultController commandResultController, int counts) {
        return this.getRandomAlbums(session, commandResultController, counts, timeout);
    }

    /**
     * Same request shape as the random song list, but with type=album.
     */
    public QTSHttpMusicAPIResult getRandomAlbums(QCL_Session session, QBW_CommandResultController commandResultController, int counts, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=album&sid=%s&counts=%d",
                session.getServerHost(), session.getPortInt(), session.getSid(), counts);
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // get random genres
    public QTSHttpMusicAPIResult getRandomGenre(QCL_Session session, QBW_CommandResultController commandResultController, int counts) {
        return this.getRandomGenre(session, commandResultController, counts, timeout);
    }

    /**
     * Same request shape as the random song list, but with type=genre.
     */
    public QTSHttpMusicAPIResult getRandomGenre(QCL_Session session, QBW_CommandResultController commandResultController, int counts, int timeout) {
        String msg = String.format(Locale.US,
                "://%s:%d/musicstation/api/medialist_api.php?act=random&type=genre&sid=%s&counts=%d",
                session.getServerHost(), session.getPortInt(), session.getSid(), counts);
        return getMediaList(msg, session, commandResultController, timeout);
    }


    // search songs in the private collection
    public QTSHttpMusicAPIResult getSearchPrivateCollectionSongList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String queryKeyword, String queryType) {
        // The format string expects host, port, query, query type and sid in that order. It uses
        // the class-wide timeout.
        return this.getSearchSongList(session, commandResultController, "://%s:%d/musicstation/api/medialist_api.php?act=search&type=userhome&q=%s&qt=%s&sid=%s", pageSize, currentPage, queryKeyword, queryType, timeout);
    }

    // search songs in the Qsync folder
    public QTSHttpMusicAPIResult getSearchQsyncSongList(QCL_Session session, QBW_CommandResultController commandResultController, int pageSize, int currentPage, String queryKeyword, String queryType) {
        // Differs from the private-collection search only by type=qsync.
        return this.getSearchSongList(session, commandResultController, "://%s:%d/musicstation/api/medialist_api.php?act=search&type=qsync&q=%s&qt=%s&sid=%s", pageSize, currentPage, queryKeyword, queryType, timeout);
    }

}
