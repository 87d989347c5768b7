/*
 * Holds one FileItem entry of a broadcast history XML reply, as Simple XML binds it. Each
 * annotated field takes the text of the child element whose name matches the field name exactly,
 * including case; newtag is the one exception. Every element is optional, so any field can still
 * be null after parsing. Every value is stored as a raw string, whether it looks like a count, a
 * size, a date or a flag, and nothing is parsed or checked. The getters and setters only read and
 * write these fields. The class is Serializable, and all of its fields are Strings or an ArrayList
 * of String, so a whole item can go through Java serialization.
 */
package com.zendavel.mobile.dj2.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The root name matters when an item is read as a document root. Inside the Datalist model's
 * inline list, it is also the element name that list matches for each entry, so renaming it would
 * stop items from being collected there.
 */
@Root(name = "FileItem")
public class BroadcastHistoryFileItemModel implements Serializable {

    /**
     * No name is given, so the XML element must be spelled AddToDbTime with the same capital
     * letters. Renaming the field changes which element it binds to, and the same rule holds for
     * every other field here except newtag.
     */
    @Element(required = false)
    private String AddToDbTime;

    @Element(required = false)
    private String auth_type;

    @Element(required = false)
    private String category;

    /**
     * The getter and setter spell this cFilename with a lower-case n. Simple binds through the
     * annotated field, so the accessor names have no effect on which element is read.
     */
    @Element(required = false)
    private String cFileName;

    @Element(required = false)
    private String ColorLevel;

    @Element(required = false)
    private String comment;

    @Element(required = false)
    private String cPictureTitle;

    @Element(required = false)
    private String creator;

    @Element(required = false)
    private String DateCreated;

    @Element(required = false)
    private String DateModified;

    @Element(required = false)
    private String dateTime;

    @Element(required = false)
    private String Dimension;

    @Element(required = false)
    private String Duration;

    @Element(required = false)
    private String id;

    /**
     * Kept as text like every other field. Code that needs a number must parse it itself and
     * handle both null and non-numeric text.
     */
    @Element(required = false)
    private String iFileSize;

    @Element(required = false)
    private String iHeight;

    @Element(required = false)
    private String ImportYearMonthDay;

    @Element(required = false)
    private String iWidth;

    @Element(required = false)
    private String keywords;

    @Element(required = false)
    private String LastUpdate;

    @Element(required = false)
    private String location;

    @Element(required = false)
    private String mask;

    /**
     * Viewer counts also stay strings, so comparing max_viewers with total_viewers as text would
     * order them by characters, not by value. For example, "9" sorts after "10".
     */
    @Element(required = false)
    private String max_viewers;

    @Element(required = false)
    private String MediaType;

    @Element(required = false)
    private String mime;

    /**
     * new is a Java keyword, so the field takes a legal name and the annotation maps it back to
     * the element named new. Removing the name attribute would make Simple look for an element
     * called newtag instead.
     */
    @Element(name = "new", required = false)
    private String newtag;

    @Element(required = false)
    private String Orientation;

    @Element(required = false)
    private String prefix;

    @Element(required = false)
    private String rating;

    @Element(required = false)
    private String record;

    @Element(required = false)
    private String ScannedFlag;

    /**
     * Times and dates in this class are unparsed strings. Any formatting or time zone handling is
     * left to the code that reads them.
     */
    @Element(required = false)
    private String start_time;

    @Element(required = false)
    private String status;

    @Element(required = false)
    private String title;

    @Element(required = false)
    private String total_viewers;

    @Element(required = false)
    private String TranscodeStatus;

    @Element(required = false)
    private String uid;

    /**
     * The five fields starting with V follow the exact-spelling rule: the element must begin with
     * an upper-case V and end with an upper-case P.
     */
    @Element(required = false)
    private String V1080P;

    @Element(required = false)
    private String V240P;

    @Element(required = false)
    private String V360P;

    @Element(required = false)
    private String V480P;

    @Element(required = false)
    private String V720P;

    @Element(required = false)
    private String YearMonth;

    @Element(required = false)
    private String YearMonthDay;

    /**
     * Unlike the inline list in the Datalist model, this list is not inline. It expects an
     * auth_user wrapper element whose children each become one string. With required = false the
     * field stays null, not empty, when the wrapper is absent.
     */
    @ElementList(required = false)
    private ArrayList<String> auth_user;

    public String getAddToDbTime() {
        return AddToDbTime;
    }

    public void setAddToDbTime(String addToDbTime) {
        AddToDbTime = addToDbTime;
    }

    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Reads the cFileName field; the differing case in the method name is only in the accessor.
     */
    public String getcFilename() {
        return cFileName;
    }

    public void setcFilename(String cFilename) {
        this.cFileName = cFilename;
    }

    public String getColorLevel() {
        return ColorLevel;
    }

    public void setColorLevel(String colorLevel) {
        ColorLevel = colorLevel;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getcPictureTitle() {
        return cPictureTitle;
    }

    public void setcPictureTitle(String cPictureTitle) {
        this.cPictureTitle = cPictureTitle;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String dateModified) {
        DateModified = dateModified;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDimension() {
        return Dimension;
    }

    public void setDimension(String dimension) {
        Dimension = dimension;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getiFileSize() {
        return iFileSize;
    }

    public void setiFileSize(String iFileSize) {
        this.iFileSize = iFileSize;
    }

    public String getiHeight() {
        return iHeight;
    }

    public void setiHeight(String iHeight) {
        this.iHeight = iHeight;
    }

    public String getImportYearMonthDay() {
        return ImportYearMonthDay;
    }

    public void setImportYearMonthDay(String importYearMonthDay) {
        ImportYearMonthDay = importYearMonthDay;
    }

    public String getiWidth() {
        return iWidth;
    }

    public void setiWidth(String iWidth) {
        this.iWidth = iWidth;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getMax_viewers() {
        return max_viewers;
    }

    public void setMax_viewers(String max_viewers) {
        this.max_viewers = max_viewers;
    }

    public String getMediaType() {
        return MediaType;
    }

    public void setMediaType(String mediaType) {
        MediaType = mediaType;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getNewtag() {
        return newtag;
    }

    public void setNewtag(String newtag) {
        this.newtag = newtag;
    }

    public String getOrientation() {
        return Orientation;
    }

    public void setOrientation(String orientation) {
        Orientation = orientation;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getScannedFlag() {
        return ScannedFlag;
    }

    public void setScannedFlag(String scannedFlag) {
        ScannedFlag = scannedFlag;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotal_viewers() {
        return total_viewers;
    }

    public void setTotal_viewers(String total_viewers) {
        this.total_viewers = total_viewers;
    }

    public String getTranscodeStatus() {
        return TranscodeStatus;
    }

    public void setTranscodeStatus(String transcodeStatus) {
        TranscodeStatus = transcodeStatus;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getV1080P() {
        return V1080P;
    }

    public void setV1080P(String v1080P) {
        V1080P = v1080P;
    }

    public String getV240P() {
        return V240P;
    }

    public void setV240P(String v240P) {
        V240P = v240P;
    }

    public String getV360P() {
        return V360P;
    }

    public void setV360P(String v360P) {
        V360P = v360P;
    }

    public String getV480P() {
        return V480P;
    }

    public void setV480P(String v480P) {
        V480P = v480P;
    }

    public String getV720P() {
        return V720P;
    }

    public void setV720P(String v720P) {
        V720P = v720P;
    }

    public String getYearMonth() {
        return YearMonth;
    }

    public void setYearMonth(String yearMonth) {
        YearMonth = yearMonth;
    }

    public String getYearMonthDay() {
        return YearMonthDay;
    }

    public void setYearMonthDay(String yearMonthDay) {
        YearMonthDay = yearMonthDay;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this item.
     */
    public ArrayList<String> getAuth_user() {
        return auth_user;
    }

    /**
     * Stores the given list by reference. Null is accepted, and getAuth_user then returns null.
     */
    public void setAuth_user(ArrayList<String> auth_user) {
        this.auth_user = auth_user;
    }

}
