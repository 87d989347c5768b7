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

/**
 * The state codes are separate bits (1, 2, 4, 8), so several can be OR-ed into one result and
 * tested one at a time.
 */
@SuppressWarnings("deprecation")
public class ResultController {
	
	private static final String ENC = "UTF-8";
	public static final String HEADER_TYPE = "Content-Type";
	public static final String HEADER_TYPE_2 = "Accept";
	private static final String HEADER_TYPE_SET = "application/text; charset=utf-8";
	private static final String HEADER_TYPE_SET_2 = "application/xml";
	public static final int METHOD_HOST = 0;
	public static final int METHOD_LOCAL = 1;
	public static final int METHOD_MYCLOUDNAS = 2;
	public static final int METHOD_DDNS = 3;
	public static final int METHOD_EXTERNAL = 4;
	public static final int METHOD_TUTK_TUNNEL = 5;
	public static final int METHOD_TUTK_TUNNEL_RETRY = 6;
	public static final int TIMEOUT = 30000;
	public static final int TIMEOUT_CONECTION = 3600000;
	public static final int TIMEOUT_SOCKET = 3600000;
	public static final String KEY_SORT_ORDER = "SortOrder";
    public static final String KEY_SORT_ITEM = "SortItem";
	public static final int STATE_PRECONDITION_PASS = 1;
	public static final int STATE_HOSTIP_INVALID = 1 << 1;
	public static final int STATE_USERID_INVALID = 1 << 2;
	public static final int STATE_USERPWD_INVALID = 1 << 3;
	private String session_id;

	private long time_getsid = 0;
	private Context context;

	private Command command;
	private Command_SSL commandSSL;

	/**
	 * This flag is static, so setting it affects every ResultController in the process, not only
	 * the one it was set through.
	 */
	private static boolean isCmdExecutedOnBoxDevices = false;
    public static void setExecuteOnBoxDevices(boolean isOnBoxServer){
        isCmdExecutedOnBoxDevices = isOnBoxServer;
    }

	private String serverUserId = "";
	/**
	 * The account kinds are separate bits (1 and 2), so one setting can hold both; the default is
	 * system accounts only.
	 */
	private static final int USER_ACCOUNT_SYSTEM = 1;
	private static final int USER_ACCOUNT_STATION = 1 << 1;
	private int loginAccountSetting = USER_ACCOUNT_SYSTEM;

	private boolean isTVRemoteServer = false;

	public void setTVRemoteServer(boolean isTVRemote) {
		isTVRemoteServer = isTVRemote;
	}

	
	/**
	 * A null context is ignored and the field stays null; the requests later pass that null on
	 * unchanged.
	 */
	public ResultController(Context context) {

		if (context != null)
			this.context = context;
	}

	/**
	 * This always reports failure and sends nothing to the server.
	 */
	public boolean logout(QCL_Session user, QBW_CommandResultController commandResultController) {
		return false;
	}

	/**
	 * Only the exact string "1" counts as having a resolution; an empty string gives false, and a
	 * null argument throws.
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
	 * Fetches a URI with GET and returns the body with each line ended by "\n". It returns "" if
	 * the caller cancels during the read; after an I/O error it returns whatever was read before
	 * the failure.
	 */
	public String setRequest(String uri, boolean imageFlag, int method, QBW_CommandResultController commandResultController) {
		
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
				
				// Tunnel methods get 120 seconds to connect and to read; every other method gets
				// TIMEOUT, which is 30 seconds.
				if(method == METHOD_TUTK_TUNNEL || method == METHOD_TUTK_TUNNEL_RETRY){
                    DebugLog.log("loginMethod: " + method);
					httpUrlConnection.setConnectTimeout(120*1000);
					httpUrlConnection.setReadTimeout(120*1000);
				}else{
					httpUrlConnection.setConnectTimeout(TIMEOUT);
					httpUrlConnection.setReadTimeout(TIMEOUT);	
				}
				
				
				// The controller holds the live connection only while the request runs; the
				// finally block clears it so it never keeps a finished connection.
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(httpUrlConnection);
				}
				httpUrlConnection.connect();
				
				in = new BufferedReader(new InputStreamReader(
						httpUrlConnection.getInputStream()));

				String line = "";
				// readLine drops the line endings, so "\r\n" comes back as "\n" and the last line
				// always gets a trailing "\n".
				while ((line = in.readLine()) != null) {
					builder.append(line + "\n");
					if(commandResultController != null) {
						// Cancellation is checked after each line, so a cancel takes effect at the
						// next line boundary and the partial text is dropped.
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
					// The error code is set only when the request was not cancelled, so a cancel
					// is never reported as a network error.
					if(!commandResultController.isCancelled()) {
						commandResultController.setErrorCode(2);	
					}
				}
				e.printStackTrace();
			} catch (EOFException e) {
				if(commandResultController != null) {
					if(!commandResultController.isCancelled()) {
						// Only an early end of stream gets code 4; timeouts and other I/O errors
						// get code 2.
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
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(null);
				}
			}

		} else if (!imageFlag) {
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

				if(method == METHOD_TUTK_TUNNEL || method == METHOD_TUTK_TUNNEL_RETRY){
                    DebugLog.log("loginMethod: " + method);
					httpsUrlConnection.setConnectTimeout(120*1000);
					httpsUrlConnection.setReadTimeout(120*1000);
				}else{
					httpsUrlConnection.setConnectTimeout(TIMEOUT);
					httpsUrlConnection.setReadTimeout(TIMEOUT);	
				}
				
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
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(null);
				}

			}
		}
		return builder != null ? builder.toString() : "";

	}

	/**
	 * Same as the version that takes a method, but with fixed timeouts of 10 seconds to connect
	 * and 15 seconds to read, and a timeout returns "" instead of partial text.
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

				httpUrlConnection.setConnectTimeout(10*1000);
				httpUrlConnection.setReadTimeout(15*1000);
				
				if(commandResultController != null) {
					commandResultController.setHttpUrlConnection(httpUrlConnection);
				}
				httpUrlConnection.connect();

				in = new BufferedReader(new InputStreamReader(
						httpUrlConnection.getInputStream()));

				String line = "";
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
	 * Lists photos, videos or albums one page at a time and reports the outcome through the
	 * listener: 1 with the data, 6 when no XML reader is available, 7 when the reply has no
	 * QDocRoot, 8 on any other failure, and 9 when the reply status is not "0".
	 */
	public void searchFile(QCL_Session user, ResultEventObjectListener listener, String sortType, String SortItem, String sortOrder,
			int currentPage, String keyword, String licenseType, QBW_CommandResultController commandResultController) {
		// Cancellation is checked before building the URI, again before sending, and again after
		// the reply, so a cancelled search calls the listener zero times.
		if(commandResultController == null || !commandResultController.isCancelled()) {
			try {
				// A null keyword makes encode throw, which the outer catch turns into code 8.
				String Keyword = replaceBlank(URLEncoder.encode(keyword, ENC));
				String[] result;
				boolean imageFlag = false;
				int timeout = TIMEOUT;
				if (user.getSSL().equals("https://")) {
					imageFlag = true;
				}
				String destUri;
				// The sort type is compared case by case; anything other than "photo" or "video"
				// gets the album listing.
				if (sortType.equals("photo"))
					destUri = String.format(
							"://%s:%s/photo/api/list.php?t=photos&sid=%s&s=%s&sd=%s&p=%d&c=99%s&from=gphone&h=%s",
							user.getServerHost(), user.getPortInt(), user.getSid(), SortItem, sortOrder, currentPage, Keyword, licenseType);
				else if (sortType.equals("video")) {
					destUri = String.format(
							"://%s:%s/photo/api/list.php?t=videos&sid=%s&s=%s&sd=%s&p=%d&c=99%s&from=gphone&h=%s",
							user.getServerHost(), user.getPortInt(), user.getSid(), SortItem, sortOrder, currentPage, Keyword, licenseType);
				} else {
					destUri = String.format(
							"://%s:%s/photo/api/list.php?t=albums&sid=%s&s=%s&sd=%s&p=%d&c=%d%s&from=gphone&h=%s",
							user.getServerHost(), user.getPortInt(), user.getSid(), SortItem, sortOrder, currentPage, keyword, licenseType);
				}
				boolean isQtsNasServer = false;
				if(commandResultController == null || !commandResultController.isCancelled()) {
					// Only TV remote servers get show_all=1 appended.
					if (isTVRemoteServer)
						destUri += "&show_all=1";

					// The NAS flag needs both the built-in QTS host name and a TV remote server;
					// either one alone leaves it false.
					if (user.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer) {
						isQtsNasServer = true;
					}
					result = HelperFunction.Command_Execution(destUri, imageFlag, context, timeout, commandResultController, user.getServer(), isQtsNasServer);
					if(commandResultController == null || !commandResultController.isCancelled()) {
						if (result != null) {
							// Only error code 81 from the executor leads to parsing; any other
							// code reports 8.
							if (commandResultController.getErrorCode() == 81) {
								if (result[0] != null && result[0].contains("QDocRoot")) {
									ByteArrayInputStream is = new ByteArrayInputStream(result[0].getBytes());
									// Get a SAXParser from the SAXParserFactory
									SAXParserFactory spf = SAXParserFactory.newInstance();
									SAXParser sp;
									XMLReader xr;
									int count;
									XMLGetListData resultData = new XMLGetListData();
									try {
										sp = spf.newSAXParser();
										xr = sp.getXMLReader();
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
											inputSour.setByteStream(is);
											xr.parse(inputSour);
											// ... and store the data
											XMLGettersSettersListV2 data = XMLHandlerListV2.getXMLData();
											// Counts are read only when the status is "0"; each
											// count list must have at least one entry, because
											// get(0) on an empty list throws and the outer catch
											// then reports 8.
											if (data.getStatus().equals("0")) {
												count = data.getItemCount();
												resultData.setFolderCount(Integer.valueOf(data.getFolderCount().get(0)));
												resultData.setPhotoCount(Integer.valueOf(data.getPhotoCount().get(0)));
												resultData.setVideoCount(Integer.valueOf(data.getVideoCount().get(0)));
												if (count > 0)
													tranferGetsetlistToFileItemList(count, data, resultData);
											} else {
												listener.executeFinished(9, null);
											}
										}
									} catch (ParserConfigurationException e) {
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
     * URLEncoder turns a space into "+", but the server query expects "%20"; for example, "a b"
     * becomes "a+b" and then "a%20b". A literal plus was already encoded as "%2B", so it is left
     * alone.
     */
    public static String replaceBlank(String str) {
        if(str.contains("+")) {
            str = str.replace("+", "%20");
        }
        return str;
    }

	/**
	 * Creates an album and reports 1 with the new album id, 11 when the reply has no QDocRoot, and
	 * 8 on any other failure.
	 */
	public void createAlbum(QCL_Session user, ResultEventObjectListener listener, AlbumConfig config, QBW_CommandResultController commandResultController) {
		if(commandResultController == null || !commandResultController.isCancelled()) {
			try {
				// A null album name or expiry makes encode throw, which the catch below reports as
				// 8.
				String newFoldername = replaceBlank(URLEncoder.encode(config.getAlbumName(), ENC));
				String newExpoire = replaceBlank(URLEncoder.encode(config.getExpire(), ENC));

				String[] result;
				boolean imageFlag = false;
				String destUri;
				int timeout = TIMEOUT;
				if (user.getSSL().equals("https://")) {
					imageFlag = true;
				}
				// Firmware 4.1.0 or later gets the "default" album with the share, open, wall and
				// expiry options; older firmware gets a "public" album with the name only.
				if(QCL_FirmwareParserUtil.validNASFWversion("4.1.0", user.getFirmwareVersion())) {
					destUri = String.format("://%s:%s/photo/api/album.php?a=createAlbum&sid=%s&type=default&name=%s&shared=%s&opened=%s&qtsWall=%s&expire=%s&from=gphone&h=%s", user.getServerHost(), user.getPortInt(), user.getSid(),
							newFoldername, config.getShared(), config.getOpened(), config.getQtsWall(), newExpoire,config.getH());
				} else {
					destUri = String.format("://%s:%s/photo/api/album.php?a=createAlbum&sid=%s&type=public&name=%s&h=%s&from=gphone", user.getServerHost(), user.getPortInt(), user.getSid(),
							newFoldername, config.getH());
				}
				boolean isQtsNasServer = false;
				if(commandResultController == null || !commandResultController.isCancelled()) {
					if (user.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer) {
						isQtsNasServer = true;
					}
					result = HelperFunction.Command_Execution(destUri, imageFlag, context, timeout, commandResultController, user.getServer(), isQtsNasServer);

					if(commandResultController == null || !commandResultController.isCancelled()) {
						if (result != null) {
							if (commandResultController.getErrorCode() == 81) {
								if (result[0] != null && result[0].contains("QDocRoot")) {
									XMLGetAlbumData resultData = new XMLGetAlbumData();
									// The album id is the text of the reply's output tag.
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
				e.printStackTrace();
				listener.executeFinished(8, null);
			}
		}
	}
}
