package com.zendavel.qdk.qtshttpapi.photostation;

import android.content.Context;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;
import com.lanmetro.debugtools.DebugLog;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Runs photo API requests (album lists and DMC, digital media controller,
 * playback control) and parses the XML replies for the listener.
 */
public class ResultController {
	private Context context;
	private boolean isTVRemoteServer = false;

	/**
	 * Fetches one page of albums, faces or smart albums. currentPage goes in "p" and counter goes
	 * in "c". Face albums are requested without the "&s=name" sort, and every request gets
	 * "&sd=ASC".
	 */
	public void getAlbumListXML(QCL_Session session, ResultEventObjectListener Listener, String licenseType, int currentPage, int counter,
			boolean isSmartAlbum, boolean isFaceAlbum, QBW_CommandResultController myPicCommandResultController) {
		int normal_time = 30000;
		boolean isSSL = false;
		// A cancelled controller ends the call before any request, and the listener is not
		// notified.
		if (myPicCommandResultController != null && myPicCommandResultController.isCancelled())
			return;
		try {

			if (session.getSSL().equals("https://")) {
				isSSL = true;
				normal_time = 30000;
			}
			String DestUrl;
			if (isFaceAlbum) {
				// The URL starts at "://" with no scheme. isSSL is what tells Command_Execution
				// which scheme to use.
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
				if (DestUrl != null && DestUrl.length() > 0) {
					DestUrl += "&s=name";
				}
			}
			if (DestUrl != null && DestUrl.length() > 0) {
				DestUrl += "&sd=ASC";
			}

			if (myPicCommandResultController != null && myPicCommandResultController.isCancelled()) {
				return;
			}

			// The final flag is true only when the host equals QCL_Server.QTS_HOST and
			// isTVRemoteServer is set. isTVRemoteServer is never set in this class, so here the
			// flag is always false.
			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, myPicCommandResultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));

			// A cancel that arrives during the request returns silently, so the listener never
			// hears about it.
			if (myPicCommandResultController != null && myPicCommandResultController.isCancelled()) {
				return;
			}

			if (result == null) {
				Listener.executeFinished(8, null);
				return;
			}

			// The reply only counts as good when the controller reports 81 after the call. The
			// controller is dereferenced here without a null check, so this method needs a
			// non-null controller even though the cancel checks allow null.
			if (myPicCommandResultController.getErrorCode() != 81) {
				Listener.executeFinished(8, null);
				return;
			}

			// A reply without the "QDocRoot" root marker is treated as unparseable and reported as
			// 7 before the parser runs.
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
				// External general and parameter entities are turned off on every reader, so
				// entity references in server XML are never fetched.
				xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				XMLHandlerAlbum mXMLContentHandler = new XMLHandlerAlbum();
				xmlR.setContentHandler(mXMLContentHandler);

				InputSource inputSource = new InputSource();
				inputSource.setByteStream(result_stream);

				xmlR.parse(inputSource);
				// The parsed data comes from a static getter on XMLHandlerAlbum, not from the
				// handler instance created above.
				XMLGettersSettersAlbum data = XMLHandlerAlbum.getXMLData();
				// Any status other than "0" ends the call with code 9 and no album list.
				if (!data.getStatus().equals("0")) {
					Listener.executeFinished(9, null);
					return;
				}
				int dataCount = data.getDataCount();
				// Every per-field list is indexed by i up to dataCount. A list is read only when
				// it is non-empty, and an empty list leaves that field as "". A list that is
				// shorter than dataCount but not empty throws IndexOutOfBoundsException, which the
				// outer catch reports as 8.
				if (Integer.valueOf(dataCount) > 0) {
					for (int i = 0; i < Integer.valueOf(dataCount); i++) {

						// This cancel check has an empty body, so the loop always runs through
						// every item.
						if (myPicCommandResultController != null && myPicCommandResultController.isCancelled()) {
						}
						String iAlbumId = "";
						if (data.getiPhotoAlbumId().size() > 0) {
							iAlbumId = (String) data.getiPhotoAlbumId().get(i);
						}
						String cAlbumTitle = "";

						if (data.getcAlbumTitle().size() > 0) {
							cAlbumTitle = (String) data.getcAlbumTitle().get(i);
						}
						String dDateCreate = "";

						if (data.getDateCreated().size() > 0) {
							dDateCreate = (String) data.getDateCreated().get(i);
						}
						String dDateModified = "";
						if (data.getDateModified().size() > 0) {
							dDateModified = (String) data.getDateModified().get(i);
						}
						String albumType = "";
						if (data.getAlbumType().size() > 0) {
							albumType = (String) data.getAlbumType().get(i);
						}
						String iAlbumCover = "";
						if (data.getiAlbumCover().size() > 0) {
							iAlbumCover = (String) data.getiAlbumCover().get(i);
						}

						String Config = "";
						if (data.getConfig().size() > 0) {
							Config = (String) data.getConfig().get(i);
						}
						String invalidFlag = "";
						if (data.getInvalidFlag().size() > 0) {
							invalidFlag = (String) data.getInvalidFlag().get(i);
						}
						String protectionStatus = "";
						if (data.getProtectionStatus().size() > 0) {
							protectionStatus = (String) data.getProtectionStatus().get(i);
						}
						String ownner = "";
						if (data.getOwner().size() > 0) {
							ownner = (String) data.getOwner().get(i);
						}
						String expiration = "";
						if (data.getExpiration().size() > 0) {
							expiration = (String) data.getExpiration().get(i);
						}
						String FILE_COUNT = "";
						if (data.getPhotoCount().size() > 0) {
							FILE_COUNT = (String) data.getPhotoCount().get(i);
						}
						String VIDIO_COUNT = "";
						if (data.getVideoCount().size() > 0) {
							VIDIO_COUNT = (String) data.getVideoCount().get(i);
						}
						String coverType = "";
						if (data.getCoverType().size() > 0) {
							coverType = (String) data.getCoverType().get(i);
						}
						String name = "";
						if (data.getName().size() > 0) {
							name = (String) data.getName().get(i);
						}
						String nameId = "";
						if (data.getNameId().size() > 0) {
							nameId = (String) data.getNameId().get(i);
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

						// In regular mode only the types "album" and "palbum" are kept, and any
						// type is kept for faces. Smart-album mode keeps every item.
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

			// Code 1 is sent even when zero items passed the filter.
			Listener.executeFinished(1, resultData);
		} catch (Exception e) {
			DebugLog.log(e);
			Listener.executeFinished(8, null);
			return;
		}
	}

	/**
	 * Lists DMC renderers. Cancellation is checked only after the request, and a cancelled call
	 * returns without telling the listener.
	 */
	public void getDmcRenderList(QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		try {
			int normal_time = 30000;
			boolean isSSL = false;

			if (session.getSSL().equals("https://")) {
				isSSL = true;
				normal_time = 30000;
			}

			String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=listRenderers&sid=%s", session.getServerHost(), session.getPortInt(), session.getSid());
			// the session id is masked so it does not end up in the log
			DebugLog.log("getDmcRenderList DestUrl+"+DestUrl.replaceAll("sid=[^&]*", "sid=***"));
			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, resultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));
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

				xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xmlR.setContentHandler(mXMLContentHandler);

				InputSource inputSource = new InputSource();
				inputSource.setByteStream(result_stream);

				xmlR.parse(inputSource);
				// The handler's device list replaces the empty RenderDevicelist. If parsing fails,
				// the listener still receives the empty one with code 1.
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
	 * Reads a renderer's player status. The timeout is 40000 over plain HTTP and 30000 over HTTPS,
	 * the only method where the two schemes differ.
	 */
	public void getDmcPlaybackStatus(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		try {
			int normal_time = 40000;
			boolean isSSL = false;

			if (session.getSSL().equals("https://")) {
				isSSL = true;
				normal_time = 30000;
			}

			// renderKey is inserted as is, without URL encoding, so it must already be safe to
			// place in a query string.
			String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=getPlayerStatus&d=%s&sid=%s", session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
			
			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, resultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));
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
				// If parsing fails, the fresh empty QCL_DmcPlayerStatus is reported with code 1.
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
	 * Lists DMC playlist contents. path goes into "t" unencoded, startIndex goes into "p" and
	 * counter goes into "c".
	 */
	public void getDmcPlayList(String path, int startIndex, int counter, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		try {
			int normal_time = 30000;
			boolean isSSL = false;

			if (session.getSSL().equals("https://")) {
				isSSL = true;
				normal_time = 30000;
			}

			String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=listContents&t=%s&p=%d&c=%d&sid=%s", session.getServerHost(), session.getPortInt(), path, startIndex, counter, session.getSid());
			
			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, resultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));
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
				// The parsed contents are wrapped in a QTSHttpQphotoAPIResult. A parse failure
				// leaves it without DMC content but still reports 1.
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
	 * Shared path for the simple DMC commands. The reply body is not parsed, and success is just
	 * error code 81 plus "QDocRoot", reported as 1 with null data. Unlike the other methods, a
	 * missing "QDocRoot" is reported as 8 rather than 7. No cancel check is made, so the listener
	 * is always notified.
	 */
	void DmcControllCommandExecute(String DestUrl, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		int normal_time = 30000;
		boolean isSSL = false;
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

			// The controller must not be null here, or a NullPointerException is raised and then
			// reported as 8.
			if (resultController.getErrorCode() != 81) {
				resultListener.executeFinished(8, null);
				return;
			}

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
	 * Asks a renderer to play the given files and returns the player status that comes back.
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
		// Each file adds an unencoded "&f[]=<name>" pair. For example, {"a","b"} becomes
		// "&f[]=a&f[]=b". An empty array sends no files, and a null array throws before the try
		// block, so the exception reaches the caller rather than the listener.
		for (int x = 0; x < fileList.length; x++) {
			myFileList.append("&f[]=" + fileList[x]);
		}

		// requestPage is sent as "t" and the file pairs are appended after all the other
		// parameters.
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=playItems&d=%s&sid=%s&t=%d%s", session.getServerHost(), session.getPortInt(), rendererId, session.getSid(), requestPage, myFileList.toString());
		try {
			String[] result = HelperFunction.Command_Execution(DestUrl, isSSL, context, normal_time, resultController, session.getServer(), 
					(session.getServerHost().equals(QCL_Server.QTS_HOST)&& isTVRemoteServer));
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
	 * Play, stop, pause, next and previous differ only in the "a" value. Each returns through
	 * DmcControllCommandExecute with no data.
	 */
	public void dmcPlay(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=play&d=%s&sid=%s",
				session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
		DmcControllCommandExecute(DestUrl, session, resultListener, resultController);
	}

	
	public void dmcStop(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=stop&d=%s&sid=%s",
				session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
		DmcControllCommandExecute(DestUrl, session, resultListener, resultController);
	}

	public void dmcPause(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=pause&d=%s&sid=%s",
				session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
		DmcControllCommandExecute(DestUrl, session, resultListener, resultController);
	}
	
	public void dmcNext(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=next&d=%s&sid=%s",
				session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
		DmcControllCommandExecute(DestUrl, session, resultListener, resultController);
	}
	
	public void dmcPrevious(String renderKey, QCL_Session session, ResultEventObjectListener resultListener, QBW_CommandResultController resultController) {
		String DestUrl = String.format("://%s:%s/photo/api/dmc.php?a=prev&d=%s&sid=%s",
				session.getServerHost(), session.getPortInt(), renderKey, session.getSid());
		DmcControllCommandExecute(DestUrl, session, resultListener, resultController);
	}
}
