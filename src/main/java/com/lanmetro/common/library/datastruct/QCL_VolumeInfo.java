/*
 * Holds a volume's label and its number as two strings, each with a plain getter and setter; both
 * start as null.
 */
package com.lanmetro.common.library.datastruct;

public class QCL_VolumeInfo {
	private String volumeLabel;
	private String volumeNumber;
	
	public String getVolumeLabel(){
		return volumeLabel;
	}

	public void setVolumeLabel(String volumeLabelString){
		this.volumeLabel = volumeLabelString;
	}
	
	public String getVolumeNumber(){
		return volumeNumber;
	}
	
	public void setVolumeNumber(String volumeNumber){
		this.volumeNumber = volumeNumber;
	}
}
