/*
 * Per-volume usage figures as text, plus that volume's folder list. DiskUsageInfoAll keeps these
 * in a list indexed by disk number. Its sort replaces folderElementList through
 * setFolderElementList with a new list ordered from the largest used size down.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import java.util.ArrayList;

public class VolumeUseInfo {
	String volumeValue="";
	String total_size="";
	String free_size="";
	String others_size="";
	/**
	 * Null until set; the sort in DiskUsageInfoAll reads this list's size directly, so the list
	 * must be set before sorting.
	 */
	ArrayList<FolderElement> folderElementList=null;
	String found_quota="";
	
	public String getVolumeValue() {
		return volumeValue;
	}
	public void setVolumeValue(String volumeValue) {
		this.volumeValue = volumeValue;
	}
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
	public String getOthers_size() {
		return others_size;
	}
	public void setOthers_size(String others_size) {
		this.others_size = others_size;
	}
	public ArrayList<FolderElement> getFolderElementList() {
		return folderElementList;
	}
	public void setFolderElementList(ArrayList<FolderElement> folderElementList) {
		this.folderElementList = folderElementList;
	}
	public String getFound_quota() {
		return found_quota;
	}
	public void setFound_quota(String found_quota) {
		this.found_quota = found_quota;
	}
	
}
