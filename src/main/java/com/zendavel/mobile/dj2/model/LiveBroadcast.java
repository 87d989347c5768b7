/*
 * Plain bean describing a live broadcast: flags for chatting and recording, string settings such
 * as title, category, location, play type and auth type, and lists of resolutions, authorized
 * users and Platform entries. It has no logic and serves as the data payload of
 * LiveBroadcastResponse.
 */
package com.zendavel.mobile.dj2.model;

import java.util.ArrayList;

public class LiveBroadcast {

	/**
	 * The two boolean flags default to false when never set, while the String and list fields
	 * default to null.
	 */
	private boolean	chatting;
	private String	auth_type;
	private boolean record;
	private String	category;
	private String	snapshot;
	private String	creator;
	private String	creator_image;
	private String	playtype;
	/**
	 * The list setters store the caller's list itself and the getters return it, so changes made
	 * through either reference show in the other; a list that was never set comes back as null,
	 * not empty.
	 */
	private ArrayList<String> resolution;
	private String	from;
	private ArrayList<String>	auth_user;
	private ArrayList<Platform>	platform;
	private String	location;
	private String	title;
	public String getPlaytype() {
		return playtype;
	}
	public void setPlaytype(String playtype) {
		this.playtype = playtype;
	}
	public String getSnapshot() {
		return snapshot;
	}
	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ArrayList<String> getAuth_user() {
		return auth_user;
	}
	public void setAuth_user(ArrayList<String> auth_user) {
		this.auth_user = auth_user;
	}
	public ArrayList<Platform> getPlatform() {
		return platform;
	}
	public void setPlatform(ArrayList<Platform> platform) {
		this.platform = platform;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public boolean isChatting() {
		return chatting;
	}
	public void setChatting(boolean chatting) {
		this.chatting = chatting;
	}
	public String getAuth_type() {
		return auth_type;
	}
	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}
	public boolean isRecord() {
		return record;
	}
	public void setRecord(boolean record) {
		this.record = record;
	}
	public String getCreator_image() {
		return creator_image;
	}
	public void setCreator_image(String creator_image) {
		this.creator_image = creator_image;
	}
	public ArrayList<String> getResolution() {
		return resolution;
	}
	public void setResolution(ArrayList<String> resolution) {
		this.resolution = resolution;
	}
	
}
