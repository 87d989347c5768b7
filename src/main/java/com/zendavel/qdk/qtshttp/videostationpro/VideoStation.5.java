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
 * Implements VideoStationInterface by building GET URLs against the video API from the current
 * session and turning the replies into result objects. Every request reads host, port, scheme and
 * sid from mSession at call time, so a change to the session applies to the next call.
 */
public class VideoStation implements VideoStationInterface
{
    /**
     * Holds the connection state that every URL in this class is built from. The sid it returns is
     * also the text that gets masked in the logs.
     */
    private QtsHttpSession mSession = new QtsHttpSession();

    /**
     * Asks the DMC endpoint for the player status of one device and returns the raw reply body
     * without parsing it. It throws QtsHttpNotAuthorizedException before any network call when
     * there is no login. Response codes 84, 96, 101 and 102 become exceptions, and every other
     * code returns the content as is.
     */
    private String getPlayerStatusOnDMCPlayerResponse(VSDMCEntry dmcEntry, QtsHttpCancelController cancel) throws Exception
    {
        if(!isLogin())
        {
            throw new QtsHttpNotAuthorizedException();
        }
        try
        {
            String httpPrefix;
            int port;
            if(mSession.isSecureConnection())
            {
                httpPrefix = "https://";
            }
            else
            {
                httpPrefix = "http://";
            }
            // Scheme and port are chosen from the same flag, so a secure session always pairs
            // https with the SSL port. A plain session always pairs http with the plain port.
            if(mSession.isSecureConnection())
            {
                port = mSession.getSSLPortNum();
            }
            else
            {
                port = mSession.getPortNum();
            }
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
            String destUrl = String.format("%s/video/api/dmc.php?", hostnamePort);
            String paramsData = "";
            paramsData += "sid=" + mSession.getSID();
            paramsData += "&a=" + "getPlayerStatus";
            // The device id is appended as is, without URL encoding, and comes last in the query.
            paramsData += "&d=" + dmcEntry.getDeviceID();

            destUrl += paramsData;
            // The mask only works because the URL contains exactly "sid=" followed by the session
            // id. If the parameter name or its encoding changes, the raw sid will be written to
            // the log.
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getPlayerStatueOnDMCPlayerResposne destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));
            // The request runs under the caller's cancel controller.
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
            // error codes reported by the connection layer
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
                    // Any response code not listed above, including ones the server uses for
                    // errors, reaches this branch and is returned as content.
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getPlayerStatueOnDMCPlayerResposne xmlstring:" + xmlstring);
                    return xmlstring;
            }
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaInfo getSystemCollectionMediaListByTimeline(int systemCollectionType, String yearMonth, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            // Only types 0, 1 and 2 are accepted, and each is passed on unchanged. Anything else
            // throws QtsHttpParameterInvalidException before a request is built. The same check is
            // repeated in every system collection method below.
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // browse type 0 (timeline), sort field 7
            return getGeneralMediaList(apiCollectionType, 0, true, false, "", yearMonth, "", 7, sortDirection, 0, "", pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionMediaCountByTimeline(int systemCollectionType, String yearMonth, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // This count call ignores paging and sorting, so fixed values are passed for them:
            // sort field 7, direction 1, page 1, count 1. The false flag and the zero filter give
            // the unfiltered form.
            return getGeneralMediaCount(apiCollectionType, 0, true, false, "", yearMonth, "", 7, 1, 0, "", 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public ArrayList<VSTimeLineEntry> getSystemCollectionTimelineList(int systemCollectionType, int sortDirection, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // The timeline list is not paged, so there are no page or count arguments. An empty
            // search value and filter 0 select the unfiltered list.
            return getGeneralTimelineList(apiCollectionType, false, "", sortDirection, 0, "", cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaInfo getSystemCollectionSearchMediaListByTimeline(int systemCollectionType, String yearMonth, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // Same as the plain timeline list, except that the search flag is true and the
            // caller's filter and filter value are passed through.
            return getGeneralMediaList(apiCollectionType, 0, true, true, "", yearMonth, "", 7, sortDirection, filter, filterValue, pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionSearchMediaCountByTimeline(int systemCollectionType, String yearMonth, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // The search variant of the timeline count. Paging and sort arguments are fixed as in
            // the plain count, and only the filter values come from the caller.
            return getGeneralMediaCount(apiCollectionType, 0, true, true, "", yearMonth, "", 7, 1, filter, filterValue, 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public ArrayList<VSTimeLineEntry> getSystemCollectionSearchTimelineList(int systemCollectionType, int sortDirection, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception
        {
            try
            {
                int apiCollectionType;
                switch(systemCollectionType)
                {
                    case 0:
                        apiCollectionType = 0;
                        break;
                    case 1:
                        apiCollectionType = 1;
                        break;
                    case 2:
                        apiCollectionType = 2;
                        break;
                    default:
                        throw new QtsHttpParameterInvalidException();
                }
                // Search flag true, with the caller's filter forwarded. Other arguments match the
                // unfiltered timeline list.
                return getGeneralTimelineList(apiCollectionType, true, "", sortDirection, filter, filterValue, cancel);
            }
            catch(Exception e)
            {
                throw e;
            }
        }

    @Override
    public VSMediaInfo getSystemCollectionMediaListByFolderView(int systemCollectionType, String folderPath, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // browse type 1 (folder view)
            return getGeneralMediaList(apiCollectionType, 1, true, false, "", "", folderPath, sortBy, sortDirection, 0, "", pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionMediaCountByFolderView(int systemCollectionType, String folderPath, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // The folder view count uses sort field 1 and direction 0, unlike the timeline count,
            // which uses 7 and 1. Only the folder path comes from the caller.
            return getGeneralMediaCount(apiCollectionType, 1, true, false, "", "", folderPath, 1, 0, 0, "", 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaInfo getSystemCollectionSearchMediaListByFolderView(int systemCollectionType, String folderPath, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            return getGeneralMediaList(apiCollectionType, 1, true, true, "", "", folderPath, sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionSearchMediaCountByFolderView(int systemCollectionType, String folderPath, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // Same fixed sort and paging as the unsearched folder count, with the filter pair
            // added.
            return getGeneralMediaCount(apiCollectionType, 1, true, true, "", "", folderPath, 1, 0, filter, filterValue, 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaInfo getSystemCollectionMediaListByGridListView(int systemCollectionType, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // browse type 2 (grid / list view)
            return getGeneralMediaList(apiCollectionType, 2, true, false, "", "", "", sortBy, sortDirection, 0, "", pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionMediaCountByGridListView(int systemCollectionType,  QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // The grid view has no year-month or folder scope, so both are passed as empty
            // strings.
            return getGeneralMediaCount(apiCollectionType, 2, true, false, "", "", "", 1, 0, 0, "", 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaInfo getSystemCollectionSearchMediaListByGridListView(int systemCollectionType, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count,  QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            return getGeneralMediaList(apiCollectionType, 2, true, true, "", "", "", sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSystemCollectionSearchMediaCountByGridListView(int systemCollectionType, int filter,String filterValue,  QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            int apiCollectionType;
            switch(systemCollectionType)
            {
                case 0:
                    apiCollectionType = 0;
                    break;
                case 1:
                    apiCollectionType = 1;
                    break;
                case 2:
                    apiCollectionType = 2;
                    break;
                default:
                    throw new QtsHttpParameterInvalidException();
            }
            // Search form of the grid count. Sort and paging arguments are fixed as in the
            // unsearched grid count.
            return getGeneralMediaCount(apiCollectionType, 2, true, true, "", "", "", 1, 0, filter, filterValue, 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public ArrayList<VSCollectionEntry> getCollectionList(int listCollectionType, int sortBy, int sortDirection, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            // The collection type is forwarded without the 0 to 2 check that the system collection
            // methods apply. Filter 0 and an empty filter value give the unsearched list.
            return getGeneralCollectionList(listCollectionType, true, false, sortBy, sortDirection, 0, "", pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getCollectionCount(int listCollectionType, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            String httpPrefix;
            int port;
            if(mSession.isSecureConnection())
            {
                httpPrefix = "https://";
            }
            else
            {
                httpPrefix = "http://";
            }
            if(mSession.isSecureConnection())
            {
                port = mSession.getSSLPortNum();
            }
            else
            {
                port = mSession.getPortNum();
            }
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
            // Unlike the DMC call, this request goes out whether or not isLogin() is true. A
            // missing sid is simply sent as whatever getSID() returns.
            String paramsData = String.format("t=summary&sid=%s",mSession.getSID());
            String destUrl = String.format("%s/video/api/list.php?", hostnamePort);
            destUrl += paramsData;
            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getCollectionCount destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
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
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getCollectionCount xmlstring:" + xmlstring);

                    QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
                    VSMediaCount count = null;

                    // When status is not "0", this method returns null rather than throwing, so
                    // callers must handle a null count.
                    if (cf.getTagValue("status").equals("0")) {
                        count = new VSMediaCount();
                        // Only type 0 reads the album tag and type 1 reads the smart tag. Any
                        // other type returns a VSMediaCount whose collection count was never set.
                        switch (listCollectionType) {
                            case 0:
                                // A missing or empty tag counts as 0. A tag with non-numeric text
                                // throws NumberFormatException out of this method.
                                count.setCollectionCount((cf.getTagValue("album") != null && !(cf.getTagValue("album")).equals("")) ? Integer.parseInt(cf.getTagValue("album")) : 0);
                                break;
                            case 1:
                                count.setCollectionCount((cf.getTagValue("smart") != null && !(cf.getTagValue("smart")).equals("")) ? Integer.parseInt(cf.getTagValue("smart")) : 0);
                                break;
                        }
                    }
                    return count;
            }
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public ArrayList<VSCollectionEntry> getSearchCollectionList(int listCollectionType, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            // The search variant of the collection list. The true flag and the caller's filter
            // pair are the only differences from getCollectionList.
            return getGeneralCollectionList(listCollectionType, true, true, sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public VSMediaCount getSearchCollectionCount(int listCollectionType, int filter, String filterValue, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            // Paging and sort are fixed at 1, and the second argument is false, where the list
            // call passes true. Only the type and filter pair come from the caller.
            return getGeneralCollectionCount(listCollectionType, false, true, 1, 1, filter, filterValue, 1, 1, cancel);
        }
        catch(Exception e)
        {
            throw e;
        }
    }
    @Override
    public VSCollectionEntry createCollection(VSCollectionConfig collectionConfig, QtsHttpCancelController cancel) throws Exception
    {
        // The login check comes first, so no URL is built and no config getter runs for a
        // logged-out session.
        if (!isLogin()) {
            throw new QtsHttpNotAuthorizedException();
        }
        String paramsData;

        try {

            String httpPrefix;
            int port;
            if(mSession.isSecureConnection())
            {
                httpPrefix = "https://";
            }
            else
            {
                httpPrefix = "http://";
            }
            if(mSession.isSecureConnection())
            {
                port = mSession.getSSLPortNum();
            }
            else
            {
                port = mSession.getPortNum();
            }
            String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);

            // Type 0 is sent as "default" and type 1 as "smart". Any other type throws before a
            // request is made. Apart from the type string, both branches build the same query.
            if (collectionConfig.getCollectionType() == 0)
            {
                // Name, config and expire are URL-encoded as UTF-8, so spaces and "&" in them
                // cannot split the query. The sid is inserted unencoded. The three boolean flags
                // are sent as 1 or 0.
                paramsData = String.format("a=createAlbum&sid=%s&type=%s&name=%s&config=%s&editbyo=%s&shared=%s&opened=%s&expire=%s",
                        mSession.getSID()
                        , "default"
                        , URLEncoder.encode(collectionConfig.getCollectionName(), "UTF-8")
                        , URLEncoder.encode(collectionConfig.getConfig(), "UTF-8")
                        , (collectionConfig.isHasEditRightByOwner()) ? 1 : 0
                        , (collectionConfig.isShared()) ? 1 : 0
                        , (collectionConfig.isOpened()) ? 1 : 0
                        , URLEncoder.encode(collectionConfig.getExpire(), "UTF-8")
                );
            }
            else if(collectionConfig.getCollectionType() == 1)
            {
                paramsData = String.format("a=createAlbum&sid=%s&type=%s&name=%s&config=%s&editbyo=%s&shared=%s&opened=%s&expire=%s",
                        mSession.getSID()
                        , "smart"
                        , URLEncoder.encode(collectionConfig.getCollectionName(), "UTF-8")
                        , URLEncoder.encode(collectionConfig.getConfig(), "UTF-8")
                        , (collectionConfig.isHasEditRightByOwner()) ? 1 : 0
                        , (collectionConfig.isShared()) ? 1 : 0
                        , (collectionConfig.isOpened()) ? 1 : 0
                        , URLEncoder.encode(collectionConfig.getExpire(), "UTF-8")
                );
            }
            else
            {
                throw new QtsHttpParameterInvalidException();
            }

            // The parameters are appended after the "?", and the full query goes in the URL of a
            // GET request, so it is bounded by whatever URL length the server accepts.
            String destUrl = String.format("%s/video/api/album.php?", hostnamePort);
            destUrl += paramsData;

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] createCollection destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));
            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);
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
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] createCollection xmlstring:" + xmlstring);
                    QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);
                    // A missing or non-numeric status tag makes parseInt throw, so a reply with an
                    // unreadable status becomes an exception rather than a null result.
                    int status =Integer.parseInt(cf.getTagValue("status"));

                    VSCollectionEntry collectionEntry = new VSCollectionEntry();
                    // On success the returned entry carries only the id read from the "output"
                    // tag. The other fields keep the defaults of a new VSCollectionEntry.
                    if(status == 0)
                    {
                        String collectionIdOutput = cf.getTagValue("output");
                        collectionEntry.setCollecionId(collectionIdOutput);
                        return collectionEntry;
                    }
                    else {
                        // Every non-zero server status is reported as an invalid parameter,
                        // whatever its actual value.
                        throw new QtsHttpParameterInvalidException();
                    }
            }
        }
        catch (Exception e) {
            throw e;
        }
    }
}
