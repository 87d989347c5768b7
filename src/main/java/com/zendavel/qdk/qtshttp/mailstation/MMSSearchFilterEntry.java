/*
 * Holds seven independent on/off flags that searchMail in MailStationInterface receives as its
 * filter argument. Nothing links the flags to one another, so turning on the all-fields flag
 * leaves the six single-field flags as they were, and reading them is up to the caller.
 */
package com.zendavel.qdk.qtshttp.mailstation;

public class MMSSearchFilterEntry
{
	/**
	 * Every flag starts false, so a freshly built entry selects no field until a setter is called.
	 * The setters are named setIsX while the getters are named isX, so code that matches accessors
	 * by name must use these exact names.
	 */
	private boolean isSearchAll 	= false;
	private boolean isSearchBcc 	= false;
	private boolean isSearchCc 		= false;
	private boolean isSearchContent = false;
	private boolean isSearchFrom 	= false;
	private boolean isSearchSubject = false;
	private boolean isSearchTo 		= false;
	
	
	public boolean isSearchAll() {
		return isSearchAll;
	}
	public void setIsSearchAll(boolean isSearchAll) {
		this.isSearchAll = isSearchAll;
	}
	public boolean isSearchBcc() {
		return isSearchBcc;
	}
	public void setIsSearchBcc(boolean isSearchBcc) {
		this.isSearchBcc = isSearchBcc;
	}
	public boolean isSearchCc() {
		return isSearchCc;
	}
	public void setIsSearchCc(boolean isSearchCc) {
		this.isSearchCc = isSearchCc;
	}
	public boolean isSearchContent() {
		return isSearchContent;
	}
	public void setIsSearchContent(boolean isSearchContent) {
		this.isSearchContent = isSearchContent;
	}
	public boolean isSearchFrom() {
		return isSearchFrom;
	}
	public void setIsSearchFrom(boolean isSearchFrom) {
		this.isSearchFrom = isSearchFrom;
	}
	public boolean isSearchSubject() {
		return isSearchSubject;
	}
	public void setIsSearchSubject(boolean isSearchSubject) {
		this.isSearchSubject = isSearchSubject;
	}
	public boolean isSearchTo() {
		return isSearchTo;
	}
	public void setIsSearchTo(boolean isSearchTo) {
		this.isSearchTo = isSearchTo;
	}
}
