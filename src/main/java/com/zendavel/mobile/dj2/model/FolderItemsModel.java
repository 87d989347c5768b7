/*
 * Maps a QDocRoot XML document through Simple XML into a version attribute, three integer counts
 * and a nested DataList element, all optional.
 */
package com.zendavel.mobile.dj2.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "QDocRoot")
public class FolderItemsModel {

	@Attribute(name = "version", required = false)
	private String version;

	/**
	 * An absent int element leaves the field at 0, so a missing count can't be told apart from a
	 * real count of zero.
	 */
	@Element(required = false)
	private int status;
	@Element(required = false)
	private int folderCount;
	@Element(required = false)
	private int videoCount;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFolderCount() {
		return folderCount;
	}

	public void setFolderCount(int folderCount) {
		this.folderCount = folderCount;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	public DataList getDataList() {
		return DataList;
	}

	public void setDataList(DataList dataList) {
		DataList = dataList;
	}

	/**
	 * The field has the same name as its type; in the getter and setter Java resolves the bare
	 * name DataList to this field, not to the class.
	 */
	@Element(required = false)
	private DataList DataList;

}
