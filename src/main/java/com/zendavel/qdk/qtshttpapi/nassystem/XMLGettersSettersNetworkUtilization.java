/*
 * Builds a list of per-interface rx/tx readings from SAX callbacks. A start element whose name
 * begins with eth opens a BandwidthInfo, rx and tx end elements fill it while inEth is set, and
 * the matching eth end element appends it to ethList. eth_count is stored separately as text.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersNetworkUtilization implements QCL_BaseSaxXMLParser{
	
	private boolean inEth=false;
	private String eth_count="";
	private ArrayList<BandwidthInfo> ethList=null;
	private BandwidthInfo ethInfo=null;
		
	@Override
	public void parserStartElement(String uri, String localName,String qName, String elementValue) {
		if (elementValue == null || localName == null)
			return;
		// This prefix match is case-sensitive, while the names in the end handler are compared
		// ignoring case.
		if (localName.startsWith("eth")) {
			inEth=true;
			if (ethList==null)
				ethList=new ArrayList<BandwidthInfo>();
			
			ethInfo = new BandwidthInfo();
		}
	}
	
	@Override
	public void parserEndElement(String uri, String localName,
			String qName, String elementValue) {
		
		if (elementValue == null || localName == null)
			return;
		
		// Tested before the eth prefix branch, so the end of eth_count sets the count and never
		// closes a record.
		if (localName.equalsIgnoreCase("eth_count")) {
			setEth_count(elementValue);
		} else if (localName.equalsIgnoreCase("rx")) {
			if(inEth)
				ethInfo.setRx(elementValue);
		} else if (localName.equalsIgnoreCase("tx")) {
			if(inEth)
				ethInfo.setTx(elementValue);
		} else if (localName.startsWith("eth")) {
			if(inEth){
				// Each start creates a new BandwidthInfo, so every object appended here is
				// distinct.
				ethList.add(ethInfo);
				inEth=false;
			}
		}
	}
	public boolean isInEth() {
		return inEth;
	}
	public void setInEth(boolean inEth) {
		this.inEth = inEth;
	}
	public String getEth_count() {
		return eth_count;
	}
	public void setEth_count(String eth_count) {
		this.eth_count = eth_count;
	}
	public ArrayList<BandwidthInfo> getEthList() {
		return ethList;
	}
	public void setEthList(ArrayList<BandwidthInfo> ethList) {
		this.ethList = ethList;
	}
	public BandwidthInfo getEthInfo() {
		return ethInfo;
	}
	public void setEthInfo(BandwidthInfo ethInfo) {
		this.ethInfo = ethInfo;
	}
	
}
