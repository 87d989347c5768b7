/*
 * Declares what a Video Station client offers over a NAS connection: session handling, edits to
 * single media and their subtitles, collections, the trash can, paged media listing and counting,
 * and control of remote DMC players. Most calls take a QtsHttpCancelController and declare throws
 * Exception, so callers must handle failure. The URL builders, the station information getter and
 * the thumb-index flag accessors take neither. Listing calls page with a startIndex and getCount
 * pair. Most list methods have a count partner that keeps the same filter arguments and drops the
 * paging and sort arguments. Search variants add a keyword and a searchBy code, and timeline
 * variants add a timeline string.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;

import java.io.File;
import java.util.ArrayList;

/* This interface defines all common functions for each version Video Station to use */
public interface VideoStationInterface {
  /* Common functions */
  public void login(QtsHttpCancelController cancelController) throws Exception;

  /**
   * Takes no cancel controller, so this request cannot be stopped through one, yet it still
   * declares throws Exception.
   */
  public void logout() throws Exception;

  /**
   * Reads back the flag given to setIsGettingListWithoutThumbIndex. Neither accessor makes a
   * request or throws.
   */
  public boolean isGettingListWithoutThumbIndex();

  public void setIsGettingListWithoutThumbIndex(boolean isGetListWithoutThumbIndex);

  /**
   * Gets the station information.
   *
   * @return the station information
   */
  public VSStationInfo getStationInformation();
  /**
   * Gets the domain iplist
   *
   * @return the domain ip list information
   */
  public VSNasInfo getDomainIPList(QtsHttpCancelController cancelController) throws Exception;

  /**
   * Unlike getStationInformation, this takes a controller and declares throws Exception, so
   * callers must treat it as a call that can fail.
   */
  public String getMacAddress0(QtsHttpCancelController cancelController) throws Exception;

  /* Media functions */
  public String getMediaFileUrl(VSMediaEntry media);

  /**
   * Returns a URL string with no controller and no checked exception. thumbSize is a plain int,
   * and no range is checked at this level.
   */
  public String getMediaThumbUrl(VSMediaEntry media, int thumbSize);

  /**
   * seekPos and the returned start time are both long, while playSeekOnDMCPlayer takes its seek
   * time as an int.
   */
  public long getSeekStartTime(VSMediaEntry media, long seekPos, QtsHttpCancelController cancelController) throws Exception;

  public void setRating(VSMediaEntry media, String rating, QtsHttpCancelController cancelController) throws Exception;

  /**
   * The color tag and the classification are int codes, while rating, comment, title and keyword
   * are passed as strings.
   */
  public void setColorLabel(VSMediaEntry media, int colorTag, QtsHttpCancelController cancelController) throws Exception;

  public void setComment(VSMediaEntry media, String comment, QtsHttpCancelController cancelController) throws Exception;

  public void setClassification(VSMediaEntry media, int classification, QtsHttpCancelController cancelController) throws Exception;

  public void setTitle(VSMediaEntry media, String title, QtsHttpCancelController cancelController) throws Exception;

  public void setKeyword(VSMediaEntry media, String keyword, QtsHttpCancelController cancelController) throws Exception;

  /**
   * Width comes before height. Both are plain ints, so swapping them still compiles.
   */
  public void addVideoTranscode(VSMediaEntry media, int transcodeWidth, int transcodeHeight, QtsHttpCancelController cancelController) throws Exception;

  public ArrayList<VSSubtitleEntry> getSubtitleInfoList(VSMediaEntry media, QtsHttpCancelController cancelController) throws Exception;

  public ArrayList<VSSearchSubtitleEntry> getSearchSubtitleInfoList(VSMediaEntry media, String language, QtsHttpCancelController cancelController) throws Exception;

  public VSSearchSubtitleSetting getSearchSubtitleSettings(QtsHttpCancelController cancelController) throws Exception;

  /**
   * Returns nothing, unlike downloadSubtitle below, which also takes a save path and a request
   * timeout and returns the resulting File.
   */
  public void downloadSearchSubtitle(VSMediaEntry media, VSSearchSubtitleEntry subtitle, QtsHttpCancelController cancelController) throws Exception;

  public File downloadSubtitle(VSMediaEntry media, VSSubtitleEntry subtitle, String savePath, long requestTimeout,
                               QtsHttpCancelController cancelController) throws Exception;

  /* Collection functions */
  public VSCollectionEntry createCollection(VSCollectionConfig config, QtsHttpCancelController cancelController) throws Exception;

  /**
   * Names the collection by its id string, while the add and remove media calls take the whole
   * VSCollectionEntry.
   */
  public void removeCollection(String collectionId, QtsHttpCancelController cancelController) throws Exception;

  public void upgradeCollectionSetting(String collectionId, VSCollectionConfig config, QtsHttpCancelController cancelController) throws Exception;

  /**
   * Takes the media as a list, so one call covers many entries. removeMediasFromCollection has the
   * same shape.
   */
  public void addMediasToCollection(VSCollectionEntry collection, ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancelController)
          throws Exception;

  public void removeMediasFromCollection(VSCollectionEntry collection, ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancelController)
          throws Exception;

  public String getCollectionCoverThumbUrl(VSCollectionEntry collection, int thumbSize);

  /**
   * Needs a VSNasInfo, the type getDomainIPList returns, and takes no controller.
   */
  public VSMediaShareUrlList getCollectionShareUrl(VSCollectionEntry collection, VSNasInfo nasInfo);

  /**
   * collectionType, sortBy and orderBy are all plain ints, so swapping two of them still compiles.
   * Keep the declared order.
   */
  public ArrayList<VSCollectionEntry> getCollectionList(int collectionType, int startIndex, int getCount, int sortBy, int orderBy,
                                                        QtsHttpCancelController cancelController) throws Exception;

  /**
   * keyword and searchBy sit between sortBy and orderBy here.
   */
  public ArrayList<VSCollectionEntry> getSearchCollectionList(int collectionType, int startIndex, int getCount, int sortBy, String keyword,
                                                              int searchBy, int orderBy, QtsHttpCancelController cancelController) throws Exception;

  public VSMediaCount getCollectionCount(int collectionType, QtsHttpCancelController cancelController) throws Exception;

  /**
   * searchBy comes before keyword here, the reverse of getSearchCollectionList, so the argument
   * order of one cannot be copied to the other.
   */
  public VSMediaCount getSearchCollectionCount(int collectionType, int searchBy, String keyword, QtsHttpCancelController cancelController)
          throws Exception;

  /* Trash Can functions */
  public void cleanTrashCan(QtsHttpCancelController cancelController) throws Exception;

  /**
   * deleteMediaToTrashCan, recoverMediaFromTrashCan and cleanMediaFromTrashCan share one shape, a
   * media list plus a controller, so only the method name selects the action.
   */
  public void deleteMediaToTrashCan(ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancelController) throws Exception;

  public void recoverMediaFromTrashCan(ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancelController) throws Exception;

  public void cleanMediaFromTrashCan(ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancelController) throws Exception;

  /* Get Media List functions */
  public VSMediaInfo getSystemCollectionMediaListByFolderView(int collectionType, String folderPath, int startIndex, int getCount, int sortBy,
                                                              int orderBy, QtsHttpCancelController cancelController) throws Exception;

  /**
   * The grid/list view has no folder path, unlike the folder-view call above it.
   */
  public VSMediaInfo getSystemCollectionMediaListByGridListView(int collectionType, int startIndex, int getCount, int sortBy, int orderBy,
                                                                QtsHttpCancelController cancelController) throws Exception;

  /**
   * Timeline listing takes only orderBy and no sortBy, unlike the folder and grid views.
   */
  public VSMediaInfo getSystemCollectionMediaListByTimeline(int collectionType, String timeline, int startIndex, int getCount, int orderBy,
                                                            QtsHttpCancelController cancelController) throws Exception;

  public VSMediaInfo getSystemCollectionSearchMediaListByFolderView(int collectionType, String folderPath, int startIndex, int getCount,
                                                                    int sortBy, String keyword, int searchBy, int orderBy,
                                                                    QtsHttpCancelController cancelController) throws Exception;

  public VSMediaInfo getSystemCollectionSearchMediaListByGridListView(int collectionType, int startIndex, int getCount, int sortBy,
                                                                      String keyword, int searchBy, int orderBy,
                                                                      QtsHttpCancelController cancelController) throws Exception;

  /**
   * As with the plain timeline list, there is no sortBy. keyword and searchBy come before orderBy.
   */
  public VSMediaInfo getSystemCollectionSearchMediaListByTimeline(int collectionType, String timeline, int startIndex, int getCount,
                                                                  String keyword, int searchBy, int orderBy,
                                                                  QtsHttpCancelController cancelController) throws Exception;

  /**
   * Count partner of the folder-view list: same collectionType and folderPath, with no paging or
   * sorting.
   */
  public VSMediaCount getSystemCollectionMediaCountByFolderView(int collectionType, String folderPath, QtsHttpCancelController cancelController)
          throws Exception;

  public VSMediaCount getSystemCollectionMediaCountByGridListView(int collectionType, QtsHttpCancelController cancelController) throws Exception;

  public VSMediaCount getSystemCollectionMediaCountByTimeline(int collectionType, String timeline, QtsHttpCancelController cancelController)
          throws Exception;

  /**
   * searchBy comes before keyword here, though the matching list call takes keyword first.
   */
  public VSMediaCount getSystemCollectionSearchMediaCountByFolderView(int collectionType, String folderPath, int searchBy, String keyword,
                                                                      QtsHttpCancelController cancelController) throws Exception;

  public VSMediaCount getSystemCollectionSearchMediaCountByGridListView(int collectionType, int searchBy, String keyword,
                                                                        QtsHttpCancelController cancelController) throws Exception;

  public VSMediaCount getSystemCollectionSearchMediaCountByTimeline(int collectionType, String timeline, int searchBy, String keyword,
                                                                    QtsHttpCancelController cancelController) throws Exception;

  /**
   * Returns timeline entries rather than media, and orderBy is its only ordering argument.
   */
  public ArrayList<VSTimeLineEntry> getSystemCollectionTimelineList(int collectionType, int orderBy, QtsHttpCancelController cancelController)
          throws Exception;

  /**
   * searchBy and orderBy both come before keyword here, yet another order to watch when adding
   * callers.
   */
  public ArrayList<VSTimeLineEntry> getSystemCollectionSearchTimelineList(int collectionType, int searchBy, int orderBy, String keyword,
                                                                          QtsHttpCancelController cancelController) throws Exception;

  /**
   * The user-collection variants key on a collectionId string instead of an int collectionType,
   * and they have no folder view.
   */
  public VSMediaInfo getCollectionMediaListByGridListView(String collectionId, int startIndex, int getCount, int sortBy, int orderBy,
                                                          QtsHttpCancelController cancelController) throws Exception;

  public VSMediaInfo getCollectionMediaListByTimeline(String collectionId, String timeline, int startIndex, int getCount, int orderBy,
                                                      QtsHttpCancelController cancelController) throws Exception;

  public VSMediaInfo getCollectionSearchMediaListByGridListView(String collectionId, int startIndex, int getCount, int sortBy, String keyword,
                                                                int searchBy, int orderBy, QtsHttpCancelController cancelController)
          throws Exception;

  public VSMediaInfo getCollectionSearchMediaListByTimeline(String collectionId, String timeline, int startIndex, int getCount, String keyword,
                                                            int searchBy, int orderBy, QtsHttpCancelController cancelController)
          throws Exception;

  public VSMediaCount getCollectionMediaCountByGridListView(String collectionId, QtsHttpCancelController cancelController) throws Exception;

  public VSMediaCount getCollectionMediaCountByTimeline(String collectionId, String timeline, QtsHttpCancelController cancelController)
          throws Exception;

  public VSMediaCount getCollectionSearchMediaCountByGridListView(String collectionId, int searchBy, String keyword,
                                                                  QtsHttpCancelController cancelController) throws Exception;

  public VSMediaCount getCollectionSearchMediaCountByTimeline(String collectionId, String timeline, int searchBy, String keyword,
                                                              QtsHttpCancelController cancelController) throws Exception;

  /**
   * Same shape as getSystemCollectionTimelineList, with a collectionId in place of the collection
   * type.
   */
  public ArrayList<VSTimeLineEntry> getCollectionTimelineList(String collectionId, int orderBy, QtsHttpCancelController cancelController)
          throws Exception;

  public ArrayList<VSTimeLineEntry> getCollectionSearchTimelineList(String collectionId, int searchBy, int orderBy, String keyword,
                                                                    QtsHttpCancelController cancelController) throws Exception;

  /**
   * Trash can listing takes neither a collection type nor a collection id.
   */
  public VSMediaInfo getTrashCanMediaList(int startIndex, int getCount, int sortBy, int orderBy, QtsHttpCancelController cancelController)
          throws Exception;

  public VSMediaInfo getTrashCanSearchMediaList(int startIndex, int getCount, int sortBy, String keyword, int searchBy, int orderBy,
                                                QtsHttpCancelController cancelController) throws Exception;

  public VSMediaCount getTrashCanMediaCount(QtsHttpCancelController cancelController) throws Exception;

  /**
   * Takes sortBy and keyword, with no searchBy, unlike the other search count calls.
   */
  public VSMediaCount getTrashCanSearchMediaCount(int sortBy, String keyword, QtsHttpCancelController cancelController) throws Exception;

  /* DMC Player functions */
  public ArrayList<VSDMCEntry> getDMCRemoteDeviceList(QtsHttpCancelController cancelController) throws Exception;

  /**
   * Each DMC control call from here on names its target device by a VSDMCEntry, the element type
   * that getDMCRemoteDeviceList returns.
   */
  public void setPlayModeOnDMCPlayer(VSDMCEntry dmcEntry, int playMode, QtsHttpCancelController cancelController) throws Exception;

  public void setVolumeOnDMCPlayer(VSDMCEntry dmcEntry, int volume, QtsHttpCancelController cancelController) throws Exception;

  public void setMuteOnDMCPlayer(VSDMCEntry dmcEntry, boolean mute, QtsHttpCancelController cancelController) throws Exception;

  /**
   * Returns a playlist id string, the same type that getPlaylistOnDMCPlayer and
   * removePlaylistOnDMCPlayer take.
   */
  public String createPlaylistOnDMCPlayer(VSDMCEntry dmcEntry, ArrayList<VSMediaEntry> mediaList, int startIndex,
                                          QtsHttpCancelController cancelController) throws Exception;

  public ArrayList<VSMediaEntry> getPlaylistOnDMCPlayer(String playlistId, int count, int sortByDate, QtsHttpCancelController cancelController)
          throws Exception;

  public void removePlaylistOnDMCPlayer(String playlistId, QtsHttpCancelController cancelController) throws Exception;

  public VSDMCPlayerStatusEntry getPlayerStatusOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancelController) throws Exception;

  public void playOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancelController) throws Exception;

  public void stopOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancelController) throws Exception;

  public void pauseOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancelController) throws Exception;

  public void playPreviousOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancelController) throws Exception;

  public void playNextOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancelController) throws Exception;

  /**
   * index is an int, and so is the seek time of playSeekOnDMCPlayer below.
   */
  public void jumpToMediaOnDMCPlayer(VSDMCEntry dmcEntry, int index, QtsHttpCancelController cancelController) throws Exception;

  public void playSeekOnDMCPlayer(VSDMCEntry dmcEntry, int seekTime, QtsHttpCancelController cancelController) throws Exception;

  /**
   * Takes a VSMediaEntry and returns one. Whether it is the same object is up to the
   * implementation.
   */
  public VSMediaEntry getMediaInfo(VSMediaEntry media, QtsHttpCancelController cancelController) throws Exception;
}
