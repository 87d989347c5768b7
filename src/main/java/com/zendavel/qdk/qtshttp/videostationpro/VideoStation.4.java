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
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Client for the Video Station list and album APIs, bound to one QtsHttpSession. Every request
 * reuses that session's host, port, scheme and SID, so the session must be logged in before any
 * public call.
 */
public class VideoStation implements VideoStationInterface{

    /**
     * When true, every list and timeline request adds show_all=1. It is read per request, so
     * changing it affects only later calls.
     */
    private boolean isGetListWithoutThumbIndex = false;

    private QtsHttpSession mSession = new QtsHttpSession();

    /**
     * Builds the list.php URL for albums or smart albums and returns the raw XML. Codes 84, 96,
     * 101 and 102 are turned into exceptions, and any other code falls through to the content. An
     * unmatched value in any switch adds no parameter, so the server's default applies.
     */
    private String getGeneralCollectionResponse(int getCollectionAction, int listCollectionType,
                                      boolean isSort, boolean isSearch, int sortBy, int sortDirection,
                                      int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception {
        try{
            String httpPrefix;
            if (mSession.isSecureConnection()){
                httpPrefix="https://";
            }else{
                httpPrefix="http://";
            }

            int port;
            // The port follows the same secure flag as the scheme, so https always pairs with the
            // SSL port.
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
            String destUrl = String.format("%s/video/api/list.php?", hostnamePort);

            // The SID must come first after the "?". Every later parameter is appended with a
            // leading "&".
            destUrl += "sid=" + mSession.getSID();

            switch(listCollectionType){
                case 0: // album
                    destUrl += "&t=albums";
                    break;
                case 1: // smartAlbum
                    destUrl += "&t=smartAlbums";
                    break;
            }

            // Direction is sent only together with a sort key. With isSort false, neither s nor sd
            // is added.
            if(isSort){
                switch(sortBy){
                    case 0:
                        destUrl += "&s=time";
                        break;
                    case 1:
                        destUrl += "&s=name";
                        break;
                    case 2:
                        destUrl += "&s=dbtime";
                        break;
                    case 3:
                        destUrl += "&s=create";
                        break;
                    case 4:
                        destUrl += "&s=modify";
                        break;
                    case 5:
                        destUrl += "&s=color";
                        break;
                    case 6:
                        destUrl += "&s=rating";
                        break;
                    case 7:
                        destUrl += "&s=timeline";
                        break;
                    case 8:
                        destUrl += "&s=filesize";
                        break;
                    case 9:
                        destUrl += "&s=mime";
                        break;
                    case 10:
                        destUrl += "&s=custom";
                        break;
                }

                switch(sortDirection){
                    case 0:  // ascending
                        destUrl += "&sd=ASC";
                        break;
                    case 1:  // descending
                        destUrl += "&sd=DESC";
                        break;
                }
            }
            if(isSearch){
                switch(filter){
                    // Only the mt and r values go through URL encoding. The k, m and l values are
                    // appended exactly as passed.
                    case 1:
                        destUrl += "&mt=" + java.net.URLEncoder.encode(filterValue, "UTF-8");
                        break;
                    case 2:
                        destUrl += "&r=" + java.net.URLEncoder.encode(filterValue, "UTF-8");
                        break;
                    case 3:
                        destUrl += "&k=" + filterValue;
                        break;
                    case 4:
                        destUrl += "&m=" + filterValue;
                        break;
                    case 5:
                        destUrl += "&l=" + filterValue;
                        break;
                }
            }

            // Action 0 is the count request and carries no paging. Any other action adds page and
            // count, for example p=2&c=50.
            if(getCollectionAction != 0){
                destUrl += "&p=" + pageNumber;
                destUrl += "&c=" + count;
            }

            if(isGetListWithoutThumbIndex){
                destUrl += "&show_all=1";
            }

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralCollectionResponse destUrl:" + destUrl);

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
            // These server or transport codes become typed exceptions. Every other code returns
            // the body for the caller to check the XML status.
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:{ // Unknown Error
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{ // Server not exist
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{ // SSL CERTIFICATE Error
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
            }
            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralCollectionResponse xmlstring:" + xmlstring);
            return xmlstring;
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Fetches the collection count without paging. The request succeeds only when the XML status
     * is "0", and any other status raises QtsHttpParameterInvalidException.
     */
    private VSMediaCount getGeneralCollectionCount(int listCollectionType, boolean isSort, boolean isSearch,
                                                            int sortBy, int sortDirection, int filter, String filterValue,
                                                            int pageNumber, int count, QtsHttpCancelController cancel) throws Exception {
        if (!isLogin()) {
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            VSMediaCount mediaCount = new VSMediaCount();
            String xmlResponse = getGeneralCollectionResponse(0, listCollectionType, isSort, isSearch,
                    sortBy, sortDirection, filter, filterValue,
                    pageNumber, count, cancel);

            // getBytes uses the platform default charset, so the parser receives bytes in that
            // encoding.
            ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlResponse.getBytes() );

            XMLReader xmlR = SAXParserFactory.newInstance().newSAXParser().getXMLReader();

            // External general and parameter entities are turned off before parsing. Parsers that
            // reject these features still proceed, which the empty catch allows.
            if (xmlR != null) {
                try {
                    xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                    // parser does not support these features
                }
                xmlR.setContentHandler(new VSXmlCollectionParser());
                InputSource inputSource = new InputSource();
                inputSource.setByteStream(result_stream);
                xmlR.parse(inputSource);

                // The result is read through a static accessor after parse returns. This line must
                // stay after parse, and the result belongs to the most recent parse on that parser
                // class.
                VSXmlCollectionResult data = VSXmlCollectionParser.getXMLData();
                if (!data.getStatus().equals("0")) {
                    throw new QtsHttpParameterInvalidException();
                }else{
                    mediaCount.setCollectionCount(data.getDataCount());
                }
            }
            return mediaCount;
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Fetches one page of collections, using action 1 so that p and c are sent. On status "0" it
     * maps the parser's parallel per-field lists into entries, indexed by position i.
     */
    private ArrayList<VSCollectionEntry> getGeneralCollectionList(int listCollectionType, boolean isSort, boolean isSearch,
                                                          int sortBy, int sortDirection, int filter, String filterValue,
                                                          int pageNumber, int count, QtsHttpCancelController cancel) throws Exception {
        if (!isLogin()) {
            throw new QtsHttpNotAuthorizedException();
        }

        try{
            ArrayList<VSCollectionEntry> collectionEntryArrayList = new ArrayList<>();
            String xmlResponse = getGeneralCollectionResponse(1, listCollectionType, isSort, isSearch,
                    sortBy, sortDirection, filter, filterValue,
                    pageNumber, count, cancel);

            ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlResponse.getBytes());
            XMLReader xmlR = SAXParserFactory.newInstance().newSAXParser().getXMLReader();

            if (xmlR != null) {
                try {
                    xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                    // parser does not support these features
                }
                xmlR.setContentHandler(new VSXmlCollectionParser());
                InputSource inputSource = new InputSource();
                inputSource.setByteStream(result_stream);
                xmlR.parse(inputSource);

                VSXmlCollectionResult data = VSXmlCollectionParser.getXMLData();
                if (!data.getStatus().equals("0")) {
                    throw new QtsHttpParameterInvalidException();
                }else{
                    int dataCount = data.getDataCount();
                    if (dataCount > 0) {
                        for (int i = 0; i < dataCount; i++) {
                            VSCollectionEntry collectionEntry = new VSCollectionEntry();
                            // Each field is read at index i only when its list is non-empty. An
                            // empty list gives "" or 0 for every entry, because the element was
                            // absent from the whole response.
                            collectionEntry.setCollecionId(data.getiVideoAlbumId().size() > 0 ? data.getiVideoAlbumId().get(i) : "");
                            collectionEntry.setCollectionTitle(data.getcAlbumTitle().size() > 0 ? data.getcAlbumTitle().get(i) : "");
                            collectionEntry.setDateCreated(data.getDateCreated().size() > 0 ? data.getDateCreated().get(i) : "");
                            collectionEntry.setDateModified(data.getDateModified().size() > 0 ? data.getDateModified().get(i) : "");
                            // "album" maps to type 0, and any type containing "smart" maps to type
                            // 1. Other values leave the entry's default type unchanged.
                            if (data.getAlbumType().size() > 0) {
                                if (data.getAlbumType().get(i).equals("album")) {
                                    collectionEntry.setCollectionType(0);
                                }else if (data.getAlbumType().get(i).contains("smart")) {
                                    collectionEntry.setCollectionType(1);
                                }
                            }
                            collectionEntry.setCollectionCover(data.getiAlbumCover().size() > 0 ? data.getiAlbumCover().get(i) : "");

                            collectionEntry.setInvalidFlag(data.getInvalidFlag().size() > 0 ? data.getInvalidFlag().get(i) : "");
                            collectionEntry.setProtectionStatus(data.getProtectionStatus().size() > 0 ? data.getProtectionStatus().get(i) : "");
                            collectionEntry.setOwner(data.getOwner().size() > 0 ? data.getOwner().get(i) : "");
                            collectionEntry.setExpiration(data.getExpiration().size() > 0 ? data.getExpiration().get(i) : "");
                            // Numeric fields convert an empty string to 0. Any other non-numeric
                            // text throws NumberFormatException out of the whole call.
                            collectionEntry.setVideoCount(data.getVideoCount().size() > 0 && !data.getVideoCount().get(i).equals("") ? Integer.parseInt(data.getVideoCount().get(i)) : 0);
                            collectionEntry.setCoverWidth(data.getCoverWidth().size() > 0 && !data.getCoverWidth().get(i).equals("") ? Integer.parseInt(data.getCoverWidth().get(i)) : 0);
                            collectionEntry.setCoverHeight(data.getCoverHeight().size() > 0 && !data.getCoverHeight().get(i).equals("") ? Integer.parseInt(data.getCoverHeight().get(i)) : 0);
                            collectionEntry.setCoverCode(data.getCoverCode().size() > 0 ? data.getCoverCode().get(i) : "");

                            // A flag is true unless the value is empty, "0" or "false". For
                            // example, "1" or "yes" gives true.
                            collectionEntry.setIsQtsWall((data.getQts().size() > 0 && !data.getQts().get(i).equals("") && !data.getQts().get(i).equals("0") && !data.getQts().get(i).equals("false")) ? true : false);
                            collectionEntry.setIsShared((data.getShared().size() > 0 && !data.getShared().get(i).equals("") && !data.getShared().get(i).equals("0") && !data.getShared().get(i).equals("false")) ? true : false);
                            collectionEntry.setIsOpened((data.getOpened().size() > 0 && !data.getOpened().get(i).equals("") && !data.getOpened().get(i).equals("0") && !data.getOpened().get(i).equals("false")) ? true : false);
                            // For this flag, only "" and "0" count as false. The text "false"
                            // yields true here.
                            collectionEntry.setHasEditRightByOwner((data.getEditbyo().size() > 0 && !data.getEditbyo().get(i).equals("") && !data.getEditbyo().get(i).equals("0")) ? true : false);
                            collectionEntryArrayList.add(collectionEntry);
                        }
                    }
                }
            }
            return collectionEntryArrayList;
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Builds the list.php URL for the video timeline and returns the raw XML. Unlike the
     * collection request, it always sends sd when the direction is 0 or 1 and never sends paging.
     */
    private String getGeneralTimelineListResponse(int apiCollectionType, boolean isSearch, String collectionId, int sortDirection,
                                                  int filter, String filterValue, QtsHttpCancelController cancel) throws Exception {
        try{
            String httpPrefix;
            if (mSession.isSecureConnection()){
                httpPrefix="https://";
            }else{
                httpPrefix="http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
            String destUrl = String.format("%s/video/api/list.php?", hostnamePort);

            // The collection ID is compared as text, so only the exact string "-2" selects the
            // import timeline. A null ID throws NullPointerException here.
            destUrl += "sid=" + mSession.getSID();

            // collection id -2 selects the import timeline
            if(collectionId.equals(Integer.toString(-2))){
                destUrl += "&t=timeline-import-v";
            }else{
                destUrl += "&t=timeline-v";
            }

            // Types 0 to 2 are sent as h=0 to h=2. Type 3 scopes the timeline to one album through
            // a=collectionId.
            switch(apiCollectionType){
                case 0:
                    destUrl += "&h=0";
                    break;
                case 1:
                    destUrl += "&h=1";
                    break;
                case 2:
                    destUrl += "&h=2";
                    break;
                case 3:
                    destUrl += "&a=" + collectionId;
                    break;
            }

            switch(sortDirection){
                case 0:  // ascending
                    destUrl += "&sd=ASC";
                    break;
                case 1:  // descending
                    destUrl += "&sd=DESC";
                    break;
            }

            if(isSearch){
                switch(filter){
                    case 1:
                        destUrl += "&mt=" + java.net.URLEncoder.encode(filterValue, "UTF-8");
                        break;
                    case 2:
                        destUrl += "&r=" + java.net.URLEncoder.encode(filterValue, "UTF-8");
                        break;
                    case 3:
                        destUrl += "&k=" + filterValue;
                        break;
                    case 4:
                        destUrl += "&m=" + filterValue;
                        break;
                    case 5:
                        destUrl += "&l=" + filterValue;
                        break;
                }
            }

            if(isGetListWithoutThumbIndex){
                destUrl += "&show_all=1";
            }

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralTimelineListResponse destUrl:" + destUrl);

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            switch(retRequest.getResponseCode()){
                case 84:
                case 96:{ // Unknown Error
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{ // Server not exist
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{ // SSL CERTIFICATE Error
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralTimelineListResponse xmlstring:" + xmlstring);
            return xmlstring;
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Parses the timeline into month entries, each holding its day entries. Months and days with
     * an empty count or month get 0, and other non-numeric text throws.
     */
    private ArrayList<VSTimeLineEntry> getGeneralTimelineList(int apiCollectionType, boolean isSearch, String collectionId, int sortDirection,
                                                      int filter, String filterValue, QtsHttpCancelController cancel) throws Exception {
        if (!isLogin()) {
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            ArrayList<VSTimeLineEntry> timeLineEntryArrayList = new ArrayList<>();
            String xmlResponse = getGeneralTimelineListResponse(apiCollectionType, isSearch, collectionId, sortDirection,
                    filter, filterValue, cancel);

            ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlResponse.getBytes());
            SAXParserFactory saxPF = SAXParserFactory.newInstance() ;
            SAXParser saxP = saxPF.newSAXParser() ;
            XMLReader xmlR = saxP.getXMLReader() ;

            if (xmlR != null) {
                try {
                    xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                    // parser does not support these features
                }
                xmlR.setContentHandler(new VSXmlTimelineListParser());
                InputSource inputSource = new InputSource();
                inputSource.setByteStream(result_stream);
                xmlR.parse(inputSource);

                // As with collections, the static result is valid only after the parse call above.
                VSXmlTimelineListResult data = VSXmlTimelineListParser.getXMLData();
                if (!data.getStatus().equals("0")) {
                    throw new QtsHttpParameterInvalidException();
                }else{
                    // The month count comes from the list itself, so the size checks inside the
                    // loop are always true at this point.
                    int dataCount = data.getTimelinelist().size();
                    if (dataCount > 0) {
                        for (int i = 0; i < dataCount; i++) {
                            VSTimeLineEntry timeLineEntry = new VSTimeLineEntry();
                            timeLineEntry.setCount(data.getTimelinelist().size() > 0 && !data.getTimelinelist().get(i).getCount().equals("") ?
                                    Integer.parseInt(data.getTimelinelist().get(i).getCount()) : 0);
                            timeLineEntry.setMonth(data.getTimelinelist().size() > 0 && !data.getTimelinelist().get(i).getMonth().equals("") ?
                                    Integer.parseInt(data.getTimelinelist().get(i).getMonth()) : 0);
                            timeLineEntry.setYear(data.getTimelinelist().size() > 0 ? data.getTimelinelist().get(i).getYear() : "");
                            timeLineEntry.setYearMonth(data.getTimelinelist().size() > 0 ? data.getTimelinelist().get(i).getYearMonth() : "");

                            ArrayList<VSTimeLineDateEntry> timeLineDateEntryArrayList = new ArrayList<>();
                            // Each month gets a fresh day list, so entries never share lists with
                            // one another.
                            for (int j = 0; j < data.getTimelinelist().get(i).getList().size(); j++){
                                VSTimeLineDateEntry timeLineDateEntry = new VSTimeLineDateEntry();
                                timeLineDateEntry.setCount(data.getTimelinelist().get(i).getList().size() > 0 && !data.getTimelinelist().get(i).getList().get(j).getCount().equals("") ?
                                        Integer.parseInt(data.getTimelinelist().get(i).getList().get(j).getCount()) : 0);

                                timeLineDateEntry.setDate(data.getTimelinelist().get(i).getList().size() > 0 ? data.getTimelinelist().get(i).getList().get(j).getDate() : "");

                                timeLineDateEntryArrayList.add(timeLineDateEntry);
                            }
                            timeLineEntry.setDateList(timeLineDateEntryArrayList);
                            timeLineEntryArrayList.add(timeLineEntry);
                        }
                    }
                }
            }
            return timeLineEntryArrayList;
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Adds (operation 0) or removes (operation 1) media in one album through video.php. Any other
     * operation sends no action parameter. On return, the body's status tag must parse to 0, or
     * QtsHttpParameterInvalidException is thrown.
     */
    private void generalAddRemoveMediaToCollection(int operation,
                                                   VSCollectionEntry collectionEntry,
                                                   ArrayList<VSMediaEntry> mediaList,
                                                   QtsHttpCancelController cancel) throws Exception {
        if (!isLogin()) {
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            String httpPrefix;
            if (mSession.isSecureConnection()){
                httpPrefix="https://";
            }else{
                httpPrefix="http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);

            destUrl += "sid=" + mSession.getSID();

            if(operation == 0){
                destUrl += "&a=addToAlbum";
            }else if(operation == 1){
                destUrl += "&a=removeFromAlbum";
            }

            destUrl += "&album=" + collectionEntry.getCollecionId();

            // This loop joins IDs with "&" between entries and none after the last. For example,
            // IDs 5 and 7 give "f[]=5&f[]=7", and the URL ends "&album=X&f[]=5&f[]=7". With an
            // empty list, the URL ends in a bare "&".
            String mediaId = "";
            int mediaCount = 0;
            for(int i=0;i<mediaList.size();i++){
                mediaCount += 1;
                if(mediaCount != mediaList.size()) {
                    mediaId += "f[]=" + mediaList.get(i).getMediaId() + "&";
                }else{
                    mediaId += "f[]=" + mediaList.get(i).getMediaId();
                }
            }
            destUrl += "&" + mediaId;

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] generalAddRemoveMediaToCollection destUrl:" + destUrl);

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:{ // Unknown Error
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{ // Server not exist
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{ // SSL CERTIFICATE Error
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
            }
            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] generalAddRemoveMediaToCollection xmlstring:" + xmlstring);
            QCL_CommonFunctions parser = new QCL_CommonFunctions(xmlstring);
            // The status is parsed as an int, so a missing or non-numeric status tag throws
            // instead of being treated as failure status.
            int status = Integer.parseInt(parser.getTagValue( "status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }
    
}
