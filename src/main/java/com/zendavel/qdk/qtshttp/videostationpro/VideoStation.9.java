package com.zendavel.qdk.qtshttp.videostationpro;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotAuthorizedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpParameterInvalidException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

/**
 * Sends DMC remote-control commands (pause, play, jump, seek, volume, mute, play mode, next,
 * previous) to the video/api/dmc.php endpoint of the session's host. Each method builds a GET URL
 * from the session, sends it, and treats a reply whose status tag is 0 as success. Every other
 * outcome is thrown as an exception, so none of these methods returns a value.
 */
public class VideoStation implements VideoStationInterface
{
	/**
	 * Holds the host, ports, secure flag and SID. All URLs are built from this one session, so
	 * every command goes to the same server.
	 */
	private QtsHttpSession mSession = new QtsHttpSession();

	@Override
	public void pauseOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancel) throws Exception
	{
		// When isLogin reports false, no request is sent; the caller gets
		// QtsHttpNotAuthorizedException before any URL is built.
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=pause";
			// The device ID is the only value that says which renderer receives the command.
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// The regex masks the SID value up to the next '&', so "sid=abc&a=pause" is logged as
			// "sid=***&a=pause". Keep sid followed by another parameter, or the mask would still
			// work but would run to the end of the URL.
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] pauseOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				// Java picks a switch label by value, not by position. This default runs only for
				// codes other than 84, 96, 101 and 102, even though it is written first.
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] pauseOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // parseInt accepts only a decimal integer. Any other status text escapes as
	                // NumberFormatException rather than a QtsHttpException, and the catch below
	                // passes it on unchanged.
	                int status = Integer.parseInt(tempStatus);
					// Any non-zero status from the server is reported as an invalid-parameter
					// error. The status value itself is not passed on to the caller.
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// This qtse is in scope for the rest of the switch block. Case 102 assigns to
					// it without declaring it, so removing or moving this case below 102 breaks
					// compilation.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			// Rethrows the same exception object unchanged, so callers see the specific QtsHttp
			// exception types or runtime errors thrown above.
			throw e;
		}
	}

	@Override
	public void playOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=play";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] playOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				// Same dispatch as pauseOnDMCPlayer: default handles any reply code not listed,
				// and the braces on 84/96 keep qtse from clashing with its declaration in case
				// 101.
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] playOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void jumpToMediaOnDMCPlayer(VSDMCEntry dmcEntry, int orderNumber, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid=" + mSession.getSID();
			destUrl += "&a=jump";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// The order number is sent exactly as the caller passes it. No range check is made
			// here, so zero or negative values reach the server unchanged.
			destUrl += "&o=" + orderNumber;
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] jumpToMediaOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] jumpToMediaOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void playSeekOnDMCPlayer(VSDMCEntry dmcEntry, int seekSeconds, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=seek";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// The seek position is sent in seconds as given, for example 90 gives "&s=90". No
			// bounds are checked here.
			destUrl += "&s=" + seekSeconds;
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] playSeekOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] playSeekOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void setVolumeOnDMCPlayer(VSDMCEntry dmcEntry, int volume, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=setVolume";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// The volume is passed through unchecked. Any range limit is left to the server.
			destUrl += "&v=" + volume;
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] setVolumeOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] setVolumeOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void setMuteOnDMCPlayer(VSDMCEntry dmcEntry, boolean isMute, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=setMute";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// The server takes the words on and off, not a boolean, so true is sent as "&m=on" and
			// false as "&m=off".
			if(isMute)
			{
				destUrl += "&m=" + "on";
			}
			else
			{
				destUrl += "&m=" + "off";
			}
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] setMuteOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] setMuteOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void setPlayModeOnDMCPlayer(VSDMCEntry dmcEntry, int dmcPlayMode, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=setPlayMode";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			// play mode 1 repeats, anything else plays normally
			if(dmcPlayMode == 1)
			{
				// Because the check is an exact match, values such as 2 or -1 fall through to
				// NORMAL.
				destUrl += "&m=" + "REPEAT";
			}
			else
			{
				destUrl += "&m=" + "NORMAL";
			}
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] setPlayModeOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] setPlayModeOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void playNextOnDMCPlayer(VSDMCEntry dmcEntry, QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			// Next and previous take no extra parameter. The server decides which item follows or
			// precedes the current one.
			destUrl += "&a=next";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] playNextOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] playNextOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}

	@Override
	public void playPreviousOnDMCPlayer(VSDMCEntry dmcEntry,  QtsHttpCancelController cancel) throws Exception
	{
		if (!isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try
		{
			String httpPrefix = ((mSession.isSecureConnection())?"https://":"http://");
			int port = ((mSession.isSecureConnection())? mSession.getSSLPortNum() : mSession.getPortNum());
			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			// The action name is "prev", not "previous".
			destUrl += "&a=prev";
			destUrl += "&d=" + dmcEntry.getDeviceID();
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] playPreviousOnDMCPlayer destUrl:"+ destUrl.replaceAll("sid=[^&]*", "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			// 84/96: request failed, 101: server not found, 102: SSL certificate problem; any other code carries a reply
			switch (retRequest.getResponseCode())
			{
				default:
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] playPreviousOnDMCPlayer xmlstring:"+ xmlstring);
					QCL_CommonFunctions funAPI = new QCL_CommonFunctions(xmlstring);
					String tempStatus = funAPI.getTagValue("status");
	                // A status that is not a decimal integer surfaces as NumberFormatException.
	                int status = Integer.parseInt(tempStatus);
					if (status != 0)
					{
						QtsHttpException qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					break;
				case 96:
				case 84:
				{
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				}
				case 101:
					// Case 102 below reuses this declaration.
					QtsHttpException qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
}
