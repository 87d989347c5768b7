/*
 * Stores the ways a NAS can be reached (LAN IPs, cloud name, cloud link, DDNS host, external IP)
 * and exposes them as a map, a first address or a flat four-slot array.
 */
package com.lanmetro.common.library.datastruct;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QCL_DomainIPList {
	private String status = "";
	private ArrayList<String> lanIPs = new ArrayList<String>();
	private String myCloudNas = "";
	private String cloudLink = "";
	private String ddns = "";
	private String extIP = "";
	
	public QCL_DomainIPList() {
		
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Maps each LAN IP to itself for key lookups. Duplicate IPs collapse to one entry.
	 */
	public HashMap<String, String> getLanIPsHashMap() {
		HashMap<String, String> localIPs = new HashMap<String, String>();
		for (int i=0; i<lanIPs.size(); i++) {
			localIPs.put(lanIPs.get(i) , lanIPs.get(i) ); 
		}
		return localIPs;
	}
	
	/**
	 * Returns the live list, so changes made by the caller also change this object.
	 */
	public ArrayList<String> getLanIPs() {
		return lanIPs;
	}
	public void setLanIPs(ArrayList<String> lanIPs) {
		// Copies the argument before clearing, so passing this object's own list, as getLanIPs
		// returns it, keeps its contents instead of emptying them.
		ArrayList<String> newIPs = new ArrayList<String>(lanIPs);
		this.lanIPs.clear();
		this.lanIPs.addAll(newIPs);
	}
	public String getMyCloudNas() {
		return myCloudNas;
	}
	public void setMyCloudNas(String myCloudNas) {
		this.myCloudNas = myCloudNas;
	}
	public String getDDNS() {
		return ddns;
	}
	public void setDDNS(String ddns) {
		this.ddns = ddns;
	}
	public String getExtIP() {
		return extIP;
	}
	public void setExtIP(String extIP) {
		this.extIP = extIP;
	}
	public String getFirstLanIP() {
		String firstIP = "";
		// Returns "" when the list is empty.
		if (lanIPs != null && lanIPs.size() > 0) {
			firstIP = lanIPs.get(0);
		}
		return firstIP;
	}

	/**
	 * Copies every field except cloudLink from the other object.
	 */
	public void setDomainIPList(QCL_DomainIPList a_oDomainIPList) {
		status = a_oDomainIPList.getStatus();
		setLanIPs(a_oDomainIPList.getLanIPs());
		myCloudNas = a_oDomainIPList.getMyCloudNas();
		ddns = a_oDomainIPList.getDDNS();
		extIP = a_oDomainIPList.getExtIP();
	}

	// returns {comma-separated LAN IPs, myCloudNas, ddns, extIP}
	public String[] getDomainIPList() {
		String[] domainList = new String[4];
		try {
			String lanIps = "";
			for (int i=0; i<lanIPs.size(); i++) {
				lanIps += lanIPs.get(i);
				if ( i < lanIPs.size() - 1 ) {
					lanIps += ",";
				}
			}
			domainList[0] = lanIps;
			domainList[1] = myCloudNas;
			domainList[2] = ddns;
			domainList[3] = extIP;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		
		return domainList;
	}

	public String getCloudLink() {
		return cloudLink;
	}

	public void setCloudLink(String cloudLink) {
		this.cloudLink = cloudLink;
	}
	
}
