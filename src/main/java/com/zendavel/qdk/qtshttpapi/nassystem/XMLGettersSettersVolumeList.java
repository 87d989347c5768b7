/*
 * Turns a volume-list response into VolumeInfo records using SAX callbacks. A volume start element
 * opens a record, field end elements fill it only while inVolume is set, and the closing volume
 * element appends it to volumeList. A storage_v2 element sets a single flag for the whole response
 * rather than for one volume.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersVolumeList implements QCL_BaseSaxXMLParser{
	
	private boolean isStorageV2=false;
	/**
	 * Null until the first volume starts, so getVolumeList returns null when the response has no
	 * volume elements; no setter here resets it.
	 */
	private ArrayList<VolumeInfo> volumeList=null;
	private boolean inVolume = false;
	private VolumeInfo volumeInfo = null;
	
	@Override
	public void parserStartElement(String uri, String localName, String qName, String elementValue) {
		if (elementValue==null || localName==null)
			return;
		if (localName.equalsIgnoreCase("volume")) {
			inVolume=true;
			if (volumeList==null)
				volumeList=new ArrayList<VolumeInfo>();
			
			// Each volume gets its own object, so later volumes do not overwrite ones already
			// listed.
			volumeInfo = new VolumeInfo();
		}
	}
	
	@Override
	public void parserEndElement(String uri, String localName,String qName, String elementValue) {
		if (elementValue==null || localName==null)
			return;
		// Any value other than "1" sets the flag to false. The flag comes from storage_v2, as in
		// the disk usage parsers; volumeValue belongs to its volume.
		if (localName.equalsIgnoreCase("storage_v2")){
			if (elementValue.equals("1")) {
				setStorageV2(true);
			} else {
				setStorageV2(false);
			}
		}else if (localName.equalsIgnoreCase("volumeValue")){
			if (inVolume)
				volumeInfo.setVolumeValue(elementValue);
		}else if (localName.equalsIgnoreCase("volumeStat")){
			if (inVolume)
				volumeInfo.setVolumeStat(elementValue);
		}else if (localName.equalsIgnoreCase("volumeDisks")){
			if (inVolume)
				volumeInfo.setVolumeDisks(elementValue);
		}else if (localName.equalsIgnoreCase("volumeStatus")){
			if (inVolume)
				volumeInfo.setVolumeStatus(elementValue);
		}else if (localName.equalsIgnoreCase("fstype")){
			if (inVolume)
				volumeInfo.setFstype(elementValue);
		}else if (localName.equalsIgnoreCase("volumeLabel")){
			if (inVolume)
				volumeInfo.setVolumeLabel(elementValue);
		}else if (localName.equalsIgnoreCase("volume")){
			// Clearing inVolume keeps a stray closing volume element from adding the same record
			// twice, and stops later field elements from changing it.
			if (inVolume) {
				volumeList.add(volumeInfo);
				inVolume=false;
			}
		}
	}

	public boolean isStorageV2() {
		return isStorageV2;
	}

	public void setStorageV2(boolean isStorageV2) {
		this.isStorageV2 = isStorageV2;
	}
	
	public ArrayList<VolumeInfo> getVolumeList() {
		return volumeList;
	}

}
