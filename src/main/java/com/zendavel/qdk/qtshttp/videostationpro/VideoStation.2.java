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
import com.zendavel.qdk.util.StringTranslator;
import com.lanmetro.common.library.parser.QCL_JsonParser;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.debugtools.DebugLog;
import java.net.URLEncoder;

/**
 * This class sends Video Station API calls over the HTTP session held in mSession. Each call
 * builds the URL from the session's scheme, host and port, and maps transport codes and a non-zero
 * status to QtsHttp exceptions.
 */
public class VideoStation implements VideoStationInterface{
    private QtsHttpSession mSession = new QtsHttpSession();
    /**
     * This flag is only stored and returned here; the fetch code that reads it is elsewhere.
     */
    private boolean isGetListWithoutThumbIndex = false;

    /**
     * get the information of specified media
     * @param mediaEntry
     * @param cancel
     * @throws Exception 
     */
    @Override
    public VSMediaEntry getMediaInfo(VSMediaEntry mediaEntry, QtsHttpCancelController cancel)throws Exception
    {
        // Every video.php call needs a logged-in session because the sid goes into the query.
        // Without one, the method fails here before any request is sent.
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params, msg="";
            
            // The scheme and port both follow isSecureConnection, so an https URL always pairs
            // with the SSL port and an http URL with the plain port.
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
            
                // The media id is appended without URL encoding, so it must already be safe to
                // place in a query string.
                params="a=getInfo&sid="+mSession.getSID()+"&f="+mediaEntry.getMediaId();
                url=String.format("%s%s:%s/video/api/video.php?",http,mSession.getHostName(),portNum);

                url=url + params;
                // the session id is masked in the log
                msg="[QNAP-QDK]------[QNAP-Video] getMediaInfo destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
                // Response codes 84 and 96 both become a plain QtsHttpException, 101 becomes
                // server-not-exist and 102 becomes an SSL certificate failure. Every other code,
                // including HTTP errors, falls through to parsing the body.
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
                default:
                    String xmlstring = retRequest.getContent();
                    // The full response body is logged unmasked.
                    msg="[QNAP-QDK]------[QNAP-Video] getMediaInfo xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    // The status tag is parsed without an emptiness check, so a reply with no
                    // status tag or a non-numeric one throws NumberFormatException here. That
                    // exception leaves through the catch below as it is, not as a QtsHttp
                    // exception.
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    VSMediaEntry newMediaEntry = new VSMediaEntry();
                    if(status==0)
                    {
                        //parse xml
                        int colorLevel=0,mask=0,rating=0,width=0,height=0;
                        long fileSize=0;
                        // Each numeric tag is parsed only when it is non-empty, so a missing tag
                        // leaves its zero default. A present but non-numeric value still throws
                        // NumberFormatException.
                        if(!qcf.getTagValue("ColorLevel").equals(""))
                            colorLevel=Integer.parseInt(qcf.getTagValue("ColorLevel"));
                        if(!qcf.getTagValue("mask").equals(""))
                            mask=Integer.parseInt((qcf.getTagValue("mask")));
                        if(!qcf.getTagValue("rating").equals(""))
                            rating=Integer.parseInt(qcf.getTagValue("rating"));
                        if(!qcf.getTagValue("iFileSize").equals(""))
                            fileSize=Long.parseLong((qcf.getTagValue("iFileSize")));
                        if(!qcf.getTagValue("iHeight").equals(""))
                            height=Integer.parseInt((qcf.getTagValue("iHeight")));
                        if(!qcf.getTagValue("iWidth").equals(""))
                            width=Integer.parseInt(qcf.getTagValue("iWidth"));                        
                        
                        newMediaEntry.setAddToDbTime(qcf.getTagValue("AddToDbTime"));
                        newMediaEntry.setColorLevel(colorLevel);
                        newMediaEntry.setComment(qcf.getTagValue("comment"));
                        newMediaEntry.setDateCreated(qcf.getTagValue("DateCreated"));
                        newMediaEntry.setDateModified(qcf.getTagValue("DateModified"));
                        newMediaEntry.setDateTime(qcf.getTagValue("dateTime"));
                        newMediaEntry.setDuration(qcf.getTagValue("Duration"));
                        newMediaEntry.setFilename(qcf.getTagValue("cFilename"));
                        newMediaEntry.setFileSize(fileSize);
                        newMediaEntry.setHeight(height);
                        newMediaEntry.setMediaId(qcf.getTagValue("id"));
                        newMediaEntry.setImportYearMonthDay(qcf.getTagValue("ImportYearMonthDay"));
                        newMediaEntry.setKeywords(qcf.getTagValue("keywords"));
                        // Only "folder" maps to 1 and "video" maps to 2. Any other MediaType
                        // leaves the entry's media type at whatever VSMediaEntry holds by default.
                        if(qcf.getTagValue("MediaType").equals("folder"))
                            newMediaEntry.setMediaType(1);
                        else if(qcf.getTagValue("MediaType").equals("video"))
                            newMediaEntry.setMediaType(2);
                        newMediaEntry.setMime(qcf.getTagValue("mime"));
                        newMediaEntry.setOrientation(qcf.getTagValue("Orientation"));
                        newMediaEntry.setMask(mask);
                        // The path is the prefix and the file name joined with no separator added,
                        // so the prefix must already end with whatever separator the caller
                        // expects. For example, prefix "Movies/" and cFilename "a.mp4" give
                        // "Movies/a.mp4".
                        newMediaEntry.setPath(qcf.getTagValue("prefix")+qcf.getTagValue("cFilename"));
                        newMediaEntry.setPictureTitle(qcf.getTagValue("cPictureTitle"));
                        newMediaEntry.setPrefix(qcf.getTagValue("prefix"));
                        newMediaEntry.setRating(rating);
                        newMediaEntry.setUid(qcf.getTagValue("uid"));
                        newMediaEntry.setWidth(width);
                        newMediaEntry.setYearMonth(qcf.getTagValue("YearMonth"));
                        newMediaEntry.setYearMonthDay(qcf.getTagValue("YearMonthDay"));
                        // Each resolution flag is true when its tag is absent or empty, and false
                        // only when the tag is exactly "0". Any other value, such as "1", also
                        // gives true, so a server that omits these tags reports every resolution
                        // as available.
                        newMediaEntry.setHasV240p(qcf.getTagValue("V240P").equals("") ? true:(!qcf.getTagValue("V240P").equals("0") ? true:false));
                        newMediaEntry.setHasV360p(qcf.getTagValue("V360P").equals("") ? true:(!qcf.getTagValue("V360P").equals("0") ? true:false));
                        newMediaEntry.setHasV480p(qcf.getTagValue("V480P").equals("") ? true:(!qcf.getTagValue("V480P").equals("0") ? true:false));
                        newMediaEntry.setHasV720p(qcf.getTagValue("V720P").equals("") ? true:(!qcf.getTagValue("V720P").equals("0") ? true:false));
                        newMediaEntry.setHasV1080p(qcf.getTagValue("V1080P").equals("") ? true:(!qcf.getTagValue("V1080P").equals("0") ? true:false));
                        newMediaEntry.setRealPath(qcf.getTagValue("realpath"));
                    }
                    else
                    {
                        // Any non-zero status is reported as an invalid parameter, whatever the
                        // server's actual reason was.
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    return newMediaEntry;
            }
            
            
        }
        catch(Exception e)
        {
            // The exception is rethrown unchanged, so callers see the same exception types thrown
            // above.
            throw e;
        }
    }
    
    
    /**
     * get if lists are fetched without thumbnail index
     * @return 
     */
    @Override
    public boolean isGettingListWithoutThumbIndex()
    {
        return isGetListWithoutThumbIndex;
    }
    
    /**
     * set if lists are fetched without thumbnail index
     */
    @Override
    public void setIsGettingListWithoutThumbIndex(boolean isSetting)
    {
        this.isGetListWithoutThumbIndex = isSetting;
    }
    
    /**
     * This method reads the MAC0 value from qsyncPrepare.cgi. Unlike the video.php calls, it has
     * no login check and sends no sid, only the user name.
     */
    @Override
    public String getMacAddress0(QtsHttpCancelController cancel)throws Exception
    {
        String portNum="",http,url="";
        String msg;
        String mac0 = "";
        // The encoding runs before the try block, so a null user name fails here and not inside
        // the request handling.
        String encodedUserName = java.net.URLEncoder.encode(mSession.getUserName(), "UTF-8");
        // The user name is URL-encoded first and then passed through replaceBlank, which
        // presumably handles the '+' that URLEncoder produces for a space.
        encodedUserName = StringTranslator.replaceBlank(encodedUserName);
        
        try
        {
            if(mSession.isSecureConnection())
                http="https";
            else
                http="http";
            
            if(!mSession.isSecureConnection())
                portNum=""+mSession.getPortNum();
            else
                portNum=""+mSession.getSSLPortNum();                
                url=String.format("%s://%s:%s/cgi-bin/filemanager/qsyncPrepare.cgi?user=%s",http, mSession.getHostName(),portNum, encodedUserName);

                // This URL carries no sid, so it is logged without masking.
                msg="[QNAP-QDK]---getMacAddress0 destUrl:" + url;
            
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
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
                default:
                    String jsonString = retRequest.getContent();
                    msg="[QNAP-QDK]---getMacAddress0 jsonString:" + jsonString;
                    DebugLog.log(msg);

                    // A null body gives an empty string, not an exception. A body without MAC0
                    // returns whatever the parser yields for a missing tag.
                    if(jsonString!=null)
                    {
                        QCL_JsonParser jsonParser = new QCL_JsonParser(jsonString);
                        mac0 = jsonParser.getTagValue("MAC0");
                    }
                    return mac0;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The title is URL-encoded as UTF-8, so spaces and reserved characters reach the server
     * intact. The change counts as accepted only when the reply status is 0.
     */
    @Override
    public void setTitle(VSMediaEntry mediaEntry, String title, QtsHttpCancelController cancel)throws Exception
    {
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);

            // Only the title is encoded; the sid and media id are inserted as they are.
            params="a=setTitle&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&title="+URLEncoder.encode(title, "UTF-8");
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setTitle destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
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
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setTitle xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The rating string is appended without encoding, so the caller must pass a value that is
     * already safe in a query string, such as a plain digit.
     */
    @Override
    public void setRating(VSMediaEntry mediaEntry, String rating, QtsHttpCancelController cancel)throws Exception
    {
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);
            
            // The action name here is "setRatings", plural, unlike the method name.
            params="a=setRatings&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&rating="+rating;
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setRating destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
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
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setRating xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The comment is URL-encoded as UTF-8, so free text with spaces or '&' cannot split the query.
     */
    @Override
    public void setComment(VSMediaEntry mediaEntry, String comment, QtsHttpCancelController cancel)throws Exception
    {
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);

            params="a=setComment&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&comment="+URLEncoder.encode(comment, "UTF-8");
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setComment destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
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
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setComment xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The keyword is URL-encoded as UTF-8. Status 0 is the only reply treated as success.
     */
    @Override
    public void setKeyword(VSMediaEntry mediaEntry, String keyword, QtsHttpCancelController cancel)throws Exception
    {
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);

            params="a=setKeyword&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&keyword="+URLEncoder.encode(keyword, "UTF-8");
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setKeyword destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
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
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setKeyword xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    
    /**
     * The color is sent as its decimal int value; this method applies no range check, so any int
     * reaches the server.
     */
    @Override
    public void setColorLabel(VSMediaEntry mediaEntry, int color, QtsHttpCancelController cancel)throws Exception
    {
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);
                                
            params="a=setColorLabel&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&color="+color;
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setColorLabel destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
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
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setColorLabel xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
    
    /**
     * The classification is sent as the "vt" parameter of the "setvideotype" action, as a raw int
     * with no range check here.
     */
    @Override
    public void setClassification(VSMediaEntry mediaEntry, int classification, QtsHttpCancelController cancel)throws Exception
    {
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }

        try
        {
            String portNum,http,url,params,msg="";
            
            if(mSession.isSecureConnection())
                http="https://";
            else
                http="http://";
            
            if(mSession.isSecureConnection())
                portNum = ""+mSession.getSSLPortNum();
            else
                portNum=""+mSession.getPortNum();
                
            url="%s%s:%s/video/api/video.php?";
            url=String.format(url,http,mSession.getHostName(),portNum);
                                
            params="a=setvideotype&sid="+mSession.getSID()
                    +"&f="+mediaEntry.getMediaId()
                    +"&vt="+classification;
            
            url=url + params;
            msg="[QNAP-QDK]------[QNAP-Video] setClassification destUrl:" + url.replace("sid="+mSession.getSID(), "sid=***");
            DebugLog.log(msg);
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, url, cancel);
            switch(retRequest.getResponseCode())
            {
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
                default:
                    String xmlstring = retRequest.getContent();
                    msg="[QNAP-QDK]------[QNAP-Video] setClassification xmlstring:" + xmlstring;
                    DebugLog.log(msg);
                    QCL_CommonFunctions qcf = new QCL_CommonFunctions(xmlstring);
                    int status = Integer.parseInt(qcf.getTagValue("status"));
                    if(status!=0)
                    {                        
                        qtse=new QtsHttpParameterInvalidException();
                        throw qtse;
                    }
                    return;
            }
        }catch(Exception e)
        {
            throw e;
        }
    }
}
