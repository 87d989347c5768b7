/*
 * Wraps a list of NASVolume entries with a numeric status code and a message, forming one
 * serializable response object.
 */
package com.zendavel.mobile.dj2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NASVolumeResponse implements Serializable {

	/**
	 * Null until set, because no empty list is created, so readers must check it before iterating.
	 */
	private ArrayList<NASVolume> volumes;
	private int StatusCode;
	private String ResponseMessage;

	public ArrayList<NASVolume> getVolumes() {
		return volumes;
	}

	public void setVolumes(ArrayList<NASVolume> volumes) {
		this.volumes = volumes;
	}

	public int getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}

	public String getResponseMessage() {
		return ResponseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		ResponseMessage = responseMessage;
	}
}
