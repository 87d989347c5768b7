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

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Client for the Video Station HTTP API. Every call builds its URL from the one session held here,
 * and each call that talks to the server directly checks login before sending anything.
 */
public class VideoStation implements VideoStationInterface
{
	/**
	 * Holds the host, ports, secure flag and sid that each call reads when it builds its URL.
	 */
	private QtsHttpSession mSession = new QtsHttpSession();

	@Override
	public void cleanMediaFromTrashCan(ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancel) throws Exception{
		// Without a login there is no sid to send, so the call fails here before any request goes
		// out.
		if(false==isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}
		try{
			String httpPrefix;
			// The scheme and the port must both follow isSecureConnection(), so https always pairs
			// with the SSL port and http with the plain port.
			if (mSession.isSecureConnection()){
				httpPrefix = "https://";
			}else{
				httpPrefix = "http://";
			}

			int port;
			if (mSession.isSecureConnection()){
				port = mSession.getSSLPortNum() ;
			}else{
				port = mSession.getPortNum();
			}

			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/video.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=cleanFile";
			String mediaId="";
			int mediaCount = 0;
			// Joins the ids with "&" and leaves none at the end. For ids 7 and 9 this gives
			// "f[]=7&f[]=9". An empty list sends only a trailing "&" with no ids. A null list
			// throws NullPointerException here.
			for(int i=0;i < mediaList.size();i++)
			{
				mediaCount++;
				if(mediaCount == mediaList.size())
				{
					mediaId += "f[]="+mediaList.get(i).getMediaId();
				}
				else
				{
					mediaId += "f[]="+mediaList.get(i).getMediaId()+"&";
				}
			}
			destUrl += "&"+mediaId;

			// the session id is masked in the log
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] cleanMediaFromTrashCan destUrl:"+destUrl.replace("sid="+mSession.getSID(), "sid=***"));
		
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
			// Response codes 84, 96, 101 and 102 become exceptions. Any other code is treated as a
			// reply and its body is parsed.
			switch (retRequest.getResponseCode()) {
			case 84:
			case 96:
				QtsHttpException qtse = new QtsHttpException();
				throw qtse;
			case 101:
				qtse = new QtsHttpServerNotExistException();
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
			default: {
				String xmlstring = retRequest.getContent();
				DebugLog.log("[QNAP-QDK]------[QNAP-Video] cleanMediaFromTrashCan xmlstring:"+xmlstring);
				QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
				// A status that is missing or not numeric makes parseInt throw
				// NumberFormatException. That exception reaches the caller unchanged.
				int status = Integer.parseInt(cf.getTagValue("status"));
				// Any nonzero status is reported as an invalid parameter, whatever the server's
				// actual reason was.
				if(status != 0)
				{
					qtse = new QtsHttpParameterInvalidException();
					throw qtse;
				}
			}
			}
		}catch (Exception e) {
			throw e;
		}
	}
	@Override
	public void recoverMediaFromTrashCan(ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancel) throws Exception{
		if(false==isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}
		try{
			String httpPrefix;
			if (mSession.isSecureConnection()){
				httpPrefix = "https://";
			}else{
				httpPrefix = "http://";
			}

			int port;
			if (mSession.isSecureConnection()){
				port = mSession.getSSLPortNum() ;
			}else{
				port = mSession.getPortNum();
			}

			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/video.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=recover";
			String mediaId="";
			int mediaCount = 0;
			// Builds the same id list as cleanMediaFromTrashCan. For ids 7 and 9 it gives
			// "f[]=7&f[]=9".
			for(int i=0;i < mediaList.size();i++)
			{
				mediaCount++;
				if(mediaCount == mediaList.size())
				{
					mediaId += "f[]="+mediaList.get(i).getMediaId();
				}
				else
				{
					mediaId += "f[]="+mediaList.get(i).getMediaId()+"&";
				}
			}
			destUrl += "&"+mediaId;

			// the session id is masked in the log
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] recoverMediaFromTrashCan destUrl:"+destUrl.replace("sid="+mSession.getSID(), "sid=***"));
		
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
			switch (retRequest.getResponseCode()) {
			case 84:
			case 96:
				QtsHttpException qtse = new QtsHttpException();
				throw qtse;
			case 101:
				qtse = new QtsHttpServerNotExistException();
				throw qtse;
			case 102:
				qtse = new QtsHttpSSLCertificateException();
				throw qtse;
			default: {
				String xmlstring = retRequest.getContent();
				DebugLog.log("[QNAP-QDK]------[QNAP-Video] recoverMediaFromTrashCan xmlstring:"+xmlstring);
				QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
				int status = Integer.parseInt(cf.getTagValue("status"));
				if(status != 0)
				{
					qtse = new QtsHttpParameterInvalidException();
					throw qtse;
				}
			}
			}
		}catch (Exception e) {
			throw e;
		}
	}

	@Override
	public VSMediaInfo getTrashCanMediaList(int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
		try
		{
			// The trash can list is the general list with fixed leading arguments. Only sort, page
			// and count come from the caller, and there is no search filter.
			return getGeneralMediaList(4,
					2,
					true,
					false,
					"",
					"",
					"",
					sortBy,
					sortDirection,
					0,
					"",
					pageNumber,
					count,
					cancel);
		}catch (Exception e) {
			throw e;
		}
	}
	@Override
	public VSMediaCount getTrashCanMediaCount(QtsHttpCancelController cancel) throws Exception{
		try
		{
			// The count request passes a fixed sort of 1/0 and page 1 of size 1. The count
			// returned does not depend on paging.
			return getGeneralMediaCount(4,
					2,
					true,
					false,
					"",
					"",
					"",
					1,
					0,
					0,
					"",
					1,
					1,
					cancel);
		}catch (Exception e) {
			throw e;
		}
	}
	@Override
	public VSMediaInfo getTrashCanSearchMediaList(int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception{
		try
		{
			// Same as getTrashCanMediaList, except the search flag is on and the caller's filter
			// and filterValue are passed through.
			return getGeneralMediaList(4,
					2,
					true,
					true,
					"",
					"",
					"",
					sortBy,
					sortDirection,
					filter,
					filterValue,
					pageNumber,
					count,
					cancel);
		}catch (Exception e) {
			throw e;
		}
	}
	@Override
	public VSMediaCount getTrashCanSearchMediaCount(int filter, String filterValue, QtsHttpCancelController cancel) throws Exception{
		try
		{
			// Search count with fixed sort and paging. Only filter and filterValue vary.
			return getGeneralMediaCount(4,
					2,
					true,
					true,
					"",
					"",
					"",
					1,
					0,
					filter,
					filterValue,
					1,
					1,
					cancel);
		}catch (Exception e) {
			throw e;
		}
	}
	/**
	 * Video API - getAccessList
	 */
	@Override
	public VSNasInfo getDomainIPList(QtsHttpCancelController cancel) throws Exception
	{
		if(false==isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try {
			VSNasInfo nasInfo;

			String httpPrefix;
			if (mSession.isSecureConnection()){
				httpPrefix = "https://";
			}else{
				httpPrefix = "http://";
			}

			int port;
			if (mSession.isSecureConnection()){
				port = mSession.getSSLPortNum() ;
			}else{
				port = mSession.getPortNum();
			}

			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			// The sid goes in here through format, before the path is added.
			String paramsData = String.format("a=getAccessList&sid=%s&from=gphone",mSession.getSID());
			String destUrl = String.format("%s/video/api/utility.php?", hostnamePort);
			destUrl += paramsData;

			// the session id is masked in the log
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] getDomainIPList destUrl:"+destUrl.replace("sid="+mSession.getSID(), "sid=***"));

			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

			switch (retRequest.getResponseCode()) {
				case 84:
				case 96:
					QtsHttpException qtse = new QtsHttpException();
					throw qtse;
				case 101:
					qtse = new QtsHttpServerNotExistException();
					throw qtse;
				case 102:
					qtse = new QtsHttpSSLCertificateException();
					throw qtse;
				default: {
					String xmlstring = retRequest.getContent();
					DebugLog.log("[QNAP-QDK]------[QNAP-Video] getDomainIPList xmlstring:"+xmlstring);
					QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
					int status = Integer.parseInt(cf.getTagValue("status"));
					// nasInfo is created before the status check. When status is nonzero it is
					// dropped and an exception is thrown instead.
					nasInfo = new VSNasInfo();
					if(status != 0)
					{
						qtse = new QtsHttpParameterInvalidException();
						throw qtse;
					}
					nasInfo.setNasDDNS(cf.getTagValue("DDNS"));
					nasInfo.setNasExternalIP(cf.getTagValue("EXTIP"));
					nasInfo.setNasLocalIP(cf.getTagValue("LANIP"));
					nasInfo.setMyCloudNasName(cf.getTagValue("MyCloudNAS"));

					String lanIPList = cf.getTagValue("LANIP_LIST");
					if(!lanIPList.isEmpty()){
						ArrayList<String> lanIPArrayList = new ArrayList<String>();
						String[] lanIPs = lanIPList.split(",");
						for(String iter:lanIPs){
							lanIPArrayList.add(iter);
						}
						nasInfo.setNasLocalIPList(lanIPArrayList);
					}

					// An empty port tag maps to 0. Any other value that is not numeric makes
					// parseInt throw.
					nasInfo.setExternalHttpPort((cf.getTagValue("EXTPORT").equals("")?0:Integer.parseInt(cf.getTagValue("EXTPORT"))) );
					nasInfo.setExternalHttpsPort((cf.getTagValue("EXTPORT_SSL").equals("")?0:Integer.parseInt(cf.getTagValue("EXTPORT_SSL"))));
					nasInfo.setInternalHttpPort((cf.getTagValue("INNERPORT").equals("")?0:Integer.parseInt(cf.getTagValue("INNERPORT"))));
					nasInfo.setInternalHttpsPort((cf.getTagValue("INNERPORT_SSL").equals("")?0:Integer.parseInt(cf.getTagValue("INNERPORT_SSL"))));
				}
			}

			return nasInfo;
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public ArrayList<VSDMCEntry> getDMCRemoteDeviceList(QtsHttpCancelController cancel) throws Exception{

		if(false==isLogin())
		{
			throw new QtsHttpNotAuthorizedException();
		}

		try{
			String httpPrefix;
			if (mSession.isSecureConnection()){
				httpPrefix = "https://";
			}else{
				httpPrefix = "http://";
			}

			int port;
			if (mSession.isSecureConnection()){
				port = mSession.getSSLPortNum() ;
			}else{
				port = mSession.getPortNum();
			}

			String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
			String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
			destUrl += "sid="+mSession.getSID();
			destUrl += "&a=listRenderers";


			// the session id is masked in the log
			DebugLog.log("[QNAP-QDK]------[QNAP-Video] getDMCRemoteDeviceList destUrl:"+destUrl.replace("sid="+mSession.getSID(), "sid=***"));
			QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
			switch (retRequest.getResponseCode()) {
			case 84:
			case 96:
				throw new QtsHttpException();
			case 101:
				throw new QtsHttpServerNotExistException();
			case 102:
				throw new QtsHttpSSLCertificateException();
			default: {
				String xmlstring = retRequest.getContent();
				DebugLog.log("[QNAP-QDK]------[QNAP-Video] getDMCRemoteDeviceList xmlstring:"+xmlstring);
				ArrayList<VSDMCEntry> dmcArrayList = new ArrayList<VSDMCEntry>();
				// getBytes() with no argument encodes using the platform default charset.
				ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlstring.getBytes());
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xmlR = sp.getXMLReader();
				// If no reader is available, nothing is parsed and an empty list is returned.
				if(xmlR != null){
					// keep external entities out of the parsed response where the parser allows it
					try {
						// If the parser does not support a feature, setFeature throws
						// SAXException. That is ignored so parsing still goes ahead.
						xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (SAXException ignored) {
					}
					VSXmlDmcRenderListParser xmlParser = new VSXmlDmcRenderListParser();
					xmlR.setContentHandler(xmlParser);
					InputSource inputSource = new InputSource();
					inputSource.setByteStream(result_stream);
					xmlR.parse(inputSource);
					// The result is read through a static accessor on the parser class, so it is
					// valid only after parse has returned.
					VSXmlDmcRenderListResult data = VSXmlDmcRenderListParser.getDeviceList();
					if(!data.getStatus().equals("0")){
						throw new QtsHttpParameterInvalidException();
					}

					// An empty count tag means zero devices.
					int deviceCount = 0;
					if (!data.getDeviceCount().equals("")){
						deviceCount = Integer.parseInt(data.getDeviceCount());
					}

					// The loop runs to the reported count, not to the list size. If the list holds
					// fewer entries than the count, get(i) throws IndexOutOfBoundsException.
					for (int i = 0; i < deviceCount; i++) {
						VSDMCEntry dmcEntry = new VSDMCEntry();

						dmcEntry.setDeviceID(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDeviceID());
						dmcEntry.setDeviceName(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDeviceName());
						dmcEntry.setDeviceType(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDeviceType());
						dmcEntry.setIp(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getIp());
						dmcEntry.setMac(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getMac());
						dmcEntry.setMaxVolume(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getMaxVolume());

						String types = ((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getType();
						// The flags come from a comma-separated list. "audio" sets the music flag,
						// and unknown names are ignored. For example, "video,audio" sets the video
						// and music flags.
						if(!types.isEmpty()){
							String[] typeList = types.split(",");
							for(String iter:typeList){
								if(iter.equals("video")){
									dmcEntry.setIsVideoSupported(true);
								}else if(iter.equals("photo")){
									dmcEntry.setIsPhotoSupported(true);
								}else if(iter.equals("audio")){
									dmcEntry.setIsMusicSupported(true);
								}
							}
						}

						// Only the exact lowercase string "true" counts as active.
						if(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getActive().equals("true")){
							dmcEntry.setIsActive(true);
						}
						else{
							dmcEntry.setIsActive(false);
						}

						// Player status is filled in only for active devices. Inactive entries
						// keep VSDMCEntry's default player status.
						if(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getActive().equals("true")){
							VSDMCPlayerStatusEntry playerStatusEntry = new VSDMCPlayerStatusEntry();
							playerStatusEntry.setDeviceName(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getDeviceName());
							playerStatusEntry.setPlayerType(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getPlayerType());

							String playerState = ((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getPlayerState();
							// play maps to 0, stop to 1 and pause to 2, ignoring case. Any other
							// state is not set.
							if(playerState.toLowerCase().equals("play")){
								playerStatusEntry.setPlayerState(0);
							}else if(playerState.toLowerCase().equals("stop")){
								playerStatusEntry.setPlayerState(1);
							}else if(playerState.toLowerCase().equals("pause")){
								playerStatusEntry.setPlayerState(2);
							}

							String playMode = ((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getPlayMode();
							// normal maps to 0 and repeat to 1, ignoring case. Other modes are not
							// set.
							if(playMode.toLowerCase().equals("normal")){
								playerStatusEntry.setPlayMode(0);
							}else if(playMode.toLowerCase().equals("repeat")){
								playerStatusEntry.setPlayMode(1);
							}

							playerStatusEntry.setPlaylistTitle(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getPlaylistTitle());
							playerStatusEntry.setAppType(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getAppType());
							playerStatusEntry.setTrackType(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getTrackType());
							playerStatusEntry.setTrackContent(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getTrackContent());
							playerStatusEntry.setTrackContentType(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getTrackContentType());
							playerStatusEntry.setCurrTrack(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getCurrTrack());
							playerStatusEntry.setTotalTracks(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getTotalTracks());
							playerStatusEntry.setCurrentTime(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getCurrTime());
							playerStatusEntry.setTotalTime(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getTotalTime());
							playerStatusEntry.setPlaylistOwner(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getPlayListOwner());
							playerStatusEntry.setPlaylistTag(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getPlayListTag());
							playerStatusEntry.setVolume(((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getVolume());

							String mute = ((VSXmlDmcRenderDeviceInfo) data.getDeviceList().get(i)).getDmcPlayerStatus().getMute();
							// Only on or off, ignoring case, sets mute. Any other value leaves it
							// unset.
							if(mute.toLowerCase().equals("on")){
								playerStatusEntry.setIsMute(true);
							}else if(mute.toLowerCase().equals("off")){
								playerStatusEntry.setIsMute(false);
							}

							dmcEntry.setPlayerStatusEntry(playerStatusEntry);
						}

						dmcArrayList.add(dmcEntry);
					}
				}
				return dmcArrayList;
			}
			}
		}catch (Exception e) {
			throw e;
		}
	}
}
