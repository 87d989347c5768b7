/*
 * Parses an XML string once in the constructor into a DOM document, then answers lookups by tag
 * name, position and attribute against it. The static helpers do three things: reopen the app's
 * launch activity with a server extra, cancel notifications and end the process, and check file
 * names for forbidden characters. If parsing fails, doc stays null, and every lookup then returns
 * an empty string, null or zero instead of throwing.
 */
package com.lanmetro.common.library.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanmetro.common.library.datastruct.QCL_Server;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class QCL_CommonFunctions {

    String xmlString;
    DocumentBuilderFactory factory;
    DocumentBuilder db;
    InputSource inStream;
    Document doc;

    public QCL_CommonFunctions(String passXmlString)
    {
		this.xmlString = passXmlString;

		try {
				factory = DocumentBuilderFactory.newInstance();
				// do not resolve external entities; not every parser supports these features
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
				}
				db = factory.newDocumentBuilder();
				inStream = new InputSource();
				inStream.setCharacterStream(new StringReader(xmlString));
				// Any parse error is swallowed below, so doc remains null and each getter takes
				// its empty fallback path.
				doc = db.parse(inStream);
		   } catch (Exception e) {
				e.getMessage();
		   }
	}

    public final String getTagValue(String tag){
		String result = "";
		if(doc != null){
			// Only the first element with this tag is read, and only its first child's text,
			// trimmed; a missing or childless element gives an empty string.
			Element tagElement = (Element)doc.getElementsByTagName(tag).item(0);
			if(tagElement != null){
				if(tagElement.hasChildNodes() && tagElement.getFirstChild().getNodeValue().length() != 0){
					result = tagElement.getFirstChild().getNodeValue().trim();
				}
			}
		}
		if(result == null){
			result = "";
		}	
		return result;
	}

	public final String getAttribute(String tagName, String attrName)
	{
		String result = "";
		if(doc == null || doc.getElementsByTagName(tagName).item(0) == null)
			return result;
		// The attributes of the first matching element are scanned by name; a missing tag or
		// attribute yields an empty string.
		NamedNodeMap attrs = doc.getElementsByTagName(tagName).item(0).getAttributes();
		
		for (int i = 0; i < attrs.getLength(); i++) {
			if(attrs.item(i).getNodeName().equals(attrName))
				result = attrs.item(i).getNodeValue();
		}
		return result;
	}

	public final Document getDoc()
	{
		return doc;		
	}    
    
	public final int getXMLNodeCount(String param) {
	      NodeList root = doc != null ? doc.getElementsByTagName(param) : null;
	      if(root != null)
	    	  return root.getLength();
	      else
	    	  return 0;
	}
    
	public final String getTagValueByIndex(String tag, int index) {
	      String result = null;
	      Node value = null;
	      NodeList root = doc != null ? doc.getElementsByTagName(tag) : null;
	      if(root != null)
	      {
	    	  // An index past the end falls back to the first match, so with three item elements
	    	  // index 5 returns the first one's text. No match at all returns null, and a
	    	  // childless match returns an empty string.
	    	  if(index < root.getLength())
	    		  value = root.item(index);
	    	  else
	    		  value = root.item(0);
	      }
	      if(value != null)
	    	  if(value.getFirstChild() != null)
	    		  result = value.getFirstChild().getNodeValue();
	    	  else
	    		  result = "";

	      return result;
	}
    
    public static void backToLogin(Context context, QCL_Server SelServer) {
        Intent loginSetting = new Intent();
        // Targets this package's own launch activity. CLEAR_TOP closes the activities above it if
        // it is already in the task, and the chosen server travels as the "server" extra.
        loginSetting.setComponent(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
        loginSetting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginSetting.putExtra("server", SelServer);
        context.startActivity(loginSetting);
    }
    
    public static void killProcess(Context context) {        
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are cancelled first because nothing in this method runs after the process
        // is killed.
        notificationManager.cancelAll();
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }
    
    public static String getRefinedFileName(String fileName) {
        return fileName.trim();
    }
    
    public static boolean validateFileName(String strFileName) {
        // The trimmed name is used only for the blank check; the nine forbidden characters are
        // tested on the untrimmed name. So "  " fails, while " a.txt" passes.
        String fileName = getRefinedFileName(strFileName);
        if (fileName.equals("")) {
            return false;
        }
        else {
            if (strFileName.contains("/")) {
                return false;
            }
            else if (strFileName.contains("|")) {
                return false;
            }
            else if (strFileName.contains("\\")) {
                return false;
            }
            else if (strFileName.contains(":")) {
                return false;
            }
            else if (strFileName.contains("?")) {
                return false;
            }
            else if (strFileName.contains("*")) {
                return false;
            }
            else if (strFileName.contains("<")) {
                return false;
            }
            else if (strFileName.contains(">")) {
                return false;
            }
            else if (strFileName.contains("\"")) {
                return false;
            }
        }
        return true;    
    }
}
