package com.zendavel.qdk.qtshttpapi.photostation;

import android.content.Context;
import android.os.SystemClock;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Builds Photo Station list requests, runs them and reports through the listener. The first
 * argument of executeFinished is 1 with parsed data, or 6, 7, 8 or 9 with null.
 */
public class ResultController {
    private boolean isTVRemoteServer = false;
    private Context context;
    /**
     * Static, so one value is shared by every instance. When set, a folder request with a
     * directory asks for t=folderPhotos instead of t=folderItems.
     */
    private static boolean isCmdExecutedOnBoxDevices = false;

    /**
     * Picks one list.php query from nameID, fileType, albumID and month, in that order of
     * precedence. A non-empty nameID wins over fileType and albumID. None of the String arguments
     * may be null, because isEmpty() is called on them directly.
     */
    public void searchTimelineItemListXML(QCL_Session session, ResultEventObjectListener listener, int currentPage, int fileType, String searchAction, String albumID, String nameID, String month,
                                          String _licenseName, QBW_CommandResultController ctrl) {
        // Read timeout in milliseconds: 30 * 1000 = 30000, that is 30 seconds.
        int readTimeOut = 30 * 1000;
        boolean isHttps = false;
        // The controller is checked for cancellation before building the URL, after building it
        // and after the request. A cancelled call returns without ever calling the listener.
        if (ctrl != null && ctrl.isCancelled()) {
            return;
        }

        try {
            if (session.getSSL().equals("https://")) {
                isHttps = true;
            }

            // The month goes into the query as the d= value. It is URL-encoded and then passed
            // through replaceBlank, and stays empty when no month is given, so the d= parameter is
            // left out.
            String month_temp = "";
            if (!month.isEmpty()){
                month_temp = replaceBlank(URLEncoder.encode(month,"UTF-8"));
            }

            String strURL;

            if (!nameID.isEmpty()) {
                if (month.isEmpty()) {
                    // Every URL starts at "://" with no scheme. Command_Execution receives isHttps
                    // separately to choose the protocol. All requests ask for c=99 items per page,
                    // with p as the page number.
                    strURL = String.format("://%s:%s/photo/api/list.php?t=facePhotos&p=%d&sid=%s&sd=DESC&c=99&nid=%s&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), nameID, _licenseName);
                } else {
                    strURL = String.format("://%s:%s/photo/api/list.php?t=photos&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), month_temp, nameID, _licenseName);
                }
            } else if (fileType == 0) {
                if (albumID.isEmpty()) {
                    if (month.isEmpty()) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=photos&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName);
                    } else {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=photos&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), month_temp, _licenseName);
                    }
                } else {
                    // The album IDs "-2" and "-3" are special values handled before the firmware
                    // check. "-2" sorts by dbtime and "-3" by timeline, and neither one uses the
                    // month.
                    if (albumID.equals("-2")) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                    } else if (albumID.equals("-3")) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                    } else {
                        // Regular albums use t=albumPhotos only when validNASFWversion accepts
                        // "4.1.0" against the session firmware. Otherwise they fall back to
                        // t=allMedia with the same album and month parameters.
                        if (QCL_FirmwareParserUtil.validNASFWversion("4.1.0",session.getFirmwareVersion())
                            ) {
                            if (month.isEmpty()) {
                                strURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, _licenseName);
                            } else {
                                strURL = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, month_temp, _licenseName);
                            }
                        } else {
                            if (month.isEmpty()) {
                                strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, _licenseName);
                            } else {
                                strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, month_temp, _licenseName);
                            }
                        }
                    }
                }
            } else if (fileType == 1) { //video
                if (albumID.isEmpty()) {
                    if (month.isEmpty()) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=videos&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName);
                    } else {
                        if (albumID.equals("-2")) {
                            strURL = String.format("://%s:%s/photo/api/list.php?t=albumVideos&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                        } else if (albumID.equals("-3")) {
                            strURL = String.format("://%s:%s/photo/api/list.php?t=albumVideos&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                        } else {
                            strURL = String.format("://%s:%s/photo/api/list.php?t=videos&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), month_temp, _licenseName);
                        }
                    }
                } else {
                    if (month.isEmpty()) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=albumVideos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, _licenseName);
                    } else {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=albumVideos&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, month_temp, _licenseName);
                    }
                }
            } else {
                if (albumID.isEmpty()) {
                    if (month.isEmpty()) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName);
                    } else {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), month_temp, _licenseName);
                    }
                } else {
                    if (albumID.equals("-2")) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&a=-2&p=%d&sid=%s&s=dbtime&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                    } else if (albumID.equals("-3")) {
                        strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&a=-3&p=%d&sid=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), _licenseName, "");
                    } else {
                        if (month.isEmpty()) {
                            strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, _licenseName);
                        } else {
                            strURL = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&a=%s&s=timeline&sd=DESC&d=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), albumID, month_temp, _licenseName);
                        }
                    }
                }
            }

            // searchAction is appended as-is, so the caller must supply it already prefixed with
            // '&' and encoded.
            if (!searchAction.isEmpty()) {
                strURL = strURL + searchAction;
            }

            // The show_all flag is appended after searchAction, so it always ends the query
            // string.
            if (isTVRemoteServer)
                strURL += "&show_all=1";
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }

            // The last argument is true only when the host equals QCL_Server.QTS_HOST and
            // isTVRemoteServer is also set.
            String[] strResult = HelperFunction.Command_Execution(strURL, isHttps, context, readTimeOut, ctrl, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }
            if (strResult != null) {
                // ctrl is dereferenced here with no null check, unlike the cancellation checks
                // above. Only error code 81 goes on to parsing; any other code reports 8.
                Integer errorCode = ctrl.getErrorCode();
                if (errorCode != 81) {
                    listener.executeFinished(8, null);
                } else if (strResult[0] != null && strResult[0].contains("QDocRoot")) {
                    XMLGetListData resultData = new XMLGetListData();
                    ByteArrayInputStream resultXml_stream = new ByteArrayInputStream(strResult[0].getBytes());
                    try {
                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                        SAXParser saxP = saxPF.newSAXParser();
                        XMLReader xmlR = saxP.getXMLReader();
                        if (xmlR == null) {
                            listener.executeFinished(6, null);
                            return;
                        }
                        xmlR.setContentHandler(new XMLHandlerListV2());
                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(resultXml_stream);
                        xmlR.parse(inputSource);
                        // The handler stores its results in static state, which is read back
                        // through XMLHandlerListV2.getXMLData() right after parse(). Two parses
                        // running at the same time could therefore read each other's data.
                        XMLGettersSettersListV2 sresults = XMLHandlerListV2.getXMLData();
                        // A status other than "0" reports 9 and skips building resultData.
                        if (!sresults.getStatus().equals("0")) {
                            //error code
                            listener.executeFinished(9, null);
                            return;
                        }

                        int itemCount = sresults.getItemCount();
                        // Only the first entry of each count list is used. A missing entry or a
                        // non-numeric value throws, and the outer catch turns that into 8.
                        int totalFolderCount = Integer.parseInt(sresults.getFolderCount().get(0));
                        int totalPhotoCount = Integer.parseInt(sresults.getPhotoCount().get(0));
                        int totalVideoCount = Integer.parseInt(sresults.getVideoCount().get(0));

                        resultData.setFolderCount(totalFolderCount);
                        resultData.setPhotoCount(totalPhotoCount);
                        resultData.setVideoCount(totalVideoCount);

                        // Items are copied only when the handler saw at least one. With zero items
                        // the listener still gets resultData carrying only the totals.
                        if (itemCount > 0) {
                            tranferGetsetlistToFileItemList(itemCount, sresults, resultData);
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
            } else {
                listener.executeFinished(8, null);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Lists folder contents. An empty strCurrentDir lists the top level, and any other value lists
     * inside that directory. strView is sent as the h= value, and a non-empty searchAction is
     * added as "&mt=" plus the value.
     */
    public void getFolderViewListXML(QCL_Session session, ResultEventObjectListener listener, String strCurrentDir,
                                     String strSorType, String strSortDir, String strView, int currentPage,
                                     String searchAction, QBW_CommandResultController ctrl) {
        int readTimeOut = 30 * 1000;
        boolean isHttps = false;
        if (ctrl != null && ctrl.isCancelled()) {
            return;
        }

        try {
            if (session.getSSL().equals("https://")) {
                isHttps = true;
            }
            String strURL;
            String strSearchAction = "";
            if (!searchAction.isEmpty()) {
                strSearchAction = "&mt=" + searchAction;
            }
            if (strCurrentDir.isEmpty()) {
                // At the top level, firmware accepted by validNASFWversion("4.1.0", ...) uses
                // t=folderItems, and older firmware uses t=folders.
                if (QCL_FirmwareParserUtil.validNASFWversion("4.1.0",session.getFirmwareVersion())){
                    strURL = String.format("://%s:%s/photo/api/list.php?t=folderItems&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), strSorType, strSortDir, strView);
                } else {
                    strURL = String.format("://%s:%s/photo/api/list.php?t=folders&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), strSorType, strSortDir, strView);
                }
            } else {
                // The directory path is URL-encoded and passed through replaceBlank before it
                // becomes dir=.
                String strCurrentDir_temp = replaceBlank(URLEncoder.encode(strCurrentDir,"UTF-8"));
                if (isCmdExecutedOnBoxDevices) {
                    strURL = String.format("://%s:%s/photo/api/list.php?t=folderPhotos&dir=%s&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), strCurrentDir_temp, currentPage, session.getSid(), strSorType, strSortDir, strView);
                } else {
                    strURL = String.format("://%s:%s/photo/api/list.php?t=folderItems&dir=%s&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s", session.getServerHost(), session.getPortInt(), strCurrentDir_temp, currentPage, session.getSid(), strSorType, strSortDir, strView);
                }
            }
            // strSearchAction is empty when no search is given, so appending it is harmless.
            strURL = strURL + strSearchAction;

            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }
            if (isTVRemoteServer)
                strURL += "&show_all=1";
            String[] strResult = HelperFunction.Command_Execution(strURL, isHttps, context, readTimeOut, ctrl, session.getServer(),session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }
            if (strResult != null) {
                Integer errorCode = ctrl.getErrorCode();
                if (errorCode != 81) {
                    listener.executeFinished(8, null);
                } else if (strResult[0] != null && strResult[0].contains("QDocRoot")) {
                    XMLGetListData resultData = new XMLGetListData();
                    ByteArrayInputStream resultXml_stream = new ByteArrayInputStream(strResult[0].getBytes());
                    try {
                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                        SAXParser saxP = saxPF.newSAXParser();
                        XMLReader xmlR = saxP.getXMLReader();
                        if (xmlR == null) {
                            listener.executeFinished(6, null);
                            return;
                        }
                        xmlR.setContentHandler(new XMLHandlerListV2());
                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(resultXml_stream);
                        // The returned uptime value is discarded, so this call has no effect on
                        // the result.
                        SystemClock.uptimeMillis();
                        xmlR.parse(inputSource);
                        XMLGettersSettersListV2 sresults = XMLHandlerListV2.getXMLData();

                        if (!sresults.getStatus().equals("0")) {
                            //error code
                            listener.executeFinished(9, null);
                            return;
                        }

                        int itemCount = sresults.getItemCount();
                        int totalFolderCount = Integer.parseInt(sresults.getFolderCount().get(0));
                        int totalPhotoCount = Integer.parseInt(sresults.getPhotoCount().get(0));
                        int totalVideoCount = Integer.parseInt(sresults.getVideoCount().get(0));

                        resultData.setFolderCount(totalFolderCount);
                        resultData.setPhotoCount(totalPhotoCount);
                        resultData.setVideoCount(totalVideoCount);

                        // A data count of "0" is replaced by the sum of the three totals, for
                        // example 2 folders + 10 photos + 3 videos = 15. Any other value is parsed
                        // and used as given.
                        if ("0".equals(sresults.getDataCount().get(0))) {
                            int data_count = totalFolderCount + totalPhotoCount + totalVideoCount;
                            resultData.setDataCount(data_count);
                        } else {
                            resultData.setDataCount(Integer.parseInt(sresults.getDataCount().get(0)));
                        }
                        if (itemCount > 0) {
                            tranferGetsetlistToFileItemList(itemCount, sresults, resultData);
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
            } else {
                listener.executeFinished(8, null);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Lists all photos. searchAction is placed directly after from=gphone, before &h=, so it must
     * already start with '&' or be empty. Unlike the other two methods, it is never checked for
     * emptiness, so null would be formatted as the text "null".
     */
    public void getAllPhotoListXML(QCL_Session session, ResultEventObjectListener listener, String strSorType, String strSortDir, String searchAction,
                                   String strView, int currentPage, QBW_CommandResultController ctrl) {
        int readTimeOut = 30 * 1000;
        boolean isHttps = false;
        if (ctrl != null && ctrl.isCancelled()) {
            return;
        }

        try {
            if (session.getSSL().equals("https://")) {
                isHttps = true;
            }
            // Unlike the other methods, every argument here goes into a single format call, with
            // no branching on the parameters.
            String strURL = String.format("://%s:%s/photo/api/list.php?t=photos&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone%s&h=%s", session.getServerHost(), session.getPortInt(), currentPage, session.getSid(), strSorType, strSortDir, searchAction, strView);
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }
            if (isTVRemoteServer)
                strURL += "&show_all=1";

            String[] strResult = HelperFunction.Command_Execution(strURL, isHttps, context, readTimeOut, ctrl, session.getServer(),session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            if (ctrl != null && ctrl.isCancelled()) {
                return;
            }
            if (strResult != null) {
                // As in the other methods, ctrl must be non-null by this point, and only error
                // code 81 leads to parsing.
                Integer errorCode = ctrl.getErrorCode();
                if (errorCode != 81) {
                    listener.executeFinished(8, null);
                } else if (strResult[0] != null && strResult[0].contains("QDocRoot")) {
                    XMLGetListData resultData = new XMLGetListData();
                    ByteArrayInputStream resultXml_stream = new ByteArrayInputStream(strResult[0].getBytes());
                    try {
                        SAXParserFactory saxPF = SAXParserFactory.newInstance();
                        SAXParser saxP = saxPF.newSAXParser();
                        XMLReader xmlR = saxP.getXMLReader();
                        if (xmlR == null) {
                            listener.executeFinished(6, null);
                            return;
                        }
                        xmlR.setContentHandler(new XMLHandlerListV2());
                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(resultXml_stream);
                        xmlR.parse(inputSource);

                        XMLGettersSettersListV2 sresults = XMLHandlerListV2.getXMLData();
                        if (!sresults.getStatus().equals("0")) {
                            //error code
                            listener.executeFinished(9, null);
                            return;
                        }

                        int itemCount = sresults.getItemCount();
                        int totalFolderCount = Integer.parseInt(sresults.getFolderCount().get(0));
                        int totalPhotoCount = Integer.parseInt(sresults.getPhotoCount().get(0));
                        int totalVideoCount = Integer.parseInt(sresults.getVideoCount().get(0));

                        resultData.setFolderCount(totalFolderCount);
                        resultData.setPhotoCount(totalPhotoCount);
                        resultData.setVideoCount(totalVideoCount);

                        // Data count is not set here, only the folder, photo and video totals and
                        // the items.
                        if (itemCount > 0) {
                            tranferGetsetlistToFileItemList(itemCount, sresults, resultData);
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
            } else {
                listener.executeFinished(8, null);
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

}
