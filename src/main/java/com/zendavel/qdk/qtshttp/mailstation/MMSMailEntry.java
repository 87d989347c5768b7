/*
 * Holds one mail's header data: IDs, folder, addresses, date, priority, charset and encoding,
 * content type, size, a timestamp and four flags. Most fields are write-only; only the UID,
 * folder, subject and To fields and the seen and flagged flags have getters. Every string starts
 * empty and every number and flag starts at zero or false.
 */
package com.zendavel.qdk.qtshttp.mailstation;

public class MMSMailEntry {
    /**
     * id and uid are separate ints, and only uid can be read back, so code that finds a mail
     * through this class has to use uid.
     */
    private int id;
    private int uid;
    private String folder = "";
    private String subject = "";
    private String from = "";
    private String to = "";
    private String cc = "";
    private String bcc = "";
    private String replyTo = "";
    private String date = "";
    private String priority = "";
    private String charset = "";
    private String encoding = "";
    private String contentType = "";
    /**
     * size and timeStamp are longs, unlike the int IDs, so they can hold values beyond the int
     * range.
     */
    private long size;
    private long timeStamp;
    private boolean hasAttachment;
    private boolean flagged;
    private boolean seen;
    /**
     * selected defaults to false and can be set but not read through this class.
     */
    private boolean selected;

    public void setId(int id) { this.id = id; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getFolder() { return folder; }
    public void setFolder(String folder) { this.folder = folder; }
    public void setSubject(String subject) { this.subject = subject; }
    public void setFrom(String from) { this.from = from; }
    public void setTo(String to) { this.to = to; }
    public void setCc(String cc) { this.cc = cc; }
    public void setBcc(String bcc) { this.bcc = bcc; }
    public void setReplyTo(String replyTo) { this.replyTo = replyTo; }
    public void setDate(String date) { this.date = date; }
    public void setPriority(String priority) { this.priority = priority; }
    public void setCharset(String charset) { this.charset = charset; }
    public void setEncoding(String encoding) { this.encoding = encoding; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public void setSize(long size) { this.size = size; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    public void setHasAttachment(boolean hasAttachment) { this.hasAttachment = hasAttachment; }
    public void setIsFlagged(boolean flagged) { this.flagged = flagged; }
    public void setIsSeen(boolean seen) { this.seen = seen; }
    public void setIsSelected(boolean selected) { this.selected = selected; }
    public String getSubject() { return subject; }
    public String getTo() { return to; }
    public boolean isSeen() { return seen; }
    public boolean isFlagged() { return flagged; }
}
