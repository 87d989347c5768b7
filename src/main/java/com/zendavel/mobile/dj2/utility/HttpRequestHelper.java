/*
 * Builds POST connections that carry a form-encoded body, and rewrites "+" to "%20" in strings.
 * Both postAndGetConnection overloads read shared state from the GlobalData singleton. Its SSL
 * prefix picks the connection class, and its login method picks the timeout branch. Each overload
 * sets the method, headers, timeouts and fixed-length streaming, then writes the body and returns
 * the connection for the caller to read the response. A null postData returns null with no network
 * call.
 */
package com.zendavel.mobile.dj2.utility;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequestHelper {

	public static final String SSLOFF = "http://";
	public static final String SSLON = "https://";

	public final static int GET = 0;
	public final static int POST = 1;

	/**
	 * Login methods 5 and 6 use this value, in milliseconds, for both the read and the connect
	 * timeout.
	 */
	public static final int CLOUDLINK_TIMEOUT = 60000;
	public final static int METHOD_TUTK_TUNNEL = 5;
	public final static int METHOD_TUTK_TUNNEL_RETRY = 6;

	/**
	 * For example, "a+b+c" becomes "a%20b%20c", and a string with no "+" comes back as the same
	 * reference. str must not be null, since contains is called on it.
	 */
	public static String replaceBlank(String str) {
		String dest = str;
		if (dest.contains("+")) {
			dest = dest.replace("+", "%20");

		}

		return dest;
	}

	public static HttpURLConnection postAndGetConnection(String url, String postData) throws IOException{
		HttpURLConnection urlConnection = null;
		URL httpURL;
		byte bytes[] = null;

		if(postData == null) {
			return urlConnection;
		}

		bytes = postData.getBytes();
		if(bytes==null) {
			return urlConnection;
		}

		// The connection class follows the global SSL setting, not the scheme of the url argument.
		if(GlobalData.getInstance().getSSL().equals("http://")){
			httpURL = new URL(url);
			urlConnection = (HttpURLConnection) httpURL.openConnection();
		} else {
			urlConnection = (HttpsURLConnection) new URL(url).openConnection();
		}
		urlConnection.setDoInput(true); // input is always true
		urlConnection.setDoOutput(true); // set true when post data
		urlConnection.setUseCaches(false);

		urlConnection.setRequestMethod("POST");
		urlConnection.setRequestProperty("User-Agent", "QNAP QDJ for Android " + GlobalData.getVersion());
		int timeoutTime;
		// Both branches end with 60000 ms read and connect timeouts: the tunnel login methods use
		// CLOUDLINK_TIMEOUT, and the others use a local value of the same size.
		if(GlobalData.getInstance().getLoginMethod() == METHOD_TUTK_TUNNEL || GlobalData.getInstance().getLoginMethod() == METHOD_TUTK_TUNNEL_RETRY){
			urlConnection.setReadTimeout(CLOUDLINK_TIMEOUT);
			urlConnection.setConnectTimeout(CLOUDLINK_TIMEOUT);
		}else{
			timeoutTime = 60000;
			urlConnection.setReadTimeout(timeoutTime);
			urlConnection.setConnectTimeout(timeoutTime);
		}
		// Fixed-length mode needs the byte count, not postData.length(). With UTF-8 as the default
		// charset, "é" is one char but two bytes.
		urlConnection.setFixedLengthStreamingMode(bytes.length);

		urlConnection.setRequestProperty("Charset", "UTF-8");
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		urlConnection.setRequestProperty("Connection", "Keep-Alive");
		// getOutputStream connects, so every header and the streaming mode must be set before this
		// line; setting them afterwards throws IllegalStateException.
		DataOutputStream ds = new DataOutputStream(urlConnection.getOutputStream());
		if(ds != null){
			ds.write(bytes);
		}

		return urlConnection;
	}

	/**
	 * When the map is non-null, it replaces all three default headers instead of adding to them,
	 * so an empty map sends none of Charset, Content-Type or Connection.
	 */
	public static HttpURLConnection postAndGetConnection(String url, String postData, HashMap<String, String> requestProperties) throws IOException{
		HttpURLConnection urlConnection = null;
		URL httpURL;
		byte bytes[] = null;
		if(postData == null) {
			return urlConnection;
		}

		bytes = postData.getBytes();
		if(bytes==null) {
			return urlConnection;
		}

		if(GlobalData.getInstance().getSSL().equals("http://")){
			httpURL = new URL(url);
			urlConnection = (HttpURLConnection) httpURL.openConnection();
		} else {
			urlConnection = (HttpsURLConnection) new URL(url).openConnection();
		}
		urlConnection.setDoInput(true); // input is always true
		urlConnection.setDoOutput(true); // set true when post data
		urlConnection.setUseCaches(false);
		urlConnection.setRequestMethod("POST");
		urlConnection.setRequestProperty("User-Agent", "QNAP QDJ for Android " + GlobalData.getVersion());
		int timeoutTime;
		if(GlobalData.getInstance().getLoginMethod() == METHOD_TUTK_TUNNEL || GlobalData.getInstance().getLoginMethod() == METHOD_TUTK_TUNNEL_RETRY){
			urlConnection.setReadTimeout(CLOUDLINK_TIMEOUT);
			urlConnection.setConnectTimeout(CLOUDLINK_TIMEOUT);
		}else{
			timeoutTime = 60000;
			urlConnection.setReadTimeout(timeoutTime);
			urlConnection.setConnectTimeout(timeoutTime);
		}
		urlConnection.setFixedLengthStreamingMode(bytes.length);

		// These entries are applied after User-Agent, so an entry keyed "User-Agent" overrides it.
		if (requestProperties != null) {
			for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
				urlConnection.setRequestProperty(entry.getKey(),entry.getValue());
			}
		}else{
			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConnection.setRequestProperty("Connection", "Keep-Alive");
		}
		DataOutputStream ds = new DataOutputStream(urlConnection.getOutputStream());
		if(ds != null){
			ds.write(bytes);
		}
		return urlConnection;
	}
}
