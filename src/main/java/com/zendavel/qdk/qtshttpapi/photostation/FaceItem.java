/*
 * Plain record of one face entry: its name, ids, X and Y position, width, height and group id. All
 * fields are strings that start empty, so an unset field reads as "" rather than null. Each field
 * has one setter and one getter, and no value is parsed or checked.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

public class FaceItem {
	
	String name = "";
	String FaceId = "";
	String iPictureId = "";
	String NameId = "";
	String X = "";
	String Y = "";
	String Width = "";
	String Height = "";
	String GroupId = "";
	
	public void setName(String str){
		name = str;
	}
	public String getName(){
		return name;
	}
	public void setFaceId(String str){
		FaceId = str;
	}
	public String getFaceId(){
		return FaceId;
	}
	public void setIPictureId(String str){
		iPictureId = str;
	}
	public String getIPictureId(){
		return iPictureId;
	}
	public void setNameId(String str){
		NameId = str;
	}
	public String getNameId(){
		return NameId;
	}
	public void setX(String str){
		X = str;
	}
	public String getX(){
		return X;
	}
	public void setY(String str){
		Y = str;
	}
	public String getY(){
		return Y;
	}
	public void setWidth(String str){
		Width = str;
	}
	public String getWidth(){
		return Width;
	}
	public void setHeight(String str){
		Height = str;
	}
	public String getHeight(){
		return Height;
	}
	public void setGroupId(String str){
		GroupId = str;
	}
	public String getGroupId(){
		return GroupId;
	}
}
