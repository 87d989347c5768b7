/*
 * Three static converters, one per parsed item kind, each building a fresh entry and copying the
 * item's values across by getter and setter. Nothing is cached or shared between calls, the item
 * is only read, and a null item throws NullPointerException at its first getter call.
 */
package com.zendavel.qdk.util;

import com.zendavel.qdk.qtshttp.photostation.PhotoAlbumEntry;
import com.zendavel.qdk.qtshttp.photostation.PhotoTimeLineEntry;
import com.zendavel.qdk.qtshttpapi.photostation.XMLAlbumItem;
import com.zendavel.qdk.qtshttpapi.photostation.XMLDateItem;
import com.zendavel.qdk.qtshttpapi.photostation.XMLFileItem;
import com.zendavel.qdk.qtshttpapi.photostation.XMLTimelineItem;
import com.lanmetro.common.library.datastruct.QCL_MediaEntry;

import java.util.ArrayList;

/**
 * Turns the items parsed from the photo station's XML into the entries the station API returns.
 */
public class ItemConvert {

    /**
     * Copies each getter of the file item to the matching setter of a new QCL_MediaEntry; some
     * pairs are renamed, such as the has-resolution getters feeding the setV…P setters, so a field
     * added to either class needs a line here.
     */
    public static QCL_MediaEntry convertDataToEntry(XMLFileItem item) {
        QCL_MediaEntry entry = new QCL_MediaEntry();
        entry.setPos(item.getPos());
        entry.setPath(item.getPath());
        entry.setLocalFile(item.isLocalFile());
        entry.setSelect(item.isSelect());
        // The cover value moves from the i-prefixed getter to the unprefixed setter.
        entry.setAlbumCover(item.getiAlbumCover());
        entry.setDuration(item.getDuration());
        entry.setId(item.getId());
        entry.setFileName(item.getFileName());
        entry.setPictureTitle(item.getPictureTitle());
        entry.setComment(item.getComment());
        entry.setMime(item.getMime());
        entry.setFileSize(item.getFileSize());
        entry.setWidth(item.getWidth());
        entry.setHeight(item.getHeight());
        entry.setYearMonth(item.getYearMonth());
        entry.setYearMonthDay(item.getYearMonthDay());
        entry.setDateTime(item.getDateTime());
        entry.setDateCreated(item.getDateCreated());
        entry.setDateModified(item.getDateModified());
        entry.setAddToDbTime(item.getAddToDbTime());
        entry.setColorLevel(item.getColorLevel());
        entry.setLongitude(item.getLongitude());
        entry.setLatitude(item.getLatitude());
        entry.setLocation(item.getLocation());
        entry.setOrientation(item.getOrientation());
        entry.setProtectionStatus(item.getProtectionStatus());
        entry.setLensInfo(item.getLensInfo());
        entry.setAperture(item.getAperture());
        entry.setExposure(item.getExposure());
        entry.setISO(item.getISO());
        entry.setMaker(item.getMaker());
        entry.setModel(item.getModel());
        entry.setFocalLength(item.getFocalLength());
        entry.setWhiteBalance(item.getWhiteBalance());
        entry.setFlashFiring(item.getFlashFiring());
        entry.setMeteringMode(item.getMeteringMode());
        entry.setPrefix(item.getPrefix());
        entry.setKeywords(item.getKeywords());
        entry.setRating(item.getRating());
        entry.setMediaType(item.getMediaType());
        entry.setUid(item.getUid());
        entry.setImportYearMonthDay(item.getImportYearMonthDay());
        entry.setV1080P(item.hasV1080P());
        entry.setV720P(item.hasV720P());
        entry.setV480P(item.hasV480P());
        entry.setV360P(item.hasV360P());
        entry.setV240P(item.hasV240P());
        entry.setNew(item.getNew());
        entry.setFolderImage(item.getFolderImage());
        entry.setImageUrl(item.getImageUrl());
        entry.setImageloader_FileID(item.getImageloader_FileID());
        entry.setScanned(item.isScanned());
        entry.setDimension(item.getDimension());
        entry.setRealPath(item.getRealPath());
        return entry;
    }

    /**
     * Field-for-field copy into a PhotoAlbumEntry; prefixed getters feed unprefixed setters, for
     * example getcAlbumTitle into setAlbumTitle.
     */
    public static PhotoAlbumEntry convertAlbumToEntry(XMLAlbumItem item) {
        PhotoAlbumEntry entry = new PhotoAlbumEntry();
        entry.setPhotoAlbumId(item.getiPhotoAlbumId());
        entry.setAlbumTitle(item.getcAlbumTitle());
        entry.setDateCreated(item.getDateCreated());
        entry.setDateModified(item.getDateModified());
        entry.setAlbumType(item.getAlbumType());
        entry.setAlbumCover(item.getiAlbumCover());
        entry.setConfig(item.getConfig());
        entry.setInvalidFlag(item.getInvalidFlag());
        entry.setProtectionStatus(item.getProtectionStatus());
        entry.setOwner(item.getOwner());
        entry.setExpiration(item.getExpiration());
        entry.setPhotoCount(item.getPhotoCount());
        entry.setVideoCount(item.getVideoCount());
        entry.setCoverType(item.getCoverType());
        entry.setName(item.getName());
        entry.setNameId(item.getNameId());
        return entry;
    }

    /**
     * Builds a PhotoTimeLineEntry whose display year-month, year and month come straight from the
     * item, with the count parsed to int and one Date per date item.
     */
    public static PhotoTimeLineEntry convertTimelineToEntry(XMLTimelineItem item) {
        PhotoTimeLineEntry entry = new PhotoTimeLineEntry();
        entry.setDisplayYearMonth(item.getYearMonth());
        entry.setDisplayYear(item.getYear());
        entry.setDisplayMonth(item.getMonth());
        // An empty count becomes 0, otherwise Integer.parseInt runs: "12" gives 12, while " 12" or
        // "12a" throws NumberFormatException, which this method does not catch.
        entry.setCount(item.getCount().length() > 0 ? Integer.parseInt(item.getCount()) : 0);
        ArrayList<PhotoTimeLineEntry.Date> dates = new ArrayList<PhotoTimeLineEntry.Date>();
        // Dates keep the item's list order; call sortDateListDsc or reverseList on the item first
        // if the entry needs another order.
        for (XMLDateItem dateItem : item.getList()) {
            PhotoTimeLineEntry.Date date = new PhotoTimeLineEntry.Date();
            date.setDisplayDate(dateItem.getDate());
            date.setDisplayDateItemCount(dateItem.getCount());
            dates.add(date);
        }
        // The entry gets a newly built list, so later changes to the item's own list do not reach
        // it.
        entry.setTimelineDateList(dates);
        return entry;
    }
}
