/*
 * Describes one mail attachment: its name, MIME data, size, owning mail and upload state, plus a
 * type code saying whether it is a plain file or a link. The setters store values as given, and
 * three predicates read the type code. Some accessor pairs use different names for the same field:
 * setUid and getUid work on mailId, and setAttachmentID and getMimeID work on mimeID.
 */
package com.zendavel.qdk.qtshttp.mailstation;

public class MMSMailAttachmentEntry {
	
	private String fileName = "";
	private String mimeType = "";
	private int mimeID = 0;
	private String encoding = "";
	private String charset = "";
	private long size = 0;
	private long mailId = 0;
	/**
	 * Starts false, so a new entry counts as not uploaded until setIsUploaded(true) is called.
	 */
	private boolean isUploaded = false;
	private String filePath = "";
	private String uploadAttachmentId = "";
	private String composeID = "";
	private int attachmentType = 0; // 0:file 1:nas sharelink 2:googledrive

	/**
	 * These are the only values that isFile, isShareLink and isGoogleDrive test attachmentType
	 * against.
	 */
	public static final int ATTACHMENT_TYPE_FILE = 0;
	public static final int ATTACHMENT_TYPE_NAS_SHARELINK = 1;
	public static final int ATTACHMENT_TYPE_GOOGLEDRIVE_LINK = 2;

	public MMSMailAttachmentEntry() {
		
	}
	
	public String getComposeID() {
		return composeID;
	}
	public void setComposeID(String composeID) {
		this.composeID = composeID;
	}
	public boolean isUploaded() {
		return this.isUploaded;		
	}
	public void setIsUploaded(boolean isUploaded) {
		this.isUploaded = isUploaded;		
	}
	
	public String getFilePath() {
		return this.filePath;		
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;		
	}
	
	public String getUploadAttachmentId() {
		return this.uploadAttachmentId;		
	}
	public void setUploadAttachmentId(String uploadAttachmentId) {
		this.uploadAttachmentId = uploadAttachmentId;		
	}
	
	public long getUid() {
		return this.mailId;		
	}
	public void setUid(long mailId) {
		this.mailId = mailId;		
	}
	
	public String getMimeType() {
		return this.mimeType;		
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;		
	}
	
	public int getMimeID() {
		return this.mimeID;		
	}
	/**
	 * Writes mimeID, so the value comes back through getMimeID rather than a matching getter.
	 */
	public void setAttachmentID(int mimeID) {
		this.mimeID = mimeID;		
	}
	
	public String getEncoding() {
		return this.encoding;		
	}
	/**
	 * The parameter is named attName, but it is stored as the encoding.
	 */
	public void setEncoding(String attName) {
		this.encoding = attName;		
	}
	
	public String getCharset() {
		return this.charset;		
	}
	public void setCharset(String charset) {
		this.charset = charset;		
	}
	
	public long getSize() {
		return this.size;
	}
	
	public void setSize(long size) {
		this.size = size;
	}
	
	public String getFileName() {
		return this.fileName;		
	}
	public void setFileName(String attName) {
		this.fileName = attName;		
	}

	/**
	 * Each predicate matches exactly one type code, so an entry answers true to at most one of the
	 * three.
	 */
	public boolean isShareLink() {
		return this.attachmentType == ATTACHMENT_TYPE_NAS_SHARELINK;
	}
	public boolean isGoogleDrive() {
		return this.attachmentType == ATTACHMENT_TYPE_GOOGLEDRIVE_LINK;
	}

	public boolean isFile() {
		return this.attachmentType == ATTACHMENT_TYPE_FILE;
	}

	/**
	 * Takes any int; a value such as 3 makes isFile, isShareLink and isGoogleDrive all return
	 * false.
	 */
	public void setAttachmentType(int attachmentType) {
		this.attachmentType = attachmentType;
	}
}
