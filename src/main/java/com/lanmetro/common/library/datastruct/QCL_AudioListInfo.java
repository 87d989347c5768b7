package com.lanmetro.common.library.datastruct;

import java.util.ArrayList;

public class QCL_AudioListInfo {
	private int totalCounts = 0;//the total number of entries in the result set.
	private int curPage = 0;//the current page of the result set.
	private int pageSize = 0;//the number of entries per page.
	/**
	 * This list stays null until it is set, and clear() makes it null again, so callers must check
	 * for null.
	 */
	private ArrayList<QCL_AudioEntry> audioEntryList = null;
	
	public int getTotalCounts() {
		return totalCounts;
	}
	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}
	public int getCurPage() {
		return curPage;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public ArrayList<QCL_AudioEntry> getAudioEntryList() {
		return audioEntryList;
	}
	public void setAudioEntryList(ArrayList<QCL_AudioEntry> audioEntryList) {
		this.audioEntryList = audioEntryList;
	}
	public void clear() {
		totalCounts = 0;
		curPage = 0;
		pageSize = 0;
		// Only the reference is dropped. A list handed out earlier keeps its entries.
		if (audioEntryList != null) { audioEntryList = null; }
	}
}
