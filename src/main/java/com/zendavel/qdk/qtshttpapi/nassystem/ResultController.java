/*
 * Sends HTTP GET requests to a NAS's CGI endpoints and turns the XML replies into parsed objects
 * that are handed to a ResultEventObjectListener. Most public methods follow one path. They build
 * a scheme-less URL from a QCL_Session's host, port and sid and check the optional
 * QBW_CommandResultController for cancellation around the network call. They run the request
 * through HelperFunction.Command_Execution, parse result[0] with a QCL_SaxXMLParser and a matching
 * XMLGettersSetters handler, and report status 1 with the data or 8 with null. Unless cancellation
 * cuts the call short, they finish by setting error code 80 on the controller, or 88 if the
 * request step threw. setRequest is a separate, lower-level path that opens the connection itself,
 * reads the body line by line and maps network exceptions to controller error codes.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import android.content.Context;

import com.zendavel.qdk.qtshttpapi.photostation.HelperFunction;
import com.zendavel.qdk.qtshttpapi.util.Command;
import com.zendavel.qdk.qtshttpapi.util.Command_SSL;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.common.library.util.QCL_PasswordEncode;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.util.HttpRequestSSLUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

/**
 * Keeps the Android context used for TLS setup in setRequest and passed to each Command_Execution
 * call. Apart from the context, the request methods take their session or server as an argument,
 * so one instance can serve requests to several sessions.
 */
public class ResultController
{
	public static final String KEY_SORT_ITEM = "SortItem";
	public static final String KEY_SORT_ORDER = "SortOrder";

	/**
	 * Route identifiers passed to setRequest as its method argument. Only METHOD_TUTK_TUNNEL (60
	 * s) and METHOD_TUTK_TUNNEL_RETRY (120 s) change the timeouts there; any other value,
	 * including METHOD_HOST through METHOD_EXTERNAL, gets 30 s.
	 */
	public static final int METHOD_HOST = 0;
	public static final int METHOD_LOCAL = 1;
	public static final int METHOD_MYCLOUDNAS = 2;
	public static final int METHOD_DDNS = 3;
	public static final int METHOD_EXTERNAL = 4;
	public static final int METHOD_TUTK_TUNNEL = 5;
	public static final int METHOD_TUTK_TUNNEL_RETRY = 6;

	private static final String ENC = "UTF-8";
	public static final String HEADER_TYPE = "Content-Type";
	private static final String HEADER_TYPE_SET = "application/text; charset=utf-8";
	public static final String HEADER_TYPE_2 = "Accept";
	private static final String HEADER_TYPE_SET_2 = "application/xml";
	/**
	 * One hour in milliseconds (60 × 60 × 1000 = 3,600,000). getBackgroundTaskList uses
	 * TIMEOUT_CONECTION as its request timeout when the session is plain HTTP.
	 */
	public static final int TIMEOUT_CONECTION = 3600000;
	public static final int TIMEOUT_SOCKET = 3600000;
	/**
	 * 30,000 ms, or 30 seconds, is the timeout the request methods pass to Command_Execution, and
	 * the value Authentication forwards to its private overload.
	 */
	public static final int TIMEOUT = 30000;

	/**
	 * The values are distinct powers of two (1, 2, 4, 8), so each occupies its own bit and several
	 * states can be combined with bitwise OR and tested with AND.
	 */
	public static final int STATE_PRECONDITION_PASS = 1;
	public static final int STATE_HOSTIP_INVALID = 2;
	public static final int STATE_USERID_INVALID = 4;
	public static final int STATE_USERPWD_INVALID = 8;

	private static final int USER_ACCOUNT_SYSTEM = 1;
	private static final int USER_ACCOUNT_STATION = 2;

	/**
	 * Session created by setLoginInfo or the six-argument constructor and returned by getSession.
	 * The request methods below do not read this field; each uses the session or server it is
	 * given.
	 */
	private QCL_Session mSession;

	private long time_getsid = 0;
	private String session_id;
	private String serverUserId = "";
	private int loginAccountSetting = USER_ACCOUNT_SYSTEM;
	private Command command;
	private Command_SSL commandSSL;
	/**
	 * Android context forwarded to setConnectionInfo and to every Command_Execution call; it stays
	 * null when the one-argument constructor receives null.
	 */
	private Context context;

	/**
	 * Returns null when only the one-argument constructor has run, because mSession is created
	 * only by setLoginInfo or the six-argument constructor.
	 */
	public QCL_Session getSession() {
		return mSession;
	}

	public void setLoginInfo(String serverHost, int serverPost, boolean isSSL, String serverFWversion, String sid)
	{
		mSession = new QCL_Session();
		mSession.setServerHost(serverHost);
		mSession.setPortInt(serverPost);
		mSession.setSid(sid);
		mSession.setFirmwareVersion(serverFWversion);
		if (isSSL)
		{
			mSession.setSSL("https://");
		} else
		{
			mSession.setSSL("http://");
		}
	}

	/**
	 * Stores the context only when it is non-null; otherwise the field keeps its default null and
	 * later TLS setup and Command_Execution calls receive null.
	 */
	public ResultController(Context context)
	{
		if (context != null)
		{
			this.context = context;
		}
	}

	/**
	 * Runs the one-argument constructor first so the context is set, then builds a session with
	 * host, port and scheme prefix only. No sid or firmware version is set on it, unlike
	 * setLoginInfo.
	 */
	public ResultController(Context context, String serverHost, int serverPost, boolean isSSL, String userid, String userpwd)
	{
		this(context);

		mSession = new QCL_Session();
		mSession.setServerHost(serverHost);
		mSession.setPortInt(serverPost);

		if (isSSL)
		{
			mSession.setSSL("https://");
		} else
		{
			mSession.setSSL("http://");
		}
	}

	/**
	 * Uses the 30 s TIMEOUT and delegates to the private overload, which decides the outcome.
	 */
	public void Authentication(final QCL_Session session, QBW_CommandResultController cmdController)
	{
		Authentication(session, cmdController, TIMEOUT);
	}

	/**
	 * Sends no request. It only reports a code to the controller: 90 for a null session and 80
	 * otherwise. With a null controller it does nothing at all.
	 */
	private void Authentication(final QCL_Session session, QBW_CommandResultController cmdController, final int TIME)
	{
		if (session == null)
		{
			if (null != cmdController)
				cmdController.setErrorCode(90);
			return;
		} else
		{
			if (null != cmdController)
				cmdController.setErrorCode(80);
			return;
		}
	}

	/**
	 * Performs a blocking GET on strServerURL and returns the whole body as text, or "" when the
	 * request failed or was cancelled. bHttp selects a plain HttpURLConnection or an
	 * HttpsURLConnection; the latter is configured through setConnectionInfo with the server's
	 * unique ID and certificate flag. method picks the connect and read timeouts. Failures are not
	 * thrown: they are reported as error codes on cmdController, and only while it is not
	 * cancelled.
	 */
	public String setRequest(QCL_Session session, QCL_Server server, String strServerURL, boolean bHttp, int method, QBW_CommandResultController cmdController)
	{
		// builder stays null if anything throws before the body is read, and the return statement
		// turns null into "", so callers see failure as an empty string.
		StringBuilder builder = null;
		// A true flag takes the plain-HTTP branch. A false flag casts the opened connection to
		// HttpsURLConnection, so it needs an https URL: a ClassCastException is not one of the
		// caught types and would reach the caller.
		if (bHttp)
		{
			HttpURLConnection http_conn = null;
			try
			{
				URL url = new URL(strServerURL);
				http_conn = (HttpURLConnection) url.openConnection();

				http_conn.setUseCaches(false);
				http_conn.setDoOutput(false);
				http_conn.setDoInput(true);
				http_conn.setRequestMethod("GET");

				// Worked example: method 6 (METHOD_TUTK_TUNNEL_RETRY) gives 120,000 ms for both
				// connect and read, method 5 gives 60,000 ms, and method 0 gives 30,000 ms. The
				// same table is repeated in the HTTPS branch, so both must be changed together.
				if (method == METHOD_TUTK_TUNNEL_RETRY)
				{
					DebugLog.log("loginMethod: " + method);
					http_conn.setConnectTimeout(120000);
					http_conn.setReadTimeout(120000);
				}
				else if (method == METHOD_TUTK_TUNNEL)
				{
					DebugLog.log("loginMethod: " + method);
					http_conn.setConnectTimeout(60000);
					http_conn.setReadTimeout(60000);
				}
				else
				{
					http_conn.setConnectTimeout(30000);
					http_conn.setReadTimeout(30000);
				}

				// The live connection is registered on the controller before connect and cleared
				// again in the finally block. The controller therefore holds it only while this
				// call is running.
				if (null != cmdController)
				{
					cmdController.setHttpUrlConnection(http_conn);
				}
				http_conn.connect();
				// The status code is only logged and no branch depends on it. With
				// HttpURLConnection, a status of 400 or above makes getInputStream throw an
				// IOException, which is handled by the general IOException branch below.
				int responseCode = http_conn.getResponseCode();
				DebugLog.log("responseCode = " + responseCode);
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(http_conn.getInputStream()));
				builder = new StringBuilder();
				String line;
				// Each line gets "\n" appended, so a body with the lines "a" and "b" comes back as
				// "a\nb\n". Cancellation is checked after every line; once it is seen, the
				// connection is dropped and builder is set to null, so the method returns ""
				// rather than a partial body.
				while ((line = reader.readLine()) != null)
				{
					builder.append(line + "\n");

					if (cmdController != null && cmdController.isCancelled())
					{
						http_conn.disconnect();
						builder = null;
						break;
					}
				}
				reader.close();
			}
			catch (SocketTimeoutException e)
			{
				// SocketTimeoutException, EOFException and SSLHandshakeException are all
				// IOException subclasses. They must stay ahead of the general IOException catch,
				// since Java rejects a subclass catch placed after its superclass. A timeout
				// reports code 2. Here and below, no code is set once the controller is cancelled.
				if (null != cmdController)
				{
					if (!cmdController.isCancelled())
					{
						cmdController.setErrorCode(2);
					}
				}
				e.printStackTrace();
		  		DebugLog.log(e);
			}
			catch (EOFException e)
			{
				// An EOFException, meaning the stream ended early, reports code 4, distinct from
				// the timeout and generic I/O codes.
				if (null != cmdController)
				{
					if (!cmdController.isCancelled())
					{
						cmdController.setErrorCode(4);
					}
				}
				e.printStackTrace();
		  		DebugLog.log(e);
			}
			catch (SSLHandshakeException e)
			{
				// A failed TLS handshake reports code 41, the same code used below for I/O errors
				// whose message contains "not verified".
				if (null != cmdController)
				{
					if (!cmdController.isCancelled())
					{
						cmdController.setErrorCode(41);
					}
				}
				e.printStackTrace();
		  		DebugLog.log(e);
			}
			catch (IOException e)
			{
				if (null != cmdController)
				{
					// Generic I/O errors are split by message text: a message containing "not
					// verified" reports 41, and anything else reports 2, the same as a timeout.
					if (e.getMessage().contains("not verified"))
					{
						if (!cmdController.isCancelled())
						{
							cmdController.setErrorCode(41);
						}
					} else
					{
						if (!cmdController.isCancelled())
						{
							cmdController.setErrorCode(2);
						}
					}
				}
				e.printStackTrace();
		  		DebugLog.log(e);
			}
			finally
			{
				// Runs on success, on every caught failure and on uncaught runtime exceptions, so
				// the controller never keeps a reference to a finished connection.
				if (null != cmdController)
				{
					cmdController.setHttpUrlConnection(null);
				}
			}
		} else
		{
			// Mirrors the plain branch step for step but adds TLS configuration before the
			// connection is used. Error codes and cancellation handling are identical.
			HttpsURLConnection https_conn = null;
			try
			{
				URL url = new URL(strServerURL);
				https_conn = (HttpsURLConnection) url.openConnection();

				// An explicit server takes priority over the session's server. With both null the
				// ID stays "" and the certificate flag below stays false. For example, server ==
				// null and a session whose server has ID "x" gives serverId "x".
				String serverId = "";
				if (server != null)
				{
					serverId = server.getUniqueID();
				} else if (session != null)
				{
					serverId = session.getServer().getUniqueID();
				}

				boolean isCertificatePass = false;
				if (server != null)
				{
					isCertificatePass = server.isSslCertificatePass();
				} else if (session != null)
				{
					isCertificatePass = session.getServer().isSslCertificatePass();
				}

				DebugLog.log("isCertificatePass = " + isCertificatePass);

				// TLS settings have to be applied to the HttpsURLConnection before connect is
				// called, which is why this call comes before the timeout setup and connect.
				setConnectionInfo(https_conn, serverId, isCertificatePass, this.context);
				https_conn.setUseCaches(false);
				https_conn.setDoOutput(false);
				https_conn.setDoInput(true);
				https_conn.setRequestMethod("GET");

				if (method == METHOD_TUTK_TUNNEL_RETRY)
				{
					DebugLog.log("loginMethod: " + method);
					https_conn.setConnectTimeout(120000);
					https_conn.setReadTimeout(120000);
				}
				else if (method == METHOD_TUTK_TUNNEL)
				{
					DebugLog.log("loginMethod: " + method);
					https_conn.setConnectTimeout(60000);
					https_conn.setReadTimeout(60000);
				}
				else
				{
					https_conn.setConnectTimeout(30000);
					https_conn.setReadTimeout(30000);
				}

				if (null != cmdController)
				{
					cmdController.setHttpUrlConnection(https_conn);
				}
				https_conn.connect();
				int responseCode = https_conn.getResponseCode();
				DebugLog.log("SSL responseCode = " + responseCode);

				// Reads the HTTPS body the same way as the plain branch: a newline is appended to
				// each line, cancellation is checked per line, and a cancelled read yields "".
				BufferedReader reader = new BufferedReader(new InputStreamReader(https_conn.getInputStream()));
				builder = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null)
				{
					builder.append(line + "\n");
					if (cmdController != null && cmdController.isCancelled())
					{
						https_conn.disconnect();
						builder = null;
						break;
					}
				}
				reader.close();
			}
			catch (SocketTimeoutException e)
			{
				if (null != cmdController)
				{
					if (!cmdController.isCancelled())
					{
						cmdController.setErrorCode(2);
					}
				}
				e.printStackTrace();
		  		DebugLog.log(e);
			}
			catch (EOFException e)
			{
				if (null != cmdController)
				{
					if (!cmdController.isCancelled())
					{
						cmdController.setErrorCode(4);
					}
				}
				e.printStackTrace();
		  		DebugLog.log(e);
			}
			catch (SSLHandshakeException e)
			{
				if (null != cmdController)
				{
					if (!cmdController.isCancelled())
					{
						cmdController.setErrorCode(41);
					}
				}
				e.printStackTrace();
		  		DebugLog.log(e);
			}
			catch (IOException e)
			{
				if (null != cmdController)
				{
					if (e.getMessage().contains("not verified"))
					{
						if (!cmdController.isCancelled())
						{
							cmdController.setErrorCode(41);
						}
					} else
					{
						if (!cmdController.isCancelled())
						{
							cmdController.setErrorCode(2);
						}
					}
				}
				e.printStackTrace();
		  		DebugLog.log(e);
			}
			finally
			{
				if (null != cmdController)
				{
					cmdController.setHttpUrlConnection(null);
				}
			}
		}
		// Callers cannot tell a failed request from an empty body by the return value alone; the
		// controller's error code carries that difference.
		return (builder != null) ? builder.toString() : "";
	}

	/**
	 * Builds an HttpRequestSSLUtil from the context, server ID and certificate flag and lets it
	 * configure the connection. Any exception is only logged, so the request goes ahead with
	 * whatever settings were in place.
	 */
	public static void setConnectionInfo(HttpsURLConnection https_conn, String serverId, boolean isCertificatePass, Context context)
	{
		try
		{
			HttpRequestSSLUtil httpUtil = new HttpRequestSSLUtil(context, serverId, isCertificatePass);
			httpUtil.setConnectionInfo(https_conn);
		} catch (Exception e)
		{
			e.printStackTrace();
			DebugLog.log(e);
		}
	}

	/**
	 * Public entry point that fixes the timeout at TIMEOUT, 30 s.
	 */
	public void getSystemInfomation(final QCL_Session session, final ResultEventObjectListener listener ,QBW_CommandResultController cmdController){
		getSystemInfomation( session,  listener ,cmdController,  TIMEOUT);
	}

	/**
	 * Template for the request methods that follow. Return early if cancelled, pick TLS from the
	 * session prefix, format a scheme-less URL, run Command_Execution, then check cancellation
	 * again and parse result[0]. Report status 1 with the parsed object or 8 with null to the
	 * listener, and finally set the controller's error code. A cancellation seen at any check
	 * returns without calling the listener or setting a code.
	 */
	private void getSystemInfomation(final QCL_Session session, final ResultEventObjectListener listener ,QBW_CommandResultController cmdController,final int TIME){

		// Returning here leaves both the listener and the controller untouched, so callers must
		// treat cancellation as "no callback will come".
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		boolean ssl=false;
		int httpCode = 80;
		// The prefix test runs outside the try block. A null session, or a null SSL prefix,
		// therefore throws to the caller instead of being turned into code 88.
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			// The count parameter is filled from this local, which is 0 here, so the query always
			// carries count=0.
			int randomnumber = 0;
			// The URL starts at "://" with no scheme; the HTTP or HTTPS choice travels only in the
			// ssl flag passed alongside it. With host "h", port 8080 and sid "s", this produces
			// "://h:8080/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&count=0&sid=s".
			String destUrl = String.format("://%s:%s/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&count=%d&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),randomnumber ,session.getSid());
		
			DebugLog.log("get system destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			// result[0] holds the response body. The second check after the call ensures a
			// cancellation that arrived during the request suppresses the listener callback.
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			// A null body skips parsing and reports 8 with null, while httpCode stays 80 because
			// no exception reached the outer catch.
			if( result[0] != null ){
				DebugLog.log("get system result[0] length = "+result[0].length());
				
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersSystemInformation();
					// getBytes() without an argument encodes with the platform default charset, so
					// the parser receives the body in that encoding.
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					// The parse result is cast to the handler type created just above. A mismatch
					// throws ClassCastException, which the inner catch turns into status 8.
					XMLGettersSettersSystemInformation data = (XMLGettersSettersSystemInformation)parser.getParseData();
					String displaymodelname = data.getDisplaymodelname();
					DebugLog.log("get system displaymodelname = "+displaymodelname);
					// This call sits inside the inner try, so an exception thrown by the
					// listener's own success handling is caught below and the listener then also
					// receives 8 with null.
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		// Reached on success and on both failure kinds, but not after a cancellation return. 80 is
		// reported even when the listener received 8.
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}

	/**
	 * Same flow as getSystemInfomation with the timeout held in a local fixed at TIMEOUT. The
	 * query adds sysHealth=1 after the sid and the reply is parsed as
	 * XMLGettersSettersSystemHealth. With host h, port 8080 and sid s, the query ends in
	 * "count=0&sid=s&sysHealth=1".
	 */
	public void getSystemHealth(final QCL_Session session, final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			int randomnumber = 0;
			// The extra placeholder is filled with the literal "1", so the health flag cannot vary
			// between calls.
			String destUrl = String.format("://%s:%s/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&count=%d&sid=%s&sysHealth=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),randomnumber ,session.getSid(),"1");
		
			DebugLog.log("get system destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("get system result[0] length = "+result[0].length());
				
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersSystemHealth();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersSystemHealth data = (XMLGettersSettersSystemHealth)parser.getParseData();
					String status = data.getStatus();
					DebugLog.log("get system  status = "+status);
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}

	/**
	 * Fetches data for all disks from qsmart.cgi with func=all_hd_data and parses it as
	 * XMLGettersSettersHddHealth. Cancellation, listener statuses and the 80/88 controller codes
	 * follow the same pattern as getSystemInfomation.
	 */
	public void getHddHealth(final QCL_Session session, final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		try{
			// Only host, port and sid are substituted, so the request carries no per-disk
			// selection; the reply covers every disk the endpoint reports.
			String destUrl = String.format("://%s:%s/cgi-bin/disk/qsmart.cgi?func=all_hd_data&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),session.getSid());
		
			DebugLog.log("getHddHealth destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("get system result[0] length = "+result[0].length());
				
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersHddHealth();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersHddHealth data = (XMLGettersSettersHddHealth)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	
	/**
	 * Requests the bandwidth chart from chartReq.cgi and parses it as
	 * XMLGettersSettersNetworkUtilization. The flow matches getSystemInfomation except that
	 * session details are not logged before the request.
	 */
	public void getBandwidthInformation(final QCL_Session session, final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/management/chartReq.cgi?chart_func=bandwidth&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),session.getSid());
		
			DebugLog.log("get system destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("get system result[0] length = "+result[0].length());
				
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersNetworkUtilization();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersNetworkUtilization data = (XMLGettersSettersNetworkUtilization)parser.getParseData();
					DebugLog.log("data = "+data);
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Queries manaRequest.cgi with subfunc=sysmonitor and parses the volumes with
	 * XMLGettersSettersVolumeList. getBackgroundTaskList calls the same subfunc but adds
	 * taskNowProcessing=1 and uses a different parser.
	 */
	public void getVolumeList(final QCL_Session session, final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),session.getSid());
		
			DebugLog.log("getVolumeList destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("getVolumeList result[0] length = "+result[0].length());
				
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersVolumeList();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersVolumeList data = (XMLGettersSettersVolumeList)parser.getParseData();
					DebugLog.log("data = "+data);
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}

	/**
	 * Requests disk_usage chart data covering all disks and all content types and parses it as
	 * XMLGettersSettersDiskUsageAll; status and error reporting match the other getters.
	 */
	public void getDiskUsageAll(final QCL_Session session, final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		try{
			// The format string is split by concatenation only for line length; the resulting
			// query ends with "&include=all&sid=<sid>".
			String destUrl = String.format("://%s:%s/cgi-bin/management/chartReq.cgi?&chart_func=disk_usage&disk_select=all&include=all" +
					"&sid=%s",
				session.getServerHost(), String.valueOf(session.getPortInt()),session.getSid());
		
			DebugLog.log("getDiskUsageAll destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("getDiskUsageAll result[0] length = "+result[0].length());
				
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersDiskUsageAll();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersDiskUsageAll data = (XMLGettersSettersDiskUsageAll)parser.getParseData();
					DebugLog.log("data = "+data);
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}

	/**
	 * Uses the sysinfo subfunc like getSystemInfomation but sends hd=no in place of count, and
	 * parses the reply with XMLGettersSettersHardwareInfo instead.
	 */
	public void getHardwareInfo(final QCL_Session session, final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&hd=no&sid=%s",
				session.getServerHost(), String.valueOf(session.getPortInt()),session.getSid());
		
			DebugLog.log("getHardwareInfo url = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("getHardwareInfo result[0] length = "+result[0].length());
				
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersHardwareInfo();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersHardwareInfo data = (XMLGettersSettersHardwareInfo)parser.getParseData();
					DebugLog.log("data = "+data);
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Lists remote replication jobs from backupRequest.cgi. The reply goes through
	 * XMLGettersSettersBackupJobList, the same handler used by getBackupRTRRInfo and
	 * getBackupExtDriveInfo, so that class must accept all three reply formats.
	 */
	public void getBackupNasToNasAndRsyncInfo(final QCL_Session session, final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/backup/backupRequest.cgi?subfunc=remote_rep&sid=%s",
				session.getServerHost(), String.valueOf(session.getPortInt()),session.getSid());
		
			DebugLog.log("getBackupNasToNasInfo destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("getBackupNasToNasInfo result[0] length = "+result[0].length());
				
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackupJobList();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackupJobList data = (XMLGettersSettersBackupJobList)parser.getParseData();
					DebugLog.log("data = "+data);
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Loads the replication job and server list from qsyncrequest.cgi
	 * (qs_act=loading_joblist_serverlist). The log lines reuse the getBackupNasToNasInfo label, so
	 * log output alone does not tell these two calls apart.
	 */
	public void getBackupRTRRInfo(final QCL_Session session, final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/backup/qsyncrequest.cgi?subfunc=remote_rep&qs_act=loading_joblist_serverlist&sid=%s",
				session.getServerHost(), String.valueOf(session.getPortInt()),session.getSid());
		
			DebugLog.log("getBackupNasToNasInfo destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("getBackupNasToNasInfo result[0] length = "+result[0].length());
				
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackupJobList();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackupJobList data = (XMLGettersSettersBackupJobList)parser.getParseData();
					DebugLog.log("data = "+data);
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}

	/**
	 * Loads the external-drive backup job list from extdriverequest.cgi with subfunc=back_to_ext.
	 * The reply is parsed by the shared XMLGettersSettersBackupJobList handler.
	 */
	public void getBackupExtDriveInfo(final QCL_Session session, final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/backup/extdriverequest.cgi?subfunc=back_to_ext&qs_act=loading_joblist_serverlist&sid=%s",
				session.getServerHost(), String.valueOf(session.getPortInt()),session.getSid());
		
			DebugLog.log("getBackupExtDriveInfo destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("getBackupExtDriveInfo result[0] length = "+result[0].length());
				
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackupJobList();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackupJobList data = (XMLGettersSettersBackupJobList)parser.getParseData();
					DebugLog.log("data = "+data);
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	
	/**
	 * Reads notification settings from sysRequest.cgi and parses them as
	 * XMLGettersSettersPushNotification, the handler the create, update, query and delete pair
	 * methods also use. The full response body is logged before parsing.
	 */
	public void getServerCreatePairStatus(final QCL_Session session, final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/sys/sysRequest.cgi?&subfunc=notification&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()) ,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("get system result[0] = "+result[0]);
				DebugLog.log("get system result[0] length = "+result[0].length());
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersPushNotification();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersPushNotification data = (XMLGettersSettersPushNotification)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Registers this device for push notifications. Seven of the string arguments are URL-encoded
	 * before use. device_and_app_id, language and enable go into the query unencoded, so callers
	 * must pass values that are already safe in a URL. The reply is parsed as
	 * XMLGettersSettersPushNotification.
	 */
	public void createPNPair(final QCL_Session session, 
			final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController,
			String device_type,
			String os_type ,
			String os_version ,
			String app_id,
			String app_version,
			String user_name,
			String device_and_app_id,
			String language,
			String enable,
			String device_name
			){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
		// Each placeholder starts as "". If an encoding attempt below fails with
		// UnsupportedEncodingException, the matching query field is sent empty rather than
		// aborting the request.
		String deviceTypeTempTage = "";
		String os_typeTempTage = "";
		String os_versionTempTage = "";
		String app_idTempTage = "";
		String app_versionTempTage = "";
		String user_nameTempTage = "";
		String device_nameTempTage = "";
		try
		{
			// URLEncoder turns a space into "+", and replaceBlank then turns that "+" into "%20".
			// For example, "My Phone" becomes "My+Phone" and then "My%20Phone". A literal "+" in
			// the input is already "%2B" and is left alone. A null argument throws
			// NullPointerException here, outside any catch, so these arguments must be non-null.
			deviceTypeTempTage = URLEncoder.encode(device_type,"UTF-8");
			deviceTypeTempTage = replaceBlank(deviceTypeTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		try
		{
			os_typeTempTage = URLEncoder.encode(os_type,"UTF-8");
			os_typeTempTage = replaceBlank(os_typeTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		try
		{
			os_versionTempTage = URLEncoder.encode(os_version,"UTF-8");
			os_versionTempTage = replaceBlank(os_versionTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		try
		{
			app_idTempTage = URLEncoder.encode(app_id,"UTF-8");
			app_idTempTage = replaceBlank(app_idTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}	
		try
		{
			app_versionTempTage = URLEncoder.encode(app_version,"UTF-8");
			app_versionTempTage = replaceBlank(app_versionTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}	
		try
		{
			user_nameTempTage = URLEncoder.encode(user_name,"UTF-8");
			user_nameTempTage = replaceBlank(user_nameTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		try
		{
			device_nameTempTage = URLEncoder.encode(device_name,"UTF-8");
			device_nameTempTage = replaceBlank(device_nameTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		try{
			// Twelve placeholders are filled in order: host, port, the six encoded fields,
			// device_and_app_id, language, enable, the encoded device name, and the sid last.
			// Adding a parameter means keeping the format string and the argument list in the same
			// order.
			String destUrl = String.format("://%s:%s/cgi-bin/sys/sysRequest.cgi?&subfunc=notification&apply=pushNotificationCreate" +
					"&device_type=%s&os_type=%s&os_version=%s&app_id=%s&app_version=%s&user_name=%s" +
					"&device_and_app_id=%s&language=%s&enable=%s&device_name=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()) ,
				deviceTypeTempTage,os_typeTempTage,os_versionTempTage,app_idTempTage,app_versionTempTage,user_nameTempTage,
				device_and_app_id,language,enable,device_nameTempTage,
				session.getSid());
		
			DebugLog.log("get system destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			if( result[0] != null ){
				DebugLog.log("create pair result[0] = "+result[0]);
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersPushNotification();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersPushNotification data = (XMLGettersSettersPushNotification)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Same as createPNPair but sends apply=pushNotificationUpdate and appends pair_id unencoded
	 * before the sid. The pair ID from the parsed reply is logged.
	 */
	public void updatePNPair(final QCL_Session session, 
			final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController,
			String device_type,
			String os_type ,
			String os_version ,
			String app_id,
			String app_version,
			String user_name,
			String device_and_app_id,
			String language,
			String enable,
			String device_name,
			String pair_id
			){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
		String deviceTypeTempTage = "";
		String os_typeTempTage = "";
		String os_versionTempTage = "";
		String app_idTempTage = "";
		String app_versionTempTage = "";
		String user_nameTempTage = "";
		String device_nameTempTage = "";
		try
		{
			deviceTypeTempTage = URLEncoder.encode(device_type,"UTF-8");
			deviceTypeTempTage = replaceBlank(deviceTypeTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		try
		{
			os_typeTempTage = URLEncoder.encode(os_type,"UTF-8");
			os_typeTempTage = replaceBlank(os_typeTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		try
		{
			os_versionTempTage = URLEncoder.encode(os_version,"UTF-8");
			os_versionTempTage = replaceBlank(os_versionTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		try
		{
			app_idTempTage = URLEncoder.encode(app_id,"UTF-8");
			app_idTempTage = replaceBlank(app_idTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}	
		try
		{
			app_versionTempTage = URLEncoder.encode(app_version,"UTF-8");
			app_versionTempTage = replaceBlank(app_versionTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}	
		try
		{
			user_nameTempTage = URLEncoder.encode(user_name,"UTF-8");
			user_nameTempTage = replaceBlank(user_nameTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		try
		{
			device_nameTempTage = URLEncoder.encode(device_name,"UTF-8");
			device_nameTempTage = replaceBlank(device_nameTempTage);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		try{
			// Thirteen placeholders here: createPNPair's twelve plus pair_id inserted just before
			// sid, so both lists must be kept aligned when editing.
			String destUrl = String.format("://%s:%s/cgi-bin/sys/sysRequest.cgi?&subfunc=notification&apply=pushNotificationUpdate" +
					"&device_type=%s&os_type=%s&os_version=%s&app_id=%s&app_version=%s&user_name=%s" +
					"&device_and_app_id=%s&language=%s&enable=%s&device_name=%s&pair_id=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()) ,
				deviceTypeTempTage,os_typeTempTage,os_versionTempTage,app_idTempTage,app_versionTempTage,user_nameTempTage,
				device_and_app_id,language,enable,device_nameTempTage,pair_id,
				session.getSid());
		
			DebugLog.log("update pair destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			// result[0] is logged before the null check; string concatenation prints a null body
			// as "null", so this line does not throw.
			DebugLog.log(" result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersPushNotification();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersPushNotification data = (XMLGettersSettersPushNotification)parser.getParseData();
					DebugLog.log("XMLGettersSettersPushNotification data pair id = "+data.getPairID());
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Reads one pairing by pair_id, which is inserted unencoded, using
	 * apply=pushNotificationQuery, and parses the reply as XMLGettersSettersPushNotification.
	 */
	public void queryPNPair(final QCL_Session session, 
			final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController,
			String pair_id
			){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/sys/sysRequest.cgi?&subfunc=notification&apply=pushNotificationQuery&pair_id=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()) ,
				pair_id,
				session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("query pair result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersPushNotification();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersPushNotification data = (XMLGettersSettersPushNotification)parser.getParseData();
					DebugLog.log("XMLGettersSettersPushNotification data = "+data);
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}	
	
	/**
	 * Removes the pairing identified by pair_id with apply=pushNotificationDelete. Unlike
	 * queryPNPair, it does not log the session details before sending.
	 */
	public void deletePNPair(final QCL_Session session, 
			final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController,
			String pair_id
			){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
		}
		
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/sys/sysRequest.cgi?&subfunc=notification&apply=pushNotificationDelete&pair_id=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()) ,
				pair_id,
				session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersPushNotification();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersPushNotification data = (XMLGettersSettersPushNotification)parser.getParseData();
					DebugLog.log("XMLGettersSettersPushNotification data pair id = "+data.getPairID());
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Asks the server to email a verification code. It works from a QCL_Server rather than a
	 * session: TLS comes from server.isSSL(). Host and port come from the controller's last
	 * connection, so cmdController must be non-null. A null controller makes the URL step throw,
	 * which is caught as 88, but the final null check then skips reporting it.
	 */
	public void sendEmergencyCodeByEmail(final QCL_Server server, 
			final ResultEventObjectListener listener ,
			QBW_CommandResultController cmdController		){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( server.isSSL() ){
			ssl=true;
		}
		
		try{
			DebugLog.log("server.getUsername() = "+ server.getUsername());
			
			// The password is transformed with QCL_PasswordEncode.ezEncode and then run through
			// replaceBlank. The username is inserted as given, without URL encoding.
			String pandid = QCL_PasswordEncode.ezEncode(server.getPassword());
			String destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?send_mail=1&user=%s&pwd=%s&serviceKey=1&service=1&force_to_check_2sv=1",		
				cmdController.getLastConnectionIP(),cmdController.getLastConnectionPort(),server.getUsername(),replaceBlank(pandid));
		
			// Removes the encoded password from the logged URL by replacing "pwd=<encoded>" with
			// "pwd=". The stored destUrl keeps the password; only the log text is masked.
			DebugLog.log("destUrl = "+destUrl.replace("pwd=" + replaceBlank(pandid), "pwd="));
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			// The server object, not a session's server, is passed to Command_Execution, so its
			// own settings drive the connection.
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,server);
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersTwoStepVerification();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersTwoStepVerification data = (XMLGettersSettersTwoStepVerification)parser.getParseData();
					DebugLog.log("passed is" + data.getAuthPassed());
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Uses the same authLogin.cgi flow and password handling as sendEmergencyCodeByEmail, with
	 * get_question=1 and q_lang set to lang, which is not encoded. The reply is parsed as
	 * XMLGettersSettersTwoStepVerification and the question number is logged.
	 */
	public void getSecurityQuestion(final QCL_Server server, 
			final ResultEventObjectListener listener,
			QBW_CommandResultController cmdController, final String lang){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( server.isSSL() ){
			ssl=true;
		}
		
		try{
			DebugLog.log("server.getUsername() = "+ server.getUsername());
			String pandid = QCL_PasswordEncode.ezEncode(server.getPassword());
			// Placeholders are the controller's last IP and port, the username, the encoded
			// password and the language, in that order. The same non-null controller requirement
			// applies.
			String destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?get_question=1&user=%s&pwd=%s&q_lang=%s&serviceKey=1&service=1&force_to_check_2sv=1",		
				cmdController.getLastConnectionIP(),cmdController.getLastConnectionPort(),server.getUsername(),replaceBlank(pandid),lang);
		
			DebugLog.log("destUrl = "+destUrl.replace("pwd=" + replaceBlank(pandid), "pwd="));
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,server);
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersTwoStepVerification();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersTwoStepVerification data = (XMLGettersSettersTwoStepVerification)parser.getParseData();
					DebugLog.log("Security Question No. is " + data.getSecurity_question_no());
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Replaces every "+" with "%20", for example "a+b+c" becomes "a%20b%20c". It is meant for
	 * URLEncoder output, where "+" can only come from a space. A null argument throws
	 * NullPointerException.
	 */
	private String replaceBlank(String str) {  
		if (str.contains("+")) {
			str = str.replace("+", "%20"); 
		}
	    return str;  
	}	
	
	/**
	 * Lists the tasks the NAS is processing now (sysmonitor with taskNowProcessing=1) and parses
	 * them as XMLGettersSettersBackgroundTaskList. It is the only method here whose timeout
	 * depends on the scheme.
	 */
	public void getBackgroundTaskList(final QCL_Session session, final ResultEventObjectListener listener ,QBW_CommandResultController cmdController){
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT_CONECTION;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor&taskNowProcessing=1&" +
					"sid=%s",		
					session.getServerHost(), String.valueOf(session.getPortInt()) ,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskList();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskList data = (XMLGettersSettersBackgroundTaskList)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Resumes media-library thumbnail generation by sending ml_gen_thumb_pause=0 to
	 * appRequest.cgi. The request uses only the session, and the reply is parsed as
	 * XMLGettersSettersBackgroundTaskControl.
	 */
	public void backgroundTaskResumeMedialibScaning(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		// Over HTTPS the timeout is set to TIMEOUT, the value it already holds, so both schemes
		// wait 30 s in this and the following task-control methods.
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/application/appRequest.cgi?subfunc=medialib&apply=1&ml_gen_thumb_pause=0" +
				"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					DebugLog.log("isAuthpassed = "+data.isAuthpassed());
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Resumes media-library transcoding with subfunc=transcode and ml_ts_pause=0. Parsing and
	 * reporting match backgroundTaskResumeMedialibScaning.
	 */
	public void backgroundTaskResumeMedialibTranscode(final QCL_Session session, final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/application/appRequest.cgi?subfunc=transcode&apply=1&ml_ts_pause=0" +
				"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					DebugLog.log("isAuthpassed = "+data.isAuthpassed());
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Pauses thumbnail generation with ml_gen_thumb_pause=1. mediaLibDelayTime is placed unencoded
	 * into ml_gen_thumb_delay, so it must already be URL-safe text.
	 */
	public void backgroundTaskPauseMedialibScaning(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String mediaLibDelayTime)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/application/appRequest.cgi?subfunc=medialib&apply=1&ml_gen_thumb_pause=1&ml_gen_thumb_delay=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),mediaLibDelayTime,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					DebugLog.log("isAuthpassed = "+data.isAuthpassed());
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	/**
	 * Pauses transcoding with ml_ts_pause=1 and mediaLibDelayTime as ml_ts_delay, which is also
	 * unencoded. The authpassed flag from the reply is logged before the listener is called.
	 */
	public void backgroundTaskPauseMedialibTranscode(final QCL_Session session, final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String mediaLibDelayTime)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/application/appRequest.cgi?subfunc=transcode&apply=1&ml_ts_pause=1&ml_ts_delay=%s" +
				"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),mediaLibDelayTime,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					DebugLog.log("isAuthpassed = "+data.isAuthpassed());
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}			
	
	/**
	 * Stops an external-drive backup job through extdriverequest.cgi with qs_act=job_stop. taskID
	 * is inserted unencoded as name_hidden_job_id.
	 */
	public void backgroundTaskStopExternal(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/backup/extdriverequest.cgi?subfunc=back_to_ext&qs_act=job_stop&name_hidden_job_id=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}

	
	/**
	 * Stops a replication job through qsyncrequest.cgi, passing taskID unencoded as
	 * name_hidden_job_id. Apart from the endpoint and subfunc it is identical to
	 * backgroundTaskStopExternal.
	 */
	public void backgroundTaskStopRTRR(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/backup/qsyncrequest.cgi?subfunc=remote_rep&qs_act=job_stop&name_hidden_job_id=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Stops a remote replication job through backupRequest.cgi with stop_start=1 and action=0,
	 * passing taskID unencoded as bk_pid.
	 */
	public void backgroundTaskStopRsync(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/backup/backupRequest.cgi?subfunc=remote_rep&stop_start=1&action=0&bk_pid=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Builds the same backupRequest.cgi stop request as backgroundTaskStopRsync, with taskID as
	 * bk_pid, so both methods send identical URLs for the same ID.
	 */
	public void backgroundTaskStopNasToNas(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/backup/backupRequest.cgi?subfunc=remote_rep&stop_start=1&action=0&bk_pid=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}	
	
	/**
	 * Stops a LUN backup job through lunbackup.cgi with act=job_stop. taskID is passed unencoded
	 * as Job.
	 */
	public void backgroundTaskStopLUN(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/disk/lunbackup.cgi?subfunc=iscsi&act=job_stop&Job=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Sends the cloudbackup stop request to backupRequest.cgi, with taskID inserted unencoded as
	 * the job name.
	 */
	public void backgroundTaskStopAMAZON3(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/backup/backupRequest.cgi?subfunc=cloudbackup&amazons3=stop&name=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}	
	
	
	/**
	 * Cancels an application package download on appRequest.cgi (subfunc=qpkg,
	 * action=cancel_download). taskID is sent as qname, without encoding.
	 */
	public void backgroundTaskStopAppCenter(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/application/appRequest.cgi?subfunc=qpkg&apply=7&action=cancel_download&qname=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}	
	
	
	/**
	 * Stops a volume check through disk_manage.cgi with func=volume_check_stop, passing taskID
	 * unencoded as volumeID.
	 */
	public void backgroundTaskStopVolume(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/disk/disk_manage.cgi?func=volume_check_stop&volumeID=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}	
	
	
	/**
	 * Stops an antivirus job through appRequest.cgi with to_do=stop_job, passing taskID unencoded
	 * as JobID.
	 */
	public void backgroundTaskStopAntivirus(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/application/appRequest.cgi?subfunc=antivirus&to_do=stop_job&JobID=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}	
	
	
	/**
	 * Removes a file from the media-library queue. It is the only stop method that URL-encodes its
	 * argument, because ml_queue_del_file is a file name that may contain spaces or reserved
	 * characters.
	 */
	public void backgroundTaskStopMediaLib(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String ml_queue_del_file)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
		// Starts empty, so if encoding fails the request is still sent with an empty
		// ml_queue_del_file value.
		String tempTag = "";
		try{
			try
			{
				// Unlike createPNPair, the encoding runs inside the outer try. A null file name
				// raises NullPointerException here, which becomes code 88 with no listener
				// callback instead of reaching the caller.
				tempTag = URLEncoder.encode(ml_queue_del_file,"UTF-8");
				tempTag = replaceBlank(tempTag);
			} 
			catch (UnsupportedEncodingException e) 
			{
				DebugLog.log(e);
			}
			// The encoded name fills the ml_queue_del_file placeholder. For example, "a b.mp4" is
			// sent as "a%20b.mp4", since the dot is left unescaped by URLEncoder.
			String destUrl = String.format("://%s:%s/cgi-bin/application/appRequest.cgi?subfunc=medialib&apply=1&ml_queue_del_file=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),tempTag,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}		
	
	/**
	 * Ends a media-library task by passing taskID unencoded as kill_rtt_task on appRequest.cgi.
	 * Parsing and reporting follow the other stop methods.
	 */
	public void backgroundTaskStopMediaLibRTT(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
		
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/application/appRequest.cgi?subfunc=medialib&apply=1&kill_rtt_task=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}	
	
	/**
	 * Stops bad-block scanning by sending func=scan_bad_block with enable=0 and taskID unencoded
	 * as diskID to disk_manage.cgi.
	 */
	public void backgroundTaskStopBlockScanning(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/disk/disk_manage.cgi?func=scan_bad_block&enable=0&diskID=%s" +
					"&sid=%s",		
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}	
	/**
	 * Stops a SMART test through qsmart.cgi with func=stoptest and type=2, passing taskID
	 * unencoded as hdno.
	 */
	public void backgroundTaskStopHDSmart(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/disk/qsmart.cgi?func=stoptest&type=2&hdno=%s" +
					"&sid=%s",
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
	
	/**
	 * Variant of backgroundTaskStopHDSmart that sends type=1 and kick=1 and identifies the drive
	 * by dev_id instead of hdno. Callers must pass the ID form this query expects.
	 */
	public void backgroundTaskStopHDSmartStorageV2(final QCL_Session session,final ResultEventObjectListener listener ,QBW_CommandResultController cmdController, String taskID)
	{
		boolean ssl=false;
		int httpCode = 80;
		int TIME = TIMEOUT;
		if( cmdController != null && cmdController.isCancelled()){
			return;
		}
		if( session.getSSL().equals("https://") ){
			ssl=true;
			TIME = TIMEOUT;
		}
		DebugLog.log("session.getServerHost() = "+ session.getServerHost());
		DebugLog.log("session.getPortInt() = "+session.getPortInt());
		DebugLog.log("session.getSid() = "+session.getSid());
				
		try{
			String destUrl = String.format("://%s:%s/cgi-bin/disk/qsmart.cgi?func=stoptest&kick=1&type=1&dev_id=%s" +
					"&sid=%s",
				session.getServerHost(), String.valueOf(session.getPortInt()),taskID,session.getSid());
		
			DebugLog.log("destUrl = "+destUrl);
	
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("");
			String[] result = HelperFunction.Command_Execution( destUrl,  ssl,context, TIME, cmdController ,session.getServer());
			if( cmdController != null && cmdController.isCancelled() ){
				return;
			}
			DebugLog.log("result[0] = "+result[0]);
			if( result[0] != null ){
				ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());

				try
				{
					QCL_BaseSaxXMLParser parserData = new XMLGettersSettersBackgroundTaskControl();
					QCL_SaxXMLParser parser = new QCL_SaxXMLParser(result[0].getBytes(),parserData);
					XMLGettersSettersBackgroundTaskControl data = (XMLGettersSettersBackgroundTaskControl)parser.getParseData();
					listener.executeFinished(1, data);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					listener.executeFinished(8, null);
				}
			}else{
				listener.executeFinished(8, null);
			}
		}catch(Exception e ){
			DebugLog.log(e);
			httpCode =  88;
		}
		if(null != cmdController)
			cmdController.setErrorCode(httpCode);
	}
}
