/*
 * Helpers for HTTP commands: timeout and URL constants, a user-agent string built from the
 * installed package's version name, and readers for HttpURLConnection response headers.
 */
package com.lanmetro.common.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanmetro.debugtools.DebugLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QCL_CommandHelper {
    public static final int DEFAULT_TIMEOUT = 30000;
    public static final int DEFAULT_SSL_TIMEOUT = 30000;
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_GET = "GET";
    public static final String DEFAULT_COMMAND = "http://127.0.0.1/";
    public static final String DEFAULT_COMMANDSSL = "https://127.0.0.1/";
    
    public static String getAPPUserAgentName(Context context){
		// Stays empty when context is null, when the package lookup fails, or when the package
		// name matches none of the known names.
		String useragent = "";
		try {
			if(context!=null){
				String appFullName = "";
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				String version = info.versionName;
				// The matched name comes from the helper, not from context.getPackageName(), which
				// is used only to look up the version.
				String packageName = QCL_HelperUtil.getVlinkAppPackageName(context);
				if(packageName.equalsIgnoreCase("com.zendavel.qfile")){
					appFullName = "Qfile";
				}else if(packageName.equalsIgnoreCase("com.zendavel.qmusic")){
					appFullName = "Qmusic";
				}else if(packageName.equalsIgnoreCase("com.zendavel.qphoto")){
					appFullName = "Qphoto";
				}else if(packageName.equalsIgnoreCase("com.zendavel.qmanager")){
					appFullName = "Qmanager";
				}else if(packageName.equalsIgnoreCase("com.zendavel.qvideo")){
					appFullName = "Qvideo";
				}else if(packageName.equalsIgnoreCase("com.zendavel.qphotohd")){
					appFullName = "QphotoHD";
				}else if(packageName.equalsIgnoreCase("com.fujitsu.nasexplorer")){
					appFullName = "FujitsuNasExplorer";
				}else if(packageName.equalsIgnoreCase("com.mynasapp.genericqfile")){
					appFullName = "NASFileExplorer"; 		
				}else if(packageName.equalsIgnoreCase("com.fujitsu.fujitsumanager")){
					appFullName = "FujitsuNASManager";
				}else if(packageName.equalsIgnoreCase("com.mynasapp.genericqmanager")){
					appFullName = "NASSystemManager";
				}				
				if (appFullName.length() > 0) {
					// The result is a fixed prefix, then the display name, then " for Android ",
					// then the versionName.
					useragent = "QNAP " + appFullName + " for Android " + version;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.log(e);
		}
		return useragent;
	}
    
    public static String[] getHeaders(HttpURLConnection con, String header) {
		int i = 0;
		List<String> res = new ArrayList<String>();
		// HttpURLConnection can report a null key at index 0 for the status line, so scanning then
		// starts at index 1 to avoid ending the loop at once.
		if(con.getHeaderFieldKey(0) ==  null)
			i = 1;
		while (true) {
			String key = con.getHeaderFieldKey(i);
			// The first null key marks the end of the headers.
			if (key == null) break;
			// Matching ignores case, so with headers "Set-Cookie: a" and "set-cookie: b" a query
			// for "SET-COOKIE" returns {"a", "b"}, in response order.
			if(header.equalsIgnoreCase(key))
				res.add(con.getHeaderField(i));
			i++;
		}
		return res.toArray(new String[res.size()]);
	}
    
    public static void showHeaderFields(HttpURLConnection con) {
        Map <String,List<String>> hfs = con.getHeaderFields();
        Set<String> hfkeys = hfs.keySet();
        Iterator<String> iter = hfkeys.iterator();
        while ( iter.hasNext() ) {
            String key = iter.next();
            List<String> values = hfs.get(key);
            StringBuilder b = new StringBuilder();;
            // Values for one key are concatenated with no separator, so "a" and "b" are logged as
            // "ab".
            for(String v : values) {
            	b.append(v);
            	b.append("");
            }
            DebugLog.log("[HeaderFields] " + key + "=" + b.toString());
        }
    }
    
}
