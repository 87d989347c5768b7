/*
 * Sends one request to the server and returns its reply, and also reads single values out of XML
 * nodes or a JSON object. Each Command_Execution overload picks Command_SSL or Command from its
 * flag and builds the request from the context, domain and wait time. It logs the request text cut
 * before any "&id=" part, then runs the request as a GET that reports to the given controller and
 * returns the string array. The parsing helpers return "" rather than null when nothing is found.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import android.content.Context;
import android.util.Log;

import com.zendavel.qdk.qtshttpapi.util.Command;
import com.zendavel.qdk.qtshttpapi.util.Command_SSL;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.debugtools.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HelperFunction {
	
	public String[] Command_Execution(String domainName, QBW_CommandResultController controller, boolean isSSLConnection, Context context, int waittime) {
        String result[];
		if (isSSLConnection) {
        	Command_SSL auth = new Command_SSL(context, domainName,waittime);
        	String msg = auth.getCommand();
        	// msg is a local copy used only for the log line, so cutting it leaves the request
        	// passed to execute unchanged.
        	if (msg.contains("&id=")) {
        		int index = msg.indexOf("&id=");
        		msg= msg.substring(0 ,index);
        	}
        	DebugLog.log("command-ssl result:"+msg);
        	result=auth.execute("GET", controller);
		} else {
    		Command auth = new Command(context, domainName, waittime);
    		String msg = auth.getCommand();
        	if (msg.contains("&id=")) {
        		int index = msg.indexOf("&id=");
        		msg= msg.substring(0 ,index);
        	}
        	DebugLog.log("command result:"+msg);
    		result=auth.execute("GET", controller);
		}
		return result;
	}
	
	/**
	 * Static form of the overload above, with the wait time moved to second place; it needs no
	 * HelperFunction object.
	 */
	public static String[] Command_Execution(String domainName, int waittime, QBW_CommandResultController controller, boolean isSSLConnection, Context context) {
        String result[];
		if (isSSLConnection) {
        	Command_SSL auth = new Command_SSL(context, domainName,waittime);
        	String msg = auth.getCommand();
        	if (msg.contains("&id=")) {
        		int index = msg.indexOf("&id=");
        		msg= msg.substring(0 ,index);
        	}
        	DebugLog.log("command-ssl result:"+msg);
        	result=auth.execute("GET", controller);
		} else {
    		Command auth = new Command(context, domainName, waittime);
    		String msg = auth.getCommand();
        	if (msg.contains("&id=")) {
        		int index = msg.indexOf("&id=");
        		msg= msg.substring(0 ,index);
        	}
        	DebugLog.log("command result:"+msg);
    		result=auth.execute("GET", controller);
		}
		return result;
	}
	
	/**
	 * Like the other overloads, but it logs the request text, up to any "&id=" part,
	 * through android.util.Log.
	 */
	public static String[] Command_Execution(String domainName, boolean isSSLConnection, Context context,int waittime, QBW_CommandResultController resultController) {
		String[] serverInfo;
		if (isSSLConnection) {
 			Command_SSL auth_SSL = new Command_SSL(context, domainName,waittime);
     		String msg = auth_SSL.getCommand();
     		if (msg.contains("&id=")) {
     			msg = msg.substring(0, msg.indexOf("&id="));
     		}
     		Log.i("command-ssl", "result:"+msg);
     		serverInfo = auth_SSL.execute("GET", resultController);
		} else {
     		Command auth = new Command(context, domainName,waittime);
     		String msg = auth.getCommand();
     		if (msg.contains("&id=")) {
     			msg = msg.substring(0, msg.indexOf("&id="));
     		}
     		Log.i("command", "result:"+msg);
     		serverInfo = auth.execute("GET", resultController);
		}
		return serverInfo;
	}
	
	/**
	 * Counts matching elements anywhere in the document, not only direct children, and returns 0
	 * when the lookup gives no list.
	 */
	private int xmlNodeCount(Document doc, String key) {
		NodeList nList = doc.getElementsByTagName(key);		
		if (nList != null) {
			return nList.getLength();
		}
		return 0;	
	}
	
	/**
	 * Compares only the nodes directly in the list, by exact, case-sensitive name. Each match with
	 * non-empty first-child text overwrites the value, so the last such match wins: two matching
	 * items holding "a" and " b " return "b". Text of only spaces passes the length check but
	 * trims to "".
	 */
	public static String getNodeValuebyName(NodeList mNodelist, String key) {		
		String value = "";
		for (int i = 0; i < mNodelist.getLength(); i++) {
			Node nNode= mNodelist.item(i);
			if (nNode.getNodeName().equals(key)) {
				if (nNode.hasChildNodes() && nNode.getFirstChild().getNodeValue() != null && nNode.getFirstChild().getNodeValue().length() != 0) {
					value = nNode.getFirstChild().getNodeValue().trim();
				}
			}
		}
		return value;
	}
	
	/**
	 * Returns "" both when the key is absent and when getString throws, so a caller cannot tell a
	 * missing key from an empty value.
	 */
	private String jsonParser(JSONObject jsonobj, String key) {
		String jsonresult = "";
		
		try {	
			if (jsonobj.has(key)) {
				jsonresult = jsonobj.getString(key);
			}									
		} catch (JSONException ex) {
		}
		
		return jsonresult;
	}
}
