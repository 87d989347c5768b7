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
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Each method here sends one GET request to the Video Station API, with the session id in the
 * query string, and signals failure only by throwing.
 */
public class VideoStation implements VideoStationInterface {
    /**
     * Every request built by this class reads its host, ports and sid from this one session.
     */
    private QtsHttpSession mSession = new QtsHttpSession();

    private void upgradeCollectionName(String collectionId, VSCollectionConfig collectionConfig, QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;

        // This check runs before any URL is built, so a method called without a session never
        // touches the network.
        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            // The scheme and the port are chosen from the same secure-connection flag, so https
            // always pairs with the SSL port and http with the plain port.
            if(mSession.isSecureConnection()){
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

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/album.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            destUrl += "&a=setAlbumName";
            destUrl += "&f=" + collectionId;
            // The name is URL-encoded as UTF-8 because it may contain spaces, '&' or non-ASCII
            // text. The collection id on the line above is appended unencoded.
            destUrl += "&name=" + URLEncoder.encode(collectionConfig.getCollectionName(), "UTF-8");

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionName destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                // Response codes 84 and 96 become a generic QtsHttpException, 101 means the server
                // was not found, and 102 is an SSL certificate failure. Every other code falls
                // through and the body is parsed as XML.
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionName xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            // The XML "status" must parse as an int and equal 0. A missing or non-numeric tag
            // makes Integer.parseInt throw NumberFormatException, which propagates unwrapped. A
            // nonzero status becomes QtsHttpParameterInvalidException.
            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    private void upgradeCollectionExpiration(String collectionId, VSCollectionConfig collectionConfig, QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;

        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            if(mSession.isSecureConnection()){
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

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/album.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            destUrl += "&a=setExpiration";
            destUrl += "&f=" + collectionId;
            // The expire value is URL-encoded like the name. A null value from the config throws
            // before the request is sent.
            destUrl += "&expire=" + URLEncoder.encode(collectionConfig.getExpire(), "UTF-8");

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionExpiration destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionExpiration xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    private void upgradeCollectionType(String collectionId, VSCollectionConfig collectionConfig, QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;
        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            if(mSession.isSecureConnection()){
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

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/album.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            destUrl += "&a=setAlbumType";
            destUrl += "&f=" + collectionId;

            // Only collection types 0 and 1 add a type parameter. Any other value sends the
            // request with no type at all.
            if(collectionConfig.getCollectionType() == 0){
                destUrl += "&type=default";
            }else if(collectionConfig.getCollectionType() == 1){
                destUrl += "&type=smart";
            }

            // The shared, opened and edit-by-owner flags are always sent, as 1 or 0, so every call
            // overwrites all three on the server.
            if(collectionConfig.isShared()){
                destUrl += "&shared=1";
            }else{
                destUrl += "&shared=0";
            }

            if(collectionConfig.isOpened()){
                destUrl += "&opened=1";
            }else{
                destUrl += "&opened=0";
            }

            if(collectionConfig.isHasEditRightByOwner()){
                destUrl += "&editbyo=1";
            }else{
                destUrl += "&editbyo=0";
            }

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionType destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] upgradeCollectionType xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public void upgradeCollectionSetting(String collectionId, VSCollectionConfig collectionConfig, QtsHttpCancelController cancel)throws Exception{
        try{
            // The three calls run in order and each sends its own request, so the update is not
            // atomic. If the expiration or type call fails, the name has already been changed on
            // the server and stays changed.
            upgradeCollectionName(collectionId, collectionConfig, cancel);

            upgradeCollectionExpiration(collectionId, collectionConfig, cancel);

            upgradeCollectionType(collectionId, collectionConfig, cancel);
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public void addMediasToCollection(VSCollectionEntry collectionEntry, ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancel)throws Exception{
        try{
            // The first argument to the shared helper selects the operation: 0 adds the media and
            // 1 removes them.
            generalAddRemoveMediaToCollection(0, collectionEntry, mediaList, cancel);
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public void removeMediasFromCollection(VSCollectionEntry collectionEntry, ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancel)throws Exception{
        try{
            generalAddRemoveMediaToCollection(1, collectionEntry, mediaList, cancel);
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public void removeCollection(String collectionId, QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;

        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            if(mSession.isSecureConnection()){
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

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/album.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            // Removes the collection identified by id. The id is appended unencoded, like the
            // other album requests.
            destUrl += "&a=removeAlbum";
            destUrl += "&f=" + collectionId;

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] removeCollection destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] removeCollection xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    //Get collection media by timeline
    @Override
    public VSMediaInfo getCollectionMediaListByTimeline(String collectionId, String yearMonth, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel)throws Exception{

        try {
            int sortType = 7;

            // A collection id of "-2" switches the sort key from 7 to 2; any other id, including
            // null, keeps 7. The comparison runs on the literal string, so "-2" with padding or a
            // leading plus sign does not match.
            if (Integer.toString(-2).equals(collectionId)) {
                sortType = 2;
            }

            // A timeline listing uses view mode 0 with the year-month filter. The search flag is
            // false here, so the filter is fixed at 0 and the filter value is empty.
            return getGeneralMediaList(3, 0, true, false, collectionId, yearMonth, "", sortType, sortDirection, 0, "", pageNumber, count, cancel);
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public VSMediaCount getCollectionMediaCountByTimeline(String collectionId, String yearMonth, QtsHttpCancelController cancel)throws Exception{
        try{
            int sortType = 7;

            if (Integer.toString(-2).equals(collectionId)) {
                sortType = 2;
            }

            // The count call fixes sort direction 1 and page 1 with count 1. Only the total is
            // wanted, so the paging values do not change the result.
            return getGeneralMediaCount(3, 0, true, false, collectionId, yearMonth, "", sortType, 1, 0, "", 1, 1, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public ArrayList<VSTimeLineEntry> getCollectionTimelineList(String collectionId, int sortDirection, QtsHttpCancelController cancel)throws Exception{
        try{
            // The timeline list is always scoped to category 3, the collection, and is unfiltered
            // unless the search variant is used.
            return getGeneralTimelineList(3, false, collectionId, sortDirection, 0, "", cancel);
        }catch(Exception e){
            throw e;
        }
    }

    //Search collection media by timeline
    @Override
    public VSMediaInfo getCollectionSearchMediaListByTimeline(String collectionId, String yearMonth, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel)throws Exception{

        try {
            int sortType = 7;

            if (Integer.toString(-2).equals(collectionId)) {
                sortType = 2;
            }

            return getGeneralMediaList(3, 0, true, true, collectionId, yearMonth, "", sortType, sortDirection, filter, filterValue, pageNumber, count, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public VSMediaCount getCollectionSearchMediaCountByTimeline(String collectionId, String yearMonth, int filter, String filterValue, QtsHttpCancelController cancel)throws Exception{
        try{
            int sortType = 7;

            if (Integer.toString(-2).equals(collectionId)) {
                sortType = 2;
            }

            return getGeneralMediaCount(3, 0, true, true, collectionId, yearMonth, "", sortType, 1, filter, filterValue, 1, 1, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public ArrayList<VSTimeLineEntry> getCollectionSearchTimelineList(String collectionId, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel)throws Exception{
        try{
            return getGeneralTimelineList(3, true, collectionId, sortDirection, filter, filterValue, cancel);
        }catch(Exception e){
            throw e;
        }
    }



    //Get collection media by grid list view
    @Override
    public VSMediaInfo getCollectionMediaListByGridListView(String collectionId, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel)throws Exception{

        try {
            // The grid/list view uses mode 2 and passes no year-month, so the whole collection is
            // listed in the caller's chosen sort order.
            return getGeneralMediaList(3, 2, true, false, collectionId, "", "", sortBy, sortDirection, 0, "", pageNumber, count, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public VSMediaCount getCollectionMediaCountByGridListView(String collectionId, QtsHttpCancelController cancel)throws Exception{

        try{
            // Counts for the grid view pass sort 1 and direction 0 as fixed values, since ordering
            // does not affect the count.
            return getGeneralMediaCount(3, 2, true, false, collectionId, "", "", 1, 0, 0, "", 1, 1, cancel);

        }catch(Exception e){
            throw e;
        }
    }


    //Search collection media by grid list view
    @Override
    public VSMediaInfo getCollectionSearchMediaListByGridListView(String collectionId, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel)throws Exception{

        try {
            return getGeneralMediaList(3, 2, true, true, collectionId, "", "", sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public VSMediaCount getCollectionSearchMediaCountByGridListView(String collectionId, int filter, String filterValue, QtsHttpCancelController cancel)throws Exception{

        try{
            return getGeneralMediaCount(3, 2, true, true, collectionId, "", "", 1, 0, filter, filterValue, 1, 1, cancel);

        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public void deleteMediaToTrashCan(ArrayList<VSMediaEntry> mediaList, QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;

        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            if(mSession.isSecureConnection()){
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

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            // Trash requests go to video.php rather than album.php, because they act on the media
            // themselves and not on a collection.
            destUrl += "&a=trash";
            String mediaId = "";
            int mediaCount = 0;
            // Builds "f[]=a&f[]=b&f[]=c" with no trailing '&': the separator is appended after
            // every id except the one whose running count equals the list size. With an empty list
            // the string stays empty and the URL ends in a bare "&". A null list throws before any
            // request is sent.
            for(int i=0; i < mediaList.size(); i++){
                mediaCount++;
                if(mediaCount != mediaList.size()){
                    mediaId = mediaId + "f[]=" + mediaList.get(i).getMediaId() + "&";
                }else{
                    mediaId = mediaId + "f[]=" + mediaList.get(i).getMediaId();
                }
            }

            // The ids are joined as given, without URL encoding, so an id holding '&', '=' or '#'
            // would change the query the server receives.
            destUrl += "&" + mediaId;

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] deleteMediaToTrashCan destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] deleteMediaToTrashCan xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }

    @Override
    public void cleanTrashCan(QtsHttpCancelController cancel)throws Exception{
        QtsHttpException qtse;

        if(!isLogin()){
            throw new QtsHttpNotAuthorizedException();
        }
        try{
            //Common
            String httpPrefix;
            if(mSession.isSecureConnection()){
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

            String hostnamePort =  String.format("%s%s:%s", httpPrefix, mSession.getHostName(),  port);

            //Destination URL
            String destUrl = String.format("%s/video/api/video.php?", hostnamePort);

            //Parameter section
            destUrl += "sid="+ mSession.getSID();

            // cleanAll empties the entire trash in a single request and takes no ids.
            destUrl += "&a=cleanAll";

            //the session id is masked in the log
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] cleanTrashCan destUrl:"+destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            //resolve response result
            switch(retRequest.getResponseCode()){
                case 84:
                case 96: {
                    qtse = new QtsHttpException();
                    throw qtse;
                }
                case 101:{
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                }
                case 102:{
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                }
                default:
                    break;
            }

            String xmlstring = retRequest.getContent();
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] cleanTrashCan xmlstring:"+xmlstring);
            QCL_CommonFunctions cmFun = new QCL_CommonFunctions(xmlstring);

            int status = Integer.parseInt(cmFun.getTagValue("status"));
            if(status != 0){
                throw new QtsHttpParameterInvalidException();
            }
        }catch(Exception e){
            throw e;
        }
    }
}
