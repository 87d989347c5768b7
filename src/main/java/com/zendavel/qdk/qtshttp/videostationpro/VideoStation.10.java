package com.zendavel.qdk.qtshttp.videostationpro;

import com.zendavel.qdk.qtshttp.IQtsHttpTransferedProgressListener;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpParameterInvalidException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Client for the Video Station subtitle calls. Every request is built against the same session's
 * host, port, scheme and SID.
 */
public class VideoStation implements VideoStationInterface{
    private QtsHttpSession mSession = new QtsHttpSession();

    @Override
	public ArrayList<VSSubtitleEntry> getSubtitleInfoList(VSMediaEntry mediaEntry,QtsHttpCancelController cancel) throws Exception {
        try{
            String httpPrefix;
            if(true == mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }
            
            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort =  String.format("%s%s:%s",httpPrefix,mSession.getHostName(),port);
            String paramsData = String.format("a=captionexist&sid=%s&f=%s",mSession.getSID(),mediaEntry.getMediaId());
        
            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);
            destUrl +=  paramsData;
        
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSubtitleInfoList destUrl:" + destUrl);

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,destUrl,cancel);
            // The response codes 84, 96, 101 and 102 are turned into typed exceptions. Every other
            // code, including normal ones, falls through to parse the body.
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:
                {
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:
                {
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:
                {
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                {
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSubtitleInfoList xmlstring:" + xmlstring);
                    // getBytes() uses the platform default charset, so the body is re-encoded that
                    // way before the parser reads it.
                    ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlstring.getBytes());

                    SAXParserFactory saxPF = SAXParserFactory.newInstance();
                    SAXParser saxP = saxPF.newSAXParser();
                    XMLReader xmlR = saxP.getXMLReader();
                    if(xmlR!=null) {
                        // The server response must not pull in external entities
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xmlR.setContentHandler( new VSXmlSubtitleInfoListParser() );
                        InputSource  inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);
                        xmlR.parse( inputSource );
                        // The result comes from a static accessor on the parser class, so it is
                        // read only after parse() has returned.
                        VSXmlSubtitleInfoListResult data = VSXmlSubtitleInfoListParser.getXMLData();

                        // Only a status of "0" builds a list. Any other status returns null, so
                        // null means "no result", not an empty list.
                        if(data.getStatus().equals("0")){
                            ArrayList<VSSubtitleEntry> list = new ArrayList<VSSubtitleEntry>();
                            int itemCount = data.getItemCount();

                            // The parser's lists are read in parallel by index. A list that is
                            // non-empty is expected to hold at least itemCount entries. A list
                            // that is empty makes every entry fall back to "" or -1.
                            for (int i = 0; i < itemCount; i++) {
                                VSSubtitleEntry subtitleEntry = new VSSubtitleEntry();
                                subtitleEntry.setFileName(data.getFileName().size() > 0 ? data.getFileName().get(i) : "");
                                // Type strings map to fixed codes: same_folder=0, download=1,
                                // import=2. Any other value, or a missing type list, gives -1.
                                if(data.getType().size() > 0){
                                    String typeString = data.getType().get(i);
                                    switch(typeString){
                                        case "same_folder":
                                            subtitleEntry.setType(0);
                                            break;
                                        case "download":
                                            subtitleEntry.setType(1);
                                            break;
                                        case "import":
                                            subtitleEntry.setType(2);
                                            break;
                                        default:
                                            subtitleEntry.setType(-1);
                                            break;
                                    }
                                }else{
                                    subtitleEntry.setType(-1);
                                }
                                list.add(subtitleEntry);
                            }
                            return list;
                        }
                    }
                    // This is also reached when the XML reader is null, so callers cannot tell a
                    // failed status from a missing reader.
                    return null;
                }
            }
        }
        catch ( Exception e ) {
            // The exception is rethrown unchanged, so callers see the original type, including the
            // QtsHttp exceptions thrown above.
            throw e;
        }
	}

    @Override
    public File downloadSubtitle(VSMediaEntry mediaEntry,VSSubtitleEntry subtitleEntry, String destPath, long seekTime, QtsHttpCancelController cancel) throws Exception {

        DebugLog.log("[QNAP-QDK]------[QNAP-Video] downloadSubtitle destPath:" + destPath);
        // destPath must contain File.separatorChar. With no separator, idx is -1 and substring(0,
        // -1) throws. For "/a/b/x.srt" the folder is "/a/b".
        int idx = destPath.lastIndexOf(File.separatorChar);
        String tempDestPathName = destPath.substring(0, idx);
        File tempDestFile = new File(destPath);
        File tempDir = new File(tempDestPathName);

        try {
            // Replace any existing file, or create its folder first
            if (tempDestFile.exists()) {
                // The old file is deleted so that createNewFile() below returns true and the
                // download runs into a fresh file.
                tempDestFile.delete();
            } else {
                // Folders are created only when the file was absent. An existing file implies its
                // folder already exists.
                tempDir.mkdirs();
            }
            // If createNewFile() returns false, nothing is downloaded, yet the File is still
            // returned below. Callers should check its length or contents.
            if (tempDestFile.createNewFile()) {
                String cgi = "video/api/video.php";
                // seekTime is sent as "ss". The file name is inserted without URL encoding, unlike
                // the search keyword.
                String paramsData = String.format("a=caption&mode=dl&vt=srt&sid=%s&ss=%s&f=%s&filename=%s&from=gphone&e=UTF-8",
                        mSession.getSID(), seekTime, mediaEntry.getMediaId(), subtitleEntry.getFileName());
                DebugLog.log("[QNAP-QDK]------[QNAP-Video] downloadSubtitle paramsData:" + paramsData);
                // The progress listener ignores updates, and the call returns only after
                // doDownloadFile does.
                QtsHttpConnection.doDownloadFile(mSession, destPath, cgi, paramsData, cancel, new IQtsHttpTransferedProgressListener() {
                    @Override
                    public void onProgress(long transferedFileLengthInBytes) {

                    }
                });

            }

            // The same File object is returned whether or not the download ran.
            return tempDestFile;
        } catch (Exception e) {
            throw e;
        }

    }

    @Override
    public ArrayList<VSSearchSubtitleEntry> getSearchSubtitleInfoList(VSMediaEntry mediaEntry, String keyword, QtsHttpCancelController cancel) throws Exception {
        try{
            String httpPrefix;
            if(true == mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort =  String.format("%s%s:%s",httpPrefix,mSession.getHostName(),port);
            String paramsData = String.format("a=search_caption&sid=%s&f=%s",mSession.getSID(),mediaEntry.getMediaId());

            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);
            destUrl +=  paramsData;

            // The keyword is URL-encoded so characters such as "&" reach the server intact
            if(!keyword.equals("")){
                destUrl +=  "&k=" + URLEncoder.encode(keyword, "UTF-8");
            }
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSearchSubtitleInfoList destUrl:" + destUrl);

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,destUrl,cancel);
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:
                {
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:
                {
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:
                {
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                {
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSearchSubtitleInfoList xmlstring:" + xmlstring);
                    ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlstring.getBytes());

                    SAXParserFactory saxPF = SAXParserFactory.newInstance();
                    SAXParser saxP = saxPF.newSAXParser();
                    XMLReader xmlR = saxP.getXMLReader();
                    if(xmlR!=null) {
                        // The server response must not pull in external entities
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xmlR.setContentHandler( new VSXmlSearchSubtitleInfoListParser());
                        InputSource  inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);
                        xmlR.parse( inputSource );
                        VSXmlSearchSubtitleInfoListResult data = VSXmlSearchSubtitleInfoListParser.getXMLData();

                        // As in getSubtitleInfoList, only status "0" yields a list and anything
                        // else returns null. Each field list is read by index i when it is
                        // non-empty.
                        if(data.getStatus().equals("0")){
                            ArrayList<VSSearchSubtitleEntry> list = new ArrayList<VSSearchSubtitleEntry>();
                            int itemCount = data.getItemCount();

                            for (int i = 0; i < itemCount; i++) {
                                VSSearchSubtitleEntry subtitleEntry = new VSSearchSubtitleEntry();
                                subtitleEntry.setFileName(data.getMovieName().size() > 0 ? data.getMovieName().get(i) : "");
                                subtitleEntry.setType(data.getType().size() > 0 ? data.getType().get(i) : "");
                                subtitleEntry.setLanguage(data.getLanguage().size() > 0 ? data.getLanguage().get(i) : "");
                                subtitleEntry.setSites(data.getSites().size() > 0 ? data.getSites().get(i) : "");
                                subtitleEntry.setUrl(data.getUrl().size() > 0 ? data.getUrl().get(i) : "");
                                list.add(subtitleEntry);
                            }
                            return list;
                        }
                    }
                    return null;
                }
            }
        }
        catch ( Exception e ) {
            throw e;
        }
    }

    @Override
    public void downloadSearchSubtitle(VSMediaEntry mediaEntry, VSSearchSubtitleEntry searchSubtitleEntry, QtsHttpCancelController cancel) throws Exception {
        try{
            String httpPrefix;
            if(true == mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort =  String.format("%s%s:%s",httpPrefix,mSession.getHostName(),port);
            String paramsData = String.format("a=download_caption&sid=%s&f=%s&url=%s",mSession.getSID(),mediaEntry.getMediaId(),searchSubtitleEntry.getUrl());

            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);
            destUrl +=  paramsData;

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] downloadSearchSubtitle destUrl:" + destUrl);

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,destUrl,cancel);
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:
                {
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:
                {
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:
                {
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                {
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] downloadSearchSubtitle xmlstring:" + xmlstring);
                    // Only the "status" tag is read here. The body is not parsed as full XML.
                    QCL_CommonFunctions func = new QCL_CommonFunctions(xmlstring);
                    String statusString = func.getTagValue("status");
                    // A status that is missing or not a number makes parseInt throw
                    // NumberFormatException instead of the parameter exception below.
                    int status = Integer.parseInt(statusString);
                    // Any non-zero status is reported as QtsHttpParameterInvalidException. A
                    // success carries no data, so the method just returns.
                    if(status != 0){
                        throw  new QtsHttpParameterInvalidException();
                    }
                    //==== no data if no error
                    break;
                }
            }
        }
        catch ( Exception e ) {
            throw e;
        }

    }

    @Override
    public VSSearchSubtitleSetting getSearchSubtitleSettings(QtsHttpCancelController cancel) throws Exception {
        try{
            String httpPrefix;
            if(true == mSession.isSecureConnection()){
                httpPrefix = "https://";
            }else{
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection()){
                port = mSession.getSSLPortNum();
            }else{
                port = mSession.getPortNum();
            }
            String hostnamePort =  String.format("%s%s:%s",httpPrefix,mSession.getHostName(),port);
            String paramsData = String.format("a=get_subtitle_config&sid=%s",mSession.getSID());

            // This call goes to utility.php, not video.php like the other calls.
            String destUrl = String.format("%s/video/api/utility.php?", hostnamePort);
            destUrl +=  paramsData;

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSearchSubtitleSettings destUrl:" + destUrl);

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession,destUrl,cancel);
            switch(retRequest.getResponseCode()){
                case 84:
                case 96:
                {
                    QtsHttpException qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:
                {
                    QtsHttpException qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:
                {
                    QtsHttpException qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                {
                    String xmlstring = retRequest.getContent();
                    // The response holds the login password, so its content is not logged
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSearchSubtitleSettings xmlstring received");
                    ByteArrayInputStream result_stream = new ByteArrayInputStream(xmlstring.getBytes());

                    SAXParserFactory saxPF = SAXParserFactory.newInstance();
                    SAXParser saxP = saxPF.newSAXParser();
                    XMLReader xmlR = saxP.getXMLReader();
                    if(xmlR!=null) {
                        // The server response must not pull in external entities
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xmlR.setContentHandler( new VSXmlSearchSubtitleSettingParser());
                        InputSource  inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);
                        xmlR.parse( inputSource );
                        VSXmlSearchSubtitleSettingResult data = VSXmlSearchSubtitleSettingParser.getXMLData();

                        if(data.getStatus().equals("0")){
                            VSSearchSubtitleSetting entry = new VSSearchSubtitleSetting();
                            // Only the exact string "1" counts as enabled. Any other value,
                            // including "", reads as false. The same rule applies to the login
                            // flag.
                            entry.setSearchEnable(data.getEnable().equals("1") ? true : false);
                            entry.setLoginAccount(data.getLogin().equals("1") ? true : false);
                            entry.setLoginId(data.getId());
                            entry.setPassword(data.getPw());
                            // setLangs is called once for each language in order, so the entry
                            // ends up with whatever setLangs keeps across repeated calls.
                            for(int i = 0; i < data.getLangs().size(); i++){
                                entry.setLangs(data.getLangs().get(i));
                            }
                            return entry;
                        }
                    }
                    // Returns null on a non-"0" status or when no XML reader is available.
                    return null;
                }
            }
        }
        catch ( Exception e ) {
            throw e;
        }
    }
}
