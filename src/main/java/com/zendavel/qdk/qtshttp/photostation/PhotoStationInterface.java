/*
 * Declares the remote Photo Station operations one implementation must provide: media counts and
 * paged media lists for public, private, Qsync, Recently and album sources in grid, timeline and
 * folder views, XML-style listings, album creation and membership, metadata edits, dmc playback
 * commands, face and camera lookups, and trash handling. Every method takes a
 * QtsHttpCancelController as its last argument and declares throws Exception, so callers must be
 * ready for a failure or cancellation on each call. Count and list methods come in matching
 * families with overlapping parameters. Timeline methods return PhotoTimeLineEntry groups and take
 * a String timeline for media inside one group.
 */
package com.zendavel.qdk.qtshttp.photostation;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttpapi.photostation.AddMediaToAlbumConfig;
import com.zendavel.qdk.qtshttpapi.photostation.AlbumConfig;
import com.zendavel.qdk.qtshttpapi.photostation.FaceItem;
import com.lanmetro.common.library.datastruct.QCL_MediaEntry;
import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;
import com.lanmetro.common.library.datastruct.multizone.QCL_RenderDeviceInfo;

import java.util.ArrayList;

/**
 * The shared int flags (mode, recursive, otherOption, isShowTotal, sortBy, isPrivate) have no
 * constants declared here, so their accepted values are fixed by the implementation and the
 * server, not by this interface.
 */
public interface PhotoStationInterface {
    /**
     * Takes no paging arguments, only mediaType, recursive and otherOption, unlike the search and
     * Qsync grid count methods, which take pageSize and startIndex.
     */
    public abstract MediaCount getPublicMediaCountByGridListView(int mediaType, int recursive, int otherOption,
                                                                 QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * startIndex and pageSize select one page, and the result is a bare ArrayList of
     * QCL_MediaEntry with no total, so a total, if needed, has to come from elsewhere, such as a
     * MediaCount method.
     */
    public abstract ArrayList<QCL_MediaEntry> getPublicMediaListByGridListView(int mediaType, int pageSize, int startIndex,
                                                                               int isShowTotal, int sortBy, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * The search form drops sortBy and adds keyword, isPrivate and otherOption; the order (mode,
     * pageSize, startIndex, isShowTotal, keyword, isPrivate, otherOption) is repeated by the
     * private and Qsync grid search lists.
     */
    public abstract ArrayList<QCL_MediaEntry> searchPublicMediaListByGridListView(int mode, int pageSize, int startIndex,
                                                                                  int isShowTotal, String keyword, int isPrivate, int otherOption,
                                                                                  QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Search counts put otherOption before keyword, the reverse of the search list methods, so
     * positional arguments cannot be copied from one call to the other.
     */
    public abstract MediaCount getPublicSearchMediaCountByGridListView(int mode, int pageSize, int startIndex,
                                                                       int otherOption, String keyword,
                                                                       QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * The first int is named mode here but mediaType in the public count; both sit in the same
     * position with the same type.
     */
    public abstract MediaCount getPrivateMediaCountByGridListView(int mode, int recursive, int otherOption,
                                                                  QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> getPrivateMediaListByGridListView(int mode, int pageSize, int startIndex,
                                                                                int isShowTotal, int sortBy, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> searchPrivateMediaListByGridListView(int mode, int pageSize, int startIndex,
                                                                                   int isShowTotal, String keyword, int isPrivate, int otherOption,
                                                                                   QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getPrivateSearchMediaCountByGridListView(int mode, int pageSize, int startIndex,
                                                                        int otherOption, String keyword,
                                                                        QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * This Qsync count takes pageSize and startIndex and has no recursive or otherOption flag,
     * unlike the public and private grid counts.
     */
    public abstract MediaCount getQsyncMediaCountByGridListView(int mode, int pageSize, int startIndex,
                                                                QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> getQsyncMediaListByGridListView(int mode, int pageSize, int startIndex,
                                                                               int isShowTotal, int sortBy, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> searchQsyncMediaListByGridListView(int mode, int pageSize, int startIndex,
                                                                                  int isShowTotal, String keyword, int isPrivate, int otherOption,
                                                                                  QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getQsyncSearchMediaCountByGridListView(int mode, int pageSize, int startIndex,
                                                                       int otherOption, String keyword,
                                                                       QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * The Recently grid count takes isShowTotal but no keyword, and its list counterpart below
     * takes int time and rate filters in place of sortBy.
     */
    public abstract MediaCount getRecentlyMediaCountByGridListView(int mode, int pageSize, int startIndex,
                                                                   int isShowTotal,
                                                                   QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> getRecentlyMediaListByGridListView(int mode, int pageSize, int startIndex,
                                                                                 int isShowTotal, int time, int rate,
                                                                                 QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getRecentlySearchMediaCountByGridListView(int mode, int pageSize, int startIndex,
                                                                         int isShowTotal, int otherOption, String keyword,
                                                                         QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Carries two option ints, otherOption before keyword and otherOption2 after isPrivate, so it
     * has one more int than the other grid search lists; since both are int, swapping them still
     * compiles.
     */
    public abstract ArrayList<QCL_MediaEntry> searchRecentlyMediaListByGridListView(int mode, int pageSize, int startIndex,
                                                                                    int isShowTotal, int otherOption, String keyword, int isPrivate, int otherOption2,
                                                                                    QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Album methods name the album by an int albumId. Here otherOption is a String, and this count
     * takes a String version that the album grid list methods do not take.
     */
    public abstract MediaCount getAlbumMediaCountByGridListView(int albumId, String version, int pageSize, int startIndex,
                                                                int isShowTotal, String otherOption,
                                                                QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * otherOption comes before isShowTotal, and sortBy is a String; in the public, private and
     * Qsync list methods sortBy is an int after isShowTotal.
     */
    public abstract ArrayList<QCL_MediaEntry> getAlbumMediaListByGridListView(int albumId, int pageSize, int startIndex,
                                                                              String otherOption, int isShowTotal, int time, int rate, String sortBy,
                                                                              QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getAlbumSearchMediaCountByGridListView(int albumId, String version, int pageSize, int startIndex,
                                                                      int isShowTotal, String otherOption,
                                                                      QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * keyword is a String in the slot that otherOption fills in getAlbumMediaListByGridListView,
     * so passing one in place of the other still compiles.
     */
    public abstract ArrayList<QCL_MediaEntry> searchAlbumMediaListByGridListView(int albumId, int pageSize, int startIndex,
                                                                                 String keyword, int isShowTotal, int time, int rate, String sortBy,
                                                                                 QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * The public timeline count needs only mediaType and the timeline string.
     */
    public abstract MediaCount getPublicMediaCountByTimeline(int mediaType, String timeline,
                                                             QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Returns timeline groups as PhotoTimeLineEntry items carrying year, month, count and a date
     * list; this method and the search form below have identical parameters, so only the method
     * name chooses the request.
     */
    public abstract ArrayList<PhotoTimeLineEntry> getPublicTimelineList(int mediaType, int otherOption, String keyword,
                                                                        QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<PhotoTimeLineEntry> getPublicSearchTimelineList(int mediaType, int otherOption, String keyword,
                                                                              QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Pages media within one timeline; pageSize and startIndex follow the timeline string here,
     * whereas grid list methods take them right after the first int.
     */
    public abstract ArrayList<QCL_MediaEntry> getPublicMediaListByTimeline(int mediaType, String timeline, int pageSize, int startIndex,
                                                                           QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * The timeline search list order is mediaType, otherOption, keyword, timeline, then paging;
     * the private and Qsync timeline search lists repeat this order.
     */
    public abstract ArrayList<QCL_MediaEntry> searchPublicMediaListByTimeline(int mediaType, int otherOption, String keyword, String timeline,
                                                                              int pageSize, int startIndex,
                                                                              QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Takes the same leading four arguments as the matching search list, without paging.
     */
    public abstract MediaCount getPublicSearchMediaCountByTimeline(int mediaType, int otherOption, String keyword, String timeline,
                                                                   QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getPrivateMediaCountByTimeline(int mediaType, String timeline,
                                                              QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<PhotoTimeLineEntry> getPrivateTimelineList(int mediaType, int otherOption, String keyword,
                                                                         QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<PhotoTimeLineEntry> getPrivateSearchTimelineList(int mediaType, int otherOption, String keyword,
                                                                               QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> getPrivateMediaListByTimeline(int mediaType, String timeline, int pageSize, int startIndex,
                                                                             QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> searchPrivateMediaListByTimeline(int mediaType, int otherOption, String keyword, String timeline,
                                                                               int pageSize, int startIndex,
                                                                               QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getPrivateSearchMediaCountByTimeline(int mediaType, int otherOption, String keyword, String timeline,
                                                                    QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getQsyncMediaCountByTimeline(int mediaType, String timeline,
                                                            QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<PhotoTimeLineEntry> getQsyncTimelineList(int mediaType, int otherOption, String keyword,
                                                                       QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<PhotoTimeLineEntry> getQsyncSearchTimelineList(int mediaType, int otherOption, String keyword,
                                                                             QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> getQsyncMediaListByTimeline(int mediaType, String timeline, int pageSize, int startIndex,
                                                                          QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> searchQsyncMediaListByTimeline(int mediaType, int otherOption, String keyword, String timeline,
                                                                              int pageSize, int startIndex,
                                                                              QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getQsyncSearchMediaCountByTimeline(int mediaType, int otherOption, String keyword, String timeline,
                                                                   QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Differs from the other timeline counts: it takes a recursive int and a String otherOption,
     * and no timeline string.
     */
    public abstract MediaCount getRecentlyMediaCountByTimeline(int mediaType, int recursive, String otherOption,
                                                               QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Recently timeline methods add an int time after mediaType; the media list below places it
     * before the timeline string.
     */
    public abstract ArrayList<PhotoTimeLineEntry> getRecentlyTimelineList(int mediaType, int time, int otherOption, String keyword,
                                                                          QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<PhotoTimeLineEntry> getRecentlySearchTimelineList(int mediaType, int time, int otherOption, String keyword,
                                                                                QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> getRecentlyMediaListByTimeline(int mediaType, int time, String timeline, int pageSize, int startIndex,
                                                                             QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Takes int year and int month where the other timeline search counts take a single
     * otherOption, followed by keyword and timeline.
     */
    public abstract MediaCount getRecentlySearchMediaCountByTimeline(int mediaType, int year, int month, String keyword, String timeline,
                                                                     QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Keeps the Recently time filter, then follows the shared otherOption, keyword, timeline and
     * paging order.
     */
    public abstract ArrayList<QCL_MediaEntry> searchRecentlyMediaListByTimeline(int mediaType, int time, int otherOption, String keyword,
                                                                                String timeline, int pageSize, int startIndex,
                                                                                QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Every album timeline method takes albumId plus a String version, including the list methods,
     * unlike the album grid list methods.
     */
    public abstract MediaCount getAlbumMediaCountByTimeline(int albumId, String version, String timeline, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<PhotoTimeLineEntry> getAlbumTimelineList(int albumId, String version, int otherOption, String keyword,
                                                                       QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<PhotoTimeLineEntry> getAlbumSearchTimelineList(int albumId, String version, int otherOption, String keyword,
                                                                             QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> getAlbumMediaListByTimeline(int albumId, String version, String timeline, int pageSize, int startIndex,
                                                                          QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getAlbumSearchMediaCountByTimeline(int albumId, String version, int otherOption, String keyword, String timeline,
                                                                  QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> searchAlbumMediaListByTimeline(int albumId, String version, int otherOption, String keyword,
                                                                             String timeline, int pageSize, int startIndex,
                                                                             QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * The public folder count takes a String mediaType first, while the private and Qsync folder
     * counts take a String path in that position; all three add recursive and isPrivate ints.
     */
    public abstract MediaCount getPublicMediaCountByFolderView(String mediaType, int recursive, int isPrivate,
                                                               QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Folder lists take a path, int year and month, rows and viewEntry, and have no startIndex
     * parameter.
     */
    public abstract ArrayList<QCL_MediaEntry> getPublicMediaListByFolderView(String path, int year, int month, int rows,
                                                                             int viewEntry, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getPrivateMediaCountByFolderView(String path, int recursive, int isPrivate,
                                                                QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> getPrivateMediaListByFolderView(String path, int year, int month, int rows,
                                                                              int viewEntry, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getQsyncMediaCountByFolderView(String path, int recursive, int isPrivate,
                                                              QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> getQsyncMediaListByFolderView(String path, int year, int month, int rows,
                                                                             int viewEntry, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * These methods return wrapper objects, PhotoTimelineListData for timeline counts and
     * PhotoListData for items, rather than bare lists, and take sortField and order as Strings.
     */
    public abstract PhotoTimelineListData getTimelineCountListXML(int type, String sortField, String order, String keyword,
                                                                  QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract PhotoTimelineListData searchTimelineCountListXML(int type, String sortField, String order, String keyword,
                                                                     String timeline, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * month is an int but year is a String in the timeline item lookups, so callers convert one of
     * them.
     */
    public abstract PhotoListData getTimelineItemListXML(int type, int month, String year, String sortField, String order,
                                                         String keyword, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract PhotoListData searchTimelineItemListXML(int type, int month, String year, String sortField, String order,
                                                            String keyword, String timeline, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Takes time and rate as Strings, whereas the Recently grid list takes them as ints; paging
     * uses int pageSize and startIndex.
     */
    public abstract PhotoListData getAllRecentlyListXML(int type, String sortField, String order, String keyword,
                                                        String time, String rate, int pageSize, int startIndex, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * The all-photo, all-video and all-media XML lists share one signature, with pageSize as a
     * String, an int isCount flag and no startIndex.
     */
    public abstract PhotoListData getAllPhotoListXML(String sortField, String sortOrder, String keyword, String pageSize, int isCount, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract PhotoListData getAllVideoListXML(String sortField, String sortOrder, String keyword, String pageSize, int isCount, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract PhotoListData getAllMediaListXML(String sortField, String sortOrder, String keyword, String pageSize, int isCount, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Returns plain Strings whose format is set by the implementation.
     */
    public abstract ArrayList<String> getFolderSetting(QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Extends the all-media XML signature with a String isFork flag.
     */
    public abstract PhotoListData getFolderViewListXML(String sortField, String sortOrder, String keyword, String pageSize, int isCount, String isFork, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * getAlbumListXML is overloaded: this form filters by a String year, while the one below takes
     * a viewType, int pageSize and startIndex, and a primitive guest flag.
     */
    public abstract PhotoAlbumData getAlbumListXML(String year, boolean timelineInfo, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * guest is a boxed Boolean, so null can be passed, unlike the primitive boolean in the
     * getAlbumListXML overload; parentId and albumId are Strings here, though other album methods
     * use an int albumId.
     */
    public abstract PhotoAlbumData searchAlbumListXML(String viewType, String modifyTime, String fork, int pageSize, int startIndex, String parentId, Boolean guest, String albumId, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract PhotoAlbumData getAlbumListXML(String viewType, int pageSize, int startIndex, boolean timelineInfo, boolean guest, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Two album creation methods take the same AlbumConfig: this one returns a PhotoAlbumData
     * wrapper, and createAlbum below returns a list of PhotoAlbumEntry.
     */
    public abstract PhotoAlbumData createNewAlbum(AlbumConfig config, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract PhotoListData getTrashListXML(String sortField, String sortOrder, String keyword, String pageSize, int isCount, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Takes pageSize but no startIndex, plus uuid and transCode as Strings.
     */
    public abstract PhotoListData getAlbumPhotoVideoListXML(int albumId, int pageSize, String sortField, String sortOrder, String keyword, String type, String uuid, String transCode, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * The photo and video add and delete methods all take an AddMediaToAlbumConfig and a String
     * settingMode and return void, so a caller sees failure only as a thrown exception.
     */
    public abstract void addPhotosToAlbum(AddMediaToAlbumConfig config, String settingMode, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void addVideosToAlbum(AddMediaToAlbumConfig config, String settingMode, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void deletePhotosFromAlbum(AddMediaToAlbumConfig config, String settingMode, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void deleteVideosFromAlbum(AddMediaToAlbumConfig config, String settingMode, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Metadata edits identify a file by path and name, pass guest as an int, and carry the new
     * value as a String; rating is a String as well, not a number.
     */
    public abstract void editTitle(String path, String name, int guest, String title, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void editDescription(String path, String name, int guest, String description, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void editRating(String path, String name, int guest, String rating, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Takes only the cancel controller and returns Strings.
     */
    public abstract ArrayList<String> getTagList(QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void editTag(String path, String name, int guest, String tag, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void editColorLabel(String path, String name, int guest, String colorlabel, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * dmc commands address a target by a String uuid and return a boolean while also declaring
     * throws Exception, so callers handle both a false result and an exception.
     */
    public abstract boolean dmcStop(String uuid, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract boolean dmcPlay(String uuid, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract boolean dmcPause(String uuid, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract boolean dmcPrevious(String uuid, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract boolean dmcNext(String uuid, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * dmcJump takes an int playingIndex, dmcSeek a long position and dmcSetSlideShowInterval a
     * long value; the units of position and value are not set by this interface.
     */
    public abstract boolean dmcJump(String uuid, int playingIndex, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract boolean dmcSeek(String uuid, long position, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract boolean dmcSetSlideShowInterval(String uuid, long value, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract boolean dmcSetPlayMode(String uuid, int mode, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract boolean dmcVolume(String uuid, int volume, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * The render list takes no uuid; getDmcPlayList pages one uuid's list by currentIndex and
     * rows; getDmcPlaybackStatus returns a QCL_DmcPlayerStatus instead of a boolean.
     */
    public abstract ArrayList<QCL_RenderDeviceInfo> getDmcRenderList(QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> getDmcPlayList(String uuid, int currentIndex, int rows, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract QCL_DmcPlayerStatus getDmcPlaybackStatus(String uuid, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract boolean dmcRemovePlayList(String uuid, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Takes an array of URL strings and an int offset and returns a QCL_DmcPlayerStatus, while
     * dmcRemovePlayList and the other dmc commands return a boolean.
     */
    public abstract QCL_DmcPlayerStatus dmcSetPlayContent(String uuid, String[] urlList, int offset, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * These set methods take only path, name and guest, with no value argument, unlike the edit
     * methods above, which carry the new value as a String.
     */
    public abstract void setPublicTitle(String path, String name, int guest, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void setKeyword(String path, String name, int guest, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void setComment(String path, String name, int guest, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void setRating(String path, String name, int guest, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void setColorLabel(String path, String name, int guest, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Takes a single photoPath string rather than the path and name pair used by the edit methods.
     */
    public abstract ArrayList<FaceItem> getFaceInPhoto(String photoPath, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<String> getCameraBrand(QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * These return bare lists of PhotoAlbumEntry rather than the PhotoAlbumData wrapper of the XML
     * methods; searchAlbumList adds paging, an int total, an int sort and a String filter.
     */
    public abstract ArrayList<PhotoAlbumEntry> getAlbumList(boolean timelineInfo, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<PhotoAlbumEntry> searchAlbumList(boolean timelineInfo, int pageSize, int startIndex, int total, int sort, String filter, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<PhotoAlbumEntry> createAlbum(AlbumConfig config, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * Removal by album takes albumId as a String plus an albumTitle, while the config-based add
     * and remove forms take an AddMediaToAlbumConfig and an int folderId.
     */
    public abstract void removeVideoFromAlbum(String albumId, String albumTitle, String videoPath, QtsHttpCancelController qtsHttpCancelController)throws Exception ;
    
    public abstract void addFilesToAlbum(AddMediaToAlbumConfig config, int folderId, QtsHttpCancelController qtsHttpCancelController) throws Exception ;
    
    public abstract void removeFileFromAlbum(String albumId, String albumTitle, String filePath, QtsHttpCancelController qtsHttpCancelController) throws Exception;
 
    /**
     * removeAlbum is overloaded by whether an albumTitle is passed along with the id.
     */
    public abstract void removeAlbum(String albumId, QtsHttpCancelController qtsHttpCancelController) throws Exception;
    
    public abstract void removeAlbum(String albumId, String albumTitle, QtsHttpCancelController qtsHttpCancelController) throws Exception;
    
    public abstract void removeFilesFromAlbum(AddMediaToAlbumConfig config, int folderId, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * deleteFileToTrashCan, recoverFileFromTrashCan and cleanFileFromTrashCan take path then
     * loginUserId, while recoverFile and cleanFile take loginUserId then path; the types differ,
     * so the compiler rejects a swapped call.
     */
    public abstract void deleteFileToTrashCan(String path, int loginUserId, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * deleteFile and deleteVideo take a path plus a name or title instead of a loginUserId.
     */
    public abstract void deleteFile(String filePath, String fileName, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void deleteVideo(String videoPath, String videoTitle, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void recoverFileFromTrashCan(String path, int loginUserId, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void recoverFile(int loginUserId, String path, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void cleanFileFromTrashCan(String path, int loginUserId, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void cleanFile(int loginUserId, String path, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * cleanAllFile and cleanTrashCan both take only a loginUserId.
     */
    public abstract void cleanAllFile(int loginUserId, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract void cleanTrashCan(int loginUserId, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * The trash count and list take loginUserId and an int option; the search forms drop
     * loginUserId and use option, recursive, option2 and a String sortBy instead.
     */
    public abstract MediaCount getMediaCountFromTrashCan(int loginUserId, int option, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    /**
     * pageSize and startIndex sit between loginUserId and option here, but come last, after
     * sortBy, in the trash search list.
     */
    public abstract ArrayList<QCL_MediaEntry> getMediaItemListFromTrashCan(int loginUserId, int pageSize, int startIndex, int option, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract MediaCount getMediaSearchCountFromTrashCan(int option, int recursive, int option2, String sortBy, QtsHttpCancelController qtsHttpCancelController) throws Exception;

    public abstract ArrayList<QCL_MediaEntry> searchMediaItemListFromTrashCan(int option, int recursive, int option2, String sortBy, int pageSize, int startIndex, QtsHttpCancelController qtsHttpCancelController) throws Exception;
}
