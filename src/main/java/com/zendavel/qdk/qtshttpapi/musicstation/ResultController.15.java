package com.zendavel.qdk.qtshttpapi.musicstation;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersBluetoothDeviceStatus;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersBluetoothPairConnectDevice;
import com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters.XMLGettersSettersBluetoothScanDevice;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_AudioEntry;
import com.lanmetro.common.library.datastruct.QCL_AudioListInfo;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_DocXMLParser;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.debugtools.DebugLog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class ResultController {

	/**
	 * Default timeout passed by every overload that takes no timeout argument; the value is handed
	 * to Command_Execution as is.
	 */
	private int timeout = -1;


	public QTSHttpMusicAPIResult getBluetoothScanDevice(QCL_Session session, QBW_CommandResultController commandResultController, int timeout){
		QTSHttpMusicAPIResult result = null;
		int errorCode;
		if(session == null){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return result;
		}
		try{
			// count carries a value from getMathRandom on every request. The sid is masked when
			// the URL is logged on the next line.
			String msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=list&count=%s&sid=%s&type=scan", session.getServerHost(), session.getPortInt(),getMathRandom(), session.getSid());
			DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
			boolean useSSL;
			if(session.getSSL().equals("https://")){
				useSSL = true;
			}
			else{
				useSSL = false;
			}
			String[] dataArray = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
			// A null array yields 87. A response without QDocRoot, or with a null body, yields 91.
			// A parsed status other than "1" yields 89. Any exception yields 88. In every one of
			// these cases the result stays null.
			if(dataArray != null){
				DebugLog.log("result[0]: " + dataArray[0]);
				if(dataArray[0] != null) {
					if (dataArray[0].contains("QDocRoot")) {
						// The result object is created before the status check. On status other
						// than "1" a non-null result with no devices is returned alongside error
						// code 89.
						result = new QTSHttpMusicAPIResult();
						XMLGettersSettersBluetoothScanDevice gettersObj = new XMLGettersSettersBluetoothScanDevice();
						QCL_SaxXMLParser parser = new QCL_SaxXMLParser(dataArray[0].getBytes(), gettersObj);
						gettersObj = (XMLGettersSettersBluetoothScanDevice)parser.getParseData();

						// getStatus() being null would throw here. The catch below then turns that
						// into error code 88.
						if(gettersObj.getStatus().equals("1")){
							errorCode = 81;
							result.bluetoothDeviceCount = gettersObj.getTotal();
							result.bluetoothDeviceList.addAll(gettersObj.getBluetoothDeviceInfoList());
						}
						else{
							errorCode = 89;
						}
					} else {
						errorCode = 91;
					}
				}
				else{
					errorCode = 91;
				}
			}
			else{
				errorCode = 87;
			}
		}
		catch (Exception e) {
			DebugLog.log(e);
			errorCode = 88;
		}
		if(commandResultController != null){
			commandResultController.setErrorCode(errorCode);
		}
		return result;
	}

	public QTSHttpMusicAPIResult bluetoothPairConnectDevice(QCL_Session session, String adapterId, String deviceId,
															QBW_CommandResultController commandResultController){
		return bluetoothPairConnectDevice(session, adapterId, deviceId, commandResultController, timeout);
	}

	public QTSHttpMusicAPIResult bluetoothPairConnectDevice(QCL_Session session, String adapterId, String deviceId,
															QBW_CommandResultController commandResultController, int timeout){
		QTSHttpMusicAPIResult result = null;
		int errorCode;
		// Both ids are required. A null id fails early with 90 and no request is sent. The ids go
		// into the URL without encoding.
		if(session == null || adapterId == null ||  deviceId == null){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return result;
		}
		try{
			String msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&type=pair", session.getServerHost(), session.getPortInt(),getMathRandom(), session.getSid(), adapterId, deviceId);
			DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
			boolean useSSL;
			if(session.getSSL().equals("https://")){
				useSSL = true;
			}
			else{
				useSSL = false;
			}
			String[] dataArray = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
			if(dataArray != null){
				DebugLog.log("result[0]: " + dataArray[0]);
				if(dataArray[0] != null) {
					if (dataArray[0].contains("QDocRoot")) {
							result = new QTSHttpMusicAPIResult();
							XMLGettersSettersBluetoothPairConnectDevice gettersObj = new XMLGettersSettersBluetoothPairConnectDevice();
							QCL_SaxXMLParser parser = new QCL_SaxXMLParser(dataArray[0].getBytes(), gettersObj);
							gettersObj = (XMLGettersSettersBluetoothPairConnectDevice)parser.getParseData();

							if(gettersObj.getStatus().equals("1")){
								errorCode = 81;
								// Pairing returns a single device, which is added as the only
								// element of bluetoothDeviceList.
								result.bluetoothDeviceList.add(gettersObj.getBluetoothDeviceInfo());
							}
							else{
								errorCode = 89;
							}
					} else {
						errorCode = 91;
					}
				}
				else{
					errorCode = 91;
				}
			}
			else{
				errorCode = 87;
			}
		}
		catch (Exception e) {
			DebugLog.log(e);
			errorCode = 88;
		}
		if(commandResultController != null){
			commandResultController.setErrorCode(errorCode);
		}
		return result;
	}

	public boolean bluetoothRemoveDevice(QCL_Session session, String adapterId, String deviceId,
										 QBW_CommandResultController commandResultController){
		return bluetoothRemoveDevice(session, adapterId, deviceId, commandResultController, timeout);
	}

	public boolean bluetoothRemoveDevice(QCL_Session session, String adapterId, String deviceId,
										 QBW_CommandResultController commandResultController, int timeout){
		boolean result = false;
		int errorCode;
		if(session == null || adapterId == null ||  deviceId == null){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return result;
		}
		try{
			String msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=controller&count=%s&sid=%s&aid=%s&did=%s&type=remove", session.getServerHost(), session.getPortInt(),getMathRandom(), session.getSid(), adapterId, deviceId);
			DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
			boolean useSSL;
			if(session.getSSL().equals("https://")){
				useSSL = true;
			}
			else{
				useSSL = false;
			}
			String[] dataArray = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
			if(dataArray != null){
				DebugLog.log("result[0]: " + dataArray[0]);
				// Here a body without QDocRoot and a status other than "1" both give 91 and false.
				// When no response arrives, false is returned with 87.
				if(dataArray[0] != null && dataArray[0].contains("QDocRoot")){
					// Only the status tag is read. The rest of the document is ignored.
					String status = (new QCL_DocXMLParser(dataArray[0].getBytes())).getTagValue("status");
					if(status != null && status.equals("1")){
						errorCode = 81;
						result = true;
					}
					else{
						errorCode = 91;
						result = false;
					}
				}
				else{
					errorCode = 91;
					result = false;
				}
			}
			else{
				errorCode = 87;
			}
		}
		catch (Exception e) {
			DebugLog.log(e);
			errorCode = 88;
		}
		if(commandResultController != null){
			commandResultController.setErrorCode(errorCode);
		}
		return result;

	}

	public QTSHttpMusicAPIResult getBluetoothDeviceStatus(QCL_Session session, String adapterId, String deviceId,
														  QBW_CommandResultController commandResultController){
		return getBluetoothDeviceStatus(session, adapterId, deviceId, commandResultController, timeout);
	}

	public QTSHttpMusicAPIResult getBluetoothDeviceStatus(QCL_Session session, String adapterId, String deviceId,
														  QBW_CommandResultController commandResultController, int timeout){
		QTSHttpMusicAPIResult result = null;
		int errorCode;
		if(session == null || adapterId == null ||  deviceId == null){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return result;
		}
		try{
			String msg = String.format(Locale.US, "://%s:%d/musicstation/api/bluetooth_api.php?act=list&count=%s&sid=%s&aid=%s&did=%s&type=get_one", session.getServerHost(), session.getPortInt(),getMathRandom(), session.getSid(), adapterId, deviceId);
			DebugLog.log("Command msg -> " + msg.replace("sid=" + session.getSid(), "sid=***"));
			boolean useSSL;
			if(session.getSSL().equals("https://")){
				useSSL = true;
			}
			else{
				useSSL = false;
			}
			String[] dataArray = Command_Execution(msg, timeout, commandResultController, useSSL, session.getServer());
			if(dataArray != null){
				DebugLog.log("result[0]: " + dataArray[0]);
				if(dataArray[0] != null) {
					if (dataArray[0].contains("QDocRoot")) {
							result = new QTSHttpMusicAPIResult();
							XMLGettersSettersBluetoothDeviceStatus gettersObj = new XMLGettersSettersBluetoothDeviceStatus();
						QCL_SaxXMLParser parser = new QCL_SaxXMLParser(dataArray[0].getBytes(), gettersObj);
						gettersObj = (XMLGettersSettersBluetoothDeviceStatus)parser.getParseData();

							if(gettersObj.getStatus().equals("1")){
								errorCode = 81;
								// On status other than "1", the returned result is non-null and
								// bluetoothDeviceStatus is left as constructed, with error code
								// 89.
								result.bluetoothDeviceStatus = gettersObj.getBluetoothDeviceInfo();
							}
							else{
								errorCode = 89;
							}
					} else {
						errorCode = 91;
					}
				}
				else{
					errorCode = 91;
				}
			}
			else{
				errorCode = 87;
			}
		}
		catch (Exception e) {
			DebugLog.log(e);
			errorCode = 88;
		}
		if(commandResultController != null){
			commandResultController.setErrorCode(errorCode);
		}
		return result;
	}

	public boolean setBluetoothPlayList(QCL_Session session,
										ArrayList<QCL_AudioEntry> playbackList, String deviceID,
										QBW_CommandResultController commandResultController){
		return setBluetoothPlayList(session, playbackList, deviceID, commandResultController, timeout);
	}

	public boolean setBluetoothPlayList(QCL_Session session,
										ArrayList<QCL_AudioEntry> playbackList, String deviceID,
										QBW_CommandResultController commandResultController, int timeout){
		int errorCode = 80;
		// deviceID is not checked here. If it is null, the failure happens when it is encoded,
		// inside the loop.
		if(session == null || playbackList == null){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return false;
		}
		// Send the playlist in chunks of at most limiteSize entries
		int limiteSize = 600;
		ArrayList<ArrayList<QCL_AudioEntry>> arrayItemList = new ArrayList<ArrayList<QCL_AudioEntry>>();
		if (playbackList.size() > limiteSize){
			int count = playbackList.size() / limiteSize;
			if (playbackList.size() % limiteSize > 0){
				count += 1;
			}
			ArrayList<QCL_AudioEntry> tmpItemList = new ArrayList<QCL_AudioEntry>();
			// The sublists are views over this copy. Each view is copied again into its own
			// itemList before it is used.
			tmpItemList.addAll(playbackList);

			for (int i = 0; i < count; i++){
				ArrayList<QCL_AudioEntry> itemList = new ArrayList<QCL_AudioEntry>();
				// Every chunk but the last is full. The last chunk runs to the end of the list, so
				// its size is between 1 and 600.
				if (i < count - 1){
					itemList.addAll(tmpItemList.subList(i * limiteSize, (i * limiteSize) + limiteSize));
				}
				else{
					itemList.addAll(tmpItemList.subList(i * limiteSize, playbackList.size()));
				}
				arrayItemList.add(itemList);
			}
		}
		else{
			// Lists of 600 or fewer, including an empty list, go as one request. An empty list
			// sends "<datas></datas>".
			arrayItemList.add(playbackList);
		}

		boolean bJobOk = false;
		// Chunks are sent in order, and the loop stops at the first chunk that fails. Earlier
		// chunks are already saved on the server by then. The controller's error code reflects the
		// last chunk attempted.
		for (ArrayList<QCL_AudioEntry> item : arrayItemList){
			try {
				StringBuilder itemPathBuilder = new StringBuilder();
				itemPathBuilder.append("<datas>");
				int i = 0;
				while (i < item.size()){
					String file_name     = item.get(i).getFileName();
					String file_type     = item.get(i).getFileType();
					String extension     = item.get(i).getExtension();
					String link_id       = item.get(i).getLinkID();
					String song_id       = item.get(i).getSongID();
					String image_path    = item.get(i).getImagePath();
					String audio_playtime = item.get(i).getAudioPlayTime();
					String title         = item.get(i).getTitle();
					String artist        = item.get(i).getArtist();
					String album         = item.get(i).getAlbum();
					String track_number  = item.get(i).getTrackNumber();
					String genre         = item.get(i).getGenre();
					String year          = item.get(i).getYear();
					String favorite      = item.get(i).getFavorite();
					String url           = item.get(i).getUrl();
					String formatID      = item.get(i).getFormatID();
					String mediaType     = item.get(i).getMediaType();
					String albumArtist   = item.get(i).getAlbumArtist();
					String filePath = item.get(i).getFilePath();

					// Each field is wrapped in CDATA, so markup characters in titles or paths stay
					// intact inside the XML. A null getter value is appended as the text "null".
					itemPathBuilder.append("<data>")
							.append("<FileName>").append("<![CDATA[").append(file_name).append("]]>").append("</FileName>")
							.append("<FileType>").append("<![CDATA[").append(file_type).append("]]>").append("</FileType>")
							.append("<Extension>").append("<![CDATA[").append(extension).append("]]>").append("</Extension>")
							.append("<SongID>").append("<![CDATA[").append(song_id).append("]]>").append("</SongID>")
							.append("<LinkID>").append("<![CDATA[").append(link_id).append("]]>").append("</LinkID>")
							.append("<ImagePath>").append("<![CDATA[").append(image_path).append("]]>").append("</ImagePath>")
							.append("<audio_playtime>").append("<![CDATA[").append(audio_playtime).append("]]>").append("</audio_playtime>")
							.append("<Title>").append("<![CDATA[").append(title).append("]]>").append("</Title>")
							.append("<Artist>").append("<![CDATA[").append(artist).append("]]>").append("</Artist>")
							.append("<Album>").append("<![CDATA[").append(album).append("]]>").append("</Album>")
							.append("<Albumartist>").append("<![CDATA[").append(albumArtist).append("]]>").append("</Albumartist>")
							.append("<Tracknumber>").append("<![CDATA[").append(track_number).append("]]>").append("</Tracknumber>")
							.append("<Genre>").append("<![CDATA[").append(genre).append("]]>").append("</Genre>")
							.append("<Year>").append("<![CDATA[").append(year).append("]]>").append("</Year>")
							.append("<favorite>").append("<![CDATA[").append(favorite).append("]]>").append("</favorite>")
							.append("<Formatid>").append("<![CDATA[").append(formatID).append("]]>").append("</Formatid>")
							.append("<FilePath>").append("<![CDATA[").append(filePath).append("]]>").append("</FilePath>")
							.append("<url>").append("<![CDATA[").append(url).append("]]>").append("</url>")
							.append("<MediaType>").append("<![CDATA[").append(mediaType).append("]]>").append("</MediaType>")
							.append("</data>");

					i++;
				}
				itemPathBuilder.append("</datas>");

				String postData;
				// URLEncoder turns any '?' in the device id or the XML into %3F. That leaves the
				// single '?' of the query string, so the split below yields exactly two parts. A
				// null deviceID makes URLEncoder throw a NullPointerException, which the generic
				// catch records as 88.
				String msg = String.format(Locale.US, "://%s:%d/musicstation/api/mediatool_api.php?act=save&count=%s&sid=%s&did=%s&postxml=%s&savetoserver=3&type=currplaylist",
						session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(deviceID, "UTF-8"), URLEncoder.encode(itemPathBuilder.toString(), "UTF-8"));
				if(msg != null && !msg.equals("")){
					// The query part is sent as the POST body rather than in the URL, because the
					// encoded XML can be far too long for a request line.
					String[] stringArray = msg.split("\\?");
					String requestURL;
					if(stringArray[0] != null){
						requestURL = stringArray[0];
					}
					else{
						requestURL = "";
					}
					if(stringArray[1] != null){
						postData = stringArray[1];
					}
					else{
						postData = "";
					}
					// Only the URL is logged. The body carries the sid and the whole playlist.
					DebugLog.log("Command msg -> " + requestURL);
					String[] dataArray = Command_Execution(requestURL, postData, timeout, commandResultController, session.getSSL().equals("https://"),session.getServer());
					if(dataArray != null){
						DebugLog.log("result[0]: " + dataArray[0]);
						if(dataArray[0] != null && dataArray[0].contains("QDocRoot")) {
								QCL_DocXMLParser docXMLParser = new QCL_DocXMLParser(dataArray[0].getBytes());
								String status = docXMLParser.getTagValue("status");
								// This endpoint reports success with status "0". The Bluetooth
								// endpoints above use "1".
								if(status != null && status.equals("0")){
									errorCode = 81;
									bJobOk = true;
								}
						}
						// Any response other than an XML document with status "0" counts as
						// failure for this chunk. That includes a missing QDocRoot and a missing
						// status.
						if(!bJobOk){
							errorCode = 91;
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				DebugLog.log(e);
				// UnsupportedEncodingException must be caught before Exception, or this branch
				// could not be reached.
				errorCode = 99;
				bJobOk = false;
			}
			catch (Exception e) {
				DebugLog.log(e);
				errorCode = 88;
				bJobOk = false;
			}
			if(commandResultController != null){
				commandResultController.setErrorCode(errorCode);
			}
			// A failed chunk ends the whole upload, and false is returned.
			if (bJobOk == false){
				break;
			}
		}
		return bJobOk;
	}

	public QTSHttpMusicAPIResult getBluetoothPlaylist(QCL_Session session, String deviceID,
													  QBW_CommandResultController commandResultController){
		return getBluetoothPlaylist(session, deviceID, commandResultController, timeout);
	}

	public QTSHttpMusicAPIResult getBluetoothPlaylist(QCL_Session session, String deviceID,
													  QBW_CommandResultController commandResultController, int timeout){
		int errorCode;
		QTSHttpMusicAPIResult result = null;
		// An empty device id is rejected too, with error code 90 and a null result.
		if(session == null || deviceID == null || deviceID.equals("")){
			if(commandResultController != null){
				commandResultController.setErrorCode(90);
			}
			return result;
		}
		try {
			String msg = String.format(Locale.US, "://%s:%d/musicstation/api/medialist_api.php?act=list&count=%s&sid=%s&did=%s&source=bluetooth&type=nowplaying",
					session.getServerHost(), session.getPortInt(), getMathRandom(), session.getSid(), URLEncoder.encode(deviceID, "UTF-8"));
			result = getMediaList(msg, session, commandResultController, timeout);
			if (result != null){
				String currentVersion;
				currentVersion = session.getFirmwareVersion();
				// This is a plain string comparison, not a numeric version comparison. For
				// example, "10.0" sorts before "4.0.0".
				if (currentVersion.compareTo("4.0.0") < 0){
					QCL_AudioListInfo audioListInfo;
					audioListInfo = (QCL_AudioListInfo) result.getResultData();
					if (audioListInfo != null){
						ArrayList<QCL_AudioEntry> audioEntryList = audioListInfo.getAudioEntryList();
						if (audioEntryList != null && audioEntryList.size() > 0){
							// On firmware below "4.0.0", a list whose first entry's path contains
							// "/share/HDA_DATA" is discarded and null is returned. Only the first
							// entry is checked.
							if (audioEntryList.get(0).getFilePath().contains("/share/HDA_DATA")){
								result = null;
							}
						}
					}
				}
			}
			// With a controller, its error code is kept as getMediaList left it. Discarding the
			// result above does not change that code.
			if(commandResultController != null){
				errorCode = commandResultController.getErrorCode();
			}
			else{
				// Without a controller, the code is derived here: 81 only when there is result
				// data, otherwise 89.
				if(result != null){
					if(result.getResultData() != null){
						errorCode = 81;
					}
					else{
						errorCode = 89;
					}
				}
				else{
					errorCode = 89;
				}
			}
		} catch (UnsupportedEncodingException e) {
			DebugLog.log(e);
			errorCode = 88;
		}
		if(commandResultController != null){
			commandResultController.setErrorCode(errorCode);
		}
		return result;
	}
	public boolean setBluetoothPlay(QCL_Session session, String adapterId, String deviceId, String linkId,
									int repeatMode, int seekTime, int volume, int shuffleMode, QBW_CommandResultController commandResultController){
		// Uses the class default timeout.
		return setBluetoothPlay(session, adapterId, deviceId, linkId, repeatMode, seekTime, volume, shuffleMode, commandResultController, timeout);
	}


}
