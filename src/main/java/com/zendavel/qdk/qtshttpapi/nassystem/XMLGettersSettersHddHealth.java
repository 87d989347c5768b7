/*
 * Collects per-disk health records from a SAX-style XML stream. parserStartElement opens a new
 * HddHealth when an entry element begins. parserEndElement then copies the Disk_Status, HDNo,
 * Vendor, io_health, Health and Capacity text into that record while inEntry is set, and the
 * closing entry element appends it to entryList. The shared inEntry flag keeps field elements
 * outside an entry from touching the record, and element names are matched ignoring case.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersHddHealth implements QCL_BaseSaxXMLParser{
	
	private String HDTempWarnT = "";
	private String HDTempErrT = "";
	private String Disk_Status = "";
	private String HDNo = "";
	private String Vendor = "";
	private String io_health = "";
	private String Health = "";
	private String Capacity = "";
	/**
	 * True between an entry's start and its end; it gates every field write and the append to the
	 * list.
	 */
	boolean inEntry = false;
	/**
	 * Stays null until the first entry starts, so getEntryList returns null for a response with no
	 * entry elements.
	 */
	private ArrayList<HddHealth> entryList=null;
	private HddHealth hddInfo = null;
	
	@Override
	public void parserStartElement(String uri, String localName,String qName, String elementValue) {
		if (elementValue == null || localName == null)
			return;
		if (localName.equalsIgnoreCase("entry")) {
			inEntry=true;
			if (entryList==null)
				entryList=new ArrayList<HddHealth>();
			
			// A fresh object per entry, so a later entry cannot overwrite the fields of one
			// already added to the list.
			hddInfo = new HddHealth();
		}
	}

	@Override
	public void parserEndElement(String uri, String localName,
			String qName, String elementValue) {
		
		if (elementValue == null || localName == null)
			return;
		if (localName.equalsIgnoreCase("Disk_Status")) {
			if(inEntry)
				hddInfo.setDisk_Status(elementValue);
		} else if (localName.equalsIgnoreCase("HDNo")) {
			if(inEntry)
				hddInfo.setHDNo(elementValue);
		} else if (localName.equalsIgnoreCase("Vendor")) {
			if(inEntry)
				hddInfo.setVendor(elementValue);
		} else if (localName.equalsIgnoreCase("io_health")) {
			if(inEntry)
				hddInfo.setIo_health(elementValue);
		} else if (localName.equalsIgnoreCase("Health")) {
			if(inEntry)
				hddInfo.setHealth(elementValue);
		} else if (localName.equalsIgnoreCase("Capacity")) {
			if(inEntry)
				hddInfo.setCapacity(elementValue);
		} else if (localName.equalsIgnoreCase("entry")) {
			// Clearing inEntry here means a second closing entry element without a new start does
			// not add the same object twice.
			if(inEntry){
				entryList.add(hddInfo);
				inEntry=false;
			}
		}
	}
	
	public String getHDTempWarnT() {
		return HDTempWarnT;
	}
	
	public void setHDTempWarnT(String hDTempWarnT) {
		HDTempWarnT = hDTempWarnT;
	}
	
	public String getHDTempErrT() {
		return HDTempErrT;
	}
	
	public void setHDTempErrT(String hDTempErrT) {
		HDTempErrT = hDTempErrT;
	}
	
	public String getDisk_Status() {
		return Disk_Status;
	}
	
	public void setDisk_Status(String disk_Status) {
		Disk_Status = disk_Status;
	}
	
	public String getHDNo() {
		return HDNo;
	}
	
	public void setHDNo(String hDNo) {
		HDNo = hDNo;
	}
	
	public String getVendor() {
		return Vendor;
	}
	
	public void setVendor(String vendor) {
		Vendor = vendor;
	}
	
	public String getIo_health() {
		return io_health;
	}
	
	public void setIo_health(String io_health) {
		this.io_health = io_health;
	}
	
	public String getHealth() {
		return Health;
	}
	
	public void setHealth(String health) {
		Health = health;
	}
	
	public String getCapacity() {
		return Capacity;
	}
	
	public void setCapacity(String capacity) {
		Capacity = capacity;
	}
	public ArrayList<HddHealth> getEntryList() {
		return entryList;
	}
	/**
	 * Replaces the list outright; if it is set to null, the next entry start creates a new empty
	 * list.
	 */
	public void setEntryList(ArrayList<HddHealth> entryList) {
		this.entryList = entryList;
	}
	
}
