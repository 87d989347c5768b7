/*
 * Runs HTTP GET commands against a station and offers small helpers for reading XML and JSON
 * replies. Each Command_Execution overload picks Command_SSL or Command by the SSL flag and builds
 * it from the URL, context and timeout. It logs the command text cut at its id parameter and
 * returns the String array from execute, passing the result controller through. The overloads
 * differ in argument order, in whether a server reaches the SSL command, in whether a keep-session
 * flag is forwarded, and in which logger is used.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import android.content.Context;
import android.util.Log;

import com.zendavel.qdk.qtshttpapi.util.Command;
import com.zendavel.qdk.qtshttpapi.util.Command_SSL;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HelperFunction {
	
    /**
     * Instance overload that logs through DebugLog. The text is cut only for the log line; execute
     * still sends the full command built from url.
     */
    public String[] Command_Execution(String url, QBW_CommandResultController cmdResult, boolean IsSSLConnection, Context context, int connectionTimeout) {
        String returnArrayData[] = null;
        
        if(IsSSLConnection){//ssl connection
        	Command_SSL command = new Command_SSL(context, url, connectionTimeout);
			String tmpCmdMsg = command.getCommand();
			// Example: "a.cgi?x=1&id=7&y=2" is logged as "a.cgi?x=1", so everything after the id
			// is dropped too, not only the id.
			if (tmpCmdMsg.contains("&id=")) {//remove add id in command
				int idOffset = tmpCmdMsg.indexOf("&id=");
				tmpCmdMsg = tmpCmdMsg.substring(0, idOffset);
			}
			DebugLog.log("command-ssl result:" + tmpCmdMsg);
            returnArrayData = command.execute("GET", cmdResult);
        }else{//get connection
        	Command command = new Command(context, url, connectionTimeout);
			String tmpCmdMsg = command.getCommand();
			if (tmpCmdMsg.contains("&id=")) {//remove add id in command
				int idOffset = tmpCmdMsg.indexOf("&id=");
				tmpCmdMsg = tmpCmdMsg.substring(0, idOffset);
			}
			DebugLog.log("command result:" + tmpCmdMsg);
        	returnArrayData = command.execute("GET", cmdResult);
        }

        return returnArrayData;
    }
    
    /**
     * Static overload with the timeout moved to second place. Its logging and its call to execute
     * match the instance overload.
     */
    public static String[] Command_Execution(String url, int connectionTimeout, QBW_CommandResultController cmdResult, boolean IsSSLConnection, Context context)
    {
        String returnArrayData[] = null;
        
        if(IsSSLConnection){//ssl connection
        	Command_SSL command = new Command_SSL(context, url, connectionTimeout);
			String tmpCmdMsg = command.getCommand();
			if (tmpCmdMsg.contains("&id=")) {//remove add id in command
				int idOffset = tmpCmdMsg.indexOf("&id=");
				tmpCmdMsg = tmpCmdMsg.substring(0, idOffset);
			}
			DebugLog.log("command-ssl result:" + tmpCmdMsg);
            returnArrayData = command.execute("GET", cmdResult);

        }else{//get connection
        	Command command = new Command(context, url, connectionTimeout);
			String tmpCmdMsg = command.getCommand();
			if (tmpCmdMsg.contains("&id=")) {//remove add id in command
				int idOffset = tmpCmdMsg.indexOf("&id=");
				tmpCmdMsg = tmpCmdMsg.substring(0, idOffset);
			}
			DebugLog.log("command result:" + tmpCmdMsg);
        	returnArrayData = command.execute("GET", cmdResult);
        }

        return returnArrayData;
    }
    /**
     * Passes server only to the SSL command; the plain command never receives it. The command
     * text is logged only up to any "&id=" parameter.
     */
    public static String[] Command_Execution(String url, boolean IsSSLConnection, Context context, int connectionTimeout, QBW_CommandResultController cmdResult, QCL_Server server) {
    	String returnArrayData[] = null;
    	
    	if(IsSSLConnection){//ssl connection
    		Command_SSL command_SSL = new Command_SSL(context, url, connectionTimeout, server);
        	Log.i("command-ssl","result:"+removeIdFromCommand(command_SSL.getCommand()));
        	returnArrayData = command_SSL.execute("GET", cmdResult);
    	}else{//get connection
    		Command command = new Command(context, url, connectionTimeout);
    		Log.i("command","result:"+removeIdFromCommand(command.getCommand()));
    		returnArrayData = command.execute("GET", cmdResult);
    	}
    	
        return returnArrayData;
    }
    
    /**
     * Like the server overload, but isKeepSession is forwarded to execute for both branches. The
     * server again reaches only the SSL command.
     */
    public static String[] Command_Execution(String url, boolean IsSSLConnection, Context context, int connectionTimeout, QBW_CommandResultController cmdResult, QCL_Server server, boolean isKeepSession) {
    	String returnArrayData[] = null;
    	
    	if(IsSSLConnection){//ssl connection
    		Command_SSL command_SSL = new Command_SSL(context, url, connectionTimeout, server);
        	Log.i("command-ssl","result:"+removeIdFromCommand(command_SSL.getCommand()));
        	returnArrayData = command_SSL.execute("GET", isKeepSession, cmdResult);
    	}else{//get connection
    		Command command = new Command(context, url, connectionTimeout);
    		Log.i("command","result:"+removeIdFromCommand(command.getCommand()));
    		returnArrayData = command.execute("GET", isKeepSession, cmdResult);
    	}
    	
        return returnArrayData;
    }
    
    /**
     * Overload with no server. The command is logged only up to any "&id=" parameter.
     */
    public static String[] Command_Execution(String url, boolean IsSSLConnection, Context context, int connectionTimeout, QBW_CommandResultController cmdResult) {
    	String returnArrayData[] = null;
    	if(IsSSLConnection){//ssl connection
    		Command_SSL command_SSL = new Command_SSL(context, url, connectionTimeout);
        	Log.i("command-ssl","result:"+removeIdFromCommand(command_SSL.getCommand()));
        	returnArrayData = command_SSL.execute("GET", cmdResult);
    	}else{//get connection
    		Command command = new Command(context, url, connectionTimeout);
    		Log.i("command","result:"+removeIdFromCommand(command.getCommand()));
    		returnArrayData = command.execute("GET", cmdResult);
    	}
        return returnArrayData;
    }

    /**
     * Returns the command cut at whichever of "&id=" or "sid=" appears first. A null command stays
     * null, and a command with neither marker comes back whole.
     */
    private static String removeIdFromCommand(String cmd) {
        int idOffset = cmd != null ? cmd.indexOf("&id=") : -1;
        // the station's requests carry the session id as "sid="
        int sidOffset = cmd != null ? cmd.indexOf("sid=") : -1;
        // Example: in "q.cgi?sid=ab&id=3", sid= is at 6 and &id= is at 12, so the cut is at 6,
        // giving "q.cgi?".
        if (sidOffset >= 0 && (idOffset < 0 || sidOffset < idOffset)) {
            idOffset = sidOffset;
        }
        return idOffset >= 0 ? cmd.substring(0, idOffset) : cmd;
    }

    /**
     * Counts elements with this tag anywhere in the document, and returns zero when the node list
     * is null.
     */
    private int xmlNodeCount(Document doc, String nodeKey) {
        NodeList nList = doc.getElementsByTagName(nodeKey);
        return nList != null ? nList.getLength() : 0;
    }

    /**
     * Checks only the direct entries of nList, not their descendants, and returns the trimmed text
     * of a matching node's first child. If several nodes match, the last one with usable text
     * wins; "" is returned when none has any.
     */
    public static String getNodeValuebyName(NodeList nList, String key)
    {
        String result = "";
        for (int i = 0; i < nList.getLength(); i++)
        {
            Node node = nList.item(i);
            if (node.getNodeName().equals(key))
            {
                // A whitespace-only value passes this check and trims to "", which overwrites any
                // earlier match.
                if (node.hasChildNodes() && node.getFirstChild().getNodeValue() != null &&
                        node.getFirstChild().getNodeValue().length() != 0)
                {
                    result = node.getFirstChild().getNodeValue().trim();
                }
            }
        }
        return result;
    }

    /**
     * Returns the value at key str, or "" when the key is absent or getString throws a
     * JSONException, which is swallowed.
     */
    private String jsonParser(JSONObject jsobj, String str) {
        String value = "";
        try {
            if (jsobj.has(str)) {
                value = jsobj.getString(str);
            } else {
                value = "";
            }
        } catch (JSONException e) {
        }
        return value;
    }
}
