/*
 * Base for HTTP request handlers that serve either a local file or data fetched from another URL.
 * For a local file, responseFileInputStream checks the Range request, sets the status and headers,
 * and attaches a LocalFileInputStream as the body. It also stores that stream in the HttpContext
 * so a client disconnect can close it. For a remote source, createURLConnection opens a connection
 * that forwards the client's headers and an optional range, and the helpers copy its status,
 * length, type and headers back. responseError builds an uncached text/html error body, and
 * getUrlRequestParams decodes query strings.
 */
package com.zendavel.TransferHttpServer.RequestHandler;

import com.zendavel.TransferHttpServer.Common.CommFunc;
import com.zendavel.TransferHttpServer.Common.HttpRange;
import com.zendavel.TransferHttpServer.InputStream.LocalFileInputStream;
import com.lanmetro.util.HttpRequestSSLUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public abstract class BaseHttpRequestHandler implements HttpRequestHandler 
{
	/**
	 * Marks an unset first or last byte position in HttpRange.
	 */
	protected static final long INVALID_RANGE_VALUE = -1;
	
	/**
	 * Parses the query string into a map: for "/f?x=1&y=a%20b&z" it returns x->"1" and y->"a b",
	 * and z is skipped. It returns null when there is no '?' or a parse error occurs.
	 */
	protected HashMap<String, String> getUrlRequestParams(HttpRequest httpRequest){
		HashMap<String, String> httpRequestParams = null;
		if(httpRequest == null){
			return httpRequestParams;
		}
		
		try {
			String requestLine = httpRequest.getRequestLine().getUri();
			if(requestLine == null || requestLine.length() <= 0){
				return httpRequestParams;
			}
			
			CommFunc.log("requestLine: "+requestLine);
			
			int index = requestLine.indexOf("?");
			if(index == -1){
				return null;
			}
			
			String[] requestParams = requestLine.substring(index+1).split("&");
			if(requestParams == null){
				return null;
			}
			
			httpRequestParams = new HashMap<String, String>();
			for(int i=0; i<requestParams.length; ++i){
				if(requestParams[i] == null || requestParams[i].length() <= 0){
					continue;
				}
				
				// Parts that do not split into exactly two pieces, such as "k=a=b" or "k=", are
				// skipped; a repeated key keeps its last value.
				String[] keyValuePair = requestParams[i].split("=");
				if(keyValuePair == null || keyValuePair.length != 2){
					continue;
				}
				
				String key = keyValuePair[0];
				// Only the value is URL-decoded; the key is used as written.
				String value = URLDecoder.decode(keyValuePair[1], "UTF-8");
				
				if(key == null || key.length() <= 0 || value == null || value.length() <= 0){
					continue;
				}
				
				CommFunc.log("Param: "+key+"="+value);
				httpRequestParams.put(key, value);
			}
			
		} 
		catch (NullPointerException e) {
			e.printStackTrace();
			httpRequestParams = null;
		} 
		catch (PatternSyntaxException e) {
			e.printStackTrace();
			httpRequestParams = null;
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			httpRequestParams = null;
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			httpRequestParams = null;
		}
		
		return httpRequestParams;
	}
	
	protected boolean responseFileInputStream(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String localFilePath){
		return responseFileInputStream(httpRequest, httpResponse, httpContext, localFilePath, true);
	}

	protected boolean responseFileInputStream(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String localFilePath, boolean hasFileType){
		return responseFileInputStream(httpRequest, httpResponse, httpContext, localFilePath, hasFileType, null, null, null);
	}

	/**
	 * Returns false when the file size is not positive or the stream cannot be opened. Returns
	 * true once a response, including a 416 error, has been set.
	 */
	protected boolean responseFileInputStream(HttpRequest httpRequest, HttpResponse httpResponse, HttpContext httpContext, String localFilePath, boolean hasFileType, TransferRequestHandler transferRequestHandler, String predownloadUrl, String predownloadCacheFile){
		boolean rtnVal = false;
		
		long fileSize = CommFunc.getFileSize(localFilePath);
		if(fileSize <= 0){
			return rtnVal;
		}
		
		//setup HttpRange
		HttpRange range = HttpRange.getHttpRequestRange(httpRequest);
		// A range that does not fit the file size is answered with 416, and true is returned
		// because the response is complete.
		if(!range.isValid(fileSize)){
			rtnVal = true;
			responseError(httpResponse, HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
			
			return rtnVal;
		}

		int statusCode = HttpStatus.SC_OK;
		long offset = 0;
        long contentLength = fileSize;
		// With a Range header, switch to 206 and take the offset and length from the range instead
		// of the whole file.
		if(range != null && range.isExisting()){
			statusCode = HttpStatus.SC_PARTIAL_CONTENT;
			offset = range.getFistBytePos(fileSize);
			contentLength = range.getContentLength(fileSize);
			
			String cr = range.getContentRange(fileSize);
			if(cr != null){
				CommFunc.log("Content-Range: "+cr);
				httpResponse.addHeader("Content-Range", cr);
			}
		}
		
		CommFunc.log("statusCode: "+statusCode+", fileOffset: "+offset+", contentLength: "+contentLength);
		
		if(hasFileType){
			//setup responseText headers
			httpResponse.addHeader("Accept-Ranges", "0-"+String.valueOf(fileSize));
			httpResponse.addHeader("Connection", "Keep-Alive");
			httpResponse.addHeader("Pragma", "private");
	
			//setup Content-Disposition
			String fileName;
			// The Content-Disposition name is the text after the last separator; "/data/a.mp4"
			// gives "a.mp4".
			if(localFilePath.lastIndexOf(File.separator) == -1){
				fileName = localFilePath;
			}
			else{
				fileName = localFilePath.substring(localFilePath.lastIndexOf(File.separator)+1);
			}
			if(fileName != null){
				CommFunc.log("name: "+fileName);
				httpResponse.addHeader("Content-Disposition", "filename=\""+fileName+"\"");
			}
			
			//setup Content-Type
			String contentType = CommFunc.getContentType(new File(localFilePath));
			if(contentType != null){
				CommFunc.log("Content-Type: "+contentType);
				httpResponse.addHeader("Content-Type", contentType);
			}
		}
		
		LocalFileInputStream localFileInputStream = LocalFileInputStream.build(localFilePath, offset, transferRequestHandler, predownloadUrl, predownloadCacheFile);
		// If the stream cannot be built, the headers added above stay but no status or entity is
		// set, and false is returned.
		if(localFileInputStream != null){
			CommFunc.log("responseFileInputStream: use LocalFileInputStream");			
			rtnVal = true;
			
			if(httpContext != null){
				// The stream implements OnClientDisconnectedListener; keeping it in the context
				// lets code that holds the context close it when the client goes away.
				httpContext.setAttribute("ClientDisconnectedListenerAttrName", localFileInputStream);
			}
			
			httpResponse.setStatusCode(statusCode);
			// The entity length is the range length, not the file length, so the body matches
			// Content-Range.
			InputStreamEntity inputStreamEntity = new InputStreamEntity(localFileInputStream, contentLength);
			httpResponse.setEntity(inputStreamEntity);
		}
		
		return rtnVal;
	}
	
	public static URLConnection createURLConnection(String url, Header[] headers, String serverId){
		return createURLConnection(url, headers, null, serverId);
	}
	
	/**
	 * Opens, but does not connect, a URLConnection; returns null for a malformed URL or an I/O
	 * error.
	 */
	public static URLConnection createURLConnection(String url, Header[] headers, HttpRange range, String serverId){		
		try {			
			URL redirectURL = new URL(url);		
			URLConnection rtnVal = redirectURL.openConnection();
			if(rtnVal instanceof HttpsURLConnection){
				HttpRequestSSLUtil httpRequestSSLUtil = new HttpRequestSSLUtil(null, serverId, false);
				httpRequestSSLUtil.setConnectionInfo((HttpsURLConnection)rtnVal);
			}
			
			if(headers != null && headers.length > 0){				
				int headerCount = headers.length;
				for(int i=0; i<headerCount; ++i){
					Header header = headers[i];
					// Client headers are copied except Host, so the connection uses the target's
					// own host, and except a client Range when an explicit range replaces it.
					if(header.getName() != null && header.getValue() != null && !header.getName().equalsIgnoreCase("HOST") && !(header.getName().equalsIgnoreCase("Range") && range != null && range.isExisting())){
						CommFunc.log("request: header = "+header.getName()+" - "+header.getValue());
						rtnVal.addRequestProperty(header.getName(), header.getValue());
					}
				}
			}
			
			if(range != null && range.isExisting()){
				CommFunc.log("request: range = "+range.mFirstBytePos+" - "+range.mLastBytePos);
				
				// Build the Range header from whichever positions are set: 100 and 199 give
				// "bytes=100-199", only 100 gives "bytes=100-", and only 199 gives "bytes=-199".
				if(range.mFirstBytePos != INVALID_RANGE_VALUE && range.mLastBytePos != INVALID_RANGE_VALUE){
					rtnVal.addRequestProperty("Range", "bytes="+range.mFirstBytePos+"-"+range.mLastBytePos);
				}
				else if(range.mFirstBytePos != INVALID_RANGE_VALUE){
					rtnVal.addRequestProperty("Range", "bytes="+range.mFirstBytePos+"-");
				}
				else if(range.mLastBytePos != INVALID_RANGE_VALUE){
					rtnVal.addRequestProperty("Range", "bytes=-"+range.mLastBytePos);
				}
			}

			return rtnVal;
		} 
		catch (MalformedURLException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Copies upstream headers into the response and returns the larger of contentLength and any
	 * Content-Length value. Transfer-Encoding is dropped, and the null key, which holds the status
	 * line, is skipped.
	 */
	protected long responseHeadersFromURLConnection(HttpResponse httpResponse, URLConnection urlConnection, long contentLength){
		Map<String, List<String>> headers = urlConnection.getHeaderFields();
		if(headers != null){			
			for(Map.Entry<String, List<String>> item : headers.entrySet()){
				String key = item.getKey();
				List<String> values = item.getValue();
								
				for (String value : values) {
					CommFunc.log("Response: key="+key+", value="+value);
				}

				if(key != null){
					if(key.equalsIgnoreCase("Content-Length")){
						for (String value : values) {
							// A non-numeric value throws NumberFormatException out of this method.
							long k = Long.parseLong(value);
							CommFunc.log("header-contentLength: "+k);
							contentLength = Math.max(contentLength, k);
						}	
					}
					else if(key.equalsIgnoreCase("Transfer-Encoding")){
						// not forwarded to the response
					}
					else if(key.equalsIgnoreCase("Content-Disposition")){
						Iterator<String> iterator = values.iterator();
						while(iterator.hasNext()){
							String value = iterator.next();
							// Find the file name, quoted or bare, and URL-encode it: filename="a
							// b.txt" becomes filename="a+b.txt". For a bare name, the end is the
							// next ';' or the end of the value.
							int index = value.indexOf("filename=\"");
							int endIndex;
							if(index != -1){
								index += "filename=\"".length();
								endIndex = value.indexOf("\"", index+1);
							}
							else{
								index = value.indexOf("filename=");
								if(index != -1){
									index += "filename=".length();
								}
								endIndex = value.indexOf(";", index);
								if(endIndex == -1){
									endIndex = value.length();
								}
							}
							
							// Without any filename= part, index stays -1 and the value is copied
							// unchanged.
							if(index >= 0 && index < endIndex){
								String filename = value.substring(index, endIndex);
								try {
									String encodeFilename = URLEncoder.encode(filename, "UTF-8");
									value = value.replace(filename, encodeFilename);
								} 
								catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
							
							httpResponse.addHeader(key, value);
						}
					}
					else{
						for (String value : values) {
							httpResponse.addHeader(key, value);
						}	
					}
				}
			}
		}
		
		return contentLength;
	}
	
	/**
	 * Largest of defaultSize and the values of the first Content-Length header found.
	 */
	public static long getContentLengthFromURLConnection(URLConnection urlConnection, long defaultSize){
		Map<String, List<String>> headers = urlConnection.getHeaderFields();
		if(headers != null){			
			for(Map.Entry<String, List<String>> item : headers.entrySet()){
				String key = item.getKey();	
				if(key != null && key.equalsIgnoreCase("Content-Length")){
					List<String> values = item.getValue();

					for (String value : values) {
						long k = Long.parseLong(value);
						CommFunc.log("header-contentLength: "+k);
						defaultSize = Math.max(defaultSize, k);
					}	

					break;
				}
			}
		}
		
		return defaultSize;
	}
	
	/**
	 * First non-empty Content-Type value, or an empty string when there is none.
	 */
	public static String getContentTypeFromURLConnection(URLConnection urlConnection){
		String contentType = "";
		Map<String, List<String>> headers = urlConnection.getHeaderFields();
		if(headers != null){			
			for(Map.Entry<String, List<String>> item : headers.entrySet()){
				String key = item.getKey();

				if(key != null && key.equalsIgnoreCase("Content-Type")){
					List<String> values = item.getValue();
					
					for (String value : values) {
						if(value != null && value.length() > 0){
							contentType = value;
							break;
						}
					}	

					if(contentType.length() > 0){
						break;
					}
				}
			}
		}
		
		return contentType;
	}
	
	/**
	 * Defaults to 404 for a null connection or when reading the status throws IOException.
	 */
	protected int getResponseCodeFromURLConnection(URLConnection urlConnection){
		int rtnVal = HttpStatus.SC_NOT_FOUND;
		
		if(urlConnection != null){
			try {
				if(urlConnection instanceof HttpURLConnection){
					rtnVal = ((HttpURLConnection)urlConnection).getResponseCode();
				}
				else{
					rtnVal = ((HttpsURLConnection)urlConnection).getResponseCode();
				}
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return rtnVal;
	}
	
	/**
	 * Only 404 and 416 get a specific message; other codes fall back to "Unknown Error" in the
	 * overload.
	 */
	protected void responseError(HttpResponse httpResponse, int errorCode){
		String errStr = null;
		
		switch (errorCode) {
		case HttpStatus.SC_NOT_FOUND:
			errStr = "404 Not Found";
			break;
		case HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE:
			errStr = "416 Requested Range Not Satisfiable";
			break;
		default:
			break;
		}
		
		responseError(httpResponse, errorCode, errStr);
	}
	
	/**
	 * Sets the status, no-cache headers and a UTF-8 body; does nothing when httpResponse is null.
	 */
	protected void responseError(HttpResponse httpResponse, int errorCode, String errorMsg){
		if(httpResponse != null){
			if(errorMsg == null || errorMsg.length() <= 0){
				errorMsg = "Unknown Error";
			}
			
			httpResponse.setStatusCode(errorCode);
			httpResponse.addHeader("Content-Type", "text/html");
			httpResponse.addHeader("Cache-Control", "no-store, no-cache, must-revalidate, pre-check=0, post-check=0, max-age=0");
			httpResponse.addHeader("Cache-Control", "private");
			httpResponse.addHeader("Pragma", "no-cache");
			httpResponse.addHeader("Expires", "-1");		
			
			try {
				StringEntity stringEntity = new StringEntity(errorMsg, "UTF-8");
				httpResponse.setEntity(stringEntity);
			} 
			catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}
	}
}
