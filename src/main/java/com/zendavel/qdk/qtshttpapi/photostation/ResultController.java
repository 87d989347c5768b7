/*
 * Builds request URLs for the photo API on a NAS (list.php, photo.php, video.php, album.php,
 * user.php, dmc.php and authLogin.cgi), sends them, and turns the XML replies into result objects
 * for a ResultEventObjectListener. Most public methods follow one path: check the
 * QBW_CommandResultController for cancellation, build a URL that starts at "://" and pass the
 * https choice as a separate flag, send it, check cancellation again, require controller code 81
 * and a "QDocRoot" marker, parse with a SAX handler, then report an int code and data through
 * executeFinished. A cancel found at one of those checks ends the call without a listener call.
 * The per-instance TV-remote flag appends &show_all=1 to list queries and, together with the QTS
 * host test, sets the last argument of HelperFunction.Command_Execution; the static box-device
 * flag is shared by every instance. The two setRequest overloads are standalone GET readers that
 * return the body as text and record I/O failures on the controller.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import android.content.Context;

import com.zendavel.qdk.qtshttpapi.util.Command;
import com.zendavel.qdk.qtshttpapi.util.Command_SSL;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import java.util.Collections;
import org.apache.commons.codec.binary.Base64;
import android.os.SystemClock;
import java.io.InputStream;
import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;
import java.util.ArrayList;

/**
 * Holds the Android context and two flags used by the request methods. Apart from the constructor,
 * the only instance state any shown method writes is the TV-remote flag, through
 * setTVRemoteServer. Each request method reports its outcome through the listener it is given, so
 * one instance can serve many calls.
 */
@SuppressWarnings("deprecation")
public class ResultController {
	
	/**
	 * Charset name passed to URLEncoder.encode in searchFile and createAlbum; the other methods
	 * spell out "UTF-8" themselves, so both spellings must be changed together.
	 */
	private static final String ENC = "UTF-8";
	public static final String HEADER_TYPE = "Content-Type";
	public static final String HEADER_TYPE_2 = "Accept";
	private static final String HEADER_TYPE_SET = "application/text; charset=utf-8";
	private static final String HEADER_TYPE_SET_2 = "application/xml";
	/**
	 * Route codes compared with the method argument of the four-argument setRequest. Only
	 * METHOD_TUTK_TUNNEL (5) and METHOD_TUTK_TUNNEL_RETRY (6) change what happens there: both
	 * raise the connect and read timeouts to 120 seconds.
	 */
	public static final int METHOD_HOST = 0;
	public static final int METHOD_LOCAL = 1;
	public static final int METHOD_MYCLOUDNAS = 2;
	public static final int METHOD_DDNS = 3;
	public static final int METHOD_EXTERNAL = 4;
	public static final int METHOD_TUTK_TUNNEL = 5;
	public static final int METHOD_TUTK_TUNNEL_RETRY = 6;
	/**
	 * Default connect and read timeout in milliseconds, 30 seconds. setRequest uses it for every
	 * route except the two tunnel routes, and searchFile and createAlbum pass it as the request
	 * timeout.
	 */
	public static final int TIMEOUT = 30000;
	/**
	 * 3600000 ms is one hour.
	 */
	public static final int TIMEOUT_CONECTION = 3600000;
	public static final int TIMEOUT_SOCKET = 3600000;
	public static final String KEY_SORT_ORDER = "SortOrder";
    public static final String KEY_SORT_ITEM = "SortItem";
	/**
	 * Bit flags with values 1, 2, 4 and 8, one bit each. Several results can share one int: 2 | 4
	 * = 6 marks both the host IP and the user ID as invalid, and (state & STATE_USERID_INVALID) !=
	 * 0 tests for one of them.
	 */
	public static final int STATE_PRECONDITION_PASS = 1;
	public static final int STATE_HOSTIP_INVALID = 1 << 1;
	public static final int STATE_USERID_INVALID = 1 << 2;
	public static final int STATE_USERPWD_INVALID = 1 << 3;
	private String session_id;

	private long time_getsid = 0;
	/**
	 * Stays null when the constructor gets null. Every Command_Execution call receives it
	 * unchanged.
	 */
	private Context context;

	private Command command;
	private Command_SSL commandSSL;

	/**
	 * Static, so one call to setExecuteOnBoxDevices changes folder listing for every
	 * ResultController in the process. When it is true, getFolderViewListXML asks for
	 * t=folderPhotos instead of t=folderItems once a directory is given.
	 */
	private static boolean isCmdExecutedOnBoxDevices = false;
    /**
     * getFolderViewListXML is the only shown method that reads this flag; getFolderViewListXML_V2
     * always uses folderItems.
     */
    public static void setExecuteOnBoxDevices(boolean isOnBoxServer){
        isCmdExecutedOnBoxDevices = isOnBoxServer;
    }

	private String serverUserId = "";
	/**
	 * Account-type bit values 1 and 2. loginAccountSetting starts at the system value.
	 */
	private static final int USER_ACCOUNT_SYSTEM = 1;
	private static final int USER_ACCOUNT_STATION = 1 << 1;
	private int loginAccountSetting = USER_ACCOUNT_SYSTEM;

	/**
	 * When true, list queries get &show_all=1 appended. When the session host also equals
	 * QCL_Server.QTS_HOST, the last argument of HelperFunction.Command_Execution becomes true.
	 */
	private boolean isTVRemoteServer = false;

	/**
	 * Instance-level, unlike the static box-device flag, so each ResultController decides by
	 * itself whether its list requests carry show_all.
	 */
	public void setTVRemoteServer(boolean isTVRemote) {
		isTVRemoteServer = isTVRemote;
	}

	
	/**
	 * Keeps the context only when it is non-null. A null argument leaves the field null, and that
	 * null then reaches every Command_Execution call.
	 */
	public ResultController(Context context) {

		if (context != null)
			this.context = context;
	}

	public boolean logout(QCL_Session user, QBW_CommandResultController commandResultController) {
		return false;
	}

	/**
	 * Treats only the exact text "1" as present: "1" gives true, while "0", "" or "yes" give
	 * false. The argument must not be null, because isEmpty is called on it.
	 * tranferGetsetlistToFileItemList passes "0" when the server sent no resolution column.
	 */
	private boolean hasVideoResolution(String parseItem) {
		boolean hasResolution = false;
		if (!parseItem.isEmpty()) {
			if (parseItem.equals("1")) {
				hasResolution = true;
			}
		}
		return hasResolution;
	}

	/**
	 * Reads the whole body of a GET request as text, one line at a time with "\n" after each line,
	 * so lines "a" and "b" come back as "a\nb\n". imageFlag true opens a plain HttpURLConnection.
	 * false casts the connection to HttpsURLConnection, which needs an https uri; any other scheme
	 * makes the cast throw ClassCastException out of this method. Cancellation is polled after
	 * every line and turns the result into "". After an I/O error the text read so far is still
	 * returned, and the controller, if present and not cancelled, gets an error code.
	 */
	public String setRequest(String uri, boolean imageFlag, int method, QBW_CommandResultController commandResultController) {
		
		// Each branch below gives this a fresh builder. A cancel sets it back to null, so the
		// return statement yields "" instead of a partial body.
		StringBuilder builder = null;
		if (imageFlag)
		{
			HttpURLConnection httpUrlConnection = null;
			BufferedReader in;
			builder = new StringBuilder();
			try {

				URL url = new URL(uri);
				httpUrlConnection = (HttpURLConnection) url.openConnection();
				httpUrlConnection.setUseCaches(false);
				httpUrlConnection.setDoOutput(false);
				httpUrlConnection.setDoInput(true);
				httpUrlConnection.setRequestMethod("GET");
				
				// Tunnel routes 5 and 6 wait up to 120000 ms to connect and 120000 ms for each
				// read. Every other route value, including unknown ones, uses TIMEOUT (30000 ms).
				if(method == METHOD_TUTK_TUNNEL || method == METHOD_TUTK_TUNNEL_RETRY){
                    DebugLog.log("loginMethod: " + method);
					httpUrlConnection.setConnectTimeout(120*1000);
					httpUrlConnection.setReadTimeout(120*1000);
				}else{
					httpUrlConnection.setConnectTimeout(TIMEOUT);
					httpUrlConnection.setReadTimeout(TIMEOUT);	
				}
				
				
				// The controller holds this connection only from here until the finally block sets
				// it back to null, which covers the handshake, the read loop and any exception.
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(httpUrlConnection);
				}
				httpUrlConnection.connect();
				
				in = new BufferedReader(new InputStreamReader(
						httpUrlConnection.getInputStream()));

				String line = "";
				// readLine strips the line terminator, so "\r\n" and "\n" both become the single
				// "\n" appended here. A body without a final newline still gets one.
				while ((line = in.readLine()) != null) {
					builder.append(line + "\n");
					// Checked after each appended line, so a cancel takes effect at the next line
					// boundary. A response that is one long line is read in full before the check
					// runs.
					if(commandResultController != null) {
						if(commandResultController.isCancelled()) {
							// Disconnecting before the break stops the transfer. After the break,
							// in.close below still runs and the builder is already null.
							httpUrlConnection.disconnect();
							builder = null;
							break;
						}
					}
				}

				in.close();

			} catch (SocketTimeoutException e) {
				if(commandResultController != null) {
					// Error codes are written only when the request was not cancelled, so a
					// failure caused by a cancel leaves the controller's code as it was. A timeout
					// records 2.
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(2);	
					}
				}
				e.printStackTrace();
			} catch (EOFException e) {
				// An EOFException, where the stream ends before the reader expected, records 4
				// instead of the 2 used for the other I/O failures.
				if(commandResultController != null) {
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(4);
					}
				}
				e.printStackTrace();
			} catch (IOException e) {
				// Any other I/O failure records 2. This includes a refused connection and a
				// malformed uri, since MalformedURLException is an IOException.
				if(commandResultController != null) {
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(2);
					}
				}
				e.printStackTrace();
			} finally {
				// Runs on every exit path, so the controller never keeps a reference to a finished
				// or failed connection.
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(null);
				}
			}

		} else if (!imageFlag) {
			// Same flow as the plain branch. The cast needs the uri to open an HTTPS connection.
			HttpsURLConnection httpsUrlConnection = null;
			builder = new StringBuilder();
			BufferedReader in;
			try {

				URL url = new URL(uri);
				httpsUrlConnection = (HttpsURLConnection) url.openConnection();
				httpsUrlConnection.setUseCaches(false);
				httpsUrlConnection.setDoOutput(false);
				httpsUrlConnection.setDoInput(true);
				httpsUrlConnection.setRequestMethod("GET");

				// Same tunnel rule as the plain branch: 120 seconds for routes 5 and 6, TIMEOUT
				// for the rest.
				if(method == METHOD_TUTK_TUNNEL || method == METHOD_TUTK_TUNNEL_RETRY){
                    DebugLog.log("loginMethod: " + method);
					httpsUrlConnection.setConnectTimeout(120*1000);
					httpsUrlConnection.setReadTimeout(120*1000);
				}else{
					httpsUrlConnection.setConnectTimeout(TIMEOUT);
					httpsUrlConnection.setReadTimeout(TIMEOUT);	
				}
				
				// Registered before connect, as in the plain branch, so the controller already
				// holds the connection while the TLS handshake runs.
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(httpsUrlConnection);
				}
				httpsUrlConnection.connect();
				in = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream()));

				String line = "";
				// Same per-line read and "\n" appending as the plain branch.
				while ((line = in.readLine()) != null) {
					builder.append(line + "\n");
					if(commandResultController != null) {
						if(commandResultController.isCancelled()) {
							// A cancel here works as in the plain branch: disconnect, drop the
							// text, and the method returns "".
							httpsUrlConnection.disconnect();
							builder = null;
							break;
						}
					}
				}

				in.close();
			} catch (SocketTimeoutException e) {
				if(commandResultController != null) {
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(2);
					}
				}
				e.printStackTrace();
			} catch (EOFException e) {
				if(commandResultController != null) {
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(4);
					}
				}
				e.printStackTrace();
			} catch (IOException e) {
				if(commandResultController != null) {
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(2);
					}
				}
				e.printStackTrace();
			} finally {
				// Clears the controller's reference on every exit of the HTTPS branch.
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(null);
				}

			}
		}
		// After an exception the text read so far is returned. The controller's error code is the
		// only sign that the body may be incomplete.
		return builder != null ? builder.toString() : "";

	}

	/**
	 * Same GET reader as the overload above, but with fixed timeouts of 10 seconds to connect and
	 * 15 seconds per read, no route argument, and no separate EOF code. A timeout discards the
	 * partial body and the method returns "". Any other IOException keeps whatever was read. A
	 * cancel still returns "".
	 */
	public String setRequest(String uri, boolean imageFlag,QBW_CommandResultController commandResultController) {
		StringBuilder builder = null;
		
		if (imageFlag) {
			HttpURLConnection httpUrlConnection = null;
			BufferedReader in;
			builder = new StringBuilder();
			try {
				URL url = new URL(uri);
				httpUrlConnection = (HttpURLConnection) url.openConnection();
				httpUrlConnection.setUseCaches(false);
				httpUrlConnection.setDoOutput(false);
				httpUrlConnection.setDoInput(true);
				httpUrlConnection.setRequestMethod("GET");

				// 10000 ms to connect and 15000 ms for each read. No route changes these values.
				httpUrlConnection.setConnectTimeout(10*1000);
				httpUrlConnection.setReadTimeout(15*1000);
				
				// Registered before connect so the controller already holds the connection while
				// it is being opened. The finally block clears it.
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(httpUrlConnection);
				}
				httpUrlConnection.connect();

				in = new BufferedReader(new InputStreamReader(
						httpUrlConnection.getInputStream()));

				String line = "";
				// Cancellation is polled once per line, as in the other overload.
				while ((line = in.readLine()) != null) {
					builder.append(line + "\n");
					if(commandResultController != null) {
						if(commandResultController.isCancelled()) {
							httpUrlConnection.disconnect();
							builder = null;
							break;
						}
					}
				}

				in.close();

			} catch (SocketTimeoutException e) {
				if(commandResultController != null) {
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(2);
					}
				}
				e.printStackTrace();
				// a timeout discards any partial response
				builder = null;
			} catch (IOException e) {
				if(commandResultController != null) {
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(2);
					}
				}
				e.printStackTrace();
			} finally {
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(null);
				}
			}
		} else {
			// HTTPS branch with the same 10-second and 15-second limits; the cast needs an https
			// uri.
			HttpsURLConnection httpsUrlConnection = null;
			builder = new StringBuilder();
			BufferedReader in;
			try {
				URL url = new URL(uri);
				httpsUrlConnection = (HttpsURLConnection) url.openConnection();
				httpsUrlConnection.setUseCaches(false);
				httpsUrlConnection.setDoOutput(false);
				httpsUrlConnection.setDoInput(true);
				httpsUrlConnection.setRequestMethod("GET");

				httpsUrlConnection.setConnectTimeout(10*1000);
				httpsUrlConnection.setReadTimeout(15*1000);				
				
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(httpsUrlConnection);
				}
				httpsUrlConnection.connect();
				in = new BufferedReader(new InputStreamReader(httpsUrlConnection.getInputStream()));

				String line = "";
				while ((line = in.readLine()) != null) {
					builder.append(line + "\n");
					if(commandResultController != null) {
						if(commandResultController.isCancelled()) {
							httpsUrlConnection.disconnect();
							builder = null;
							break;
						}
					}
				}
				in.close();
			} catch (SocketTimeoutException e) {
				if(commandResultController != null) {
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(2);
					}
				}
				e.printStackTrace();
				// a timeout discards any partial response
				builder = null;
			} catch (IOException e) {
				if(commandResultController != null) {
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(2);
					}
				}
				e.printStackTrace();
			} finally {
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(null);
				}
			}
		}
		return builder != null ? builder.toString() : "";
	}

	/**
	 * Runs one search page against list.php. sortType "photo" searches photos and "video" searches
	 * videos; any other value searches albums. The keyword is URL-encoded with spaces as %20 and
	 * sent as mt for photos and videos but as name for albums. c=99 is sent with every page and
	 * currentPage goes in p. Outcomes: 1 with an XMLGetListData, 6 without an XML reader, 7 when
	 * "QDocRoot" is missing, 9 for a non-"0" status, and 8 for a null result, a non-81 code or an
	 * exception.
	 */
	public void searchFile(QCL_Session user, ResultEventObjectListener listener, String sortType, String SortItem, String sortOrder,
			int currentPage, String keyword, String licenseType, QBW_CommandResultController commandResultController) {
		// A controller that is already cancelled means no request is sent and the listener is
		// never called.
		if(commandResultController == null || !commandResultController.isCancelled()) {
			try {
				// Example: "beach day" encodes to "beach+day", and replaceBlank turns that into
				// "beach%20day".
				String Keyword = replaceBlank(URLEncoder.encode(keyword, ENC));
				String[] result;
				boolean imageFlag = false;
				int timeout = TIMEOUT;
				if (user.getSSL().equals("https://")) {
					imageFlag = true;
				}
				String destUri;
				// sortType is compared case-sensitively, so "Photo" falls through to the album
				// query.
				if (sortType.equals("photo"))
					destUri = String.format(
							"://%s:%s/photo/api/list.php?t=photos&sid=%s&s=%s&sd=%s&p=%d&c=99&mt=%s&from=gphone&h=%s",
							user.getServerHost(), user.getPortInt(), user.getSid(), SortItem, sortOrder, currentPage, Keyword, licenseType);
				else if (sortType.equals("video")) {
					destUri = String.format(
							"://%s:%s/photo/api/list.php?t=videos&sid=%s&s=%s&sd=%s&p=%d&c=99&mt=%s&from=gphone&h=%s",
							user.getServerHost(), user.getPortInt(), user.getSid(), SortItem, sortOrder, currentPage, Keyword, licenseType);
				} else {
					// The album search sends the keyword as name= instead of mt=. The sort item,
					// sort order, page and licenseType (as h) are the same as in the other two
					// forms.
					destUri = String.format(
							"://%s:%s/photo/api/list.php?t=albums&sid=%s&s=%s&sd=%s&p=%d&c=99&name=%s&from=gphone&h=%s",
							user.getServerHost(), user.getPortInt(), user.getSid(), SortItem, sortOrder, currentPage, Keyword, licenseType);
				}
				// True only for a TV-remote instance talking to QCL_Server.QTS_HOST. It becomes
				// the last argument of Command_Execution.
				boolean isQtsNasServer = false;
				if(commandResultController == null || !commandResultController.isCancelled()) {
					// Appended after String.format, so &show_all=1 sits at the very end of the
					// query.
					if (isTVRemoteServer)
						destUri += "&show_all=1";

					if (user.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer) {
						isQtsNasServer = true;
					}
					// The URL starts at "://". The scheme choice travels separately as imageFlag,
					// and the session's server object goes along with it.
					result = HelperFunction.Command_Execution(destUri, imageFlag, context, timeout, commandResultController, user.getServer(), isQtsNasServer);
					// A cancel that arrives while the request is running suppresses every listener
					// call, including failure codes.
					if(commandResultController == null || !commandResultController.isCancelled()) {
						if (result != null) {
							// Only controller code 81 counts as a usable reply. Any other code
							// reports 8.
							if (commandResultController.getErrorCode() == 81) {
								// The reply must contain the text "QDocRoot". A reply without it
								// reports 7, and so does a null first element.
								if (result[0] != null && result[0].contains("QDocRoot")) {
									// getBytes uses the platform default charset, which is UTF-8
									// on Android. That matches the UTF-8 an XML parser assumes
									// when the document declares no encoding.
									ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());
									// Get a SAXParser from the SAXParserFactory
									SAXParserFactory spf = SAXParserFactory.newInstance();
									SAXParser sp;
									XMLReader xr;
									int count;
									// Created before parsing, so the listener still gets an
									// object, possibly empty, when parsing throws.
									XMLGetListData resultData = new XMLGetListData();
									try {
										sp = spf.newSAXParser();
										xr = sp.getXMLReader();
										// Without a reader the call reports 6 and returns, so 1 is
										// never sent on this path.
										if (xr == null) {
											listener.executeFinished(6, null);
											return;
										} else {
											// Get the XMLReader of the
											// SAXParser
											// we created
											// and pass the incoming XML to the
											// XMLHandlerListV2 class
											xr.setContentHandler(new XMLHandlerListV2());

											// Parse the xml we got from our
											// incoming stream
											InputSource inputSour = new InputSource();
											// The parser reads raw bytes, so any encoding declared
											// in the reply's XML header takes effect.
											inputSour.setByteStream(is);
											xr.parse(inputSour);
											// ... and store the data
											XMLGettersSettersListV2 data = XMLHandlerListV2.getXMLData();
											// Status "0" is the only success value. Anything else
											// reports 9.
											if (data.getStatus().equals("0")) {
												count = data.getItemCount();
												// Each total is the first entry of its count list,
												// parsed with Integer.valueOf. Non-numeric text
												// throws NumberFormatException and an empty list
												// throws IndexOutOfBoundsException. Neither is
												// caught by the parser catches below, so the outer
												// catch reports 8.
												resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
												resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
												resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));
												// Items are copied only when the server reports at
												// least one. Each column is then read at indexes 0
												// to count - 1.
												if (count > 0)
													tranferGetsetlistToFileItemList(count, data, resultData);
											} else {
												listener.executeFinished(9, null);
											}
										}
									} catch (ParserConfigurationException e) {
										// Parser exceptions are only printed. Control then
										// continues to the report of 1 with whatever resultData
										// holds at that point.
										e.printStackTrace();
									} catch (SAXException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

									listener.executeFinished(1, resultData);
								} else {
									listener.executeFinished(7, null);
								}
							} else {
								listener.executeFinished(8, null);
							}
						} else {
							listener.executeFinished(8, null);
						}
					}
				}
			} catch (Exception e) {
				DebugLog.log(e);
				listener.executeFinished(8, null);
			}
		}
	}

    /**
     * Turns the '+' that URLEncoder.encode produces for each space into %20. A literal '+' in the
     * original text was already encoded as %2B, so every '+' that reaches here came from a space:
     * "a b+c" encodes to "a+b%2Bc" and comes back as "a%20b%2Bc". The argument must not be null.
     */
    public static String replaceBlank(String str) {
        if(str.contains("+")) {
            str = str.replace("+", "%20");
        }
        return str;
    }

	/**
	 * Creates an album through album.php and reports the new album id. When validNASFWversion
	 * accepts the session firmware against "4.1.0", the request carries type=default plus the
	 * shared, opened, qtsWall and encoded expire settings from config. Otherwise it sends only
	 * type=public, the encoded name and config.getH(). Success gives the listener an
	 * XMLGetAlbumData holding one XMLAlbumItem whose id is the reply's output tag. A reply without
	 * "QDocRoot" reports 11, and other failures report 8.
	 */
	public void createAlbum(QCL_Session user, ResultEventObjectListener listener, AlbumConfig config, QBW_CommandResultController commandResultController) {
		if(commandResultController == null || !commandResultController.isCancelled()) {
			try {
				// The album name and the expire text are URL-encoded with spaces as %20. The
				// shared, opened and qtsWall values go into the URL as they are.
				String newFoldername = replaceBlank(URLEncoder.encode(config.getAlbumName(), ENC));
				String newExpoire = replaceBlank(URLEncoder.encode(config.getExpire(), ENC));

				String[] result;
				boolean imageFlag = false;
				String destUri;
				int timeout = TIMEOUT;
				if (user.getSSL().equals("https://")) {
					imageFlag = true;
				}
				// The newer query ends with from=gphone and h=config.getH(). The older one puts h
				// before from=gphone. Both use the session's host, port and sid.
				if(QCL_FirmwareParserUtil.validNASFWversion("4.1.0", user.getFirmwareVersion())) {
					destUri = String.format("://%s:%s/photo/api/album.php?a=createAlbum&sid=%s&type=default&name=%s&shared=%s&opened=%s&qtsWall=%s&expire=%s&from=gphone&h=%s", user.getServerHost(), user.getPortInt(), user.getSid(),
							newFoldername, config.getShared(), config.getOpened(), config.getQtsWall(), newExpoire,config.getH());
				} else {
					destUri = String.format("://%s:%s/photo/api/album.php?a=createAlbum&sid=%s&type=public&name=%s&h=%s&from=gphone", user.getServerHost(), user.getPortInt(), user.getSid(),
							newFoldername, config.getH());
				}
				// Same rule as searchFile: true only for a TV-remote instance on
				// QCL_Server.QTS_HOST.
				boolean isQtsNasServer = false;
				if(commandResultController == null || !commandResultController.isCancelled()) {
					if (user.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer) {
						isQtsNasServer = true;
					}
					result = HelperFunction.Command_Execution(destUri, imageFlag, context, timeout, commandResultController, user.getServer(), isQtsNasServer);

					if(commandResultController == null || !commandResultController.isCancelled()) {
						if (result != null) {
							// 81 is the only accepted controller code. Other codes report 8.
							if (commandResultController.getErrorCode() == 81) {
								// Without the "QDocRoot" marker the album call reports 11, not the
								// 7 that list requests use.
								if (result[0] != null && result[0].contains("QDocRoot")) {
									XMLGetAlbumData resultData = new XMLGetAlbumData();
									// getTagValue takes the text of the output element as the new
									// album's id. No SAX parser runs on this path.
									String output = new QCL_CommonFunctions(result[0]).getTagValue("output");
									XMLAlbumItem albumItem = new XMLAlbumItem();
									albumItem.setiPhotoAlbumId(output);
									resultData.setAlbumList(albumItem);
									listener.executeFinished(1, resultData);
								} else {
									listener.executeFinished(11, null);
								}
							} else {
								listener.executeFinished(8, null);
							}
						} else {
							listener.executeFinished(8, null);
						}
					}
				}
			} catch (Exception e) {
				// Any exception reports 8, for example one thrown while encoding the name.
				e.printStackTrace();
				listener.executeFinished(8, null);
			}
		}
	}

    /**
     * Adds photos to an album by POST. The full URL is built as if for GET, then split at "?": the
     * path becomes the request URL and the query becomes the body. One photo uses f=<id>. Two or
     * more photos append &f[]=<id> for each after h. from is sent as the h value. A reply with
     * code 81 and "QDocRoot" reports 1; without the marker it reports 11, and other failures
     * report 8.
     */
    public void addPhotosToAlbum(QCL_Session session, ResultEventObjectListener listener, AddMediaToAlbumConfig addMediaToAlbumConfig, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            try {
                String urlPrefix = "://%s:%s";
                // getUrl serves only the single-photo form. The multi-photo form is written inline
                // below.
                String getUrl = "/photo/api/photo.php?a=addToAlbum&sid=%s&album=%s&f=%s&from=gphone&h=%s";
                String command = "";
                // isSsl picks Command_SSL over Command in this class's own Command_Execution. The
                // timeout stays 30000 ms either way.
                if(session.getSSL().equals( "https://")){
                    isSsl = true;}
                StringBuilder builderFile = new StringBuilder();
                // Example with ids 7 and 9: the loop builds "&f[]=7&f[]=9", and the body ends
                // "...&from=gphone&h=<from>&f[]=7&f[]=9".
                if(addMediaToAlbumConfig.getPhotoList().size() == 1){
                    builderFile.append(addMediaToAlbumConfig.getPhotoList().get(0).getId());
                    // String.format calls toString on the StringBuilder passed for the f
                    // placeholder.
                    command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), builderFile, from);
                }else if(addMediaToAlbumConfig.getPhotoList().size() > 1){
                    for (int i = 0; i < addMediaToAlbumConfig.getPhotoList().size(); i++) {
                        String fIDInRequestString = "&f[]=%s";
                        fIDInRequestString = String.format(fIDInRequestString,addMediaToAlbumConfig.getPhotoList().get(i).getId());
                        builderFile.append(fIDInRequestString);
                    }
                    command = String.format(urlPrefix + "/photo/api/photo.php?a=addToAlbum&sid=%s&album=%s&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), from, builderFile.toString());
                }

                // Cancellation is checked again before the split and the send.
                if(controller == null || controller.isCancelled() == false) {
                    // The request is sent as a POST: path before '?', query as body
                    String[] CommandResult = command.split("\\?");
                    String url = "";
                    if(CommandResult[0] != null)
                    {
                        url = CommandResult[0];
                    }
                    String post = "";
                    if(CommandResult[1] != null)
                    {
                        post = CommandResult[1];
                    }

                    // Goes through this class's own Command_Execution, which always sends POST.
                    // The last argument is true only for a TV-remote instance on
                    // QCL_Server.QTS_HOST.
                    String[] responseString = Command_Execution(url, post, timeOutMs, controller, isSsl, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            // Same 81 and "QDocRoot" checks as the other album edits. A missing
                            // marker reports 11.
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{

                                    listener.executeFinished(11, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {

                            listener.executeFinished(8,null);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including the index failure for an empty list, reports 8.
                e.printStackTrace();
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * Adds videos to an album through video.php. Unlike addPhotosToAlbum, it sends the whole URL
     * through HelperFunction.Command_Execution rather than splitting it into a POST body. One
     * video uses f=<id>; two or more append &f[]=<id> for each after h. An empty video list leaves
     * command as "", and that empty string is what gets sent. Outcomes are 1, 11 for a missing
     * "QDocRoot", and 8 otherwise.
     */
    public void addVideosToAlbum(QCL_Session session, ResultEventObjectListener listener, AddMediaToAlbumConfig addMediaToAlbumConfig, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            try {
                String urlPrefix = "://%s:%s";
                String getUrl = "/photo/api/video.php?a=addToAlbum&sid=%s&album=%s&f=%s&from=gphone&h=%s";
                String command = "";
                if(session.getSSL().equals( "https://")){
                    // The https branch keeps the same 30000 ms timeout; only isSsl changes.
                    timeOutMs = 30000;
                    isSsl = true;}
                String builderFile = "";
                if(addMediaToAlbumConfig.getVideoList().size() == 1){
                    builderFile = addMediaToAlbumConfig.getVideoList().get(0).getId();
                    command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), builderFile, from);
                }else if(addMediaToAlbumConfig.getVideoList().size() > 1){
                    // Each pass appends "&f[]=" and one id, so ids 3 and 4 give "&f[]=3&f[]=4".
                    // The ids are not URL-encoded.
                    for (int i = 0; i < addMediaToAlbumConfig.getVideoList().size(); i++) {
                        String fIDInRequestString = "&f[]=%s";
                        fIDInRequestString = String.format(fIDInRequestString,addMediaToAlbumConfig.getVideoList().get(i).getId());
                        builderFile += fIDInRequestString;
                    }
                    command = String.format(urlPrefix + "/photo/api/video.php?a=addToAlbum&sid=%s&album=%s&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), from, builderFile);
                }
                if(controller == null || controller.isCancelled() == false) {
                    // isSsl goes in the slot that searchFile fills with imageFlag. The last
                    // argument is the QTS-host and TV-remote test.
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            // Code 81 with "QDocRoot" gives 1, code 81 without the marker gives
                            // 11, and anything else gives 8.
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{

                                    listener.executeFinished(11, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }

                }
            } catch (Exception e) {
                // Any exception reports 8.
                e.printStackTrace();
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * Removes photos from an album with a=removeFromAlbum on photo.php, sent whole through
     * HelperFunction.Command_Execution. The id list follows the same one-versus-many rule as the
     * add methods, and the outcomes match them: 1 on success, 11 when the reply lacks "QDocRoot",
     * 8 otherwise. With an empty list, command stays "" and is sent as it is.
     */
    public void deletePhotosFromAlbum(QCL_Session session, ResultEventObjectListener listener, AddMediaToAlbumConfig addMediaToAlbumConfig, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            try {
                String urlPrefix = "://%s:%s";
                String getUrl = "/photo/api/photo.php?a=removeFromAlbum&sid=%s&album=%s&f=%s&from=gphone&h=%s";
                String command = "";
                if(session.getSSL().equals( "https://")){
                    timeOutMs = 30000;
                    isSsl = true;}
                // A single photo puts its id directly into the f= slot of getUrl.
                if(addMediaToAlbumConfig.getPhotoList().size() == 1){
                    command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), addMediaToAlbumConfig.getPhotoList().get(0).getId(), from);
                }else if(addMediaToAlbumConfig.getPhotoList().size() > 1){
                    // With several photos, every id is appended as &f[]=id after the h value, e.g.
                    // "...&h=<from>&f[]=12&f[]=15".
                    String builderFile = "";
                    for (int i = 0; i < addMediaToAlbumConfig.getPhotoList().size(); i++) {
                        String fIDInRequestString = "&f[]=%s";
                        fIDInRequestString = String.format(fIDInRequestString,addMediaToAlbumConfig.getPhotoList().get(i).getId());
                        builderFile += fIDInRequestString;
                    }
                    command = String.format(urlPrefix + "/photo/api/photo.php?a=removeFromAlbum&sid=%s&album=%s&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), from, builderFile);
                }

                if(controller == null || controller.isCancelled() == false) {
                    // The whole URL goes through HelperFunction.Command_Execution with isSsl and
                    // the 30000 ms timeout.
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            // Code 81 plus "QDocRoot" reports 1. The marker alone missing reports
                            // 11.
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(11, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * Video counterpart of deletePhotosFromAlbum: the same URL shape on video.php, the same
     * id-list rule and the same 1, 11 and 8 outcomes.
     */
    public void deleteVideosFromAlbum(QCL_Session session, ResultEventObjectListener listener, AddMediaToAlbumConfig addMediaToAlbumConfig, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            try {
                String urlPrefix = "://%s:%s";
                String getUrl = "/photo/api/video.php?a=removeFromAlbum&sid=%s&album=%s&f=%s&from=gphone&h=%s";
                String command = "";
                if(session.getSSL().equals( "https://")){
                    timeOutMs = 30000;
                    isSsl = true;}
                // One video fills f= directly. The loop below handles two or more.
                if(addMediaToAlbumConfig.getVideoList().size() == 1){
                    command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), addMediaToAlbumConfig.getVideoList().get(0).getId(), from);
                }else if(addMediaToAlbumConfig.getVideoList().size() > 1){
                    String builderFile = "";
                    // Ids are appended in list order as &f[]=id after h, e.g. "&f[]=20&f[]=21".
                    for (int i = 0; i < addMediaToAlbumConfig.getVideoList().size(); i++) {
                        String fIDInRequestString = "&f[]=%s";
                        fIDInRequestString = String.format(fIDInRequestString,addMediaToAlbumConfig.getVideoList().get(i).getId());
                        builderFile += fIDInRequestString;
                    }
                    command = String.format(urlPrefix + "/photo/api/video.php?a=removeFromAlbum&sid=%s&album=%s&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), session.getSid(), addMediaToAlbumConfig.getAlbumId(), from, builderFile);
                }

                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            // A missing "QDocRoot" reports 11; a non-81 code or a null result
                            // reports 8.
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(11, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * Sets a rating on one file: type 0 targets photo.php and any other type targets video.php.
     * fileID and newRating go into the URL as given, without encoding. Here a reply missing
     * "QDocRoot" reports 8, not the 11 used by the album methods.
     */
    public void editRating(QCL_Session session, ResultEventObjectListener listener, String fileID, String newRating, int type, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            // This check runs before the try, so an exception from the session here goes to the
            // caller instead of being reported as 8.
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix;
                String getUrl;
                // Both branches use the same urlPrefix; only the PHP script differs.
                if(type == 0){
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/photo.php?a=setRatings&sid=%s&f=%s&rating=%s&from=gphone&h=%s";
                }else {
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/video.php?a=setRatings&sid=%s&f=%s&rating=%s&from=gphone&h=%s";
                }
                // Example: fileID "42", rating "5" and from "<h>" give
                // "://<host>:<port>/photo/api/photo.php?a=setRatings&sid=<sid>&f=42&rating=5&from=gphone&h=<h>".
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, newRating, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            // Only 81 with "QDocRoot" reports 1. Every other outcome reports 8.
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is logged through DebugLog before 8 is reported.
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }

        }
    }

    /**
     * Sets the comment text of one file through a=setComment: photo.php for type 0, video.php
     * otherwise. The text is URL-encoded with spaces as %20 before it goes in the comment
     * parameter; fileID is not encoded. Outcomes: 1 on success and 8 for every failure.
     */
    public void editDescription(QCL_Session session, ResultEventObjectListener listener, String fileID, String newDesctiption, int type, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix ;
                String getUrl;
                // Example: "Sunset, 2 people" encodes to "Sunset%2C+2+people" and replaceBlank
                // turns it into "Sunset%2C%202%20people".
                String convertDesctiption = replaceBlank(URLEncoder.encode(newDesctiption,"UTF-8"));
                if(type == 0){
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/photo.php?a=setComment&sid=%s&f=%s&comment=%s&from=gphone&h=%s";
                }else {
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/video.php?a=setComment&sid=%s&f=%s&comment=%s&from=gphone&h=%s";
                }
                // Placeholder order: host, port, sid, fileID, encoded comment, then from as h.
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, convertDesctiption, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            // Only code 81 with a "QDocRoot" body reports 1.
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * Sets the keyword text of one file through a=setKeyword: type 0 means photo.php, any other
     * value video.php. Only newTag is encoded. The reply rules match editDescription: 1 on
     * success, 8 for any failure.
     */
    public void editTag(QCL_Session session, ResultEventObjectListener listener, String fileID, String newTag, int type, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix = "://%s:%s";
                String getUrl;
                // Example: "red car" becomes "red%20car". A tag containing '&' is encoded as %26,
                // so it cannot split the query.
                String convertTag = replaceBlank(URLEncoder.encode(newTag,"UTF-8"));
                if(type == 0){
                    getUrl = "/photo/api/photo.php?a=setKeyword&sid=%s&f=%s&keyword=%s&from=gphone&h=%s";
                }else {
                    getUrl = "/photo/api/video.php?a=setKeyword&sid=%s&f=%s&keyword=%s&from=gphone&h=%s";
                }
                // Placeholder order: host, port, sid, fileID, encoded keyword, from as h.
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, convertTag, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }

        }
    }

    /**
     * Sets the color label of one file through a=setColorLabel, on photo.php for type 0 and
     * video.php otherwise. newColorLabel goes into color= without encoding, unlike the text in
     * editTitle or editTag, so it must already be URL-safe. Outcomes are 1 or 8.
     */
    public void editColorLabel(QCL_Session session, ResultEventObjectListener listener, String fileID, String newColorLabel, int type, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix ;
                String getUrl ;
                if(type == 0){
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/photo.php?a=setColorLabel&sid=%s&f=%s&color=%s&from=gphone&h=%s";
                }else {
                    urlPrefix = "://%s:%s";
                    getUrl = "/photo/api/video.php?a=setColorLabel&sid=%s&f=%s&color=%s&from=gphone&h=%s";
                }
                // Example: fileID "7", label "2" gives
                // "...a=setColorLabel&sid=<sid>&f=7&color=2&from=gphone&h=<h>".
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, newColorLabel, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            // Same success test as the other edits: code 81 and a "QDocRoot" body.
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * Sets the title of one file through a=setTitle: type 0 sends to photo.php, anything else to
     * video.php. The title is encoded like the description, with spaces as %20. Outcomes are 1 or
     * 8.
     */
    public void editTitle(QCL_Session session, ResultEventObjectListener listener, String fileID, String newTitle, int type, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix = "://%s:%s";
                String getUrl;
                // Example: "Trip 1/2" becomes "Trip%201%2F2", because URLEncoder also encodes the
                // slash.
                String convertTitle = replaceBlank(URLEncoder.encode(newTitle,"UTF-8"));
                if(type == 0){
                    getUrl = "/photo/api/photo.php?a=setTitle&sid=%s&f=%s&title=%s&from=gphone&h=%s";
                }else {
                    getUrl = "/photo/api/video.php?a=setTitle&sid=%s&f=%s&title=%s&from=gphone&h=%s";
                }
                // Placeholder order: host, port, sid, fileID, encoded title, from as h.
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, convertTitle, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * Moves one photo to the trash through photo.php?a=trash. There is no type switch, so this
     * call only reaches photo.php; deleteVideo handles videos. fileID is not encoded. Outcomes are
     * 1 on success and 8 on every failure.
     */
    public void deleteFile(QCL_Session session, ResultEventObjectListener listener, String fileID, String from, QBW_CommandResultController controller) {
        int timeOutMs = 30000;
        boolean isSsl = false;
        if(controller == null || controller.isCancelled() == false){
            if(session.getSSL().equals( "https://")){
                timeOutMs = 30000;
                isSsl = true;}
            try {
                String urlPrefix = "://%s:%s";
                String getUrl;
                    getUrl = "/photo/api/photo.php?a=trash&sid=%s&f=%s&from=gphone&h=%s";
                // Example: fileID "101" gives
                // "...photo.php?a=trash&sid=<sid>&f=101&from=gphone&h=<from>".
                String command = String.format(urlPrefix+getUrl, session.getServerHost(), session.getPortInt(), session.getSid(), fileID, from);
                if(controller == null || controller.isCancelled() == false) {
                    String[] responseString = HelperFunction.Command_Execution(command, isSsl, context, timeOutMs, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
                    if(controller == null || controller.isCancelled() == false) {
                        if (responseString != null) {
                            // Code 81 with "QDocRoot" reports 1; anything else reports 8.
                            if(controller.getErrorCode() == 81){
                                String redirectUrlString = responseString[0];
                                if(redirectUrlString != null && redirectUrlString.contains("QDocRoot")){
                                    listener.executeFinished(1, null);
                                }else{
                                    listener.executeFinished(8, null);
                                }
                            }else{
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
                listener.executeFinished(8,null);
            }
        }
    }

    /**
     * Video counterpart of deleteFile: a=trash on video.php with licenseType sent as h. It uses
     * early returns for cancellation instead of nested conditions, with the same effect: a cancel
     * before or during the request ends the call without a listener call.
     */
    public void deleteVideo(QCL_Session qcl_session, ResultEventObjectListener listener, String fileID, String licenseType, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        // Runs before the try, so an exception from the session here goes to the caller instead of
        // being reported as 8.
        isHttps = qcl_session.getSSL().equals("https://");
        try {

            // Both branches keep the timeout at 30000 ms, and the flag keeps the value computed
            // above.
            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }
            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // Example: fileID "55" gives
            // "://<host>:<port>/photo/api/video.php?a=trash&sid=<sid>&f=55&from=gphone&h=<lic>".
            destUrl = String.format("://%s:%s/photo/api/video.php?a=trash&sid=%s&f=%s&from=gphone&h=%s", sessionServerHost, sessionPort, qcl_session.getSid(), fileID, licenseType);

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                // canTranscode is the same QTS-host and TV-remote test that the other methods pass
                // as the last Command_Execution argument.
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                // A cancel during the request ends the call silently.
                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    // Only code 81 with a "QDocRoot" body reports 1.
                    if (isCancelParam.getErrorCode() == 81) {
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
                        }
                    } else {
                        listener.executeFinished(8, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Runs a=cleanFile for one file: photo.php when fileType is 0, video.php otherwise. No h
     * parameter is sent. Outcomes are 1 on success and 8 for every failure, with silence on
     * cancel.
     */
    public void cleanFile(QCL_Session qcl_session, ResultEventObjectListener listener, int fileType, String fileID, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // A cancel before any work returns without a listener call.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;
        // Computed before the try, so an exception from the session here reaches the caller.
        isHttps = qcl_session.getSSL().equals("https://");

        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // Example: fileType 1 with fileID "88" gives
            // "://<host>:<port>/photo/api/video.php?a=cleanFile&sid=<sid>&f=88&from=gphone".
            if (fileType == 0) {
                destUrl = String.format("://%s:%s/photo/api/photo.php?a=cleanFile&sid=%s&f=%s&from=gphone", sessionServerHost, sessionPort, qcl_session.getSid(), fileID);
            } else {
                destUrl = String.format("://%s:%s/photo/api/video.php?a=cleanFile&sid=%s&f=%s&from=gphone",  sessionServerHost, sessionPort, qcl_session.getSid(), fileID);
            }

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                // Same QTS-host and TV-remote flag as elsewhere.
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

            // Checked after the request; a cancel suppresses the listener call.
            if (isCancelParam != null && isCancelParam.isCancelled()) return;

            if (result != null) {
                // Code 81 plus "QDocRoot" reports 1; every other case reports 8.
                if (isCancelParam.getErrorCode() == 81) {
                    if (result[0] != null && result[0].contains("QDocRoot")) {
                        listener.executeFinished(1, null);
                    } else {
                        listener.executeFinished(8, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            } else {
                listener.executeFinished(8, null);
            }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }

    }

    /**
     * Runs a=recover for one file, on photo.php for fileType 0 and video.php otherwise, and
     * reports 1 or 8 as cleanFile does. As there, no h parameter is added.
     */
    public void recoverFile(QCL_Session qcl_session, ResultEventObjectListener listener, int fileType, String fileID, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // A cancel before any work returns silently.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;
        isHttps = qcl_session.getSSL().equals("https://");

        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // Example: fileType 0 with fileID "5" gives
            // "...photo.php?a=recover&sid=<sid>&f=5&from=gphone".
            if (fileType == 0) {
                destUrl = String.format("://%s:%s/photo/api/photo.php?a=recover&sid=%s&f=%s&from=gphone", sessionServerHost, sessionPort, qcl_session.getSid(), fileID);
            } else {
                destUrl = String.format("://%s:%s/photo/api/video.php?a=recover&sid=%s&f=%s&from=gphone", sessionServerHost, sessionPort, qcl_session.getSid(), fileID);
            }

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                // A cancel during the request returns without reporting.
                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    if (isCancelParam.getErrorCode() == 81) {
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
                        }
                    } else {
                        listener.executeFinished(8, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }

    }


    /**
     * Runs a=cleanAll with no file id, on photo.php for fileType 0 and video.php for any other
     * value. Outcomes are 1 or 8, as in cleanFile.
     */
    public void cleanAllFile(QCL_Session qcl_session, ResultEventObjectListener listener, int fileType, QBW_CommandResultController isCancelParam) {

        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // A cancel before any work returns silently.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;
        isHttps = qcl_session.getSSL().equals("https://");

        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // Example: fileType 0 gives
            // "://<host>:<port>/photo/api/photo.php?a=cleanAll&sid=<sid>&from=gphone".
            if (fileType == 0) {
                destUrl = String.format("://%s:%s/photo/api/photo.php?a=cleanAll&sid=%s&from=gphone", sessionServerHost, sessionPort, qcl_session.getSid());
            } else {
                destUrl = String.format("://%s:%s/photo/api/video.php?a=cleanAll&sid=%s&from=gphone", sessionServerHost, sessionPort, qcl_session.getSid());
            }

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                // A cancel during the request returns without a listener call.
                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    if (isCancelParam.getErrorCode() == 81) {

                        // Only code 81 with "QDocRoot" reports 1.
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
                        }
                    } else {
                        listener.executeFinished(8, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Removes one photo from an album through photo.php?a=removeFromAlbum, passing filename as f,
     * album as album and licenseType as h, all unencoded. Unlike deletePhotosFromAlbum, a reply
     * lacking "QDocRoot" reports 8, not 11.
     */
    public void removeFileFromAlbum(QCL_Session qcl_session, ResultEventObjectListener listener, String filename, String album, String licenseType, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // A cancel before any work returns silently.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // Example: filename "9", album "3" gives
            // "...a=removeFromAlbum&sid=<sid>&f=9&album=3&from=gphone&h=<lic>".
            destUrl = String.format("://%s:%s/photo/api/photo.php?a=removeFromAlbum&sid=%s&f=%s&album=%s&from=gphone&h=%s", sessionServerHost, sessionPort, qcl_session.getSid(), filename, album, licenseType);

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                // A cancel during the request returns without reporting.
                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    if (isCancelParam.getErrorCode() == 81) {
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
                        }
                    } else {
                        listener.executeFinished(8, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Same as removeFileFromAlbum but on video.php, with the same 1 and 8 outcomes.
     */
    public void removeVideoFromAlbum(QCL_Session qcl_session, ResultEventObjectListener listener, String filename, String album, String licenseType, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // A cancel before any work returns silently.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // Example: filename "14", album "2" gives
            // "...video.php?a=removeFromAlbum&sid=<sid>&f=14&album=2&from=gphone&h=<lic>".
            destUrl = String.format("://%s:%s/photo/api/video.php?a=removeFromAlbum&sid=%s&f=%s&album=%s&from=gphone&h=%s", sessionServerHost, sessionPort, qcl_session.getSid(), filename, album, licenseType);

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                // A cancel during the request returns silently.
                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    if (isCancelParam.getErrorCode() == 81) {
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
                        }
                    } else {
                        listener.executeFinished(8, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Deletes an album through album.php?a=removeAlbum. The album id goes in the f parameter, not
     * in album=. Outcomes are 1 or 8.
     */
    public void removeAlbum(QCL_Session qcl_session, ResultEventObjectListener listener, String album, String licenseType, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // A cancel before any work returns silently.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // Example: album "6" gives
            // "://<host>:<port>/photo/api/album.php?a=removeAlbum&sid=<sid>&f=6&from=gphone&h=<lic>".
            destUrl = String.format("://%s:%s/photo/api/album.php?a=removeAlbum&sid=%s&f=%s&from=gphone&h=%s", sessionServerHost, sessionPort, qcl_session.getSid(), album, licenseType);

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                // A cancel during the request returns without reporting.
                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    if (isCancelParam.getErrorCode() == 81) {
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
                        }
                    } else {
                        listener.executeFinished(8, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Fetches one page of all videos from list.php?t=videos and reports an XMLGetListData with
     * totals and items. filterText is placed right after from=gphone with no separator, so it must
     * be empty or begin with '&': "&mt=cat" gives "...&from=gphone&mt=cat&h=<lic>". Here the
     * request and parsing run outside any catch-all, so a runtime failure propagates to the caller
     * instead of being reported as 8.
     */
    public void getAllVideoListXML(QCL_Session qcl_session, ResultEventObjectListener listener, String order, String direction, String filterText, String licenseType, int currentPage, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // A controller that is already cancelled ends the call before any request.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        if (isHttps) {
            isHttps = true;
            timeout_count = 30000;
        } else {
            isHttps = false;
            timeout_count = 30000;
        }

        sessionServerHost = qcl_session.getServerHost();
        sessionPort = qcl_session.getPortInt();

        // Placeholder order: host, port, page, sid, order as s, direction as sd, filterText,
        // licenseType as h.
        destUrl = String.format("://%s:%s/photo/api/list.php?t=videos&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone%s&h=%s", sessionServerHost, sessionPort, currentPage, qcl_session.getSid(), order, direction, filterText, licenseType);

        // the session id is masked so it does not end up in the log
        DebugLog.log("getVideoListXML destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));

        // Appended after the log call, so the logged URL never shows &show_all=1.
        if(isTVRemoteServer) {
            destUrl = destUrl + "&show_all=1";
        }

        boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
        boolean canTranscode = isQTSServer && isTVRemoteServer;
        result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

        // A cancel during the request ends the call silently.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        if (result != null) {
            // Code 81 is required. Any other code reports 7 here, not the 8 that most methods use;
            // a null result still reports 8.
            if (isCancelParam.getErrorCode() == 81) {

                // No "QDocRoot" check comes before parsing. A non-XML reply makes parse throw
                // SAXException, which is printed, and the listener still gets 1 with an empty
                // resultData.
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

                XMLGetListData resultData = new XMLGetListData();
                XMLGettersSettersListV2 data;

                SAXParserFactory saxPF;
                SAXParser saxP;
                XMLReader xmlR;

                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR == null) {
                        listener.executeFinished(6, null);
                        return;
                    }

                    // setFeature throws SAXNotRecognizedException or SAXNotSupportedException,
                    // both SAXException subclasses, when the parser lacks a feature. Catching them
                    // here lets parsing go on without that feature.
                    try {
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                        // the parser may not support turning these features off
                    }

                    // A new handler is installed, but the results are read below through the
                    // static XMLHandlerListV2.getXMLData, not from this instance.
                    xmlR.setContentHandler(new XMLHandlerListV2());
                    InputSource inputSource = new InputSource();
                    inputSource.setByteStream(result_stream);
                    xmlR.parse(inputSource);

                    data = XMLHandlerListV2.getXMLData();

                    // A status other than "0" reports 9 and stops.
                    if (!data.getStatus().equals("0")) {
                        listener.executeFinished(9, null);
                        return;
                    }

                    int count = data.getItemCount();

                    // Each total is the first entry of its list. An empty list or non-numeric text
                    // throws a runtime exception that nothing in this method catches.
                    resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
                    resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
                    resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));

                    /* Parse Videos */
                    if (count > 0) {

                        tranferGetsetlistToFileItemList(count, data, resultData);
                    }

                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                // Also reached after a parser exception, so 1 can carry an empty or partly filled
                // result.
                listener.executeFinished(1, resultData);
            } else {
                listener.executeFinished(7, null);
            }
        } else {
            listener.executeFinished(8, null);
        }
    }
    /**
     * Same flow as getAllVideoListXML but with t=allMedia, so photos and videos come back in one
     * list. filterText again follows from=gphone directly and must start with '&' when it is not
     * empty. A non-81 code reports 7 and a null result reports 8. Runtime failures propagate to
     * the caller.
     */
    public void getAllMediaListXML(QCL_Session qcl_session, ResultEventObjectListener listener, String order, String direction, String filterText, String licenseType, int currentPage, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // A cancel before the request returns silently.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        if (isHttps) {
            isHttps = true;
            timeout_count = 30000;
        } else {
            isHttps = false;
            timeout_count = 30000;
        }

        sessionServerHost = qcl_session.getServerHost();
        sessionPort = qcl_session.getPortInt();

        // Example: page 3, order "name", direction "ASC" and an empty filter give
        // "...list.php?t=allMedia&p=3&sid=<sid>&s=name&sd=ASC&c=99&from=gphone&h=<lic>".
        destUrl = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone%s&h=%s", sessionServerHost, sessionPort, currentPage, qcl_session.getSid(), order, direction, filterText, licenseType);

        // the session id is masked so it does not end up in the log
        DebugLog.log("getVideoListXML destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));

        // Added after logging, as in the video list.
        if(isTVRemoteServer) {
            destUrl = destUrl + "&show_all=1";
        }

        boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
        boolean canTranscode = isQTSServer && isTVRemoteServer;
        result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

        // A cancel during the request returns silently.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        if (result != null) {
            // Code 81 is required; other codes report 7.
            if (isCancelParam.getErrorCode() == 81) {

                // Parsing starts without a "QDocRoot" check. The bytes come from the platform
                // default charset.
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

                XMLGetListData resultData = new XMLGetListData();
                XMLGettersSettersListV2 data;

                SAXParserFactory saxPF;
                SAXParser saxP;
                XMLReader xmlR;

                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR == null) {
                        listener.executeFinished(6, null);
                        return;
                    }

                    // External entity features are switched off where the parser allows it; a
                    // parser without them still parses.
                    try {
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                        // the parser may not support turning these features off
                    }

                    xmlR.setContentHandler(new XMLHandlerListV2());
                    InputSource inputSource = new InputSource();
                    inputSource.setByteStream(result_stream);
                    xmlR.parse(inputSource);

                    // Static getter; the handler instance set above is not kept.
                    data = XMLHandlerListV2.getXMLData();

                    // A non-"0" status reports 9 and returns.
                    if (!data.getStatus().equals("0")) {
                        listener.executeFinished(9, null);
                        return;
                    }

                    int count = data.getItemCount();

                    // Totals come from the first entry of each count list; a bad value propagates
                    // as a runtime exception.
                    resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
                    resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
                    resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));

                    if (count > 0) {

                        tranferGetsetlistToFileItemList(count, data, resultData);
                    }

                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                // Sent after parser exceptions too, with whatever resultData holds.
                listener.executeFinished(1, resultData);
            } else {
                listener.executeFinished(7, null);
            }
        } else {
            listener.executeFinished(8, null);
        }
    }
    /**
     * Fetches one page of an album's contents: fileType 0 lists its photos, 1 its videos, any
     * other value all media. Unlike the fixed c=99 lists, pageItemCount sets c. filterText follows
     * from=gphone directly and must start with '&' when not empty. The code and parse handling
     * match getAllVideoListXML, including 7 for a non-81 code and no catch-all around the request.
     */
    public void getAllRecentlyListXML(QCL_Session qcl_session, ResultEventObjectListener listener, int fileType, String albumID, String order, String direction, String filterText, String licenseType, int currentPage, int pageItemCount, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // A cancel before the request returns silently.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        if (isHttps) {
            isHttps = true;
            timeout_count = 30000;
        } else {
            isHttps = false;
            timeout_count = 30000;
        }

        sessionServerHost = qcl_session.getServerHost();
        sessionPort = qcl_session.getPortInt();

        // Example: fileType 0, albumID "12", page 1 and 50 items give
        // "...t=albumPhotos&a=12&p=1&sid=<sid>&s=<order>&sd=<dir>&c=50&from=gphone<filter>&h=<lic>".
        if (fileType == 0) {
            destUrl = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&a=%s&p=%d&sid=%s&s=%s&sd=%s&c=%d&from=gphone%s&h=%s", sessionServerHost, sessionPort, albumID, currentPage, qcl_session.getSid(), order, direction, pageItemCount, filterText, licenseType);;
        } else if (fileType == 1) {
            destUrl = String.format("://%s:%s/photo/api/list.php?t=albumVideos&a=%s&p=%d&sid=%s&s=%s&sd=%s&c=%d&from=gphone%s&h=%s", sessionServerHost, sessionPort, albumID, currentPage, qcl_session.getSid(), order, direction, pageItemCount, filterText, licenseType);
        } else {
            destUrl = String.format("://%s:%s/photo/api/list.php?t=allMedia&a=%s&p=%d&sid=%s&s=%s&sd=%s&c=%d&from=gphone%s&h=%s", sessionServerHost, sessionPort, albumID, currentPage, qcl_session.getSid(), order, direction, pageItemCount, filterText, licenseType);
        }

        // show_all is appended last, after h.
        if(isTVRemoteServer) {
            destUrl = destUrl + "&show_all=1";
        }

        boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
        boolean canTranscode = isQTSServer && isTVRemoteServer;
        result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

        // A cancel during the request returns silently.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        if (result != null) {
            // A non-81 code reports 7; only a null result reports 8.
            if (isCancelParam.getErrorCode() == 81) {
                // Parsing starts without a "QDocRoot" check.
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

                XMLGetListData resultData = new XMLGetListData();
                XMLGettersSettersListV2 data;
                SAXParserFactory saxPF;
                SAXParser saxP;
                XMLReader xmlR;

                try {

                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR == null) {
                        listener.executeFinished(6, null);
                        return;
                    }

                    // A parser that cannot switch these features off keeps its default and parsing
                    // continues.
                    try {
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                        // the parser may not support turning these features off
                    }

                    xmlR.setContentHandler(new XMLHandlerListV2());
                    InputSource inputSource = new InputSource();
                    inputSource.setByteStream(result_stream);
                    xmlR.parse(inputSource);

                    // The data is read through the static getter, not from the handler instance.
                    data = XMLHandlerListV2.getXMLData();


                    // A non-"0" status reports 9.
                    if (!data.getStatus().equals("0")) {
                        listener.executeFinished(9, null);
                        return;
                    }

                    int count = data.getItemCount();

                    // Totals are taken from the first entries of the count lists.
                    resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
                    resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
                    resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));


                    if (count > 0) {

                        // Items are copied for indexes 0 to count - 1.
                        tranferGetsetlistToFileItemList(count, data, resultData);
                    }

                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                // Reached after parser exceptions too, with whatever resultData holds.
                listener.executeFinished(1, resultData);
            } else {
                listener.executeFinished(7, null);
            }
        } else {
            listener.executeFinished(8, null);
        }
    }

    /**
     * Lists one page of trashed items from list.php?t=trash. searchAction is spliced in right
     * after from=gphone, and type_trash is sent as h. Outcomes: 1 with the parsed list, 6 without
     * a reader, 9 for a non-"0" status, 7 for a non-81 code and 8 for a null result. There is no
     * catch-all, so runtime failures reach the caller.
     */
    public void getTrashListXML(QCL_Session session, ResultEventObjectListener listener, String sortItem, String sortOrder, String searchAction, String type_trash, int currentPage, QBW_CommandResultController commandResultController) {
        String destUrl;

        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        // A cancel before the request returns silently.
        if (commandResultController != null && commandResultController.isCancelled()) {
            return;
        }

        // https changes only isSSL; the timeout stays 30000 ms.
        if (session.getSSL().equals("https://")) {
            timeout_normal = 30000;
            isSSL = true;
        }
        // Placeholder order: host, port, page, sid, sortItem, sortOrder, searchAction, type_trash
        // as h.
        destUrl = String.format("://%s:%s/photo/api/list.php?t=trash&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone%s&h=%s",
                  session.getServerHost(),
                  session.getPortInt(),
                  currentPage,
                  session.getSid(),
                  sortItem,
                  sortOrder,
                  searchAction,
                  type_trash);
        DebugLog.log("getVideoListXML destUrl:" + destUrl);
        // show_all goes on after the log call, so the logged URL does not contain it.
        if (isTVRemoteServer) {
            destUrl += "&show_all=1";
        }

        result = HelperFunction.Command_Execution(destUrl,
                isSSL,
                context,
                timeout_normal,
                commandResultController,
                session.getServer(),
                session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

        // A cancel during the request returns silently.
        if (commandResultController != null && commandResultController.isCancelled()) {
            return;
        }
        if (result != null) {
            // A non-81 code reports 7 here, as in the other list pages without a marker check.
            if (commandResultController.getErrorCode() == 81) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                SAXParserFactory saxPF = null;
                SAXParser saxP = null;
                XMLReader xmlR = null;
                XMLGettersSettersListV2 data = null;
                XMLGetListData resultData = new XMLGetListData();
                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR == null) {
                        listener.executeFinished(6, null);
                        return;
                    }

                    // The handler instance is kept here and getXMLData is called on it; other
                    // methods call the same method through the class name.
                    XMLHandlerListV2 xmlHandler = new XMLHandlerListV2();
                    xmlR.setContentHandler(xmlHandler);

                    InputSource inputSource = new InputSource();
                    inputSource.setByteStream(result_stream);

                    xmlR.parse(inputSource);
                    data = xmlHandler.getXMLData();
                    // A non-"0" status reports 9 and returns.
                    if (!data.getStatus().equals("0")) {
                        listener.executeFinished(9, null);
                        return;
                    }
                    int count = data.getItemCount();
                    // Totals are the first entries of their lists; a bad value propagates out of
                    // this method.
                    resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
                    resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
                    resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));
                    if (count > 0) {
                        tranferGetsetlistToFileItemList(count, data, resultData);
                    }
                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // Sent after parser exceptions too, with whatever resultData holds.
                listener.executeFinished(1, resultData);
            } else {
                listener.executeFinished(7, null);
            }
        } else {
            listener.executeFinished(8, null);
        }
    }

    /**
     * Sends a request to photostation/api/auth_api.php and returns the first auth value in the XML
     * reply, or "0" when the reply has none. Every failure path returns "1": a cancel before or
     * after the request, a null result, a null body, a missing reader, a parse error or any
     * exception. SSL is used only when cip is non-empty and server.getSSL() is exactly "1".
     */
    public String getFW3Auth(QCL_Server server, String cip, String cport, QBW_CommandResultController commandResultController) {
        String destUrl;
        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        // A cancel returns "1" without sending anything.
        if (commandResultController != null && commandResultController.isCancelled()) {
            return "1";
        }
        try {
            Base64 base64 = new Base64();
            String password_encode = new String(base64.encode(server.getPassword().getBytes("UTF-8")));
            // An empty cip forces plain HTTP whatever the server setting says. Otherwise only the
            // exact string "1" turns SSL on.
            if (cip.equals(""))
                isSSL = false;
            else {
                if (server.getSSL().equals("1"))
                    isSSL = true;
                else
                    isSSL = false;
            }
            if (isSSL == false)
                destUrl = String.format("://%s:%s/photostation/api/auth_api.php?&from=gphone", cip, cport);
            else
                destUrl = String.format("://%s:%s/photostation/api/auth_api.php?&from=gphone", cip, cport);
            // Uses the six-argument Command_Execution, which takes the server object but not the
            // QTS and TV-remote flag.
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL,
                    context,
                    timeout_normal,
                    commandResultController,
                    server);
            // A cancel during the request also returns "1".
            if (commandResultController != null && commandResultController.isCancelled()) {
                return "1";
            }
            if (result == null) return "1";
            if (result[0] != null) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                SAXParserFactory saxPF = null;
                SAXParser saxP = null;
                XMLReader xmlR = null;
                XMLGettersSettersAuthLogin data = null;
                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR != null) {
                        // XMLHandlerAuthLogin is read through its instance here, not through a
                        // static getter.
                        XMLHandlerAuthLogin xmlHandler = new XMLHandlerAuthLogin();
                        xmlR.setContentHandler(xmlHandler);

                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);

                        xmlR.parse(inputSource);
                        data = xmlHandler.getXMLData();

                        if (data != null) {
                            // Only the first auth entry is returned. An empty auth list gives "0".
                            return data.getAuth().size() > 0 ? data.getAuth().get(0) : "0";
                        }
                    }
                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any failure, including parser errors that were only printed.
        return "1";
    }

    /**
     * Logs in through cgi-bin/authLogin.cgi with the server's user name and Base64-encoded
     * password and returns the first isAdmin value in the reply, or "0" if the reply lists none. A
     * cancel, a null result, a null body or any error returns "1".
     */
    public String isAdminUser(QCL_Server server, String connect_ip, String connect_port, QBW_CommandResultController commandResultController) {
        String destUrl;
        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return "1";
        }
        try {
            Base64 base64 = new Base64();
            // The password is converted to UTF-8 bytes and Base64-encoded before it goes in pwd.
            // The user name goes in as it is.
            String password_encode = new String(base64.encode(server.getPassword().getBytes("UTF-8")));
            // Same SSL rule as getFW3Auth: an empty connect_ip means plain HTTP, otherwise SSL
            // only for "1".
            if (connect_ip.equals(""))
                isSSL = false;
            else {
                if (server.getSSL().equals("1"))
                    isSSL = true;
                else
                    isSSL = false;
            }
            // Placeholder order: connect_ip, connect_port, user name, encoded password.
            if (isSSL == false)
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?user=%s&pwd=%s&from=gphone", connect_ip, connect_port,
                        server.getUsername(), password_encode);
            else
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?user=%s&pwd=%s&from=gphone", connect_ip, connect_port,
                        server.getUsername(), password_encode);
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL,
                    context,
                    timeout_normal,
                    commandResultController,
                    server);
            // A cancel during the request returns "1".
            if (commandResultController != null && commandResultController.isCancelled()) {
                return "1";
            }
            if (result == null) return "1";
            if (result[0] != null) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                SAXParserFactory saxPF = null;
                SAXParser saxP = null;
                XMLReader xmlR = null;
                XMLGettersSettersAuthLogin data = null;
                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR != null) {
                        XMLHandlerAuthLogin xmlHandler = new XMLHandlerAuthLogin();
                        xmlR.setContentHandler(xmlHandler);

                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);

                        xmlR.parse(inputSource);
                        data = xmlHandler.getXMLData();

                        if (data != null) {
                            // Only the first isAdmin entry is used; an empty list gives "0".
                            return data.getIsAdmin().size() > 0 ? data.getIsAdmin().get(0) : "0";
                        }
                    }
                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }

    /**
     * Queries cgi-bin/authLogin.cgi without credentials and returns the first firmware version in
     * the reply. It returns "" on cancel, a null result, a missing version list or any error. SSL
     * comes from the isSSL string: on only for "1" with a non-empty connect_ip.
     */
    public String getFWVersion(String connect_ip, String connect_port, String isSSL, QBW_CommandResultController commandResultController) {
        String destUrl;

        String[] result;
        int timeout_normal = 30000;
        boolean isSSL_var = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return "";
        }
        try {
            // An empty connect_ip forces plain HTTP even when isSSL is "1".
            if (connect_ip.equals(""))
                isSSL_var = false;
            else {
                if (isSSL.equals("1"))
                    isSSL_var = true;
                else
                    isSSL_var = false;
            }
            if (isSSL_var == false)
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?&from=gphone", connect_ip, connect_port);
            else
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?&from=gphone", connect_ip, connect_port);
            // The five-argument Command_Execution takes no server object, unlike the overload
            // below.
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL_var,
                    context,
                    timeout_normal,
                    commandResultController);
            // A cancel during the request returns "".
            if (commandResultController != null && commandResultController.isCancelled()) {
                return "";
            }
            if (result == null) return "";
            if (result[0] != null) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                SAXParserFactory saxPF = null;
                SAXParser saxP = null;
                XMLReader xmlR = null;
                XMLGettersSettersAuthLogin data = null;
                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR != null) {
                        XMLHandlerAuthLogin xmlHandler = new XMLHandlerAuthLogin();
                        xmlR.setContentHandler(xmlHandler);

                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);

                        xmlR.parse(inputSource);
                        data = xmlHandler.getXMLData();

                        if (data != null) {
                            // Only the first version entry is returned; an empty list gives "".
                            return data.getFwVersion().size() > 0 ? data.getFwVersion().get(0) : "";
                        }
                    }
                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same request as the overload that takes the SSL flag as a string, but here the SSL choice
     * comes from server.getSSL() and the server object is handed to Command_Execution. Any failure
     * returns "".
     */
    public String getFWVersion(QCL_Server server, String connect_ip, String connect_port, QBW_CommandResultController commandResultController) {
        String destUrl;

        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return "";
        }
        try {
            // An empty connect_ip means plain HTTP. Otherwise only server SSL "1" enables it.
            if (connect_ip.equals(""))
                isSSL = false;
            else {
                if (server.getSSL().equals("1"))
                    isSSL = true;
                else
                    isSSL = false;
            }
            if (isSSL == false)
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?&from=gphone", connect_ip, connect_port);
            else
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?&from=gphone", connect_ip, connect_port);
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL,
                    context,
                    timeout_normal,
                    commandResultController,
                    server);
            // A cancel during the request returns "".
            if (commandResultController != null && commandResultController.isCancelled()) {
                return "";
            }
            if (result == null) return "";
            if (result[0] != null) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                SAXParserFactory saxPF = null;
                SAXParser saxP = null;
                XMLReader xmlR = null;
                XMLGettersSettersAuthLogin data = null;
                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR != null) {
                        XMLHandlerAuthLogin xmlHandler = new XMLHandlerAuthLogin();
                        xmlR.setContentHandler(xmlHandler);

                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);

                        xmlR.parse(inputSource);
                        data = xmlHandler.getXMLData();

                        if (data != null) {
                            // Only the first version entry is returned, or "" when none was
                            // parsed.
                            return data.getFwVersion().size() > 0 ? data.getFwVersion().get(0) : "";
                        }
                    }

                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lists the items of one folder from list.php?t=folderItems in a single request, using p=1
     * with c=10000. folder_name is URL-encoded with spaces as %20 and sent as dir; type_trash is
     * sent as h. Outcomes: 1 with the parsed list, 6 without a reader, 7 when "QDocRoot" is
     * missing, 9 for a non-"0" status, and 8 for a null result, a non-81 code or an exception.
     */
    public void getFileListXML(QCL_Session session, ResultEventObjectListener listener,String SortItems, String SortOrders, String folder_name, String type_trash, QBW_CommandResultController commandResultController) {

        String destUrl = "";
        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return;
        }
        try {
            // Example: "Photos 2020/Trip" becomes "Photos+2020%2FTrip" and then
            // "Photos%202020%2FTrip".
            String folder_name_utf8 = URLEncoder.encode(folder_name, "UTF-8");
            folder_name_utf8 = replaceBlank(folder_name_utf8);
            // https changes only isSSL; the timeout stays 30000 ms.
            if (session.getSSL().equals("https://")) {
                timeout_normal = 30000;
                isSSL = true;
            }
            destUrl = String.format("://%s:%s/photo/api/list.php?t=folderItems&sid=%s&s=%s&sd=%s&p=1&dir=%s&from=gphone&h=%s&c=10000",
                    session.getServerHost(),
                    session.getPortInt(),
                    session.getSid(),
                    SortItems,
                    SortOrders,
                    folder_name_utf8,
                    type_trash);

            // A second cancel check right before sending, so a cancel set while the URL was built
            // still prevents the request.
            if (commandResultController != null && commandResultController.isCancelled()) {
                return;
            }

            if (isTVRemoteServer) {
                destUrl += "&show_all=1";
            }

            // The last argument is the QTS-host and TV-remote test.
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL,
                    context,
                    timeout_normal,
                    commandResultController,
                    session.getServer(),
                    session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

            // A cancel during the request returns silently.
            if (commandResultController != null && commandResultController.isCancelled()) {
                return;
            }
            if (result != null) {
                // Code 81 is required; other codes report 8.
                if (commandResultController.getErrorCode() == 81) {
                    // A body without "QDocRoot" reports 7.
                    if (result[0] != null && result[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                        SAXParserFactory saxPF = null;
                        SAXParser saxP = null;
                        XMLReader xmlR = null;
                        XMLGettersSettersListV2 data = null;
                        XMLGetListData resultData = new XMLGetListData();
                        try {
                            saxPF = SAXParserFactory.newInstance();
                            saxP = saxPF.newSAXParser();
                            xmlR = saxP.getXMLReader();
                            if (xmlR == null) {
                                listener.executeFinished(6, null);
                                return;
                            }

                            // The handler instance is kept and read after parsing.
                            XMLHandlerListV2 xmlHandler = new XMLHandlerListV2();
                            xmlR.setContentHandler(xmlHandler);

                            InputSource inputSource = new InputSource();
                            inputSource.setByteStream(result_stream);

                            xmlR.parse(inputSource);
                            data = xmlHandler.getXMLData();
                            // A non-"0" status reports 9.
                            if (!data.getStatus().equals("0")) {
                                listener.executeFinished(9, null);
                                return;
                            }
                            int count = data.getItemCount();
                            // Totals come from the first entries of the count lists. A bad value
                            // throws a runtime exception that the outer catch reports as 8.
                            resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
                            resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
                            resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));
                            if (count > 0) {
                                tranferGetsetlistToFileItemList(count, data, resultData);
                            }
                        } catch (ParserConfigurationException e1) {
                            e1.printStackTrace();
                        } catch (SAXException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        // Reached after parser exceptions too, with whatever resultData holds.
                        listener.executeFinished(1, resultData);
                    } else {
                        listener.executeFinished(7, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            } else {
                listener.executeFinished(8, null);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Fetches the timeline of year and month entries for photos, videos or all media and reports
     * an XMLGetTimelineListData. A non-empty name_id takes priority and asks for t=faceTimeline.
     * Otherwise list_type 0 picks the photo timeline, 1 the video timeline and anything else the
     * combined one. folder_name narrows it: empty means everything, "-2" and "-3" are sent as a=-2
     * and a=-3 without h, and any other value is sent as a. Entries with a blank year or month are
     * dropped and the rest are sorted in reverse.
     */
    public void getTimelineCountListXML(QCL_Session session, ResultEventObjectListener listener, int list_type, String folder_name, String name_id, String type_trash, QBW_CommandResultController commandResultController) {
        // Always empty, so the "%s" it fills in the "-2" and "-3" URLs adds nothing and those URLs
        // end at from=gphone.
        final String showHiddenFolder = "";
        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        // A cancel before the request returns silently.
        if (commandResultController != null && commandResultController.isCancelled()) {
            return;
        }
        try {
            String destUrl;
            if (session.getSSL().equals("https://")) {
                timeout_normal = 30000;
                isSSL = true;
            }
            // name_id is tested first, so a face timeline ignores list_type and folder_name.
            if (!name_id.isEmpty()) {
                destUrl = String.format("://%s:%s/photo/api/list.php?t=faceTimeline&sid=%s&nid=%s&from=gphone&h=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        session.getSid(),
                        name_id,
                        type_trash);
            } else if (list_type == 0) {
                // An empty folder_name asks for the whole photo timeline with type_trash as h.
                if (folder_name.isEmpty()) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-p&sid=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            type_trash);
                } else if (folder_name.equals("-2")) {
                    // "-2" uses the timeline-import type and "-3" the regular timeline type;
                    // neither sends h.
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-import-p&a=-2&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else if (folder_name.equals("-3")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-p&a=-3&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else if (QCL_FirmwareParserUtil.validNASFWversion("4.1.0", session.getFirmwareVersion())) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-p&sid=%s&a=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            folder_name,
                            type_trash);
                } else {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline&sid=%s&a=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            folder_name,
                            type_trash);
                }
            } else if (list_type == 1) {
                // Video timelines have no firmware branch; every album uses t=timeline-v.
                if (folder_name.isEmpty()) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-v&sid=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            type_trash);
                } else if (folder_name.equals("-2")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-import-v&a=-2&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else if (folder_name.equals("-3")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-v&a=-3&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-v&sid=%s&a=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            folder_name,
                            type_trash);
                }
            } else {
                // Any list_type other than 0 or 1 uses the combined timeline types.
                if (folder_name.isEmpty()) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline&sid=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            type_trash);
                } else if (folder_name.equals("-2")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-import&a=-2&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else if (folder_name.equals("-3")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline&a=-3&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline&sid=%s&a=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            folder_name,
                            type_trash);
                }
            }
            // A cancel while the URL was being built prevents the request.
            if (commandResultController != null && commandResultController.isCancelled()) {
                return;
            }
            // show_all is appended after whichever URL was chosen.
            if (isTVRemoteServer) {
                destUrl += "&show_all=1";
            }
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL,
                    context,
                    timeout_normal,
                    commandResultController,
                    session.getServer(),
                    session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            // A cancel during the request returns silently.
            if (commandResultController != null && commandResultController.isCancelled()) {
                return;
            }
            if (result != null) {
                // A non-81 code reports 8, and a body without "QDocRoot" reports 7.
                if (commandResultController.getErrorCode() == 81) {
                    if (result[0] != null && result[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                        SAXParserFactory saxPF = null;
                        SAXParser saxP = null;
                        XMLReader xmlR = null;
                        XMLGettersSettersTimelineList data = null;
                        XMLGetTimelineListData resultData = new XMLGetTimelineListData();
                        try {
                            saxPF = SAXParserFactory.newInstance();
                            saxP = saxPF.newSAXParser();
                            xmlR = saxP.getXMLReader();
                            if (xmlR == null) {
                                listener.executeFinished(6, null);
                                return;
                            }

                            XMLHandlerTimelineList xmlHandler = new XMLHandlerTimelineList();
                            xmlR.setContentHandler(xmlHandler);

                            InputSource inputSource = new InputSource();
                            inputSource.setByteStream(result_stream);

                            xmlR.parse(inputSource);
                            // Read from the handler instance here; searchTimelineCountListXML
                            // reads XMLHandlerTimelineList.getXMLData through the class name.
                            data = xmlHandler.getXMLData();
                            // A non-"0" status reports 9.
                            if (!data.getStatus().equals("0")) {
                                listener.executeFinished(9, null);
                                return;
                            }
                            // count is the number of timeline entries the handler collected.
                            int count = data.getTimelinelist().size();

                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    if (commandResultController != null && commandResultController.isCancelled()) {
                                    }
                                    XMLTimelineItem timelineItem = new XMLTimelineItem();
                                    timelineItem.clean();
                                    timelineItem = data.getTimeline(i);
                                    // Only list_type 2 reverses each entry's inner list. A
                                    // list_type of 3 also uses the combined URL but keeps each
                                    // list as parsed.
                                    if (list_type == 2) {
                                        timelineItem.reverseList();
                                    }
                                    // Spaces are stripped before the empty test, so a year of " "
                                    // counts as blank and the entry is left out.
                                    String year, month;
                                    year = timelineItem.getYear();
                                    year = year.replace(" ", "");
                                    month = timelineItem.getMonth();
                                    month = month.replace(" ", "");
                                    if (!year.equals("") && !month.equals("")) {
                                        // Each kept entry sorts its own dates in descending order
                                        // before it is added.
                                        timelineItem.sortDateListDsc();
                                        resultData.setList(timelineItem);
                                    }
                                }
                                // Sorting with reverseOrder puts the entries from greatest to
                                // least by XMLTimelineItem's compareTo, and entries that compare
                                // equal keep their relative order.
                                Collections.sort(resultData.getTimelineList(), Collections.reverseOrder());
                            }
                        } catch (ParserConfigurationException e1) {
                            e1.printStackTrace();
                        } catch (SAXException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        // Also sent after parser exceptions, carrying whatever entries were added.
                        listener.executeFinished(1, resultData);
                    } else {
                        listener.executeFinished(7, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            } else {
                listener.executeFinished(8, null);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Requests one page of timeline items and reports the parsed list to the listener.
     *
     * @see #tranferGetsetlistToFileItemList(int, XMLGettersSettersListV2, XMLGetListData)
     */
    public void getTimelineItemListXML(final QCL_Session session, ResultEventObjectListener listener,
                               int currentPage, int fileType, String albumId, String nameId, String timeString,
                               String licenseType, QBW_CommandResultController controller) {
        // destUrl is assembled by hand below from httpHeader, host, port, script path and query.
        String destUrl;
        String[] result;
        // Starts the URL at "://" as the other methods do; the https choice is passed separately
        // as isSSL.
        String httpHeader = "://";
        String getcmd_value = "/photo/api/list.php";
        String serverHost = session.getServerHost();
        String second_key = session.getSid();
        String query = "";
        int portInteger = session.getPortInt();
        boolean isSSL = false;
        int TimeOut_Second = 30000;
        // The try is the body of this if, so a cancelled controller skips everything, including
        // any listener call.
        if (controller == null || !controller.isCancelled()) try {

            if (session.getSSL().equals("https://")) {
                isSSL = true;
            }

            // timeString is sent as d only after URL encoding with spaces as %20. An empty
            // timeString leaves encodeMonth empty, and the query forms without d are used.
            String encodeMonth = "";
            if (!timeString.isEmpty()) {
                encodeMonth = URLEncoder.encode(timeString, "UTF-8");
                encodeMonth = replaceBlank(encodeMonth);
            }

            // A non-empty nameId takes priority over fileType and albumId and asks for
            // t=facePhotos with sd=DESC.
            if (!nameId.equals("")) {
                if (timeString.isEmpty()) {
                    query = String.format("t=facePhotos&p=%d&sid=%s&sd=DESC&c=99&nid=%s&from=gphone&h=%s", currentPage, second_key, nameId, licenseType);
                } else {
                    query = String.format("t=facePhotos&p=%d&sid=%s&sd=DESC&c=99&d=%s&nid=%s&from=gphone&h=%s", currentPage, second_key, encodeMonth, nameId, licenseType);
                }
            } else if (fileType == 0) {
                // Photos with no album come from t=photos, sorted by timeline in descending order.
                if (albumId.isEmpty()) {
                    if (timeString.isEmpty()) {
                        query = String.format("t=photos&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, licenseType);
                    } else {
                        query = String.format("t=photos&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, encodeMonth, licenseType);
                    }
                } else if(albumId.equals("-2")){
                    query = String.format("t=albumPhotos&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                } else if(albumId.equals("-3")){
                    query = String.format("t=albumPhotos&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                }else {
                    // For other albums, firmware accepted against "4.1.0" uses t=albumPhotos;
                    // older firmware falls back to t=allMedia with the album id.
                    if (QCL_FirmwareParserUtil.validNASFWversion("4.1.0", session.getFirmwareVersion())) {
                        if (timeString.isEmpty()) {
                            query = String.format("t=albumPhotos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, albumId, licenseType);
                        } else {
                            query = String.format("t=albumPhotos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, albumId, encodeMonth, licenseType);
                        }
                    } else {
                        if (timeString.isEmpty()) {
                            query = String.format("t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, albumId, licenseType);
                        } else {
                            query = String.format("t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, albumId, encodeMonth, licenseType);
                        }
                    }
                }
            } else if (fileType == 1) { //fileType1=video
                // Video lists have no firmware branch; named albums always use t=albumVideos.
                if (albumId.isEmpty()) {
                    if (timeString.isEmpty()) {
                        query = String.format("t=videos&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, licenseType);
                    } else {
                        query = String.format("t=videos&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, encodeMonth, licenseType);
                    }
                } else if(albumId.equals("-2")){
                    query = String.format("t=albumVideos&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                } else if(albumId.equals("-3")){
                    query = String.format("t=albumVideos&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                } else {
                    if(timeString.isEmpty()) {
                        query = String.format("t=albumVideos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, albumId, licenseType);
                    }else{
                        query = String.format("t=albumVideos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, albumId, encodeMonth, licenseType);
                    }
                }
            } else { // any other fileType = all media
                // Any fileType other than 0 or 1 lists all media with the same album and month
                // rules.
                if (albumId.isEmpty()) {
                    if(timeString.isEmpty()) {
                        query = String.format("t=allMedia&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, licenseType);
                    }else{
                        query = String.format("t=allMedia&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, encodeMonth, licenseType);
                    }
                } else if(albumId.equals("-2")){
                    query = String.format("t=allMedia&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                } else if(albumId.equals("-3")){
                    query = String.format("t=allMedia&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                } else {
                    if(timeString.isEmpty()) {
                        query = String.format("t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, albumId, licenseType);
                    }else{
                        query = String.format("t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, albumId, encodeMonth, licenseType);
                    }
                }
            }



            // Rechecked after building the query, so a cancel during that step prevents the
            // request.
            if (controller == null || !controller.isCancelled()) {
                // Example: host "<host>", port 8080 and query "t=videos&p=1..." give
                // "://<host>:8080/photo/api/list.php?t=videos&p=1...".
                destUrl = httpHeader + serverHost + ":"
                        + portInteger + getcmd_value + "?" + query;

                // show_all is added after the query, so it always comes last.
                if(this.isTVRemoteServer) {
                    destUrl = destUrl + "&show_all=1";
                }
                result = HelperFunction.Command_Execution(destUrl, isSSL, context, TimeOut_Second, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

                if (controller == null || !controller.isCancelled()) {
                    // A null result reports 8 and returns.
                    if (result == null) {
                        listener.executeFinished(8, null);
                        return;
                    }
                    // A code other than 81 reports 8; a body without "QDocRoot" reports 7.
                    if (controller.getErrorCode() != 81) {
                        listener.executeFinished(8, null);
                    } else if (result[0] != null && result[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

                        XMLGetListData resultData = new XMLGetListData();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory.newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();

                            if (xmlR == null) {
                                listener.executeFinished(6, null);
                                return;
                            }
                            // A parser that rejects these features keeps its defaults and parsing
                            // continues.
                            try {
                                xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            } catch (SAXException e) {
                                // the parser does not support switching off external entities
                            }
                            xmlR.setContentHandler(new XMLHandlerListV2());
                            InputSource inputSource = new InputSource();
                            inputSource.setByteStream(result_stream);
                            xmlR.parse(inputSource);

                            // The static getter is used; the handler passed to setContentHandler
                            // is not kept.
                            XMLGettersSettersListV2 data = XMLHandlerListV2.getXMLData();
                            // A non-"0" status reports 9 and returns.
                            if (!data.getStatus().equals("0")) {
                                listener.executeFinished(9, null);
                                return;
                            }
                            int count = data.getItemCount();
                            // Totals are the first entries of the count lists; a bad value is
                            // caught by the outer catch and reported as 8.
                            resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
                            resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
                            resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));
                            if (count > 0) {
                                tranferGetsetlistToFileItemList(count, data, resultData);
                            }

                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Sent after parser exceptions too, with whatever resultData holds.
                        listener.executeFinished(1, resultData);
                    } else {
                        listener.executeFinished(7, null);
                    }
                }

            }
        } catch (Exception e) {
            // Encoding errors and runtime failures such as a missing count entry report 8.
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Search version of the timeline count. It builds the same timeline query choices as
     * getTimelineCountListXML from nameId, fileType and albumId, then appends searchAction
     * verbatim, so searchAction must be empty or start with '&'. Entries are kept only when year
     * and month are non-empty, without stripping spaces or sorting each entry's dates, and the
     * list is then sorted and reversed.
     */
    public void searchTimelineCountListXML(final QCL_Session session, ResultEventObjectListener listener, int fileType,
                                           String searchAction, String albumId, String nameId, String licenseType, QBW_CommandResultController controller) {
        String destUrl;
        String[] result;
        String httpHeader = "://";
        String getcmd_value = "/photo/api/list.php";
        String serverHost = session.getServerHost();
        String second_key = session.getSid();
        String query = "";
        int portInteger = session.getPortInt();
        boolean isSSL = false;
        int TimeOut_Second = 30000;
        // A cancelled controller skips the whole try, so the listener is not called.
        if (controller == null || !controller.isCancelled()) try {
            if (session.getSSL().equals("https://")) {
                isSSL = true;
            }

            if (!nameId.isEmpty()) {
                // The face timeline ignores fileType and albumId.
                query = String.format("t=faceTimeline&sid=%s&nid=%s&from=gphone&h=%s", second_key, nameId, licenseType);
            } else if (fileType == 0) {
                if (albumId.isEmpty()) {
                    query = String.format("t=timeline-p&sid=%s&from=gphone&h=%s", second_key, licenseType);
                } else if(albumId.equals("-2")){
                    // As in the count method, "-2" uses the import timeline, and neither "-2" nor
                    // "-3" sends h; the "%s" filled with "" adds nothing.
                    query = String.format("t=timeline-import-p&a=-2&sid=%s&from=gphone%s", second_key,"");
                }else if(albumId.equals("-3")){
                    query = String.format("t=timeline-p&a=-3&sid=%s&from=gphone%s", second_key,"");
                }  else {
                    // Only the photo branch switches on firmware: t=timeline-p when "4.1.0" is
                    // accepted, t=timeline otherwise.
                    if (QCL_FirmwareParserUtil.validNASFWversion("4.1.0", session.getFirmwareVersion())) {
                        query = String.format("t=timeline-p&sid=%s&a=%s&from=gphone&h=%s", second_key, albumId, licenseType);
                    }else {
                        query = String.format("t=timeline&sid=%s&a=%s&from=gphone&h=%s", second_key, albumId, licenseType);
                    }
                }
            } else if (fileType == 1) { //fileType1=video
                if (albumId.isEmpty()) {
                    query = String.format("t=timeline-v&sid=%s&from=gphone&h=%s", second_key, licenseType);
                } else if(albumId.equals("-2")){
                    query = String.format("t=timeline-import-v&a=-2&sid=%s&from=gphone%s", second_key,"");
                }else if(albumId.equals("-3")){
                    query = String.format("t=timeline-v&a=-3&sid=%s&from=gphone%s", second_key,"");
                } else {
                    query = String.format("t=timeline-v&sid=%s&a=%s&from=gphone&h=%s", second_key, albumId, licenseType);
                }
            } else { // any other fileType = all media
                if (albumId.isEmpty()) {
                    query = String.format("t=timeline&sid=%s&from=gphone&h=%s", second_key, licenseType);
                } else if(albumId.equals("-2")){
                    query = String.format("t=timeline-import&a=-2&sid=%s&from=gphone%s", second_key,"");
                } else if(albumId.equals("-3")){
                    query = String.format("t=timeline&a=-3&sid=%s&from=gphone%s", second_key,"");
                }else {
                    query = String.format("t=timeline&sid=%s&a=%s&from=gphone&h=%s", second_key, albumId, licenseType);
                }
            }

            // Example: searchAction "&mt=beach" turns "t=timeline&sid=<sid>&from=gphone&h=<lic>"
            // into "...&h=<lic>&mt=beach".
            if (!searchAction.isEmpty()) {
                query = query + searchAction;
            }

            // show_all is added to the query itself here, before the host and path are put in
            // front.
            if(this.isTVRemoteServer) {
                query = query + "&show_all=1";
            }

            if (controller == null || !controller.isCancelled()) {
                destUrl = httpHeader + serverHost + ":"
                        + portInteger + getcmd_value + "?" + query;

                result = HelperFunction.Command_Execution(destUrl, isSSL, context, TimeOut_Second, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

                if (controller == null || !controller.isCancelled()) {
                    // A null result reports 8 and returns.
                    if (result == null) {
                        listener.executeFinished(8, null);
                        return;
                    }
                    // A non-81 code reports 8; a body without "QDocRoot" reports 7.
                    if (controller.getErrorCode() != 81) {
                        listener.executeFinished(8, null);
                    } else if (result[0] != null && result[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

                        XMLGetTimelineListData resultData = new XMLGetTimelineListData();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory.newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();

                            if (xmlR == null) {
                                listener.executeFinished(6, null);
                                return;
                            }
                            try {
                                xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            } catch (SAXException e) {
                                // the parser does not support switching off external entities
                            }
                            xmlR.setContentHandler(new XMLHandlerTimelineList());
                            InputSource inputSource = new InputSource();
                            inputSource.setByteStream(result_stream);
                            xmlR.parse(inputSource);

                            // Read through the class name; the handler instance created above is
                            // not kept.
                            XMLGettersSettersTimelineList data = XMLHandlerTimelineList.getXMLData();
                            // A non-"0" status reports 9.
                            if (!data.getStatus().equals("0")) {
                                listener.executeFinished(9, null);
                                return;
                            }
                            int count = data.getTimelinelist().size();
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    if (controller != null && controller.isCancelled()) {
                                    }
                                    XMLTimelineItem timelineItem;
                                    timelineItem = new XMLTimelineItem();
                                    timelineItem.clean();

                                    timelineItem = data.getTimeline(i);
                                    // Reversal applies only to fileType 2, the same rule as
                                    // list_type 2 in the count method.
                                    if (fileType == 2) {
                                        timelineItem.reverseList();
                                    }

                                    // There is no space stripping here, so a year of " " is kept.
                                    if (!timelineItem.getYear().equals("") && !timelineItem.getMonth().equals("")) {
                                        resultData.setList(timelineItem);
                                    }

                                }
                                // Sorting ascending and then reversing gives descending order by
                                // XMLTimelineItem's compareTo. Entries that compare equal end up
                                // in reverse of their parsed order, which differs from sorting
                                // with reverseOrder.
                                Collections.sort(resultData.getTimelineList());
                                Collections.reverse(resultData.getTimelineList());
                            }

                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Sent after parser exceptions too, with whatever entries were added.
                        listener.executeFinished(1, resultData);
                    } else {
                        listener.executeFinished(7, null);
                    }
                }
            }
        }catch(Exception e){
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }

    }

    /**
     * Search version of getTimelineItemListXML. It picks the list type from nameID, fileType,
     * albumID and month, then appends searchAction verbatim and, for TV-remote instances,
     * &show_all=1. month is URL-encoded with spaces as %20 and sent as d. Outcomes: 1 with an
     * XMLGetListData, 6 without a reader, 7 without "QDocRoot", 9 for a non-"0" status, 8 for
     * other failures, and no call on cancel.
     */
    public void searchTimelineItemListXML(QCL_Session session, ResultEventObjectListener listener, int currentPage, int fileType, String searchAction, String albumID, String nameID, String month,
                                          String _licenseName, QBW_CommandResultController ctrl) {
        int readTimeOut = 30 * 1000;
        boolean isHttps = false;
        // A cancel before any work returns silently.
        if (ctrl != null && ctrl.isCancelled()) {
            return;
        }

        try {
            if (session.getSSL().equals("https://")) {
                isHttps = true;
            }

            String month_temp = "";
            // An empty month leaves month_temp empty and selects the query forms without d.
            if (!month.isEmpty()){
                month_temp = replaceBlank(URLEncoder.encode(month,"UTF-8"));
            }

            String strURL;

            // A face search without a month uses t=facePhotos by nid.
            if (!nameID.isEmpty()) {
                if (month.isEmpty()) {
                    strURL = String.format("://%s:%s/photo/api/list.php?t=facePhotos&p=%d&sid=%s&sd=DESC&c=99&nid=%s&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), nameID, _licenseName);
                } else {
                    strURL = String.format("://%s:%s/photo/api/list.php?t=photos&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), month_temp, nameID, _licenseName);
                }
            } else if (fileType == 0) {
                // Photos with no album use t=photos sorted by timeline, with d when a month is
                // given.
                if (albumID.isEmpty()) {
                    if (month.isEmpty()) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=photos&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName);
                    } else {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=photos&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), month_temp, _licenseName);
                    }
                } else {
                    // "-2" sorts by dbtime and "-3" by timeline; neither sends d.
                    if (albumID.equals("-2")) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                    } else if (albumID.equals("-3")) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                    } else {
                        // For other photo albums, firmware accepted against "4.1.0" gives
                        // t=albumPhotos and older firmware gives t=allMedia with the album id.
                        if (QCL_FirmwareParserUtil.validNASFWversion("4.1.0",session.getFirmwareVersion())
                            ) {
                            if (month.isEmpty()) {
                                strURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, _licenseName);
                            } else {
                                strURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, month_temp, _licenseName);
                            }
                        } else {
                            if (month.isEmpty()) {
                                strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, _licenseName);
                            } else {
                                strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, month_temp, _licenseName);
                            }
                        }
                    }
                }
            } else if (fileType == 1) { //video
                // Videos without an album use t=videos, with d added when a month is given.
                if (albumID.isEmpty()) {
                    if (month.isEmpty()) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=videos&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName);
                    } else {
                        if (albumID.equals("-2")) {
                            strURL = String.format("://%s:%s/photo/api/list.php?t=albumVideos&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                        } else if (albumID.equals("-3")) {
                            strURL = String.format("://%s:%s/photo/api/list.php?t=albumVideos&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                        } else {
                            strURL = String.format("://%s:%s/photo/api/list.php?t=videos&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), month_temp, _licenseName);
                        }
                    }
                } else {
                    // A named video album uses t=albumVideos, with or without d.
                    if (month.isEmpty()) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=albumVideos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, _licenseName);
                    } else {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=albumVideos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, month_temp, _licenseName);
                    }
                }
            } else {
                // Any other fileType lists all media under the same album and month rules.
                if (albumID.isEmpty()) {
                    if (month.isEmpty()) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName);
                    } else {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), month_temp, _licenseName);
                    }
                } else {
                    if (albumID.equals("-2")) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                    } else if (albumID.equals("-3")) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                    } else {
                        if (month.isEmpty()) {
                            strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, _licenseName);
                        } else {
                            strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, month_temp, _licenseName);
                        }
                    }
                }
            }

            // searchAction is appended as it is, after h: "&mt=cat" gives "...&h=<lic>&mt=cat".
            if (!searchAction.isEmpty()) {
                strURL = strURL + searchAction;
            }

            if (isTVRemoteServer)
                strURL += "&show_all=1";
            // A cancel while building the URL prevents the request.
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }

            String[] strResult = HelperFunction.Command_Execution(strURL, isHttps, context, readTimeOut, ctrl, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            // A cancel during the request returns silently.
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }
            if (strResult != null) {
                // errorCode is a boxed Integer, but != 81 still compares values because Java
                // unboxes when the other side is an int.
                Integer errorCode = ctrl.getErrorCode();
                if (errorCode != 81) {
                    listener.executeFinished(8, null);
                } else if (strResult[0] != null && strResult[0].contains("QDocRoot")) {
                    XMLGetListData resultData = new XMLGetListData();
                    ByteArrayInputStream resultXml_stream = new ByteArrayInputStream(strResult[0].getBytes());
                    try {
                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                        SAXParser saxP = saxPF.newSAXParser();
                        XMLReader xmlR = saxP.getXMLReader();
                        if (xmlR == null) {
                            listener.executeFinished(6, null);
                            return;
                        }
                        xmlR.setContentHandler(new XMLHandlerListV2());
                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(resultXml_stream);
                        xmlR.parse(inputSource);
                        XMLGettersSettersListV2 sresults = XMLHandlerListV2.getXMLData();
                        // Any status other than "0" reports 9.
                        if (!sresults.getStatus().equals("0")) {
                            //error code
                            listener.executeFinished(9, null);
                            return;
                        }

                        // Totals use Integer.parseInt. A bad value throws NumberFormatException,
                        // which the outer catch reports as 8.
                        int itemCount = sresults.getItemCount();
                        int totalFolderCount = Integer.parseInt(sresults.getFolderCount().get(0));
                        int totalPhotoCount = Integer.parseInt(sresults.getPhotoCount().get(0));
                        int totalVideoCount = Integer.parseInt(sresults.getVideoCount().get(0));

                        resultData.setFolderCount(totalFolderCount);
                        resultData.setPhotoCount(totalPhotoCount);
                        resultData.setVideoCount(totalVideoCount);

                        if (itemCount > 0) {
                            tranferGetsetlistToFileItemList(itemCount, sresults, resultData);
                        }
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Reached after parser exceptions too, with whatever resultData holds.
                    listener.executeFinished(1, resultData);
                } else {
                    listener.executeFinished(7, null);
                }
            } else {
                listener.executeFinished(8, null);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Lists one page of a folder view. An empty strCurrentDir lists the top level: t=folderItems
     * when validNASFWversion accepts the firmware against "4.1.0", t=folders otherwise. A
     * non-empty directory is encoded and sent as dir, with t=folderPhotos when the static
     * box-device flag is set and t=folderItems otherwise. The reply's data count is kept, or
     * rebuilt from the three totals when the server sends "0".
     */
    public void getFolderViewListXML(QCL_Session session, ResultEventObjectListener listener, String strCurrentDir,
                                     String strSorType, String strSortDir, String strView, int currentPage,
                                     String searchAction, QBW_CommandResultController ctrl) {
        int readTimeOut = 30 * 1000;
        boolean isHttps = false;
        // A cancel before any work returns silently.
        if (ctrl != null && ctrl.isCancelled()) {
            return;
        }

        try {
            if (session.getSSL().equals("https://")) {
                isHttps = true;
            }
            String strURL;
            // A non-empty searchAction becomes the value of mt and is added without encoding:
            // "photo" gives "&mt=photo".
            String strSearchAction = "";
            if (!searchAction.isEmpty()) {
                strSearchAction = "&mt=" + searchAction;
            }
            if (strCurrentDir.isEmpty()) {
                if (QCL_FirmwareParserUtil.validNASFWversion("4.1.0",session.getFirmwareVersion())){
                    strURL = String.format("://%s:%s/photo/api/list.php?t=folderItems&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), strSorType, strSortDir, strView);
                } else {
                    strURL = String.format("://%s:%s/photo/api/list.php?t=folders&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), strSorType, strSortDir, strView);
                }
            } else {
                // Example: "My Photos" becomes "My%20Photos".
                String strCurrentDir_temp = replaceBlank(URLEncoder.encode(strCurrentDir,"UTF-8"));
                // The static flag is read at call time, so a change from another instance affects
                // this URL.
                if (isCmdExecutedOnBoxDevices) {
                    strURL = String.format("://%s:%s/photo/api/list.php?t=folderPhotos&dir=%s&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), strCurrentDir_temp, currentPage, session.getSid(), strSorType, strSortDir, strView);
                } else {
                    strURL = String.format("://%s:%s/photo/api/list.php?t=folderItems&dir=%s&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), strCurrentDir_temp, currentPage, session.getSid(), strSorType, strSortDir, strView);
                }
            }
            // mt goes after h, and &show_all=1 comes after that.
            strURL = strURL + strSearchAction;

            // A cancel while building the URL prevents the request.
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }
            if (isTVRemoteServer)
                strURL += "&show_all=1";
            String[] strResult = HelperFunction.Command_Execution(strURL, isHttps, context, readTimeOut, ctrl, session.getServer(),session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            // A cancel during the request returns silently.
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }
            if (strResult != null) {
                Integer errorCode = ctrl.getErrorCode();
                // A non-81 code reports 8; a body without "QDocRoot" reports 7.
                if (errorCode != 81) {
                    listener.executeFinished(8, null);
                } else if (strResult[0] != null && strResult[0].contains("QDocRoot")) {
                    XMLGetListData resultData = new XMLGetListData();
                    ByteArrayInputStream resultXml_stream = new ByteArrayInputStream(strResult[0].getBytes());
                    try {
                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                        SAXParser saxP = saxPF.newSAXParser();
                        XMLReader xmlR = saxP.getXMLReader();
                        if (xmlR == null) {
                            listener.executeFinished(6, null);
                            return;
                        }
                        xmlR.setContentHandler(new XMLHandlerListV2());
                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(resultXml_stream);
                        SystemClock.uptimeMillis();
                        xmlR.parse(inputSource);
                        XMLGettersSettersListV2 sresults = XMLHandlerListV2.getXMLData();

                        // Any status other than "0" reports 9.
                        if (!sresults.getStatus().equals("0")) {
                            //error code
                            listener.executeFinished(9, null);
                            return;
                        }

                        int itemCount = sresults.getItemCount();
                        // Totals are parsed with Integer.parseInt; a bad value is reported as 8 by
                        // the outer catch.
                        int totalFolderCount = Integer.parseInt(sresults.getFolderCount().get(0));
                        int totalPhotoCount = Integer.parseInt(sresults.getPhotoCount().get(0));
                        int totalVideoCount = Integer.parseInt(sresults.getVideoCount().get(0));

                        resultData.setFolderCount(totalFolderCount);
                        resultData.setPhotoCount(totalPhotoCount);
                        resultData.setVideoCount(totalVideoCount);

                        // When the server's data count is "0", the total becomes the sum of the
                        // three counts: 3 folders, 40 photos and 2 videos give 45.
                        if ("0".equals(sresults.getDataCount().get(0))) {
                            int data_count = totalFolderCount + totalPhotoCount + totalVideoCount;
                            resultData.setDataCount(data_count);
                        } else {
                            // Any other data count is parsed and used as it is.
                            resultData.setDataCount(Integer.parseInt(sresults.getDataCount().get(0)));
                        }
                        if (itemCount > 0) {
                            tranferGetsetlistToFileItemList(itemCount, sresults, resultData);
                        }

                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Sent after parser exceptions too, with whatever resultData holds.
                    listener.executeFinished(1, resultData);
                } else {
                    listener.executeFinished(7, null);
                }
            } else {
                listener.executeFinished(8, null);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Lists one page of all photos from list.php?t=photos with the given sort key and direction
     * and c=99. searchAction is placed after from=gphone with no separator, so it must be empty or
     * start with '&'; strView is sent as h. Outcomes: 1, 6, 7, 8 or 9 as in getFolderViewListXML,
     * with silence on cancel.
     */
    public void getAllPhotoListXML(QCL_Session session, ResultEventObjectListener listener, String strSorType, String strSortDir, String searchAction,
                                   String strView, int currentPage, QBW_CommandResultController ctrl) {
        int readTimeOut = 30 * 1000;
        boolean isHttps = false;
        // A cancel before any work returns silently.
        if (ctrl != null && ctrl.isCancelled()) {
            return;
        }

        try {
            if (session.getSSL().equals("https://")) {
                isHttps = true;
            }
            // Example: page 1, sort "dbtime", direction "DESC", empty search gives
            // "...t=photos&p=1&sid=<sid>&s=dbtime&sd=DESC&c=99&from=gphone&h=<view>".
            String strURL = String.format("://%s:%s/photo/api/list.php?t=photos&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone%s&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), strSorType, strSortDir, searchAction, strView);
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }
            // show_all is appended last.
            if (isTVRemoteServer)
                strURL += "&show_all=1";

            String[] strResult = HelperFunction.Command_Execution(strURL, isHttps, context, readTimeOut, ctrl, session.getServer(),session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            // A cancel during the request returns silently.
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }
            if (strResult != null) {
                Integer errorCode = ctrl.getErrorCode();
                // A non-81 code reports 8; a body without "QDocRoot" reports 7.
                if (errorCode != 81) {
                    listener.executeFinished(8, null);
                } else if (strResult[0] != null && strResult[0].contains("QDocRoot")) {
                    XMLGetListData resultData = new XMLGetListData();
                    ByteArrayInputStream resultXml_stream = new ByteArrayInputStream(strResult[0].getBytes());
                    try {
                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                        SAXParser saxP = saxPF.newSAXParser();
                        XMLReader xmlR = saxP.getXMLReader();
                        if (xmlR == null) {
                            listener.executeFinished(6, null);
                            return;
                        }
                        xmlR.setContentHandler(new XMLHandlerListV2());
                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(resultXml_stream);
                        xmlR.parse(inputSource);

                        XMLGettersSettersListV2 sresults = XMLHandlerListV2.getXMLData();
                        // A non-"0" status reports 9.
                        if (!sresults.getStatus().equals("0")) {
                            //error code
                            listener.executeFinished(9, null);
                            return;
                        }

                        int itemCount = sresults.getItemCount();
                        // Totals are parsed with Integer.parseInt; a bad value is reported as 8.
                        int totalFolderCount = Integer.parseInt(sresults.getFolderCount().get(0));
                        int totalPhotoCount = Integer.parseInt(sresults.getPhotoCount().get(0));
                        int totalVideoCount = Integer.parseInt(sresults.getVideoCount().get(0));

                        resultData.setFolderCount(totalFolderCount);
                        resultData.setPhotoCount(totalPhotoCount);
                        resultData.setVideoCount(totalVideoCount);

                        if (itemCount > 0) {
                            tranferGetsetlistToFileItemList(itemCount, sresults, resultData);
                        }
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Also sent after parser exceptions.
                    listener.executeFinished(1, resultData);
                } else {
                    listener.executeFinished(7, null);
                }
            } else {
                listener.executeFinished(8, null);
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Lists one page of an album or of a face. A non-empty name asks for t=facePhotos by nid.
     * Otherwise mediatype 0 lists the album's photos, 1 its videos and anything else all media,
     * each with c=99. For album lists, mShareLinkHashId is placed directly after from=gphone, so
     * it must be empty or start with '&'. A cancel at either check ends the call silently.
     */
    public void getAlbumPhotoVideoListXML(QCL_Session session, ResultEventObjectListener listener, int page_current, int mediatype, String iAlbumId, String name, String sort, String sd, String mShareLinkHashId, String licenseType, final QBW_CommandResultController command_result_controller) {
        // Logs the album id on every call, before any cancel check.
        DebugLog.log("getAlbumPhotoVideoListXML:" + iAlbumId);
        int timeout = 30000;
        boolean useSSL = false;

        if (command_result_controller != null && command_result_controller.isCancelled()) {
            //Do nothing
        } else {
            String serverURL;
            try {
                if (session.getSSL().equals("https://")) {
                    timeout = 30000;
                    useSSL = true;
                }
                if (name.isEmpty() == false)
                    serverURL = String.format("://%s:%s/photo/api/list.php?t=facePhotos&p=%d&sid=%s&nid=%s&c=99&s=%s&sd=%s&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), page_current, session.getSid(), name, sort, sd, mShareLinkHashId, licenseType);
                else {
                    // mediatype 0 gives t=albumPhotos, 1 gives t=albumVideos, any other value
                    // gives t=allMedia.
                    if (mediatype == 0)
                        serverURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&a=%s&p=%d&c=99&sid=%s&s=%s&sd=%s&from=gphone%s&h=%s", session.getServerHost(), session.getPortInt(), iAlbumId, page_current, session.getSid(), sort, sd, mShareLinkHashId, licenseType);
                    else if (mediatype == 1)
                        serverURL = String.format("://%s:%s/photo/api/list.php?t=albumVideos&a=%s&p=%d&c=99&sid=%s&s=%s&sd=%s&from=gphone%s&h=%s", session.getServerHost(), session.getPortInt(), iAlbumId, page_current, session.getSid(), sort, sd, mShareLinkHashId, licenseType);
                    else
                        serverURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&a=%s&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone%s&h=%s", session.getServerHost(), session.getPortInt(), iAlbumId, page_current, session.getSid(), sort, sd, mShareLinkHashId, licenseType);

                    // This cancel check runs only on the album branch; a face request goes
                    // straight on.
                    if (command_result_controller != null && command_result_controller.isCancelled()) {
                        return;
                    }
                }

                // show_all is appended last for TV-remote instances.
                if (isTVRemoteServer) {
                    serverURL += "&show_all=1";
                }

                String[] result = HelperFunction.Command_Execution(serverURL, useSSL, context, timeout, command_result_controller, session.getServer(), (session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer));

                // A cancel during the request ends the call without a listener call.
                if (command_result_controller != null && command_result_controller.isCancelled()) {
                    //Do nothing
                } else {
                    if (result != null) {
                        int error_code = command_result_controller.getErrorCode();

                        // only result code 81 is accepted
                        if (error_code == 81) {

                            // A body without "QDocRoot" reports 7, and a non-81 code reports 8.
                            if (result[0] != null && result[0].contains("QDocRoot")) {

                                InputStream is = new ByteArrayInputStream(result[0].getBytes());
                                XMLGetListData resultData = new XMLGetListData();

                                try {
                                    //parsing XML
                                    SAXParserFactory saxPF = SAXParserFactory.newInstance();
                                    SAXParser saxP = saxPF.newSAXParser();
                                    XMLReader xmlR = saxP.getXMLReader();

                                    if (xmlR == null) {
                                        listener.executeFinished(6, null);
                                        return;
                                    } else {
                                        // Read from the handler instance through
                                        // myXMLHandler.getXMLData.
                                        XMLHandlerListV2 myXMLHandler = new XMLHandlerListV2();
                                        xmlR.setContentHandler(myXMLHandler);
                                        InputSource inStream = new InputSource();
                                        inStream.setByteStream(is);
                                        xmlR.parse(inStream);

                                        XMLGettersSettersListV2 data = myXMLHandler.getXMLData();
                                        String status = data.getStatus();
                                        // A status other than "0" reports 9 and returns.
                                        if (status.equals("0") == true) {
                                            //get file count
                                            int count = data.getItemCount();
                                            // Totals are the first entries of each count list; bad
                                            // values are caught by the outer catch and reported as
                                            // 8.
                                            resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
                                            resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
                                            resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));
                                            if (count > 0) {
                                                tranferGetsetlistToFileItemList(count, data, resultData);
                                            }
                                        } else {
                                            listener.executeFinished(9, null);
                                            return;
                                        }
                                    }
                                } catch (ParserConfigurationException e) {
                                    e.printStackTrace();
                                } catch (SAXException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Sent after parser exceptions too, with whatever resultData
                                // holds.
                                listener.executeFinished(1, resultData);

                            } else {
                                listener.executeFinished(7, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    } else {
                        listener.executeFinished(8, null);
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                listener.executeFinished(8, null);
            }
        }
    }

    /**
     * Lists photos of one album through list.php?t=albumPhotos sorted by sort and sd, with the
     * same cancel, 81, "QDocRoot" and status handling as getAlbumPhotoVideoListXML. Any exception
     * reports 8.
     */
    public void getAlbumPhotoListXML(QCL_Session session, ResultEventObjectListener listener, String album_id, String sort, String sd, final QBW_CommandResultController command_result_controller) {
        int timeout = 30000;
        boolean useSSL = false;

        // A cancel before any work means no request and no listener call.
        if (command_result_controller != null && command_result_controller.isCancelled()) {
            //Do nothing
        } else {
            String serverURL;
            try {
                if (session.getSSL().equals("https://")) {
                    timeout = 30000;
                    useSSL = true;
                }
                serverURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&a=%s&p=%d&c=99&sid=%s&s=%s&sd=%s&from=gphone%s&h=%s", session.getServerHost(), session.getPortInt(), album_id, session.getSid(), sort, sd);
                if (command_result_controller != null && command_result_controller.isCancelled()) {
                    //Do nothing
                } else {
                    if (isTVRemoteServer) {
                        serverURL += "&show_all=1";
                    }

                    String[] result = HelperFunction.Command_Execution(serverURL, useSSL, context, timeout, command_result_controller, session.getServer(), (session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer));

                    // A cancel during the request ends the call silently.
                    if (command_result_controller != null && command_result_controller.isCancelled()) {
                        //Do nothing
                    } else {
                        if (result != null) {
                            int error_code = command_result_controller.getErrorCode();

                            // only result code 81 is accepted
                            if (error_code == 81) {

                                // A body without "QDocRoot" reports 7.
                                if (result[0] != null && result[0].contains("QDocRoot")) {

                                    InputStream is = new ByteArrayInputStream(result[0].getBytes());
                                    XMLGetListData resultData = new XMLGetListData();

                                    try {
                                        //parsing XML
                                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                                        SAXParser saxP = saxPF.newSAXParser();
                                        XMLReader xmlR = saxP.getXMLReader();

                                        if (xmlR == null) {
                                            listener.executeFinished(6, null);
                                            return;
                                        } else {
                                            XMLHandlerListV2 myXMLHandler = new XMLHandlerListV2();
                                            xmlR.setContentHandler(myXMLHandler);
                                            InputSource inStream = new InputSource();
                                            inStream.setByteStream(is);
                                            xmlR.parse(inStream);

                                            XMLGettersSettersListV2 data = myXMLHandler.getXMLData();
                                            String status = data.getStatus();
                                            // A status other than "0" reports 9 and returns.
                                            if (status.equals("0") == true) {
                                                //get file count
                                                int count = data.getItemCount();
                                                resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
                                                resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
                                                resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));
                                                if (count > 0) {
                                                    tranferGetsetlistToFileItemList(count, data, resultData);
                                                }
                                            } else {
                                                listener.executeFinished(9, null);
                                                return;
                                            }
                                        }
                                    } catch (ParserConfigurationException e) {
                                        e.printStackTrace();
                                    } catch (SAXException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Sent after parser exceptions too.
                                    listener.executeFinished(1, resultData);

                                } else {
                                    listener.executeFinished(7, null);
                                }
                            } else {
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                listener.executeFinished(8, null);
            }
        }
    }

    /**
     * Lists albums, or smart albums when is_smart_album is true, with iScopeMin sent as p and
     * iScopeMax as c. AlbumName is spliced in right after the c value, so it must be empty or a
     * ready-made fragment starting with '&'. For regular albums only entries whose type is "album"
     * or "palbum" reach the result; smart albums keep every entry.
     */
    public void searchAlbumListXML(QCL_Session session, ResultEventObjectListener listener, String type, String orderType, String order, int iScopeMin, int iScopeMax, String AlbumName, boolean is_smart_album, String mShareLinkHashId, final QBW_CommandResultController command_result_controller) {
        int timeout = 30000;
        boolean useSSL = false;

        // A cancel before any work means no request and no listener call.
        if (command_result_controller != null && command_result_controller.isCancelled()) {
            //Do nothing
        } else {
            String serverURL;
            try {
                if (session.getSSL().equals("https://")) {
                    timeout = 30000;
                    useSSL = true;
                }
                // Example: iScopeMin 1, iScopeMax 20 and AlbumName "&name=x" give
                // "...&p=1&c=20&name=x&from=gphone&h=<hash>".
                if (is_smart_album == true)
                    serverURL = String.format("://%s:%s/photo/api/list.php?t=smartAlbums&sid=%s&s=%s&sd=%s&p=%d&c=%d%s&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), session.getSid(), orderType, order, iScopeMin, iScopeMax, AlbumName, mShareLinkHashId);
                else
                    serverURL = String.format("://%s:%s/photo/api/list.php?t=albums&sid=%s&s=%s&sd=%s&p=%d&c=%d%s&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), session.getSid(), orderType, order, iScopeMin, iScopeMax, AlbumName, mShareLinkHashId);

                if (command_result_controller != null && command_result_controller.isCancelled()) {
                    //Do nothing
                } else {
                    String[] result = HelperFunction.Command_Execution(serverURL, useSSL, context, timeout, command_result_controller, session.getServer(), (session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer));

                    // A cancel during the request ends the call silently.
                    if (command_result_controller != null && command_result_controller.isCancelled()) {
                        //Do nothing
                    } else {
                        if (result != null) {
                            int error_code = command_result_controller.getErrorCode();

                            // only result code 81 is accepted
                            if (error_code == 81)
                            {
                                // Only a non-null body is required here; there is no "QDocRoot"
                                // check. A null body reports 7.
                                if (result[0] != null) {
                                    InputStream is = new ByteArrayInputStream(result[0].getBytes());
                                    XMLGetAlbumData resultData = new XMLGetAlbumData();

                                    try {
                                        //parsing XML
                                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                                        SAXParser saxP = saxPF.newSAXParser();
                                        XMLReader xmlR = saxP.getXMLReader();

                                        if (xmlR == null) {
                                            listener.executeFinished(6, null);
                                            return;
                                        } else {
                                            // XMLHandlerAlbum is read through the instance here.
                                            XMLHandlerAlbum myXMLHandler = new XMLHandlerAlbum();
                                            xmlR.setContentHandler(myXMLHandler);
                                            InputSource inStream = new InputSource();
                                            inStream.setByteStream(is);
                                            xmlR.parse(inStream);

                                            XMLGettersSettersAlbum data = myXMLHandler.getXMLData();
                                            String status = data.getStatus();
                                            // A status other than "0" reports 9 and returns.
                                            if (status.equals("0") == true) {
                                                // count comes from the handler's data count, not
                                                // from the length of any column list.
                                                int count = data.getDataCount();

                                                if (count > 0) {
                                                    for (int i = 0; i < count; i++) {
                                                        if (command_result_controller != null && command_result_controller.isCancelled()) {
                                                            //Do nothing
                                                        }
                                                        // Each column starts empty and is read at index i
                                                        // only when that column has entries. A non-empty
                                                        // column shorter than count throws
                                                        // IndexOutOfBoundsException, which the outer catch
                                                        // reports as 8.
                                                        String iPhotoAlbumId = "";
                                                        String cAlbumTitle = "";
                                                        String DateCreated = "";
                                                        String DateModified = "";
                                                        String AlbumType = "";
                                                        String iAlbumCover = "";
                                                        String Config = "";
                                                        String InvalidFlag = "";
                                                        String ProtectionStatus = "";
                                                        String Owner = "";
                                                        String Expiration = "";
                                                        String Photo_Count = "";
                                                        String Video_Count = "";
                                                        String Cover_Type = "";

                                                        if (data.getiPhotoAlbumId().size() > 0)
                                                            iPhotoAlbumId = data.getiPhotoAlbumId().get(i);

                                                        if (data.getcAlbumTitle().size() > 0)
                                                            cAlbumTitle = data.getcAlbumTitle().get(i);

                                                        if (data.getDateCreated().size() > 0)
                                                            DateCreated = data.getDateCreated().get(i);

                                                        if (data.getDateModified().size() > 0)
                                                            DateModified = data.getDateModified().get(i);

                                                        if (data.getAlbumType().size() > 0)
                                                            AlbumType = data.getAlbumType().get(i);

                                                        if (data.getiAlbumCover().size() > 0)
                                                            iAlbumCover = data.getiAlbumCover().get(i);

                                                        if (data.getConfig().size() > 0)
                                                            Config = data.getConfig().get(i);

                                                        if (data.getInvalidFlag().size() > 0)
                                                            InvalidFlag = data.getInvalidFlag().get(i);

                                                        if (data.getProtectionStatus().size() > 0)
                                                            ProtectionStatus = data.getProtectionStatus().get(i);

                                                        if (data.getOwner().size() > 0)
                                                            Owner = data.getOwner().get(i);

                                                        if (data.getExpiration().size() > 0)
                                                            Expiration = data.getExpiration().get(i);

                                                        if (data.getPhotoCount().size() > 0)
                                                            Photo_Count = data.getPhotoCount().get(i);

                                                        if (data.getVideoCount().size() > 0)
                                                            Video_Count = data.getVideoCount().get(i);

                                                        if (data.getCoverType().size() > 0)
                                                            Cover_Type = data.getCoverType().get(i);

                                                        // Every column value is copied onto one XMLAlbumItem
                                                        // before the type filter runs.
                                                        XMLAlbumItem itemData = new XMLAlbumItem();
                                                        itemData.setiPhotoAlbumId(iPhotoAlbumId);
                                                        itemData.setcAlbumTitle(cAlbumTitle);
                                                        itemData.setDateCreated(DateCreated);
                                                        itemData.setDateModified(DateModified);
                                                        itemData.setAlbumType(AlbumType);
                                                        itemData.setiAlbumCover(iAlbumCover);
                                                        itemData.setConfig(Config);
                                                        itemData.setInvalidFlag(InvalidFlag);
                                                        itemData.setProtectionStatus(ProtectionStatus);
                                                        itemData.setOwner(Owner);
                                                        itemData.setExpiration(Expiration);
                                                        itemData.setPhotoCount(Photo_Count);
                                                        itemData.setVideoCount(Video_Count);
                                                        itemData.setCoverType(Cover_Type);

                                                        // Regular album lists keep only types "album" and
                                                        // "palbum". Smart lists keep every entry, whatever
                                                        // its type.
                                                        if (is_smart_album == false) {
                                                            if (itemData.getAlbumType().equals("album") || itemData.getAlbumType().equals("palbum")) {
                                                                resultData.setAlbumList(itemData);
                                                            }
                                                        } else {
                                                            resultData.setAlbumList(itemData);
                                                        }
                                                    }
                                                }
                                            } else {
                                                listener.executeFinished(9, null);
                                                return;
                                            }
                                        }
                                    } catch (ParserConfigurationException e) {
                                        e.printStackTrace();
                                    } catch (SAXException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Sent after parser exceptions too, with whatever albums were
                                    // added.
                                    listener.executeFinished(1, resultData);
                                } else {
                                    listener.executeFinished(7, null);
                                }
                            } else {
                                listener.executeFinished(8, null);
                            }
                        } else {
                            listener.executeFinished(8, null);
                        }
                    }
                }
            } catch (Exception ex) {
                DebugLog.log(ex);
                listener.executeFinished(8, null);
            }
        }
    }

	/**
	 * Lists albums, smart albums or faces one page at a time, with counter as the page size c.
	 * Face lists are sorted only by sd=ASC; album and smart-album lists add s=name before sd=ASC.
	 * Each parsed entry becomes an XMLAlbumItem that includes name and nameId. Regular album lists
	 * keep only "album" and "palbum" entries; face lists and smart lists keep every entry.
	 */
	public void getAlbumListXML(QCL_Session session, ResultEventObjectListener Listener, String licenseType, int currentPage, int counter,
			boolean isSmartAlbum, boolean isFaceAlbum, QBW_CommandResultController myPicCommandResultController) {
		int normal_time = 30000;
		boolean isSSL = false;
		// A cancel before any work returns silently.
		if (myPicCommandResultController != null && myPicCommandResultController.isCancelled())
			return;
		try {

			// https changes only isSSL; the timeout stays 30000 ms.
			if (session.getSSL().equals("https://")) {
				isSSL = true;
				normal_time = 30000;
			}
			String DestUrl;
			// isFaceAlbum is tested first, so it takes priority over isSmartAlbum for the URL.
			if (isFaceAlbum) {
				DestUrl = String.format("://%s:%s/photo/api/list.php?t=faces&sid=%s&p=%d&c=%d&from=gphone&h=%s", session.getServerHost(), session.getPortInt(),
						session.getSid(), currentPage, counter, licenseType);
			} else {
				if (!isSmartAlbum) {
					DestUrl = String.format("://%s:%s/photo/api/list.php?t=albums&sid=%s&p=%d&c=%d&from=gphone&h=%s", session.getServerHost(), session.getPortInt(),
							session.getSid(), currentPage, counter, licenseType);
				} else {
					DestUrl = String.format("://%s:%s/photo/api/list.php?t=smartAlbums&sid=%s&p=%d&c=%d&from=gphone&h=%s", session.getServerHost(), session.getPortInt(),
							session.getSid(), currentPage, counter, licenseType);
				}
				// s=name is added for album and smart lists only.
				if (DestUrl != null && DestUrl.length() > 0) {
					DestUrl += "&s=name";
				}
			}
			// Every list type gets sd=ASC last. Example, page 2 with 30 regular albums per page:
			// "...t=albums&sid=<sid>&p=2&c=30&from=gphone&h=<lic>&s=name&sd=ASC".
			if (DestUrl != null && DestUrl.length() > 0) {
				DestUrl += "&sd=ASC";
			}

			// A cancel while building the URL prevents the request.
			if (myPicCommandResultController != null && myPicCommandResultController.isCancelled()) {
				return;
			}

			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, myPicCommandResultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));

			// A cancel during the request returns silently.
			if (myPicCommandResultController != null && myPicCommandResultController.isCancelled()) {
				return;
			}

			// Failures report and return early: a null result 8, a non-81 code 8, and a missing
			// "QDocRoot" 7.
			if (result == null) {
				Listener.executeFinished(8, null);
				return;
			}

			if (myPicCommandResultController.getErrorCode() != 81) {
				Listener.executeFinished(8, null);
				return;
			}

			if (result[0] == null || !result[0].contains("QDocRoot")) {
				Listener.executeFinished(7, null);
				return;
			}
			ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
			XMLGetAlbumData resultData = new XMLGetAlbumData();
			try {
				SAXParserFactory saxPF = SAXParserFactory.newInstance();
				SAXParser saxP;
				saxP = saxPF.newSAXParser();
				XMLReader xmlR = saxP.getXMLReader();
				if (xmlR == null) {
					Listener.executeFinished(6, null);
					return;
				}
				// Not wrapped in its own try. A parser that rejects either feature throws a
				// SAXException subclass, which the catch below prints before 1 is reported with an
				// empty result.
				xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				XMLHandlerAlbum mXMLContentHandler = new XMLHandlerAlbum();
				xmlR.setContentHandler(mXMLContentHandler);

				InputSource inputSource = new InputSource();
				inputSource.setByteStream(result_stream);

				xmlR.parse(inputSource);
				// Read through the static XMLHandlerAlbum.getXMLData, not from mXMLContentHandler.
				XMLGettersSettersAlbum data = XMLHandlerAlbum.getXMLData();
				// A status other than "0" reports 9.
				if (!data.getStatus().equals("0")) {
					Listener.executeFinished(9, null);
					return;
				}
				int dataCount = data.getDataCount();
				// Integer.valueOf only boxes dataCount; the comparison unboxes it again, so this
				// is a plain count test.
				if (Integer.valueOf(dataCount) > 0) {
					for (int i = 0; i < Integer.valueOf(dataCount); i++) {

						if (myPicCommandResultController != null && myPicCommandResultController.isCancelled()) {
						}
						// Each column is read at index i only when it has entries; a shorter
						// non-empty column throws, and the outer catch reports 8.
						String iAlbumId = "";
						if (data.getiPhotoAlbumId().size() > 0) {
							iAlbumId = data.getiPhotoAlbumId().get(i);
						}
						String cAlbumTitle = "";

						if (data.getcAlbumTitle().size() > 0) {
							cAlbumTitle = data.getcAlbumTitle().get(i);
						}
						String dDateCreate = "";

						if (data.getDateCreated().size() > 0) {
							dDateCreate = data.getDateCreated().get(i);
						}
						String dDateModified = "";
						if (data.getDateModified().size() > 0) {
							dDateModified = data.getDateModified().get(i);
						}
						String albumType = "";
						if (data.getAlbumType().size() > 0) {
							albumType = data.getAlbumType().get(i);
						}
						String iAlbumCover = "";
						if (data.getiAlbumCover().size() > 0) {
							iAlbumCover = data.getiAlbumCover().get(i);
						}

						String Config = "";
						if (data.getConfig().size() > 0) {
							Config = data.getConfig().get(i);
						}
						String invalidFlag = "";
						if (data.getInvalidFlag().size() > 0) {
							invalidFlag = data.getInvalidFlag().get(i);
						}
						String protectionStatus = "";
						if (data.getProtectionStatus().size() > 0) {
							protectionStatus = data.getProtectionStatus().get(i);
						}
						String ownner = "";
						if (data.getOwner().size() > 0) {
							ownner = data.getOwner().get(i);
						}
						String expiration = "";
						if (data.getExpiration().size() > 0) {
							expiration = data.getExpiration().get(i);
						}
						String FILE_COUNT = "";
						if (data.getPhotoCount().size() > 0) {
							FILE_COUNT = data.getPhotoCount().get(i);
						}
						String VIDIO_COUNT = "";
						if (data.getVideoCount().size() > 0) {
							VIDIO_COUNT = data.getVideoCount().get(i);
						}
						String coverType = "";
						if (data.getCoverType().size() > 0) {
							coverType = data.getCoverType().get(i);
						}
						String name = "";
						if (data.getName().size() > 0) {
							name = data.getName().get(i);
						}
						String nameId = "";
						if (data.getNameId().size() > 0) {
							nameId = data.getNameId().get(i);
						}
						XMLAlbumItem itemData = new XMLAlbumItem();
						itemData.setiPhotoAlbumId(iAlbumId);
						itemData.setcAlbumTitle(cAlbumTitle);
						itemData.setDateCreated(dDateCreate);
						itemData.setDateModified(dDateModified);
						itemData.setAlbumType(albumType);
						itemData.setiAlbumCover(iAlbumCover);
						itemData.setConfig(Config);
						itemData.setInvalidFlag(invalidFlag);
						itemData.setProtectionStatus(protectionStatus);
						itemData.setOwner(ownner);
						itemData.setExpiration(expiration);
						itemData.setPhotoCount(FILE_COUNT);
						itemData.setVideoCount(VIDIO_COUNT);
						itemData.setCoverType(coverType);
						itemData.setName(name);
						itemData.setNameId(nameId);

						// With isSmartAlbum false, "album" and "palbum" entries are always kept,
						// and for face lists every other entry is kept too. With isSmartAlbum
						// true, everything is kept.
						if (!isSmartAlbum) {
							if (itemData.getAlbumType().equals("album") || itemData.getAlbumType().equals("palbum")) {
								resultData.setAlbumList(itemData);
							} else if (isFaceAlbum) {
								resultData.setAlbumList(itemData);
							}

						} else {
							resultData.setAlbumList(itemData);
						}
					}
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Sent after parser exceptions too, with whatever albums were added.
			Listener.executeFinished(1, resultData);
		} catch (Exception e) {
			DebugLog.log(e);
			Listener.executeFinished(8, null);
			return;
		}
	}

	/**
	 * Asks dmc.php for the list of renderer devices and reports a RenderDevicelist. Unlike the
	 * list methods, it has no cancel check before the request, and it sends neither from nor h.
	 * Outcomes: 1 with the list, 6 without a reader, 7 without "QDocRoot", and 8 for a null
	 * result, a non-81 code or any exception.
	 */
	public void getDmcRenderList(QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		try {
			int normal_time = 30000;
			boolean isSSL = false;

			// The timeout is 30000 ms for both protocols.
			if (session.getSSL().equals("https://")) {
				isSSL = true;
				normal_time = 30000;
			}

			String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=listRenderers&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
			// the session id is masked so it does not end up in the log
			DebugLog.log("getDmcRenderList DestUrl+"+DestUrl.replaceAll("sid=[^&]*", "sid=***"));
			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, resultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));
			// A cancel during the request returns silently.
			if (resultController != null && resultController.isCancelled()) {
				return;
			}

			if (result == null) {
				resultListener.executeFinished(8, null);
				return;
			}

			// A non-81 code reports 8 and returns.
			if (resultController.getErrorCode() != 81) {
				resultListener.executeFinished(8, null);
				return;
			}

			if (result[0] == null || !result[0].contains("QDocRoot")) {
				resultListener.executeFinished(7, null);
				return;
			}
			ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
			// Starts as an empty list, so a parser exception still reports 1 with an empty device
			// list.
			RenderDevicelist resultData = new RenderDevicelist();
			XMLHandlerDmcRenderlist mXMLContentHandler = new XMLHandlerDmcRenderlist();
			try {
				SAXParserFactory saxPF = SAXParserFactory.newInstance();
				SAXParser saxP;
				saxP = saxPF.newSAXParser();
				XMLReader xmlR = saxP.getXMLReader();
				if (xmlR == null) {
					resultListener.executeFinished(6, null);
					return;
				}

				// These calls are not wrapped in their own try; a rejected feature lands in the
				// SAXException catch, and 1 is reported with the empty list.
				xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xmlR.setContentHandler(mXMLContentHandler);

				InputSource inputSource = new InputSource();
				inputSource.setByteStream(result_stream);

				xmlR.parse(inputSource);
				// Replaced with the handler's list only when parsing finished.
				resultData = mXMLContentHandler.getDeviceList();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			resultListener.executeFinished(1, resultData);
		} catch (Exception e) {
			DebugLog.log(e);
			resultListener.executeFinished(8, null);
		}
	}

	/**
	 * Asks dmc.php for the player status of renderer renderKey and reports a QCL_DmcPlayerStatus.
	 * The timeout is 40000 ms over plain HTTP and 30000 ms over https. The outcome codes are the
	 * same as in getDmcRenderList.
	 */
	public void getDmcPlaybackStatus(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		try {
			// 40000 ms is the plain-HTTP value; the https branch lowers it to 30000 ms.
			int normal_time = 40000;
			boolean isSSL = false;

			if (session.getSSL().equals("https://")) {
				isSSL = true;
				normal_time = 30000;
			}

			// Example: renderKey "r1" gives
			// "://<host>:<port>/photo/api/dmc.php?a=getPlayerStatus&d=r1&sid=<sid>".
			String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=getPlayerStatus&d=%s&sid=%s", session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
			
			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, resultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));
			// A cancel during the request returns silently.
			if (resultController != null && resultController.isCancelled()) {
				return;
			}

			if (result == null) {
				resultListener.executeFinished(8, null);
				return;
			}

			if (resultController.getErrorCode() != 81) {
				resultListener.executeFinished(8, null);
				return;
			}

			// A body without "QDocRoot" reports 7.
			if (result[0] == null || !result[0].contains("QDocRoot")) {
				resultListener.executeFinished(7, null);
				return;
			}
			ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
			// An empty status object is reported if parsing fails.
			QCL_DmcPlayerStatus resultData = new QCL_DmcPlayerStatus();
			XMLHandlerDmcPlayerStatus mXMLContentHandler = new XMLHandlerDmcPlayerStatus();
			try {
				SAXParserFactory saxPF = SAXParserFactory.newInstance();
				SAXParser saxP;
				saxP = saxPF.newSAXParser();
				XMLReader xmlR = saxP.getXMLReader();
				if (xmlR == null) {
					resultListener.executeFinished(6, null);
					return;
				}

				xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xmlR.setContentHandler(mXMLContentHandler);

				InputSource inputSource = new InputSource();
				inputSource.setByteStream(result_stream);

				xmlR.parse(inputSource);
				resultData = mXMLContentHandler.getPlayerStatus();

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			resultListener.executeFinished(1, resultData);
		} catch (Exception e) {
			DebugLog.log(e);
			resultListener.executeFinished(8, null);
		}
	}
	
	

	/**
	 * Lists entries from dmc.php with a=listContents: path goes in t, startIndex in p and counter
	 * in c, none of them encoded. The parsed content is wrapped in a QTSHttpQphotoAPIResult
	 * through setDMCListContent. The outcome codes match getDmcRenderList.
	 */
	public void getDmcPlayList(String path, int startIndex, int counter, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		try {
			int normal_time = 30000;
			boolean isSSL = false;

			if (session.getSSL().equals("https://")) {
				isSSL = true;
				normal_time = 30000;
			}

			// Example: path "music", startIndex 0 and counter 50 give
			// "...a=listContents&t=music&p=0&c=50&sid=<sid>".
			String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=listContents&t=%s&p=%d&c=%d&sid=%s", session.getServerHost(), session.getPortInt(), path, startIndex, counter, session.getSid());
			
			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, resultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));
			// A cancel during the request returns silently.
			if (resultController != null && resultController.isCancelled()) {
				return;
			}

			if (result == null) {
				resultListener.executeFinished(8, null);
				return;
			}

			if (resultController.getErrorCode() != 81) {
				resultListener.executeFinished(8, null);
				return;
			}

			if (result[0] == null || !result[0].contains("QDocRoot")) {
				resultListener.executeFinished(7, null);
				return;
			}
			ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

			// Reported empty when parsing fails, since setDMCListContent is then never called.
			QTSHttpQphotoAPIResult resultData = new QTSHttpQphotoAPIResult();
			XMLHandlerDmcPlayListCotent mXMLContentHandler = new XMLHandlerDmcPlayListCotent();
			try {
				SAXParserFactory saxPF = SAXParserFactory.newInstance();
				SAXParser saxP;
				saxP = saxPF.newSAXParser();
				XMLReader xmlR = saxP.getXMLReader();
				if (xmlR == null) {
					resultListener.executeFinished(6, null);
					return;
				}
				
				xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xmlR.setContentHandler(mXMLContentHandler);

				InputSource inputSource = new InputSource();
				inputSource.setByteStream(result_stream);

				xmlR.parse(inputSource);
				// The handler's data is stored only after a complete parse.
				resultData.setDMCListContent(mXMLContentHandler.getData());

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			resultListener.executeFinished(1, resultData);
		} catch (Exception e) {
			DebugLog.log(e);
			resultListener.executeFinished(8, null);
		}
	}
	

	/**
	 * Shared sender for the DMC control commands below (play, stop, pause, next, previous, seek,
	 * jump, play mode, volume, playlist removal and slideshow interval). It takes a finished URL,
	 * sends it, and reports 1 with no data on success. Every failure, including a missing
	 * "QDocRoot", reports 8. There is no cancel check, so every path ends in exactly one listener
	 * call.
	 */
	void DmcControllCommandExecute(String DestUrl, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		int normal_time = 30000;
		boolean isSSL = false;
		// Compared with the session's SSL prefix; the timeout stays 30000 ms either way.
		String pro = "https://";
		if (session.getSSL().equals(pro)) {
			isSSL = true;
			normal_time = 30000;
		}
		try {
			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, resultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));
			if (result == null) {
				resultListener.executeFinished(8, null);
				return;
			}

			// A non-81 code reports 8.
			if (resultController.getErrorCode() != 81) {
				resultListener.executeFinished(8, null);
				return;
			}

			// A missing "QDocRoot" also reports 8 here, not the 7 used by the DMC queries.
			if (result[0] == null || !result[0].contains("QDocRoot")) {
				resultListener.executeFinished(8, null);
				return;
			}
			resultListener.executeFinished(1, null);
		} catch (Exception e) {
			DebugLog.log(e);
			resultListener.executeFinished(8, null);
			return;
		}
	}

	/**
	 * Starts playback of a list of files on renderer rendererId. Each file id is added as &f[]=id,
	 * so ids "a" and "b" add "&f[]=a&f[]=b"; requestPage is sent as t. The reply is parsed as a
	 * player status, and the outcome codes match getDmcPlaybackStatus: 1 with the status, 6, 7 or
	 * 8.
	 */
	public void dmcSetPlayContent(String rendererId, String fileList[], int requestPage, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		int normal_time = 30000;
		boolean isSSL = false;
		String pro = "https://";
		if (session.getSSL().equals(pro)) {
			isSSL = true;
			normal_time = 30000;
		}
		StringBuilder myFileList = new StringBuilder();
		// An empty array adds no f[] parameters. The ids are not encoded.
		for (int x = 0; x < fileList.length; x++) {
			myFileList.append("&f[]=" + fileList[x]);
		}

		// Placeholder order: host, port, rendererId as d, sid, requestPage as t, then the f[]
		// list.
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=playItems&d=%s&sid=%s&t=%d%s", session.getServerHost(), session.getPortInt(), rendererId, session.getSid(), requestPage, myFileList.toString());
		try {
			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, resultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));
			// There is no cancel check; a null result reports 8.
			if (result == null) {
				resultListener.executeFinished(8, null);
				return;
			}

			if (resultController.getErrorCode() != 81) {
				resultListener.executeFinished(8, null);
				return;
			}

			// A body without "QDocRoot" reports 7.
			if (result[0] == null || !result[0].contains("QDocRoot")) {
				resultListener.executeFinished(7, null);
				return;
			}
			ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
			// Reported empty when parsing fails.
			QCL_DmcPlayerStatus resultData = new QCL_DmcPlayerStatus();
			XMLHandlerDmcPlayerStatus mXMLContentHandler = new XMLHandlerDmcPlayerStatus();
			try {
				SAXParserFactory saxPF = SAXParserFactory.newInstance();
				SAXParser saxP;
				saxP = saxPF.newSAXParser();
				XMLReader xmlR = saxP.getXMLReader();
				if (xmlR == null) {
					resultListener.executeFinished(6, null);
					return;
				}

				xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xmlR.setContentHandler(mXMLContentHandler);

				InputSource inputSource = new InputSource();
				inputSource.setByteStream(result_stream);

				xmlR.parse(inputSource);
				resultData = mXMLContentHandler.getPlayerStatus();

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			resultListener.executeFinished(1, resultData);
		} catch (Exception e) {
			DebugLog.log(e);
			resultListener.executeFinished(8, null);
			return;
		}
	}

	/**
	 * Sends a=play for renderer renderKey through DmcControllCommandExecute, which reports 1 or 8.
	 */
	public void dmcPlay(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=play&d=%s&sid=%s",
				session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
		DmcControllCommandExecute(DestUrl, session, resultListener, resultController);
	}

	
	/**
	 * Sends a=stop; same path and codes as dmcPlay.
	 */
	public void dmcStop(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=stop&d=%s&sid=%s",
				session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
		DmcControllCommandExecute(DestUrl, session, resultListener, resultController);
	}

	/**
	 * Sends a=pause for renderKey through the shared sender.
	 */
	public void dmcPause(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=pause&d=%s&sid=%s",
				session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
		DmcControllCommandExecute(DestUrl, session, resultListener, resultController);
	}
	
	/**
	 * Sends a=next for renderKey; reports 1 or 8.
	 */
	public void dmcNext(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=next&d=%s&sid=%s",
				session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
		DmcControllCommandExecute(DestUrl, session, resultListener, resultController);
	}
	
	/**
	 * The action sent is "prev", not "previous".
	 */
	public void dmcPrevious(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=prev&d=%s&sid=%s",
				session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
		DmcControllCommandExecute(DestUrl, session, resultListener, resultController);
	}

    /**
     * Seeks on device deviceId. position goes in s through %d, so any long prints as plain digits.
     */
    public void dmcSeek(String deviceId, long position, QCL_Session session,
                        ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        // Example: position 90 gives "...a=seek&d=<dev>&s=90&sid=<sid>".
        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=seek&d=%s&s=%d&sid=%s", session.getServerHost(), session.getPortInt(), deviceId, position, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);

    }

    /**
     * Jumps by offset, sent in o. A negative offset keeps its minus sign: -1 gives o=-1.
     */
    public void dmcJump(String deviceId, int offset, QCL_Session session,
                        ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=jump&o=%d&d=%s&sid=%s", session.getServerHost(), session.getPortInt(), offset, deviceId, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);

    }

    /**
     * Maps the int mode to the text the server receives: exactly 1 sends REPEAT, and every other
     * value, including 0 and 2, sends NORMAL.
     */
    public void dmcPlayMode(String deviceId, int playMode, QCL_Session session,
                            ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=setPlayMode&m=%s&d=%s&sid=%s", session.getServerHost(), session.getPortInt(),
                playMode == 1 ? "REPEAT" : "NORMAL", deviceId, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);
    }

    /**
     * Sends value in v as it is, with no clamping, for device deviceId.
     */
    public void dmcVolume(String deviceId, int value, QCL_Session session,
                          ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=setVolume&v=%d&d=%s&sid=%s", session.getServerHost(), session.getPortInt(), value, deviceId, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);

    }

    /**
     * Removes the playlist named playListTitle, sent unencoded in t.
     */
    public void dmcRemovePlayList(String playListTitle, QCL_Session session,
                                  ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=removePlaylist&t=%s&sid=%s",
                session.getServerHost(), session.getPortInt(), playListTitle, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);

    }

    /**
     * Sends seconds in i; 5 gives i=5.
     */
    public void dmcSetSlideShowInterval(String deviceId, long seconds, QCL_Session session,
                                        ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=setSlideshowInterval&i=%d&d=%s&sid=%s",
                session.getServerHost(), session.getPortInt(), seconds, deviceId, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);

    }

    /**
     * Sends postData as a POST body to requestURL. With useSSL it builds a Command_SSL that takes
     * the server object; otherwise it builds a plain Command without it. Returns whatever execute
     * returns, and addPhotosToAlbum reads element 0 of that array as the reply text.
     */
    public String[] Command_Execution(String requestURL, String postData, int timeout,
                                      QBW_CommandResultController commandResultController, boolean useSSL, QCL_Server server) {
        String[] result;
        if (useSSL) {
            Command_SSL commandObj = new Command_SSL(context, requestURL, postData, timeout, server);
            result = commandObj.execute("POST", commandResultController);
        } else {
            Command commandObj = new Command(context, requestURL, postData, timeout);
            result = commandObj.execute("POST", commandResultController);
        }
        return result;
    }

    /**
     * Same POST helper with an extra ignoreNetworkCheck flag passed through to execute.
     * addPhotosToAlbum calls this overload with the QTS-host and TV-remote test as that flag.
     */
    public String[] Command_Execution(String requestURL, String postData, int timeout,
                                      QBW_CommandResultController commandResultController,
                                      boolean useSSL, QCL_Server server, boolean ignoreNetworkCheck) {
        String[] result;
        if (useSSL) {
            Command_SSL commandObj = new Command_SSL(context, requestURL, postData, timeout, server);
            result = commandObj.execute("POST", ignoreNetworkCheck, commandResultController);
        } else {
            Command commandObj = new Command(context, requestURL, postData, timeout);
            result = commandObj.execute("POST", ignoreNetworkCheck, commandResultController);
        }
        return result;
    }

    /**
     * Reads the folder settings from user.php and reports the names of folders whose rights string
     * contains "W". Success here means handler status "1", not the "0" the other replies use; any
     * other status reports 9. There is no cancel check before the request.
     */
    public void getFolderSetting(QCL_Session session, ResultEventObjectListener listener,
                                 QBW_CommandResultController commandResultController) {
        try {
            String[] resultData = null;
            int timeout = 30000;
            boolean useSSL = false;
            String strUrl;
            // https changes only useSSL; the timeout stays 30000 ms.
            if (session.getSSL().equals("https://")) {
                timeout = 30000;
                useSSL = true;
            }

            strUrl = String.format("://%s:%s/photo/api/user.php?a=getFolderSettings&from=gphone&sid=%s",
            		session.getServerHost(), session.getPortInt(), session.getSid());
            resultData = HelperFunction.Command_Execution(strUrl, useSSL, context, timeout, commandResultController, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            // A cancel during the request returns silently.
            if (commandResultController!=null && commandResultController.isCancelled()){
                return;
            }

            if (resultData != null) {
                if (commandResultController.getErrorCode() == 81) {
                    // A body without "QDocRoot" reports 7, a non-81 code 8 and a null result 8.
                    if (resultData[0] != null && resultData[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(resultData[0].getBytes());
                        QTSHttpQphotoAPIResult resultObject = new QTSHttpQphotoAPIResult();
                        XMLHandlerFolderSetting mContentHandler = new XMLHandlerFolderSetting();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory.newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();
                            if (xmlR != null) {
                                xmlR.setContentHandler(mContentHandler);
                                InputSource inputSource = new InputSource();
                                inputSource.setByteStream(result_stream);
                                xmlR.parse(inputSource);
                                // Status "1" is the success value for this reply.
                                if (mContentHandler.getStatus().equals("1")) {
                                    // keep only the folders with write rights
                                    ArrayList<String> dataList = new ArrayList<String>();
                                    ArrayList<XMLSettingFolderItem> xmlFileList = null;
                                    xmlFileList = mContentHandler.getDataList();
                                    for(int x=0; x<xmlFileList.size(); x++) {
                                        // contains("W") is case-sensitive: rights "RW" keep the
                                        // folder, while "R" or "rw" drop it.
                                        if (xmlFileList.get(x).getRights().contains("W")) {
                                            dataList.add(xmlFileList.get(x).getName());
                                        }
                                    }
                                    resultObject.setXmlFileList(dataList);
                                }else {
                                    listener.executeFinished(9, null);
                                    return;
                                }
                            } else {
                                listener.executeFinished(6, null);
                                return;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Sent after parser exceptions too, with an empty folder list.
                        listener.executeFinished(1, resultObject);
                        return;
                    } else {
                        listener.executeFinished(7, null);
                        return;
                    }
                } else {
                    listener.executeFinished(8, null);
                    return;
                }
            } else {
                listener.executeFinished(8, null);
                return;
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Second form of getFileListXML: the same folderItems query with p=1 and c=10000, but parsed
     * with XMLHandlerListV3, whose getters return single values and the finished item list. The
     * data count falls back to the sum of the three counts when the reply gives 0.
     */
    public void getFileListXML_V2(QCL_Session session,
                                  ResultEventObjectListener listener, String order, String order_direct, String dir,
                                  String licenseType, QBW_CommandResultController commandResultController) {

        String strUrl = "";
        String[] resultData = null;
        int timeout = 30000;
        boolean useSSL = false;

        // A cancel before any work returns silently.
        if(commandResultController!=null && commandResultController.isCancelled()){
            return;
        }

        try {

            // The directory is encoded with spaces as %20 before it goes in dir.
            String encodeDir = URLEncoder.encode(dir, "UTF-8");
            encodeDir = replaceBlank(encodeDir);

            if (session.getSSL().equals("https://")) {
                timeout = 30000;
                useSSL = true;
            }

            strUrl = String
                    .format("://%s:%s/photo/api/list.php?t=folderItems&sid=%s&s=%s&sd=%s&p=1&dir=%s&from=gphone&h=%s&c=10000",
                            session.getServerHost(), session.getPortInt(),
                            session.getSid(), order, order_direct, encodeDir,
                            licenseType);

            // A cancel while building the URL prevents the request.
            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }

            resultData = HelperFunction.Command_Execution(strUrl, useSSL, context, timeout, commandResultController, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

            // A cancel during the request returns silently.
            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }

            if (resultData != null) {
                if (commandResultController.getErrorCode() == 81) {
                    // A body without "QDocRoot" reports 7.
                    if (resultData[0] != null && resultData[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(
                                resultData[0].getBytes());
                        XMLGetListData resultObject = new XMLGetListData();
                        XMLHandlerListV3 mContentHandler = new XMLHandlerListV3();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory
                                    .newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();
                            if (xmlR != null) {
                                xmlR.setContentHandler(mContentHandler);
                                InputSource inputSource = new InputSource();
                                inputSource.setByteStream(result_stream);
                                xmlR.parse(inputSource);
                                // A status other than "0" reports 9 and returns.
                                if (mContentHandler.getStatus().equals("0")) {
                                    // Integer.valueOf on a non-numeric count throws
                                    // NumberFormatException, which the outer catch reports as 8.
                                    int tempFolderCount = Integer
                                            .valueOf(mContentHandler.getFolderCount());
                                    int tempPhotoCount = Integer
                                            .valueOf(mContentHandler.getPhotoCount());
                                    int tempVideoCount = Integer
                                            .valueOf(mContentHandler.getVideoCount());
                                    int tempDataCount = Integer
                                            .valueOf(mContentHandler.getDataCount());
                                    resultObject.setFolderCount(tempFolderCount);
                                    resultObject.setPhotoCount(tempPhotoCount);
                                    resultObject.setVideoCount(tempVideoCount);
                                    // fall back to the sum of the item counts when no total is given
                                    if (tempDataCount == 0) {
                                        // Example: 2 folders, 15 photos, 3 videos and a data count
                                        // of 0 give 20.
                                        resultObject.setDataCount(tempFolderCount + tempPhotoCount + tempVideoCount);
                                    } else {
                                        resultObject.setDataCount(tempDataCount);
                                    }
                                    // The item list comes ready-made from the handler, with no
                                    // column-by-column copy.
                                    resultObject.setAllItem(mContentHandler.getXMLFilelist());
                                } else {
                                    listener.executeFinished(9, null);
                                    return;
                                }
                            } else {
                                listener.executeFinished(6, null);
                                return;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Sent after parser exceptions too, with whatever was set.
                        listener.executeFinished(1, resultObject);
                        return;
                    } else {
                        listener.executeFinished(7, null);
                        return;
                    }
                } else {
                    listener.executeFinished(8, null);
                    return;
                }
            } else {
                listener.executeFinished(8, null);
                return;
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
            return;
        }
    }

    /**
     * Second form of getFolderViewListXML using XMLHandlerListV3. An empty strDir lists the top
     * level with t=folderItems or t=folders chosen by firmware. A non-empty strDir is encoded and
     * always uses t=folderItems, without reading the static box-device flag. mediaType, when set,
     * is appended as &mt=.
     */
    public void getFolderViewListXML_V2(QCL_Session session,
                                        ResultEventObjectListener listener, String strDir, String order, String order_direct,
                                        String licenseType, int curPage, String mediaType,
                                        QBW_CommandResultController commandResultController) {

        String strUrl = "";
        String[] resultData = null;
        int timeout = 30000;
        boolean useSSL = false;

        // A cancel before any work returns silently.
        if(commandResultController!=null && commandResultController.isCancelled()){
            return;
        }

        try {

            if (session.getSSL().equals("https://")) {
                timeout = 30000;
                useSSL = true;
            }

            String mtType = "";
            // Example: mediaType "video" gives "&mt=video" at the end of the URL.
            if (!mediaType.isEmpty()) {
                mtType = "&mt=" + mediaType;
            }

            // The top level uses t=folderItems when validNASFWversion accepts "4.1.0", and
            // t=folders otherwise.
            if (strDir.isEmpty()) {
                if(QCL_FirmwareParserUtil.validNASFWversion("4.1.0", session.getFirmwareVersion())){
                    strUrl = String
                            .format("://%s:%s/photo/api/list.php?t=folderItems&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s",
                                    session.getServerHost(), session.getPortInt(),
                                    curPage, session.getSid(), order, order_direct,
                                    licenseType);
                }else{
                    strUrl = String
                            .format("://%s:%s/photo/api/list.php?t=folders&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s",
                                    session.getServerHost(), session.getPortInt(),
                                    curPage, session.getSid(), order, order_direct,
                                    licenseType);
                }

            } else {
                // Example: "Family Album" becomes "Family%20Album".
                String encodeDir = URLEncoder.encode(strDir, "UTF-8");
                encodeDir = replaceBlank(encodeDir);
                strUrl = String
                        .format("://%s:%s/photo/api/list.php?t=folderItems&dir=%s&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s",
                                session.getServerHost(), session.getPortInt(), encodeDir,
                                curPage, session.getSid(), order, order_direct,
                                licenseType);
            }

            // mt goes after h; there is no show_all in this form.
            strUrl += mtType;
            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }
            resultData = HelperFunction.Command_Execution(strUrl, useSSL, context, timeout, commandResultController, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            // A cancel during the request returns silently.
            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }
            if (resultData != null) {
                if (commandResultController.getErrorCode() == 81) {
                    if (resultData[0] != null && resultData[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(
                                resultData[0].getBytes());
                        XMLGetListData resultObject = new XMLGetListData();
                        XMLHandlerListV3 mContentHandler = new XMLHandlerListV3();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory
                                    .newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();
                            if (xmlR != null) {
                                xmlR.setContentHandler(mContentHandler);
                                InputSource inputSource = new InputSource();
                                inputSource.setByteStream(result_stream);
                                SystemClock.uptimeMillis();
                                xmlR.parse(inputSource);
                                // A status other than "0" reports 9.
                                if (mContentHandler.getStatus().equals("0")) {
                                    int tempFolderCount = Integer
                                            .valueOf(mContentHandler.getFolderCount());
                                    int tempPhotoCount = Integer
                                            .valueOf(mContentHandler.getPhotoCount());
                                    int tempVideoCount = Integer
                                            .valueOf(mContentHandler.getVideoCount());
                                    int tempDataCount = Integer
                                            .valueOf(mContentHandler.getDataCount())  ;
                                    resultObject.setFolderCount(tempFolderCount);
                                    resultObject.setPhotoCount(tempPhotoCount);
                                    resultObject.setVideoCount(tempVideoCount);
                                    // fall back to the sum of the item counts when no total is given
                                    if (tempDataCount == 0) {
                                        // Example: 4 folders, 0 photos and 1 video give 5 when the
                                        // server's count is 0.
                                        resultObject.setDataCount(tempFolderCount + tempPhotoCount + tempVideoCount);
                                    } else {
                                        resultObject.setDataCount(tempDataCount);
                                    }
                                    resultObject.setAllItem(mContentHandler.getXMLFilelist());
                                } else {
                                    listener.executeFinished(9, null);
                                    return;
                                }
                            } else {
                                listener.executeFinished(6, null);
                                return;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Sent after parser exceptions too.
                        listener.executeFinished(1, resultObject);
                        return;
                    } else {
                        listener.executeFinished(7, null);
                        return;
                    }
                } else {
                    listener.executeFinished(8, null);
                    return;
                }
            } else {
                listener.executeFinished(8, null);
                return;
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
            return;
        }
    }

    /**
     * Fetches face information for one photo through photo.php?a=getFaceInfo and reports the face
     * list in a QTSHttpQphotoAPIResult. Success is reported inside the try, so a parser exception
     * falls through to 8 instead of the 1 that most list methods send after one. There is no
     * cancel check after the request.
     */
    public void getFaceInPhoto(QCL_Session session,
                               ResultEventObjectListener listener, String photoxID,
                               QBW_CommandResultController commandResultController) {

        String strUrl = "";
        String[] resultData = null;
        int timeout = 30000;
        boolean useSSL = false;

        // A cancel before any work returns silently.
        if(commandResultController!=null && commandResultController.isCancelled()){
            return;
        }

        try {

            if (session.getSSL().equals("https://")) {
                timeout = 30000;
                useSSL = true;
            }

            // Example: photoxID "77" gives
            // "://<host>:<port>/photo/api/photo.php?a=getFaceInfo&f=77&sid=<sid>".
            strUrl = String
                    .format("://%s:%s/photo/api/photo.php?a=getFaceInfo&f=%s&sid=%s",
                            session.getServerHost(), session.getPortInt(), photoxID,
                            session.getSid());

            // A cancel while building the URL prevents the request.
            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }

            resultData = HelperFunction.Command_Execution(strUrl, useSSL, context, timeout, commandResultController, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

            if (resultData != null) {
                if (commandResultController.getErrorCode() == 81) {
                    if (resultData[0] != null && resultData[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(
                                resultData[0].getBytes());
                        QTSHttpQphotoAPIResult resultObject = new QTSHttpQphotoAPIResult();
                        XMLHandlerFaceList mContentHandler = new XMLHandlerFaceList();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory
                                    .newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();
                            if (xmlR != null) {
                                xmlR.setContentHandler(mContentHandler);
                                InputSource inputSource = new InputSource();
                                inputSource.setByteStream(result_stream);
                                SystemClock.uptimeMillis();
                                xmlR.parse(inputSource);
                                // Status "0" reports 1 with the face list right away; any other
                                // status reports 9.
                                if (mContentHandler.getStatus().equals("0")) {

                                    resultObject.setXmlFaceItemList(mContentHandler.getDataList());
                                    listener.executeFinished(1, resultObject);
                                    return;
                                } else {

                                    listener.executeFinished(9,
                                            null);
                                    return;
                                }
                            } else {

                                listener.executeFinished(6, null);
                                return;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Reached only after a parser exception; reports 8.
                        listener.executeFinished(8, null);
                        return;
                    } else {

                        listener.executeFinished(7, null);
                        return;
                    }
                } else {
                    listener.executeFinished(8, null);
                    return;
                }
            } else {
                listener.executeFinished(8, null);
                return;
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
            return;
        }
    }

    /**
     * Fetches the camera maker list from list.php?t=maker and reports it in a
     * QTSHttpQphotoAPIResult. After a parser exception it still reports 1 with the empty result
     * object. There is no cancel check after the request.
     */
    public void getCameraBrand(QCL_Session session,
                               ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String strUrl = "";
        String[] resultData = null;
        int timeout = 30000;
        boolean useSSL = false;

        // A cancel before any work returns silently.
        if(commandResultController!=null && commandResultController.isCancelled()){
            return;
        }

        try {

            if (session.getSSL().equals("https://")) {
                timeout = 30000;
                useSSL = true;
            }

            strUrl = String
                    .format("://%s:%s/photo/api/list.php?t=maker&sid=%s",
                            session.getServerHost(), session.getPortInt(), session.getSid());

            // A cancel while building the URL prevents the request.
            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }

            resultData = HelperFunction.Command_Execution(strUrl, useSSL, context, timeout, commandResultController, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

            if (resultData != null) {
                if (commandResultController.getErrorCode() == 81) {
                    if (resultData[0] != null && resultData[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(
                                resultData[0].getBytes());
                        QTSHttpQphotoAPIResult resultObject = new QTSHttpQphotoAPIResult();
                        XMLHandlerCameraBrand mContentHandler = new XMLHandlerCameraBrand();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory
                                    .newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();
                            if (xmlR != null) {
                                xmlR.setContentHandler(mContentHandler);
                                InputSource inputSource = new InputSource();
                                inputSource.setByteStream(result_stream);
                                SystemClock.uptimeMillis();
                                xmlR.parse(inputSource);
                                // Status "0" stores the maker list; any other status reports 9.
                                if (mContentHandler.getStatus().equals("0")) {

                                    resultObject.setXmlCameraBrandList(mContentHandler.getDataList());
                                } else {

                                    listener.executeFinished(9,
                                            null);
                                    return;
                                }
                            } else {

                                listener.executeFinished(6,
                                        null);
                                return;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Sent after parser exceptions too, with an empty result object.
                        listener.executeFinished(1,
                                resultObject);
                        return;
                    } else {

                        listener.executeFinished(7, null);

                        return;
                    }
                } else {
                    listener.executeFinished(8, null);
                    return;
                }

            } else {
                listener.executeFinished(8, null);
                return;
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
            return;
        }
    }
    
    /**
     * Fetches the keyword list from list.php?t=keywords and reports only the keyword strings, in
     * the order the handler collected them. External XML entities are switched off where the
     * parser supports it. Outcomes: 1, 6, 7, 8 or 9 under the usual conditions; a cancel before
     * the request means no listener call.
     */
    public void getTagList(QCL_Session session, final ResultEventObjectListener listener, QBW_CommandResultController cancellController) {

        int timeout = 30000;
        boolean SSL_ON = false;
        // final copies of the arguments; they refer to the same session and controller as the
        // parameters.
        final QCL_Session threadSession = session;
        final QBW_CommandResultController threadController = cancellController;
        if (cancellController == null || cancellController.isCancelled() == false) {
        	try {	    		
	    		// https changes only SSL_ON; the timeout stays 30000 ms.
	    		if (threadSession.getSSL().equals("https://")) {
	    			SSL_ON = true;
				}
	    		String destUrl = String.format("://%s:%s/photo/api/list.php?t=keywords&sid=%s", threadSession.getServerHost(), threadSession.getPortInt(), threadSession.getSid());
	    		// Checked again right before sending.
	    		if (cancellController == null || cancellController.isCancelled() == false) {
		        	String[] result = HelperFunction.Command_Execution(destUrl, SSL_ON, context, timeout, threadController,
		    				threadSession.getServer(), threadSession.getServerHost().equals(QCL_Server.QTS_HOST)&&isTVRemoteServer);
		        	if (result != null) {
		        		// A non-81 code reports 8; a body without "QDocRoot" reports 7.
		        		if (cancellController.getErrorCode() == 81) {
		        			if ((result[0] != null) && (result[0].contains("QDocRoot"))) {
		        				ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
				    	    		   
				    	    	QTSHttpQphotoAPIResult resultData = new QTSHttpQphotoAPIResult();
				    				   
				        		XMLHandleTagList mContentHandler = new XMLHandleTagList();				    				
			                    try 
			                    {
			                    	SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
			                        SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
			                        XMLReader myXMLReader = mySAXParser.getXMLReader();
			                        if (myXMLReader == null) {
			                        	listener.executeFinished(6, null);
			                        	return;
			                        }
			                        // Keep external entities out of the server response where the parser allows it
			                        try {
			                        	myXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			                        	myXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			                        } catch (SAXException ignored) {
			                        }
			                        myXMLReader.setContentHandler(mContentHandler);
			                        InputSource inputSource = new InputSource();
			                        inputSource.setByteStream(result_stream);
			                        SystemClock.uptimeMillis();
			                        myXMLReader.parse(inputSource);
			                            
			                        // A status other than "0" reports 9.
			                        if (!mContentHandler.getStatus().equals("0")) {
			                        	listener.executeFinished(9, null);
			                        	return;
			                        }
			                        
			                        // Example: tag items with keywords "cat" and "dog" give the
			                        // list ["cat", "dog"].
			                        ArrayList<String> TagNameList = new ArrayList<String>(); 
			                        for (XMLHandleTagList.TagItem t:mContentHandler.getTagList()) {
			                        	TagNameList.add(t.getKeyword());
			                    	}
			    				    resultData.setXmlTagList(TagNameList);
			                    } catch (ParserConfigurationException e) {
			                        e.printStackTrace();
			                    }catch (SAXException e) {
			                        e.printStackTrace();
			                    }catch (IOException e) {
			                        e.printStackTrace();
			                    }
			               		// Sent after parser exceptions too, with an empty result object.
			               		listener.executeFinished(1, resultData);  
			        	    } else {
			        	    	listener.executeFinished(7, null);
			        	    }
		        	   } else {
		        		   listener.executeFinished(8, null);
		        	   }
		        } else {
		       		listener.executeFinished(8, null);
		        }
	    	}
		} catch (Exception e) {
			DebugLog.log(e);
			listener.executeFinished(8, null);
		}
        }
    }
    
	// Columns missing from the parsed list fall back to default values
	private void tranferGetsetlistToFileItemList(int count, XMLGettersSettersListV2 data, XMLGetListData resultData){
		// Builds one XMLFileItem for each index from 0 to count - 1 and hands it to resultData. A
		// column list that is empty gives every item its default. A non-empty column must hold at
		// least count entries, or get(i) throws IndexOutOfBoundsException.
		for (int i = 0; i < count; i++) {
			// Text columns default to "". The resolution flags below default to "0" and the
			// scanned flag to "1".
			String id = data.getId().size() > 0 ? data.getId().get(i) : "";
			String fileName = data.getFileName().size() > 0 ? data.getFileName().get(i) : "";
			String filePictureTitle = data.getPictureTitle().size() > 0 ? data.getPictureTitle().get(i) : "";
			String fileSize = data.getFileSize().size() > 0 ? data.getFileSize().get(i) : "";
			String fileWidth = data.getWidth().size() > 0 ? data.getWidth().get(i) : "";
			String fileHeight = data.getHeight().size() > 0 ? data.getHeight().get(i) : "";
			String fileYearMonth = data.getYearMonth().size() > 0 ? data.getYearMonth().get(i) : "";
			String fileYearMonthDay = data.getYearMonthDay().size() > 0 ? data.getYearMonthDay().get(i) : "";
			String fileDuration = data.getDuration().size() > 0 ? data.getDuration().get(i) : "";
			String fileDateTime = data.getDateTime().size() > 0 ? data.getDateTime().get(i) : "";
			String fileDateCreated = data.getDateCreated().size() > 0 ? data.getDateCreated().get(i) : "";
			String fileDateModified = data.getDateModified().size() > 0 ? data.getDateModified().get(i) : "";
			String fileAddToDbTime = data.getAddToDbTime().size() > 0 ? data.getAddToDbTime().get(i) : "";
			String fileColorLevel = data.getColorLevel().size() > 0 ? data.getColorLevel().get(i) : "";
			String fileOrientation = data.getOrientation().size() > 0 ? data.getOrientation().get(i) : "";
			String fileProtectionStatus = data.getProtectionStatus().size() > 0 ? data.getProtectionStatus().get(i) : "";
			String fileLongitude = data.getLongitude().size() > 0 ? data.getLongitude().get(i) : "";
			String fileLatitude = data.getLatitude().size() > 0 ? data.getLatitude().get(i) : "";
			String fileLensInfo = data.getLensInfo().size() > 0 ? data.getLensInfo().get(i) : "";
			String fileMaker = data.getMaker().size() > 0 ? data.getMaker().get(i) : "";
			String fileModel = data.getModel().size() > 0 ? data.getModel().get(i) : "";
			String fileFocalLength = data.getFocalLength().size() > 0 ? data.getFocalLength().get(i) : "";
			String fileAperture = data.getAperture().size() > 0 ? data.getAperture().get(i) : "";
			String fileExposure = data.getExposure().size() > 0 ? data.getExposure().get(i) : "";
			String fileISO = data.getISO().size() > 0 ? data.getISO().get(i) : "";
			String fileWhiteBalance = data.getWhiteBalance().size() > 0 ? data.getWhiteBalance().get(i) : "";
			String fileFlashFiring = data.getFlashFiring().size() > 0 ? data.getFlashFiring().get(i) : "";
			String fileMeteringMode = data.getMeteringMode().size() > 0 ? data.getMeteringMode().get(i) : "";
			String filePrefix = data.getPrefix().size() > 0 ? data.getPrefix().get(i) : "";
			String fileMediaType = data.getMediaType().size() > 0 ? data.getMediaType().get(i) : "";
			String fileUid = data.getUid().size() > 0 ? data.getUid().get(i) : "";
			String fileImportYearMonthDay = data.getImportYearMonthDay().size() > 0 ? data.getImportYearMonthDay().get(i) : "";
			String mime = data.getMime().size() > 0 ? data.getMime().get(i) : "";
			String keywords = data.getKeywords().size() > 0 ? data.getKeywords().get(i) : "";
			String colorLevel = data.getColorLevel().size() > 0 ? data.getColorLevel().get(i) : "";
			String comment = data.getComment().size() > 0 ? data.getComment().get(i) : "";
			String rating = data.getRating().size() > 0 ? data.getRating().get(i) : "";
			// Resolution columns default to "0", which hasVideoResolution turns into false.
			String v1080p = data.getV1080P().size() > 0 ? data.getV1080P().get(i) : "0";
			String v720p = data.getV720P().size() > 0 ? data.getV720P().get(i) : "0";
			String v480p = data.getV480P().size() > 0 ? data.getV480P().get(i) : "0";
			String v360p = data.getV360P().size() > 0 ? data.getV360P().get(i) : "0";
			String v240p = data.getV240P().size() > 0 ? data.getV240P().get(i) : "0";
			// The default "1" marks the item as scanned when the column is absent.
			String isScanned = data.getScanned().size() > 0 ? data.getScanned().get(i) : "1";
			String dimension = data.getDimension().size() > 0 ? data.getDimension().get(i) : "";
			String realpath = data.getRealPath().size() > 0 ? data.getRealPath().get(i) : "";
	    	
			// One new item for each index, filled from the values read above.
			XMLFileItem itemData = new XMLFileItem();
			itemData.setId(id);
			itemData.setFileName(fileName);
			itemData.setPictureTitle(filePictureTitle);
			itemData.setFileSize(fileSize);
			itemData.setWidth(fileWidth);
			itemData.setHeight(fileHeight);
			itemData.setYearMonth(fileYearMonth);
			itemData.setYearMonthDay(fileYearMonthDay);
			itemData.setDuration(fileDuration);
			itemData.setDateTime(fileDateTime);
			itemData.setDateCreated(fileDateCreated);
			itemData.setDateModified(fileDateModified);
			itemData.setAddToDbTime(fileAddToDbTime);
			itemData.setColorLevel(fileColorLevel);
			itemData.setOrientation(fileOrientation);
			itemData.setProtectionStatus(fileProtectionStatus);
			itemData.setLongitude(fileLongitude);
			itemData.setLatitude(fileLatitude);
			itemData.setMaker(fileMaker);
			itemData.setModel(fileModel);
			itemData.setFocalLength(fileFocalLength);
			itemData.setLensInfo(fileLensInfo);
			itemData.setAperture(fileAperture);
			itemData.setExposure(fileExposure);
			itemData.setISO(fileISO);
			itemData.setFlashFiring(fileFlashFiring);
			itemData.setMeteringMode(fileMeteringMode);
			itemData.setWhiteBalance(fileWhiteBalance);
			itemData.setPrefix(filePrefix);
			itemData.setMediaType(fileMediaType);
			itemData.setUid(fileUid);
			itemData.setImportYearMonthDay(fileImportYearMonthDay);
			itemData.setMime(mime);
			itemData.setKeywords(keywords);
			itemData.setColorLevel(colorLevel);
			itemData.setComment(comment);
			itemData.setRating(rating);
			// Each resolution flag is true only for the exact text "1".
			itemData.setV1080P(hasVideoResolution(v1080p));
			itemData.setV720P(hasVideoResolution(v720p));
			itemData.setV480P(hasVideoResolution(v480p));
			itemData.setV360P(hasVideoResolution(v360p));
			itemData.setV240P(hasVideoResolution(v240p));
			// A null value counts as scanned; otherwise only "1" does.
			itemData.setScanned(isScanned != null ? isScanned.equals("1") : true); 
			itemData.setDimension(dimension);
			itemData.setRealPath(realpath);
			
			// Folders show their title as the file name
			if (fileMediaType.equals("folder")) {
				// Example: a folder item whose file name is "DCIM_001" and whose title is
				// "Holiday" ends up with file name "Holiday".
				itemData.setFileName(filePictureTitle);
			}
			
			// Items are passed to setList in index order, which is the order of the parsed
			// columns.
			resultData.setList(itemData);
		}
	}

	/**
	 * Throws any Throwable without declaring it. The cast to the type parameter T is erased, so a
	 * checked exception passes through with no throws clause. The RuntimeException return type
	 * lets a call site write throw rethrow$(e), so flow analysis sees the branch end.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
