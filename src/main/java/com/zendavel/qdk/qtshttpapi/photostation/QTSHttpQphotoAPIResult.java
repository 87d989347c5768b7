/*
 * Carries the lists parsed from a photo API reply: play-list items, folder settings, face items,
 * camera brands and tags. Each list starts null and is set only by its setter, so a getter returns
 * null for any list never filled. Setters store the caller's list itself, not a copy.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import com.lanmetro.common.library.datastruct.multizone.QCL_PhotoPlayListItem;

import java.util.ArrayList;

public class QTSHttpQphotoAPIResult {


	ArrayList<QCL_PhotoPlayListItem> DmcListContent = null;
	ArrayList<String> XmlFodlerSettingList = null;
	ArrayList<FaceItem> XmlFaceItemList = null;
	ArrayList<String> XmlCameraBrandList = null;
	ArrayList<String> XmlTagList = null;

	public ArrayList<String> getXmlTagList() {
		return XmlTagList;
	}

	public void setXmlTagList(ArrayList<String> xmlTagList) {
		XmlTagList = xmlTagList;
	}

	public void setDMCListContent(ArrayList<QCL_PhotoPlayListItem> info){
		DmcListContent = info;
	}
	public ArrayList<QCL_PhotoPlayListItem> getDMCListContent(){
		return DmcListContent;
	}
	
	/**
	 * Fills the folder-setting list, which is read back through getXmlFodlerSettingList; there is
	 * no getXmlFileList.
	 */
	public void setXmlFileList(ArrayList<String> info){
		XmlFodlerSettingList = info;
	}
	public ArrayList<String> getXmlFodlerSettingList(){
		return XmlFodlerSettingList;
	}
	
	public void setXmlFaceItemList(ArrayList<FaceItem> info){
		XmlFaceItemList = info;
	}
	public ArrayList<FaceItem> getXmlFaceItemList(){
		return XmlFaceItemList;
	}
	
	public void setXmlCameraBrandList(ArrayList<String> info){
		XmlCameraBrandList = info;
	}
	public ArrayList<String> getXmlCameraBrandList(){
		return XmlCameraBrandList;
	}
}
