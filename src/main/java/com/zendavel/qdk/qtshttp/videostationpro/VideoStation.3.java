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
import org.xml.sax.XMLReader;

public class VideoStation implements VideoStationInterface
{
    // Indexed by the rotation degree argument of addVideoTranscode
    private int[] degreeValue = {-1, 90, 180, 270, 360};
    // Bit flags matching the resolution names in transCodeMaskValue
    private int[] transCodeBitMask = {1, 2, 4, 8, 16};
    private String[] transCodeMaskValue = {"240P", "360P", "480P", "720P", "1080P"};
    private boolean isGetListWithoutThumbIndex = false;

    private QtsHttpSession mSession = new QtsHttpSession();

    @Override
    public void addVideoTranscode(VSMediaEntry mediaEntry, int rotationDegree, int resolutionType, QtsHttpCancelController cancel) throws Exception
    {
        if(isLogin())
        {
            try
            {
                String httpPrefix;
                if (mSession.isSecureConnection())
                {
                    httpPrefix = "https://";
                } else
                {
                    httpPrefix = "http://";
                }

                int port;
                if (mSession.isSecureConnection())
                {
                    port = mSession.getSSLPortNum();
                } else
                {
                    port = mSession.getPortNum();
                }

                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);
                // rotationDegree is an index into degreeValue, not a degree. For example, 2 sends
                // 180 and 0 sends -1. A value outside 0..4 throws ArrayIndexOutOfBoundsException.
                int degreev = degreeValue[rotationDegree];

                // resolutionType is a bit set. For example, 9 (1|8) builds "240P|720P|" and 31
                // selects all five names.
                StringBuilder maskV = new StringBuilder();
                for(int i=0;i<transCodeBitMask.length;i++)
                {
                    if((transCodeBitMask[i] & resolutionType) > 0)
                    {
                        maskV.append(transCodeMaskValue[i] + "|");
                    }
                }
                // Drops the trailing "|". If no bit in resolutionType matched, the builder is
                // empty and this throws StringIndexOutOfBoundsException.
                maskV.deleteCharAt(maskV.length() - 1);

                String paramsData = String.format("a=transcode&sid=%s&f=%s&degree=%s&mask=%s", mSession.getSID(), mediaEntry.getMediaId(), degreev, maskV.toString());
                String destUrl = String.format("%s/video/api/video.php?", hostnamePort) + paramsData;
                // The session id is masked before logging so the URL can be written to the debug
                // log.
                DebugLog.log("[QNAP-QDK]------[QNAP-Video] videoTransCode destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

                // Response codes 84, 96, 101 and 102 are mapped to transport exceptions before any
                // content is read. Every other code is treated as a reply and parsed.
                switch (retRequest.getResponseCode())
                {
                    case 84:
                    case 96:
                        Exception qtse = new QtsHttpException();
                        throw qtse;
                    case 101:
                        qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    case 102:
                        qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    default:
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] videoTransCode xmlstring:" + xmlstring);
                        QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                        // A missing or non-numeric status tag makes parseInt throw
                        // NumberFormatException, which reaches the caller like any other failure.
                        int status = Integer.parseInt(cf.getTagValue("status"));
                        // Any non-zero server status is reported as an invalid parameter, whatever
                        // the server's reason.
                        if (status != 0)
                        {
                            Exception e = new QtsHttpParameterInvalidException();
                            throw e;
                        }
                        break;
                }
            } catch (Exception e)
            {
                throw e;
            }
        }
        else
            throw new QtsHttpNotAuthorizedException();
    }

    @Override
    public long getSeekStartTime(VSMediaEntry mediaEntry, long seekTime, QtsHttpCancelController cancel) throws Exception
    {
        long useTime = 0;

        if(isLogin())
        {
            try
            {
                String httpPrefix;
                if (mSession.isSecureConnection())
                {
                    httpPrefix = "https://";
                } else
                {
                    httpPrefix = "http://";
                }

                int port;
                if (mSession.isSecureConnection())
                {
                    port = mSession.getSSLPortNum();
                } else
                {
                    port = mSession.getPortNum();
                }

                String hostnamePort = String.format("%s%s:%s", httpPrefix, mSession.getHostName(), port);

                String paramsData = String.format("a=get_start_second&sid=%s&f=%s&ss=%s", mSession.getSID(), mediaEntry.getMediaId(), seekTime);
                String destUrl = String.format("%s/video/api/video.php?", hostnamePort) + paramsData;
                DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSeekStartTime destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

                QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

                switch (retRequest.getResponseCode())
                {
                    case 84:
                    case 96:
                        Exception qtse = new QtsHttpException();
                        throw qtse;
                    case 101:
                        qtse = new QtsHttpServerNotExistException();
                        throw qtse;
                    case 102:
                        qtse = new QtsHttpSSLCertificateException();
                        throw qtse;
                    default:
                        String xmlstring = retRequest.getContent();
                        DebugLog.log("[QNAP-QDK]------[QNAP-Video] getSeekStartTime xmlstring:" + xmlstring);
                        QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlstring);

                        int status = Integer.parseInt(cf.getTagValue("status"));
                        if (status != 0)
                        {
                            Exception e = new QtsHttpParameterInvalidException();
                            throw e;
                        }

                        String strTime = cf.getTagValue("second");
                        // The server may send fractional seconds. Math.round on a float rounds
                        // half up, so "12.5" gives 13 and "12.4" gives 12.
                        if(strTime.contains("."))
                        {
                            float floTime = Float.parseFloat( strTime );
                            useTime = Math.round( floTime );
                        }
                        else
                        {
                            useTime = Long.parseLong( strTime );
                        }

                        break;
                }
            } catch (Exception e)
            {
                throw e;
            }
        }
        else
            throw new QtsHttpNotAuthorizedException();
        // Returned only after a status 0 reply. Every other path throws.
        return useTime;
    }

    /**
     * Compares two firmware strings by their first three numeric parts: returns -1 if nasFW is
     * older than checkFW, 1 if newer, 0 if equal, and -2 if either cannot be reduced to a number.
     */
    public static int compareNASFWversion(String checkFW, String nasFW)
    {
        // -2 stays the result when either version is empty or null, or when a parse throws and is
        // caught below.
        int ret = -2;

        try
        {
            String extractedCheckFW = extractNumericNASFirmwareVersion(checkFW);
            String extractedNasFW = extractNumericNASFirmwareVersion(nasFW);

            DebugLog.log("extracted Check FW: " + extractedCheckFW);
            DebugLog.log("extracted Nas FW: " + extractedNasFW);

            if(!extractedCheckFW.equals("") && !extractedNasFW.equals(""))
            {
                // Turn "x.y.z" into a comparable number by replacing the dots with zeros
                String intCheck = extractedCheckFW.replace(".","0");
                String intNas = extractedNasFW.replace(".","0");

                int check = Integer.valueOf(intCheck);
                int nas = Integer.valueOf(intNas);

                if (nas < check)
                {
                    ret = -1;
                }
                else if (nas > check)
                {
                    ret = 1;
                }
                else
                {
                    ret = 0;
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }

        return ret;
    }

    /**
     * Keeps at most the first three dot-separated tokens, each followed by a dot except the third.
     * For example, "4.3.6.0928" gives "4.3.6" and "4.2" gives "4.2.".
     */
    private static String extractNumericNASFirmwareVersion(String version)
    {
        String result = "";

        if (version == null || version.equals(""))
        {
            return result;
        }

        String[] tokens = version.split("\\.");

        try
        {

            for (int i = 0; i < 3; i++)
            {
                if (i < tokens.length)
                {
                    // Integer.valueOf throws on a non-numeric token, which ends the loop. The
                    // tokens already appended are still returned, such as "4." for "4.x.1".
                    if (Integer.valueOf(tokens[i]) > -1)
                    {
                        result += tokens[i];

                        if (i < 2)
                            result += ".";
                    }
                }
            }

        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }

        return result;
    }

    /**
     * Builds the list.php query and returns the raw XML reply. This method makes no login check,
     * so callers must check isLogin first.
     */
    private String getGeneralMediaListCountResponse(int apiCollectionType, int apiViewMode, boolean isSort, boolean isSearch, String collectionId, String yearMonth, String folderPath, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        try
        {
            String httpPrefix;
            if(mSession.isSecureConnection() )
            {
                httpPrefix = "https://";
            }
            else
            {
                httpPrefix = "http://";
            }

            int port;
            if(mSession.isSecureConnection() )
            {
                port = mSession.getSSLPortNum();
            }
            else
            {
                port = mSession.getPortNum();
            }

            String hostnamePort = String.format( "%s%s:%s", httpPrefix, mSession.getHostName(), port );
            String appendUrl = String.format( "%s/video/api/list.php?", hostnamePort );
            String destUrl = appendUrl;

            destUrl += "sid=" + mSession.getSID();

            // Collection type 4 sends only t=trash. The t-type and h/a collection parameters below
            // are then skipped entirely.
            if (apiCollectionType == 4)
            {
                destUrl += "&t=trash";
            }
            else
            {
                if(apiViewMode == 1 )
                {
                    destUrl += "&t=folderItems";
                }
                else
                {
                    // Collection ids -2 and -3 use the album video list on firmware 4.2.0 and later
                    if(collectionId.equals(Integer.toString(-2)) || collectionId.equals(Integer.toString(-3)))
                    {
                        if (compareNASFWversion("4.2.0",mSession.getFiremwareVersion())>=0)
                        {
                            destUrl += "&t=albumVideos";
                        }
                        else
                        {
                            destUrl += "&t=videos";
                        }
                    }
                    else
                    {
                        destUrl += "&t=videos";
                    }
                }

                switch (apiCollectionType)
                {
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

                        // These ids always send h=0. The album id is added only when the firmware
                        // also supports albumVideos, which keeps a and t consistent.
                        if(collectionId.equals(Integer.toString(-2)) || collectionId.equals(Integer.toString(-3)))
                        {
                            destUrl += "&h=0";

                            if (compareNASFWversion("4.2.0",mSession.getFiremwareVersion())>=0)
                            {
                                destUrl += "&a=" + collectionId;
                            }
                        }
                        else
                        {
                            destUrl += "&a=" + collectionId;
                        }
                        break;

                    // Collection types outside 0..4 add no h or a parameter, so the server's
                    // default applies.
                    default:
                        break;
                }
            }

            // View mode 0 sends yearMonth as given. View mode 1 URL-encodes folderPath because it
            // can contain characters that are reserved in a query.
            switch (apiViewMode)
            {
                case 0:
                    destUrl += "&d=" + yearMonth;
                    break;
                case 1:
                    // URLEncoder.encode throws NullPointerException on a null folderPath.
                    destUrl += "&dir=" + URLEncoder.encode( folderPath, "UTF-8" );
                    break;
                default:
                    break;
            }

            if(isSort)
            {
                switch (sortBy)
                {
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
                    default:
                        break;
                }

                // Only 0 and 1 add a direction. Any other value leaves sd off and lets the server
                // choose.
                switch (sortDirection)
                {
                    case 0:
                        destUrl += "&sd=ASC";
                        break;
                    case 1:
                        destUrl += "&sd=DESC";
                        break;
                }
            }

            if(isSearch)
            {
                switch (filter)
                {
                    case 1:
                        destUrl += "&mt=" + URLEncoder.encode( filterValue, "UTF-8" );
                        break;
                    case 2:
                        destUrl += "&r=" + URLEncoder.encode( filterValue, "UTF-8" );
                        break;
                    // Filters 3 to 5 append filterValue as is, without URL encoding, unlike
                    // filters 1 and 2.
                    case 3:
                        destUrl += "&k=" + filterValue;
                        break;
                    case 4:
                        destUrl += "&m=" + filterValue;
                        break;
                    case 5:
                        destUrl += "&l=" + filterValue;
                        break;
                    default:
                        break;
                }
            }

            // Page and count are always sent, whatever other parameters were added.
            destUrl += "&p=" + pageNumber;
            destUrl += "&c=" + count;

            // isGetListWithoutThumbIndex is never changed in this class, so show_all is sent only
            // if the initial value is changed.
            if (isGetListWithoutThumbIndex)
            {
                destUrl += "&show_all=1";
            }

            DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralMediaListCountResponse destUrl:" + destUrl.replace("sid=" + mSession.getSID(), "sid=***"));

            QtsHttpResponse retRequest = QtsHttpConnection.setRequest(mSession, destUrl, cancel);

            switch( retRequest.getResponseCode() )
            {
                case 84:
                case 96:
                    Exception qtse = new QtsHttpException();
                    throw qtse;
                case 101:
                    qtse = new QtsHttpServerNotExistException();
                    throw qtse;
                case 102:
                    qtse = new QtsHttpSSLCertificateException();
                    throw qtse;
                default:
                    String xmlstring = retRequest.getContent();
                    DebugLog.log("[QNAP-QDK]------[QNAP-Video] getGeneralMediaListCountResponse xmlstring:" + xmlstring);
                    return xmlstring;
            }
        }
        catch( Exception e )
        {
            throw e;
        }
    }

    /**
     * Reads only the videoCount and folderCount tags from the list reply. An empty tag leaves that
     * count at its VSMediaCount default.
     */
    private VSMediaCount getGeneralMediaCount(int apiCollectionType, int apiViewMode, boolean isSort, boolean isSearch, String collectionId, String yearMonth, String folderPath, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        if(isLogin())
        {
            try
            {
                String xmlResponse = getGeneralMediaListCountResponse(apiCollectionType, apiViewMode, isSort, isSearch, collectionId, yearMonth, folderPath, sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);
                QCL_CommonFunctions cf = new QCL_CommonFunctions(xmlResponse);

                VSMediaCount mediaCount = new VSMediaCount();
                String videoCount = cf.getTagValue("videoCount");
                String folderCount = cf.getTagValue("folderCount");

                // An empty tag is skipped so that parseInt does not throw on "". A non-numeric
                // value still throws.
                if (!videoCount.isEmpty())
                {
                    mediaCount.setVideoCount(Integer.parseInt( cf.getTagValue("videoCount")));
                }

                if (!folderCount.isEmpty())
                {
                    mediaCount.setFolderCount(Integer.parseInt( cf.getTagValue("folderCount")));
                }
                return mediaCount;
            } catch (Exception e)
            {
                throw e;
            }
        }
        else
            throw new QtsHttpNotAuthorizedException();
    }

    /**
     * Parses the list reply into a VSMediaInfo. If the status is not "0", or no XMLReader is
     * available, the returned object has neither counts nor a list set.
     */
    private VSMediaInfo getGeneralMediaList(int apiCollectionType, int apiViewMode, boolean isSort, boolean isSearch, String collectionId, String yearMonth, String folderPath, int sortBy, int sortDirection, int filter, String filterValue, int pageNumber, int count, QtsHttpCancelController cancel) throws Exception
    {
        if(isLogin())
        {
            try
            {
                VSMediaInfo mediaInfo = new VSMediaInfo();
                String xmlResponse = getGeneralMediaListCountResponse(apiCollectionType, apiViewMode, isSort, isSearch, collectionId, yearMonth, folderPath, sortBy, sortDirection, filter, filterValue, pageNumber, count, cancel);

                // getBytes uses the platform default charset, and the parser decodes the stream
                // from the XML declaration or as UTF-8.
                ByteArrayInputStream result_stream = new ByteArrayInputStream( xmlResponse.getBytes() );
                SAXParserFactory saxPF = SAXParserFactory.newInstance();
                SAXParser saxP = saxPF.newSAXParser();
                XMLReader xmlR = saxP.getXMLReader();

                if( xmlR != null )
                {
                    // Do not resolve external entities from the server response
                    try
                    {
                        xmlR.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                        xmlR.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                    }
                    catch( Exception ignored )
                    {
                    }
                    xmlR.setContentHandler( new VSXmlMediaListParser() );
                    InputSource inputSource = new InputSource();
                    inputSource.setByteStream( result_stream );
                    xmlR.parse( inputSource );
                    // The result is read through a static accessor on the parser class, not from
                    // the handler instance created above.
                    VSXmlMediaListResult data = VSXmlMediaListParser.getXMLData();

                    if( data.getStatus().equals( "0" ) )
                    {
                        int itemCount = data.getItemCount();
                        VSMediaCount mediaCount = new VSMediaCount();
                        // A missing or empty count tag becomes 0 instead of making parseInt throw.
                        mediaCount.setFolderCount( data.getFolderCount().size() > 0 && !data.getFolderCount().get( 0 ).equals( "" ) ? Integer.parseInt( data.getFolderCount().get( 0 ) ) : 0);
                        mediaCount.setVideoCount( data.getVideoCount().size() > 0 && !data.getVideoCount().get( 0 ).equals( "" ) ? Integer.parseInt( data.getVideoCount().get( 0 ) ) : 0);
                        mediaInfo.setMediaCount( mediaCount );

                        // When there are no items, setList is not called, so the list keeps
                        // whatever VSMediaInfo starts with.
                        if( itemCount > 0 )
                        {
                            ArrayList<VSMediaEntry> mediaEntryArrayList = new ArrayList<VSMediaEntry>();

                            // Each per-item list is either empty, meaning that field was absent
                            // and a default is used, or expected to hold at least itemCount
                            // values. A shorter list throws IndexOutOfBoundsException.
                            for( int i = 0; i < itemCount; i++ )
                            {
                                VSMediaEntry mediaEntry = new VSMediaEntry();
                                mediaEntry.setAddToDbTime( data.getAddToDbTime().size() > 0 ? data.getAddToDbTime().get( i ) : "" );
                                mediaEntry.setColorLevel( data.getColorLevel().size() > 0 && !data.getColorLevel().get( i ).equals( "" ) ? Integer.parseInt( data.getColorLevel().get( i ) ) : 0);
                                mediaEntry.setComment( data.getComment().size() > 0 ? data.getComment().get( i ) : "" );
                                mediaEntry.setDateCreated( data.getDateCreated().size() > 0 ? data.getDateCreated().get( i ) : "" );
                                mediaEntry.setDateModified( data.getDateModified().size() > 0 ? data.getDateModified().get( i ) : "" );
                                mediaEntry.setDateTime( data.getDateTime().size() > 0 ? data.getDateTime().get( i ) : "" );
                                mediaEntry.setDuration( data.getDuration().size() > 0 ? data.getDuration().get( i ) : "" );
                                mediaEntry.setFilename( data.getFileName().size() > 0 ? data.getFileName().get( i ) : "" );
                                mediaEntry.setFileSize( data.getFileSize().size() > 0 && !data.getFileSize().get( i ).equals( "" ) ? Long.parseLong( data.getFileSize().get( i ) ) : 0);
                                mediaEntry.setHeight( data.getHeight().size() > 0 && !data.getHeight().get( i ).equals( "" ) ? Integer.parseInt( data.getHeight().get( i ) ) : 0);
                                mediaEntry.setMediaId( data.getId().size() > 0 ? data.getId().get( i ) : "" );
                                mediaEntry.setImportYearMonthDay( data.getImportYearMonthDay().size() > 0 ? data.getImportYearMonthDay().get( i ) : "" );
                                mediaEntry.setKeywords( data.getKeywords().size() > 0 ? data.getKeywords().get( i ) : "" );
                                // A media type other than "folder" or "video" leaves the entry's
                                // media type at its default.
                                if(data.getMediaType().size() > 0 && data.getMediaType().get( i ).equals( "folder" ) )
                                {
                                    mediaEntry.setMediaType( 1 );
                                }
                                else if(data.getMediaType().size() > 0 && data.getMediaType().get( i ).equals( "video" ) )
                                {
                                    mediaEntry.setMediaType( 2 );
                                }
                                mediaEntry.setMime( data.getMime().size() > 0 ? data.getMime().get( i ) : "" );
                                mediaEntry.setOrientation( data.getOrientation().size() > 0 ? data.getOrientation().get( i ) : "" );
                                mediaEntry.setMask( data.getMask().size() > 0 && !data.getMask().get( i ).equals( "" ) ? Integer.parseInt( data.getMask().get( i ) ) : 0 );
                                // The full path is prefix plus file name. It is set only when both
                                // lists are present, otherwise it is "".
                                mediaEntry.setPath( data.getPrefix().size() > 0 && data.getFileName().size() > 0 ? data.getPrefix().get( i ) + data.getFileName().get( i ) : "" );
                                mediaEntry.setPictureTitle( data.getPictureTitle().size() > 0 ? data.getPictureTitle().get( i ) : "" );
                                mediaEntry.setPrefix( data.getPrefix().size() > 0 ? data.getPrefix().get( i ) : "" );
                                mediaEntry.setRating( data.getRating().size() > 0 && !data.getRating().get( i ).equals( "" ) ? Integer.parseInt( data.getRating().get( i ) ) : 0);
                                mediaEntry.setUid( data.getUid().size() > 0 ? data.getUid().get( i ) : "" );
                                mediaEntry.setWidth( data.getWidth().size() > 0 && !data.getWidth().get( i ).equals( "" ) ? Integer.parseInt( data.getWidth().get( i ) ) : 0 );
                                mediaEntry.setYearMonth( data.getYearMonth().size() > 0 ? data.getYearMonth().get( i ) : "" );
                                mediaEntry.setYearMonthDay( data.getYearMonthDay().size() > 0 ? data.getYearMonthDay().get( i ) : "" );
                                // A missing resolution flag counts as available, and only an
                                // explicit "0" marks that resolution as absent.
                                mediaEntry.setHasV240p( (data.getV240P().size()) <= 0 || !data.getV240P().get(i).equals("0") );
                                mediaEntry.setHasV360p( (data.getV360P().size()) <= 0 || !data.getV360P().get(i).equals("0") );
                                mediaEntry.setHasV480p( (data.getV480P().size()) <= 0 || !data.getV480P().get(i).equals("0") );
                                mediaEntry.setHasV720p( (data.getV720P().size()) <= 0 || !data.getV720P().get(i).equals("0") );
                                mediaEntry.setHasV1080p(((data.getV1080P().size()) <= 0 || !data.getV1080P().get(i).equals("0")) );
                                mediaEntry.setRealPath( (data.getRealPath().size() > 0 )? data.getRealPath().get(i):"" );

                                mediaEntryArrayList.add(mediaEntry);
                            }
                            mediaInfo.setList( mediaEntryArrayList );
                        }
                    }
                }
                return mediaInfo;
            } catch (Exception e)
            {
                throw e;
            }
        }
        else
            throw new QtsHttpNotAuthorizedException();
    }

}
