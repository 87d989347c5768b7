/*
 * Plain holder for a folder listing: base path, total and entries.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import java.util.ArrayList;

public class DSFolderListInfo
{
	private String basePath = "";
	/**
	 * Set on its own, not computed from folderList, so the two can disagree.
	 */
	private int total = 0;
	/**
	 * Starts null; the getter returns this same list, not a copy.
	 */
	private ArrayList<DSFolderEntry> folderList;
	
	public String getBasePath()
	{
		return this.basePath;
	}
	
	public void setBasePath(String basePath)
	{
		this.basePath = basePath;
	}
	
	public int getTotal()
	{
		return this.total;
	}
	
	public void setTotal(int total)
	{
		this.total = total;
	}
	
	public ArrayList<DSFolderEntry> getFolderList()
	{
		return this.folderList;
	}
	
	public void setFolderList(ArrayList<DSFolderEntry> folderList)
	{
		this.folderList = folderList;
	}
}
