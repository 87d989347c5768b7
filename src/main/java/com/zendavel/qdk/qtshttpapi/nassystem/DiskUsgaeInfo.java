/*
 * Holds one disk-usage reading as text fields plus a list of per-folder entries. It does no
 * parsing or arithmetic, and nothing here checks that the free, others and folder sizes add up to
 * the total.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import java.util.ArrayList;

public class DiskUsgaeInfo {
	private String total_size="";
	private String free_size="";
	/**
	 * Unlike the text fields, which start as "", this list stays null until it is set, so callers
	 * must check it before use.
	 */
	private ArrayList<FolderElement> folderElementList=null;
	private String others_size="";
	private String found_quota="";
	public String getTotal_size() {
		return total_size;
	}
	public void setTotal_size(String total_size) {
		this.total_size = total_size;
	}
	public String getFree_size() {
		return free_size;
	}
	public void setFree_size(String free_size) {
		this.free_size = free_size;
	}
	public ArrayList<FolderElement> getFolderElementList() {
		return folderElementList;
	}
	public void setFolderElementList(ArrayList<FolderElement> folderElementList) {
		this.folderElementList = folderElementList;
	}
	public String getOthers_size() {
		return others_size;
	}
	public void setOthers_size(String others_size) {
		this.others_size = others_size;
	}
	
	public String getFound_quota() {
		return found_quota;
	}
	public void setFound_quota(String found_quota) {
		this.found_quota = found_quota;
	}
}
