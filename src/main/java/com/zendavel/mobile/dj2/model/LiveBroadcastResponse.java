/*
 * Wraps a reply about a live broadcast: ch_id, result, err and state strings, plus a nested
 * LiveBroadcast in data.
 */
package com.zendavel.mobile.dj2.model;

public class LiveBroadcastResponse {

	private String	ch_id;
	private String	result;
	/**
	 * Stays null when no broadcast is set, so callers must check it before reading its fields.
	 */
	private LiveBroadcast	data;
	private String	err;
	private String	state;
	
	public String getCh_id() {
		return ch_id;
	}
	public void setCh_id(String ch_id) {
		this.ch_id = ch_id;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public LiveBroadcast getData() {
		return data;
	}
	public void setData(LiveBroadcast data) {
		this.data = data;
	}
	public String getErr() {
		return err;
	}
	public void setErr(String err) {
		this.err = err;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	
	
}
