package com.zendavel.qdk.qtshttpapi.photostation;

import android.content.Context;
import android.os.SystemClock;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Issues photo-station list requests to a NAS and turns the XML replies into result objects for a
 * listener.
 */
public class ResultController {
	
	private Context context;
	private boolean isTVRemoteServer = false;
    
    /**
     * Fetches the keyword (tag) list and reports it through the listener. Only code 1 carries a
     * result object; every other code passes null. If the controller is already cancelled on
     * entry, the listener is never called.
     */
    public void getTagList(QCL_Session session, final ResultEventObjectListener listener, QBW_CommandResultController cancellController) {

        int timeout = 30000;
        boolean SSL_ON = false;
        final QCL_Session threadSession = session;
        final QBW_CommandResultController threadController = cancellController;
        if (cancellController == null || cancellController.isCancelled() == false) {
        	try {	    		
	    		if (threadSession.getSSL().equals("https://")) {
	    			SSL_ON = true;
				}
	    		String destUrl = String.format("://%s:%s/photo/api/list.php?t=keywords&sid=%s", threadSession.getServerHost(), threadSession.getPortInt(), threadSession.getSid());
	    		// Cancellation is checked again right before the network call, so a cancel during
	    		// setup still skips the request.
	    		if (cancellController == null || cancellController.isCancelled() == false) {
		        	String[] result = HelperFunction.Command_Execution(destUrl, SSL_ON, context, (int) (timeout), threadController,
		    				threadSession.getServer(), threadSession.getServerHost().equals(QCL_Server.QTS_HOST)&&isTVRemoteServer);
		        	if (result != null) {
		        		if (cancellController.getErrorCode() == 81) {
		        			// Only a body containing "QDocRoot" is parsed. Any other non-null
		        			// result, or a null first element, reports 7.
		        			if ((result[0] != null) && (result[0].contains("QDocRoot"))) {
		        				ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
				    	    		   
				    	    	QTSHttpQphotoAPIResult resultData = new QTSHttpQphotoAPIResult();
				    				   
				        		XMLHandleTagList mContentHandler = new XMLHandleTagList();				    				
			                    try 
			                    {
			                    	SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
			                        SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
			                        XMLReader myXMLReader = mySAXParser.getXMLReader();
			                        // A missing reader reports 6 and returns before the parse, so
			                        // no result object is sent.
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
			                        // The stream is read as raw bytes, so the parser picks the
			                        // encoding from the XML declaration or defaults to UTF-8.
			                        // getBytes() above uses the platform charset.
			                        myXMLReader.parse(inputSource);
			                            
			                        // Any status other than "0" reports 9 and no tags. A null
			                        // status throws here and ends up in the outer catch, which
			                        // reports 8.
			                        if (!mContentHandler.getStatus().equals("0")) {
			                        	listener.executeFinished(9, null);
			                        	return;
			                        }
			                        
			                        ArrayList<String> TagNameList = new ArrayList<String>(); 
			                        // Only the keyword of each tag item is kept, in document
			                        // order. Duplicates are not removed.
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
			               		// This line is reached after a parser, SAX or IO exception too. In
			               		// that case resultData is sent without a tag list having been set.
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
		for (int i = 0; i < count; i++) {
			String id = data.getId().size() > 0 ? (String) data.getId().get(i) : "";
			String fileName = data.getFileName().size() > 0 ? (String) data.getFileName().get(i) : "";
			String filePictureTitle = data.getPictureTitle().size() > 0 ? (String) data.getPictureTitle().get(i) : "";
			String fileSize = data.getFileSize().size() > 0 ? (String) data.getFileSize().get(i) : "";
			String fileWidth = data.getWidth().size() > 0 ? (String) data.getWidth().get(i) : "";
			String fileHeight = data.getHeight().size() > 0 ? (String) data.getHeight().get(i) : "";
			String fileYearMonth = data.getYearMonth().size() > 0 ? (String) data.getYearMonth().get(i) : "";
			String fileYearMonthDay = data.getYearMonthDay().size() > 0 ? (String) data.getYearMonthDay().get(i) : "";
			String fileDuration = data.getDuration().size() > 0 ? (String) data.getDuration().get(i) : "";
			String fileDateTime = data.getDateTime().size() > 0 ? (String) data.getDateTime().get(i) : "";
			String fileDateCreated = data.getDateCreated().size() > 0 ? (String) data.getDateCreated().get(i) : "";
			String fileDateModified = data.getDateModified().size() > 0 ? (String) data.getDateModified().get(i) : "";
			String fileAddToDbTime = data.getAddToDbTime().size() > 0 ? (String) data.getAddToDbTime().get(i) : "";
			String fileColorLevel = data.getColorLevel().size() > 0 ? (String) data.getColorLevel().get(i) : "";
			String fileOrientation = data.getOrientation().size() > 0 ? (String) data.getOrientation().get(i) : "";
			String fileProtectionStatus = data.getProtectionStatus().size() > 0 ? (String) data.getProtectionStatus().get(i) : "";
			String fileLongitude = data.getLongitude().size() > 0 ? (String) data.getLongitude().get(i) : "";
			String fileLatitude = data.getLatitude().size() > 0 ? (String) data.getLatitude().get(i) : "";
			String fileLensInfo = data.getLensInfo().size() > 0 ? (String) data.getLensInfo().get(i) : "";
			String fileMaker = data.getMaker().size() > 0 ? (String) data.getMaker().get(i) : "";
			String fileModel = data.getModel().size() > 0 ? (String) data.getModel().get(i) : "";
			String fileFocalLength = data.getFocalLength().size() > 0 ? (String) data.getFocalLength().get(i) : "";
			String fileAperture = data.getAperture().size() > 0 ? (String) data.getAperture().get(i) : "";
			String fileExposure = data.getExposure().size() > 0 ? (String) data.getExposure().get(i) : "";
			String fileISO = data.getISO().size() > 0 ? (String) data.getISO().get(i) : "";
			String fileWhiteBalance = data.getWhiteBalance().size() > 0 ? (String) data.getWhiteBalance().get(i) : "";
			String fileFlashFiring = data.getFlashFiring().size() > 0 ? (String) data.getFlashFiring().get(i) : "";
			String fileMeteringMode = data.getMeteringMode().size() > 0 ? (String) data.getMeteringMode().get(i) : "";
			String filePrefix = data.getPrefix().size() > 0 ? (String) data.getPrefix().get(i) : "";
			String fileMediaType = data.getMediaType().size() > 0 ? (String) data.getMediaType().get(i) : "";
			String fileUid = data.getUid().size() > 0 ? (String) data.getUid().get(i) : "";
			String fileImportYearMonthDay = data.getImportYearMonthDay().size() > 0 ? (String) data.getImportYearMonthDay().get(i) : "";
			String mime = data.getMime().size() > 0 ? (String) data.getMime().get(i) : "";
			String keywords = data.getKeywords().size() > 0 ? (String) data.getKeywords().get(i) : "";
			String colorLevel = data.getColorLevel().size() > 0 ? (String) data.getColorLevel().get(i) : "";
			String comment = data.getComment().size() > 0 ? (String) data.getComment().get(i) : "";
			String rating = data.getRating().size() > 0 ? (String) data.getRating().get(i) : "";
			// The resolution flags default to "0" and the scanned flag defaults to "1". So an
			// absent column means no resolution and already scanned.
			String v1080p = data.getV1080P().size() > 0 ? (String) data.getV1080P().get(i) : "0";
			String v720p = data.getV720P().size() > 0 ? (String) data.getV720P().get(i) : "0";
			String v480p = data.getV480P().size() > 0 ? (String) data.getV480P().get(i) : "0";
			String v360p = data.getV360P().size() > 0 ? (String) data.getV360P().get(i) : "0";
			String v240p = data.getV240P().size() > 0 ? (String) data.getV240P().get(i) : "0";
			String isScanned = data.getScanned().size() > 0 ? (String) data.getScanned().get(i) : "1";
			String dimension = data.getDimension().size() > 0 ? (String) data.getDimension().get(i) : "";
			String realpath = data.getRealPath().size() > 0 ? (String) data.getRealPath().get(i) : "";
	    	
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
			// setColorLevel is called again further down with colorLevel. Both values come from
			// the same list, so the later call leaves the same value.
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
			itemData.setV1080P(hasVideoResolution(v1080p));
			itemData.setV720P(hasVideoResolution(v720p));
			itemData.setV480P(hasVideoResolution(v480p));
			itemData.setV360P(hasVideoResolution(v360p));
			itemData.setV240P(hasVideoResolution(v240p));
			// Only "1" counts as scanned. A null entry also counts as scanned, while any other
			// string counts as not scanned.
			itemData.setScanned(isScanned != null ? isScanned.equals("1") : true); 
			itemData.setDimension(dimension);
			itemData.setRealPath(realpath);
			
			// Folders show their title as the file name
			if (fileMediaType.equals("folder")) {
				itemData.setFileName(filePictureTitle);
			}
			
			resultData.setList(itemData);
		}
	}

	/**
	 * The unchecked cast to T lets a checked exception be thrown without declaring it. The
	 * RuntimeException return type lets a caller write "throw rethrow$(e)" so the compiler sees
	 * the branch end. The method never actually returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
