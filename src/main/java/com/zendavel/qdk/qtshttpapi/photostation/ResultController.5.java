package com.zendavel.qdk.qtshttpapi.photostation;

import android.content.Context;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Builds Photo Station list.php queries from the session and reports each outcome to a
 * ResultEventObjectListener through a numeric code. Code 1 carries the parsed data, and codes 6,
 * 7, 8 and 9 carry null.
 */
public class ResultController {
    private Context context;
    private boolean isTVRemoteServer = false;

    /**
     * Requests one page of timeline items and reports the parsed list to the listener.
     *
     * @see #tranferGetsetlistToFileItemList(int, XMLGettersSettersListV2, XMLGetListData)
     */
    public void getTimelineItemListXML(final QCL_Session session, ResultEventObjectListener listener,
                               int currentPage, int fileType, String albumId, String nameId, String timeString,
                               String licenseType, QBW_CommandResultController controller) {
        // The steps run in order: choose a query, check for cancellation, send, check again, then
        // parse. A cancel seen at any check ends the call without invoking the listener.
        String destUrl;
        String[] result;
        // The URL string starts with "://" and has no scheme, so only the isSSL flag passed to
        // Command_Execution signals HTTPS.
        String httpHeader = "://";
        String getcmd_value = "/photo/api/list.php";
        String serverHost = session.getServerHost();
        String second_key = session.getSid();
        String query = "";
        int portInteger = session.getPortInt();
        boolean isSSL = false;
        // The name says seconds, but the value passed to Command_Execution is 30000 as is.
        int TimeOut_Second = 30000;
        if (controller == null || !controller.isCancelled()) try {

            if (session.getSSL().equals("https://")) {
                isSSL = true;
            }

            String encodeMonth = "";
            // An empty timeString means no month filter, so the d= parameter is left out of the
            // query entirely.
            if (!timeString.isEmpty()) {
                encodeMonth = URLEncoder.encode(timeString, "UTF-8");
                // The month is URL-encoded as UTF-8 and then passed through replaceBlank before it
                // goes into the query.
                encodeMonth = replaceBlank(encodeMonth);
            }

            // A non-empty nameId takes precedence, so fileType and albumId are ignored for face
            // queries.
            if (!nameId.equals("")) {
                if (timeString.isEmpty()) {
                    query = String.format("t=facePhotos&p=%d&sid=%s&sd=DESC&c=99&nid=%s&from=gphone&h=%s", currentPage, second_key, nameId, licenseType);
                } else {
                    query = String.format("t=facePhotos&p=%d&sid=%s&sd=DESC&c=99&d=%s&nid=%s&from=gphone&h=%s", currentPage, second_key, encodeMonth, nameId, licenseType);
                }
            } else if (fileType == 0) {
                if (albumId.isEmpty()) {
                    if (timeString.isEmpty()) {
                        query = String.format("t=photos&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, licenseType);
                    } else {
                        query = String.format("t=photos&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, encodeMonth, licenseType);
                    }
                } else if(albumId.equals("-2")){
                    // Album "-2" sorts by dbtime instead of timeline and never takes a month
                    // filter. The trailing "%s" is filled with "" and adds nothing.
                    query = String.format("t=albumPhotos&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                } else if(albumId.equals("-3")){
                    query = String.format("t=albumPhotos&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                }else {
                    // Albums with a normal id use t=albumPhotos only when the firmware passes the
                    // "4.1.0" check. Otherwise the same album is listed with t=allMedia.
                    if (QCL_FirmwareParserUtil.validNASFWversion("4.1.0", session.getFirmwareVersion())) {
                        if (timeString.isEmpty()) {
                            query = String.format("t=albumPhotos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, albumId, licenseType);
                        } else {
                            query = String.format("t=albumPhotos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, albumId, encodeMonth, licenseType);
                        }
                    } else {
                        if (timeString.isEmpty()) {
                            query = String.format("t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, albumId, licenseType);
                        } else {
                            query = String.format("t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, albumId, encodeMonth, licenseType);
                        }
                    }
                }
            } else if (fileType == 1) { //fileType1=video
                if (albumId.isEmpty()) {
                    if (timeString.isEmpty()) {
                        query = String.format("t=videos&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, licenseType);
                    } else {
                        query = String.format("t=videos&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, encodeMonth, licenseType);
                    }
                } else if(albumId.equals("-2")){
                    query = String.format("t=albumVideos&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                } else if(albumId.equals("-3")){
                    query = String.format("t=albumVideos&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                } else {
                    if(timeString.isEmpty()) {
                        query = String.format("t=albumVideos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, albumId, licenseType);
                    }else{
                        query = String.format("t=albumVideos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, albumId, encodeMonth, licenseType);
                    }
                }
            } else { // any other fileType = all media
                if (albumId.isEmpty()) {
                    if(timeString.isEmpty()) {
                        query = String.format("t=allMedia&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, licenseType);
                    }else{
                        query = String.format("t=allMedia&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, encodeMonth, licenseType);
                    }
                } else if(albumId.equals("-2")){
                    query = String.format("t=allMedia&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                } else if(albumId.equals("-3")){
                    query = String.format("t=allMedia&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", currentPage, second_key, licenseType,"");
                } else {
                    if(timeString.isEmpty()) {
                        query = String.format("t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", currentPage, second_key, albumId, licenseType);
                    }else{
                        query = String.format("t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", currentPage, second_key, albumId, encodeMonth, licenseType);
                    }
                }
            }



            // Cancellation is checked again after the query is built, so nothing is sent for a
            // cancelled request.
            if (controller == null || !controller.isCancelled()) {
                destUrl = httpHeader + serverHost + ":"
                        + portInteger + getcmd_value + "?" + query;

                // show_all=1 is appended only for a TV remote server. It goes after the whole
                // query, including any month filter.
                if(this.isTVRemoteServer) {
                    destUrl = destUrl + "&show_all=1";
                }
                // The last argument is true only when the session host equals QCL_Server.QTS_HOST
                // and this is a TV remote server.
                result = HelperFunction.Command_Execution(destUrl, isSSL, context, TimeOut_Second, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

                if (controller == null || !controller.isCancelled()) {
                    // A null result from Command_Execution is reported as code 8.
                    if (result == null) {
                        listener.executeFinished(8, null);
                        return;
                    }
                    // Error code 81 from the controller marks a usable response. Any other code is
                    // reported as code 8 even when a body came back.
                    if (controller.getErrorCode() != 81) {
                        listener.executeFinished(8, null);
                    } else if (result[0] != null && result[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

                        XMLGetListData resultData = new XMLGetListData();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory.newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();

                            // A null XMLReader is reported as code 6.
                            if (xmlR == null) {
                                listener.executeFinished(6, null);
                                return;
                            }
                            try {
                                // External entities are switched off before parsing. If the parser
                                // rejects these features, parsing still goes ahead with its
                                // defaults.
                                xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            } catch (SAXException e) {
                                // the parser does not support switching off external entities
                            }
                            xmlR.setContentHandler(new XMLHandlerListV2());
                            InputSource inputSource = new InputSource();
                            inputSource.setByteStream(result_stream);
                            xmlR.parse(inputSource);

                            // The parsed data is read through a static accessor on
                            // XMLHandlerListV2, not from the handler instance set above.
                            XMLGettersSettersListV2 data = XMLHandlerListV2.getXMLData();
                            // Any status other than "0" is reported as code 9 with no data.
                            if (!data.getStatus().equals("0")) {
                                listener.executeFinished(9, null);
                                return;
                            }
                            int count = data.getItemCount();
                            // Only the first entry of each count list is used, and it must be a
                            // numeric string for Integer.valueOf.
                            resultData.setFolderCount(Integer.valueOf((String) data.getFolderCount().get(0)));
                            resultData.setPhotoCount(Integer.valueOf((String) data.getPhotoCount().get(0)));
                            resultData.setVideoCount(Integer.valueOf((String) data.getVideoCount().get(0)));
                            // Items are copied only when the item count is positive. An empty page
                            // still reports code 1 with just the three counts set.
                            if (count > 0) {
                                tranferGetsetlistToFileItemList(count, data, resultData);
                            }

                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        listener.executeFinished(1, resultData);
                    } else {
                        listener.executeFinished(7, null);
                    }
                }

            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Requests the year/month timeline summary for a media type, album or face. It reports an
     * XMLGetTimelineListData that is sorted and then reversed.
     */
    public void searchTimelineCountListXML(final QCL_Session session, ResultEventObjectListener listener, int fileType,
                                           String searchAction, String albumId, String nameId, String licenseType, QBW_CommandResultController controller) {
        String destUrl;
        String[] result;
        String httpHeader = "://";
        String getcmd_value = "/photo/api/list.php";
        String serverHost = session.getServerHost();
        String second_key = session.getSid();
        String query = "";
        int portInteger = session.getPortInt();
        boolean isSSL = false;
        int TimeOut_Second = 30000;
        if (controller == null || !controller.isCancelled()) try {
            if (session.getSSL().equals("https://")) {
                isSSL = true;
            }

            // A face query sends t=faceTimeline and ignores fileType and albumId.
            if (!nameId.isEmpty()) {
                query = String.format("t=faceTimeline&sid=%s&nid=%s&from=gphone&h=%s", second_key, nameId, licenseType);
            } else if (fileType == 0) {
                if (albumId.isEmpty()) {
                    query = String.format("t=timeline-p&sid=%s&from=gphone&h=%s", second_key, licenseType);
                } else if(albumId.equals("-2")){
                    // The "-2" and "-3" album queries omit the h= license parameter that the other
                    // queries send.
                    query = String.format("t=timeline-import-p&a=-2&sid=%s&from=gphone%s", second_key,"");
                }else if(albumId.equals("-3")){
                    query = String.format("t=timeline-p&a=-3&sid=%s&from=gphone%s", second_key,"");
                }  else {
                    // Below the "4.1.0" firmware check, photo albums fall back to the all-media
                    // t=timeline query.
                    if (QCL_FirmwareParserUtil.validNASFWversion("4.1.0", session.getFirmwareVersion())) {
                        query = String.format("t=timeline-p&sid=%s&a=%s&from=gphone&h=%s", second_key, albumId, licenseType);
                    }else {
                        query = String.format("t=timeline&sid=%s&a=%s&from=gphone&h=%s", second_key, albumId, licenseType);
                    }
                }
            } else if (fileType == 1) { //fileType1=video
                if (albumId.isEmpty()) {
                    query = String.format("t=timeline-v&sid=%s&from=gphone&h=%s", second_key, licenseType);
                } else if(albumId.equals("-2")){
                    query = String.format("t=timeline-import-v&a=-2&sid=%s&from=gphone%s", second_key,"");
                }else if(albumId.equals("-3")){
                    query = String.format("t=timeline-v&a=-3&sid=%s&from=gphone%s", second_key,"");
                } else {
                    query = String.format("t=timeline-v&sid=%s&a=%s&from=gphone&h=%s", second_key, albumId, licenseType);
                }
            } else { // any other fileType = all media
                if (albumId.isEmpty()) {
                    query = String.format("t=timeline&sid=%s&from=gphone&h=%s", second_key, licenseType);
                } else if(albumId.equals("-2")){
                    query = String.format("t=timeline-import&a=-2&sid=%s&from=gphone%s", second_key,"");
                } else if(albumId.equals("-3")){
                    query = String.format("t=timeline&a=-3&sid=%s&from=gphone%s", second_key,"");
                }else {
                    query = String.format("t=timeline&sid=%s&a=%s&from=gphone&h=%s", second_key, albumId, licenseType);
                }
            }

            // searchAction is appended raw, so it must start with "&" to form a separate
            // parameter.
            if (!searchAction.isEmpty()) {
                query = query + searchAction;
            }

            // Unlike the listing method, show_all=1 is added to the query before the URL is built.
            // The resulting URL is the same.
            if(this.isTVRemoteServer) {
                query = query + "&show_all=1";
            }

            if (controller == null || !controller.isCancelled()) {
                destUrl = httpHeader + serverHost + ":"
                        + portInteger + getcmd_value + "?" + query;

                result = HelperFunction.Command_Execution(destUrl, isSSL, context, TimeOut_Second, controller, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

                if (controller == null || !controller.isCancelled()) {
                    if (result == null) {
                        listener.executeFinished(8, null);
                        return;
                    }
                    // Error code 81 is the same success marker used by getTimelineItemListXML.
                    if (controller.getErrorCode() != 81) {
                        listener.executeFinished(8, null);
                    } else if (result[0] != null && result[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

                        XMLGetTimelineListData resultData = new XMLGetTimelineListData();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory.newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();

                            if (xmlR == null) {
                                listener.executeFinished(6, null);
                                return;
                            }
                            try {
                                xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            } catch (SAXException e) {
                                // the parser does not support switching off external entities
                            }
                            xmlR.setContentHandler(new XMLHandlerTimelineList());
                            InputSource inputSource = new InputSource();
                            inputSource.setByteStream(result_stream);
                            xmlR.parse(inputSource);

                            // The parsed timeline is read through the static accessor on
                            // XMLHandlerTimelineList.
                            XMLGettersSettersTimelineList data = XMLHandlerTimelineList.getXMLData();
                            if (!data.getStatus().equals("0")) {
                                listener.executeFinished(9, null);
                                return;
                            }
                            int count = data.getTimelinelist().size();
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    if (controller != null && controller.isCancelled()) {
                                    }
                                    XMLTimelineItem timelineItem;
                                    // A fresh item is created and cleaned, then replaced on the
                                    // next step by the item from the parsed list.
                                    timelineItem = new XMLTimelineItem();
                                    timelineItem.clean();

                                    timelineItem = data.getTimeline(i);
                                    // For fileType 2 only, each item's inner list is reversed
                                    // before it is stored.
                                    if (fileType == 2) {
                                        timelineItem.reverseList();
                                    }

                                    // Entries missing a year or a month are dropped from the
                                    // result.
                                    if (!timelineItem.getYear().equals("") && !timelineItem.getMonth().equals("")) {
                                        resultData.setList(timelineItem);
                                    }

                                }
                                // The list is sorted by its natural order and then reversed, so
                                // the result is in descending order of that comparison.
                                Collections.sort(resultData.getTimelineList());
                                Collections.reverse(resultData.getTimelineList());
                            }

                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Code 1 is reported with whatever entries were collected, including an
                        // empty list when the timeline has no entries.
                        listener.executeFinished(1, resultData);
                    } else {
                        listener.executeFinished(7, null);
                    }
                }
            }
        }catch(Exception e){
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }

    }

}
