/*
 * Maps one FileItem XML element onto a flat bean through the Simple XML framework. The serializer
 * fills the annotated private fields directly, and the getters and setters only expose them to the
 * rest of the app. Every element is optional, so any field missing from the XML stays null rather
 * than failing the parse. All values, including sizes, dimensions, dates and durations, are kept
 * as raw strings, so a caller that needs a number or a date must parse it and handle null itself.
 */
package com.zendavel.mobile.dj2.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name ties this class to elements named FileItem; renaming the class does not change the
 * XML it reads, but changing this value does.
 */
@Root(name = "FileItem")
public class FileItemModel {

	/**
	 * With no name given, Simple XML uses the field name as the element name, so the mixed
	 * capitalization of these fields (DateCreated, MediaType, V240P and so on) must match the XML
	 * tags exactly; renaming a field renames the tag it binds to.
	 */
	@Element(required = false)
	private String id;
	@Element(required = false)
	private String comment;
	@Element(required = false)
	private String DateCreated;
	@Element(required = false)
	private String DateModified;
	/**
	 * The tag is new, which is a Java keyword and cannot be a field name, so the field is called
	 * newtag and the annotation carries the real tag name.
	 */
	@Element(name = "new", required = false)
	private String newtag;
	@Element(required = false)
	private String uid;
	@Element(required = false)
	private String prefix;
	@Element(required = false)
	private String mime;
	@Element(required = false)
	private String MediaType;
	@Element(required = false)
	private String dateTime;
	@Element(required = false)
	private String cFilename;
	@Element(required = false)
	private String cPictureTitle;
	@Element(required = false)
	private String ImportYearMonthDay;
	@Element(required = false)
	private String mask;
	@Element(required = false)
	private String rating;
	@Element(required = false)
	private String keywords;
	@Element(required = false)
	private String status;
	@Element(required = false)
	private String ColorLevel;
	/**
	 * Kept as a string like the other numeric-looking fields: a value of 2048 arrives as the text
	 * 2048 and is never checked to be a number.
	 */
	@Element(required = false)
	private String iFileSize;
	@Element(required = false)
	private String iWidth;
	@Element(required = false)
	private String iHeight;
	@Element(required = false)
	private String Orientation;
	@Element(required = false)
	private String YearMonthDay;
	@Element(required = false)
	private String YearMonth;
	@Element(required = false)
	private String TranscodeStatus;
	@Element(required = false)
	private String AddToDbTime;
	@Element(required = false)
	private String V240P;
	@Element(required = false)
	private String V360P;
	@Element(required = false)
	private String V720P;
	@Element(required = false)
	private String Duration;

	public String getAddToDbTime() {
		return AddToDbTime;
	}

	/**
	 * The parameter is lowercase while the field starts with a capital, which is what lets this
	 * bare assignment reach the field. If the parameter were renamed to AddToDbTime it would
	 * shadow the field and the assignment would do nothing. The same holds for every setter here
	 * that assigns without this.
	 */
	public void setAddToDbTime(String addToDbTime) {
		AddToDbTime = addToDbTime;
	}

	public String getcFilename() {
		return cFilename;
	}

	public void setcFilename(String cFilename) {
		this.cFilename = cFilename;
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

	

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	

	/**
	 * The three V fields and Duration are plain text like the rest, and nothing in this class
	 * relates them to each other or to TranscodeStatus.
	 */
	public String getV240P() {
		return V240P;
	}

	public void setV240P(String v240p) {
		V240P = v240p;
	}

	public String getV360P() {
		return V360P;
	}

	public void setV360P(String v360p) {
		V360P = v360p;
	}

	public String getV720P() {
		return V720P;
	}

	public void setV720P(String v720p) {
		V720P = v720p;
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

}
