/*
 * Holds a basic mail's subject, content and To, Cc and Bcc address strings. Each starts empty and
 * is returned unchanged.
 */
package com.zendavel.qdk.qtshttp.mailstation;

public class MMSBasicMailEntry {
    private String subject = "";
    private String content = "";
    private String toEmailId = "";
    private String ccEmailId = "";
    private String bccEmailId = "";

    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getToEmailId() { return toEmailId; }
    public void setToEmailId(String toEmailId) { this.toEmailId = toEmailId; }
    /**
     * The Cc accessors are spelled getCcEamilId and setCcEamilId, so callers must use those names
     * rather than ones matching the field.
     */
    public String getCcEamilId() { return ccEmailId; }
    public void setCcEamilId(String ccEmailId) { this.ccEmailId = ccEmailId; }
    public String getBccEmailId() { return bccEmailId; }
    public void setBccEmailId(String bccEmailId) { this.bccEmailId = bccEmailId; }
}
