package com.zendavel.qdk.qtshttpapi.photostation;

import android.content.Context;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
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
 * Builds photo and video server requests, runs them, and reports the results to a listener.
 */
public class ResultController {

    /**
     * Passed to every HelperFunction.Command_Execution call in this class.
     */
    private Context context;
    /**
     * Never set to true in this class. When true, list requests get "&show_all=1" and canTranscode
     * can become true.
     */
    private boolean isTVRemoteServer = false;

    /**
     * Sends a trash request for one video and reports to the listener. Status 1 means the reply
     * passed the checks; every other completed outcome gives status 8 with no data.
     */
    public void deleteVideo(QCL_Session qcl_session, ResultEventObjectListener listener, String fileID, String licenseType, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // A request cancelled before it starts returns here, and the listener is never called.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        try {

            // Both branches set the same timeout of 30000, so the protocol does not change the
            // timeout value.
            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }
            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // The URL starts at "://" with no scheme. The protocol reaches Command_Execution only
            // through isHttps. fileID and licenseType are inserted as given, with no encoding.
            destUrl = String.format("://%s:%s/photo/api/video.php?a=trash&sid=%s&f=%s&from=gphone&h=%s", sessionServerHost, sessionPort, qcl_session.getSid(), fileID, licenseType);

            // Cancellation is checked again so that no request goes out if it was cancelled while
            // the URL was being built.
            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                // Transcoding is requested only when the session host equals QCL_Server.QTS_HOST
                // and the TV remote flag is set.
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                // If the request was cancelled while it ran, this returns without calling the
                // listener. Callers must not wait for a callback after they cancel.
                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    // Success needs three things: a non-null result, error code 81 on the
                    // controller, and a first element that contains "QDocRoot". The reply is not
                    // parsed any further.
                    if (isCancelParam.getErrorCode() == 81) {
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
                        }
                    } else {
                        listener.executeFinished(8, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            }
        } catch (Exception e) {
            // Any exception while building or running the request is logged and reported as status
            // 8.
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    /**
     * Sends the cleanFile command for one item and reports status 1 or 8, by the same rules as
     * deleteVideo.
     */
    public void cleanFile(QCL_Session qcl_session, ResultEventObjectListener listener, int fileType, String fileID, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        if (isCancelParam != null && isCancelParam.isCancelled()) return;
        isHttps = qcl_session.getSSL().equals("https://");

        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // Only fileType 0 uses the photo API. Any other value, including negative ones, goes
            // to the video API.
            if (fileType == 0) {
                destUrl = String.format("://%s:%s/photo/api/photo.php?a=cleanFile&sid=%s&f=%s&from=gphone", sessionServerHost, sessionPort, qcl_session.getSid(), fileID);
            } else {
                destUrl = String.format("://%s:%s/photo/api/video.php?a=cleanFile&sid=%s&f=%s&from=gphone",  sessionServerHost, sessionPort, qcl_session.getSid(), fileID);
            }

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

            // Checked only when the request was sent. A cancel during the request ends the call
            // with no callback.
            if (isCancelParam != null && isCancelParam.isCancelled()) return;

            if (result != null) {
                // Only controller error code 81 is accepted. Any other code gives status 8, even
                // when there is a reply.
                if (isCancelParam.getErrorCode() == 81) {
                    if (result[0] != null && result[0].contains("QDocRoot")) {
                        listener.executeFinished(1, null);
                    } else {
                        listener.executeFinished(8, null);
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

    /**
     * Sends the recover command for one item and reports status 1 or 8. fileType 0 selects
     * photo.php and any other value selects video.php.
     */
    public void recoverFile(QCL_Session qcl_session, ResultEventObjectListener listener, int fileType, String fileID, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        if (isCancelParam != null && isCancelParam.isCancelled()) return;
        isHttps = qcl_session.getSSL().equals("https://");

        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // fileType picks the API script. fileID is passed in the same "f" parameter for both
            // scripts.
            if (fileType == 0) {
                destUrl = String.format("://%s:%s/photo/api/photo.php?a=recover&sid=%s&f=%s&from=gphone", sessionServerHost, sessionPort, qcl_session.getSid(), fileID);
            } else {
                destUrl = String.format("://%s:%s/photo/api/video.php?a=recover&sid=%s&f=%s&from=gphone", sessionServerHost, sessionPort, qcl_session.getSid(), fileID);
            }

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    if (isCancelParam.getErrorCode() == 81) {
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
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


    /**
     * Sends cleanAll for every item of one media type. No file id is sent, so the request applies
     * to everything of that type.
     */
    public void cleanAllFile(QCL_Session qcl_session, ResultEventObjectListener listener, int fileType, QBW_CommandResultController isCancelParam) {

        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        if (isCancelParam != null && isCancelParam.isCancelled()) return;
        isHttps = qcl_session.getSSL().equals("https://");

        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // fileType 0 empties the photo side and any other value empties the video side.
            if (fileType == 0) {
                destUrl = String.format("://%s:%s/photo/api/photo.php?a=cleanAll&sid=%s&from=gphone", sessionServerHost, sessionPort, qcl_session.getSid());
            } else {
                destUrl = String.format("://%s:%s/photo/api/video.php?a=cleanAll&sid=%s&from=gphone", sessionServerHost, sessionPort, qcl_session.getSid());
            }

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    if (isCancelParam.getErrorCode() == 81) {

                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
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

    /**
     * Removes one file from an album through photo.php. filename goes in "f" and album goes in
     * "album", both unencoded.
     */
    public void removeFileFromAlbum(QCL_Session qcl_session, ResultEventObjectListener listener, String filename, String album, String licenseType, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // The query parameter values are not URL-encoded. Names that contain '&', '#' or
            // spaces change the request that is sent.
            destUrl = String.format("://%s:%s/photo/api/photo.php?a=removeFromAlbum&sid=%s&f=%s&album=%s&from=gphone&h=%s", sessionServerHost, sessionPort, qcl_session.getSid(), filename, album, licenseType);

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    if (isCancelParam.getErrorCode() == 81) {
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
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

    /**
     * Same as removeFileFromAlbum, but the request goes to video.php.
     */
    public void removeVideoFromAlbum(QCL_Session qcl_session, ResultEventObjectListener listener, String filename, String album, String licenseType, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            destUrl = String.format("://%s:%s/photo/api/video.php?a=removeFromAlbum&sid=%s&f=%s&album=%s&from=gphone&h=%s", sessionServerHost, sessionPort, qcl_session.getSid(), filename, album, licenseType);

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    if (isCancelParam.getErrorCode() == 81) {
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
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

    /**
     * Removes a whole album. The album id is sent in the "f" parameter of album.php.
     */
    public void removeAlbum(QCL_Session qcl_session, ResultEventObjectListener listener, String album, String licenseType, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        try {

            if (isHttps) {
                isHttps = true;
                timeout_count = 30000;
            } else {
                isHttps = false;
                timeout_count = 30000;
            }

            sessionServerHost = qcl_session.getServerHost();
            sessionPort = qcl_session.getPortInt();

            // The album id goes in "f" here, not in "album" as the removeFromAlbum requests do.
            destUrl = String.format("://%s:%s/photo/api/album.php?a=removeAlbum&sid=%s&f=%s&from=gphone&h=%s", sessionServerHost, sessionPort, qcl_session.getSid(), album, licenseType);

            if (isCancelParam == null || !isCancelParam.isCancelled()) {
                boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
                boolean canTranscode = isQTSServer && isTVRemoteServer;
                result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

                if (isCancelParam != null && isCancelParam.isCancelled()) return;

                if (result != null) {
                    if (isCancelParam.getErrorCode() == 81) {
                        if (result[0] != null && result[0].contains("QDocRoot")) {
                            listener.executeFinished(1, null);
                        } else {
                            listener.executeFinished(8, null);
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

    /**
     * Fetches one page of the video list and parses it into XMLGetListData. Outcomes: 1 returns
     * the data, 6 means no XML reader, 7 means the controller code was not 81, 8 means no result,
     * and 9 means the server status was not "0".
     */
    public void getAllVideoListXML(QCL_Session qcl_session, ResultEventObjectListener listener, String order, String direction, String filterText, String licenseType, int currentPage, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        // There is no try block around the request in this method, so unchecked exceptions reach
        // the caller instead of giving status 8.
        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        if (isHttps) {
            isHttps = true;
            timeout_count = 30000;
        } else {
            isHttps = false;
            timeout_count = 30000;
        }

        sessionServerHost = qcl_session.getServerHost();
        sessionPort = qcl_session.getPortInt();

        // filterText is appended directly after "from=gphone". It must be empty or start with "&".
        // For example, "&k=cat" gives "...from=gphone&k=cat&h=...". The page size is fixed at 99.
        destUrl = String.format("://%s:%s/photo/api/list.php?t=videos&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone%s&h=%s", sessionServerHost, sessionPort, currentPage, qcl_session.getSid(), order, direction, filterText, licenseType);

        // the session id is masked so it does not end up in the log
        DebugLog.log("getVideoListXML destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));

        // This is added after the log line, so the logged URL never shows show_all.
        if(isTVRemoteServer) {
            destUrl = destUrl + "&show_all=1";
        }

        boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
        boolean canTranscode = isQTSServer && isTVRemoteServer;
        result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        if (result != null) {
            if (isCancelParam.getErrorCode() == 81) {

                // The body is turned into bytes with the platform default charset before it is
                // parsed.
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

                XMLGetListData resultData = new XMLGetListData();
                XMLGettersSettersListV2 data;

                SAXParserFactory saxPF;
                SAXParser saxP;
                XMLReader xmlR;

                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    // A null reader ends the call with status 6 before any parsing.
                    if (xmlR == null) {
                        listener.executeFinished(6, null);
                        return;
                    }

                    try {
                        // External entities are switched off before parsing the server reply. If
                        // the parser rejects these features, parsing still goes ahead.
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                        // the parser may not support turning these features off
                    }

                    // A new handler is set for each parse, but the result is read back through the
                    // static XMLHandlerListV2.getXMLData().
                    xmlR.setContentHandler(new XMLHandlerListV2());
                    InputSource inputSource = new InputSource();
                    inputSource.setByteStream(result_stream);
                    xmlR.parse(inputSource);

                    data = XMLHandlerListV2.getXMLData();

                    // Any status other than the string "0" gives status 9 and no data, and the
                    // counts below are not read.
                    if (!data.getStatus().equals("0")) {
                        listener.executeFinished(9, null);
                        return;
                    }

                    int count = data.getItemCount();

                    // Each count is taken from the first element of its list. This needs at least
                    // one entry and a numeric string. Otherwise an unchecked exception is thrown.
                    resultData.setFolderCount(Integer.valueOf((String) data.getFolderCount().get(0)));
                    resultData.setPhotoCount(Integer.valueOf((String) data.getPhotoCount().get(0)));
                    resultData.setVideoCount(Integer.valueOf((String) data.getVideoCount().get(0)));

                    /* Parse Videos */
                    if (count > 0) {

                        // Items are copied only when the item count is positive. An empty page
                        // returns the counts with no items.
                        tranferGetsetlistToFileItemList(count, data, resultData);
                    }

                } catch (ParserConfigurationException e1) {
                    // Parser and IO exceptions are only printed. The code still goes on to status
                    // 1 with whatever resultData holds at that point.
                    e1.printStackTrace();
                } catch (SAXException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                listener.executeFinished(1, resultData);
            } else {
                // A non-null result whose controller code is not 81 is reported as 7, not 8.
                listener.executeFinished(7, null);
            }
        } else {
            listener.executeFinished(8, null);
        }
    }
    /**
     * Same flow and status codes as getAllVideoListXML, but the request lists all media with
     * t=allMedia.
     */
    public void getAllMediaListXML(QCL_Session qcl_session, ResultEventObjectListener listener, String order, String direction, String filterText, String licenseType, int currentPage, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        if (isHttps) {
            isHttps = true;
            timeout_count = 30000;
        } else {
            isHttps = false;
            timeout_count = 30000;
        }

        sessionServerHost = qcl_session.getServerHost();
        sessionPort = qcl_session.getPortInt();

        // Same layout as the video list. Only the t parameter differs, and the page size is again
        // fixed at 99.
        destUrl = String.format("://%s:%s/photo/api/list.php?t=allMedia&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone%s&h=%s", sessionServerHost, sessionPort, currentPage, qcl_session.getSid(), order, direction, filterText, licenseType);

        // the session id is masked so it does not end up in the log
        DebugLog.log("getVideoListXML destUrl:" + destUrl.replaceAll("sid=[^&]*", "sid=***"));

        if(isTVRemoteServer) {
            destUrl = destUrl + "&show_all=1";
        }

        boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
        boolean canTranscode = isQTSServer && isTVRemoteServer;
        result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        if (result != null) {
            // The result is parsed only under controller code 81. Otherwise the listener gets 7.
            if (isCancelParam.getErrorCode() == 81) {

                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

                XMLGetListData resultData = new XMLGetListData();
                XMLGettersSettersListV2 data;

                SAXParserFactory saxPF;
                SAXParser saxP;
                XMLReader xmlR;

                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR == null) {
                        listener.executeFinished(6, null);
                        return;
                    }

                    try {
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                        // the parser may not support turning these features off
                    }

                    xmlR.setContentHandler(new XMLHandlerListV2());
                    InputSource inputSource = new InputSource();
                    inputSource.setByteStream(result_stream);
                    xmlR.parse(inputSource);

                    data = XMLHandlerListV2.getXMLData();

                    // A non-"0" server status stops the call with 9 before any counts are read.
                    if (!data.getStatus().equals("0")) {
                        listener.executeFinished(9, null);
                        return;
                    }

                    int count = data.getItemCount();

                    resultData.setFolderCount(Integer.valueOf((String) data.getFolderCount().get(0)));
                    resultData.setPhotoCount(Integer.valueOf((String) data.getPhotoCount().get(0)));
                    resultData.setVideoCount(Integer.valueOf((String) data.getVideoCount().get(0)));

                    if (count > 0) {

                        tranferGetsetlistToFileItemList(count, data, resultData);
                    }

                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                listener.executeFinished(1, resultData);
            } else {
                listener.executeFinished(7, null);
            }
        } else {
            listener.executeFinished(8, null);
        }
    }
    /**
     * Lists one page of an album. fileType 0 gives album photos, 1 gives album videos, and any
     * other value gives all media. pageItemCount sets the page size instead of the fixed 99.
     */
    public void getAllRecentlyListXML(QCL_Session qcl_session, ResultEventObjectListener listener, int fileType, String albumID, String order, String direction, String filterText, String licenseType, int currentPage, int pageItemCount, QBW_CommandResultController isCancelParam) {
        boolean isHttps = false;
        int timeout_count = 30000;
        String[] result;
        String destUrl,sessionServerHost;
        int sessionPort;

        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        isHttps = qcl_session.getSSL().equals("https://");
        if (isHttps) {
            isHttps = true;
            timeout_count = 30000;
        } else {
            isHttps = false;
            timeout_count = 30000;
        }

        sessionServerHost = qcl_session.getServerHost();
        sessionPort = qcl_session.getPortInt();

        // albumID is sent as "a" in all three forms. The allMedia form sends it too.
        if (fileType == 0) {
            destUrl = String.format("://%s:%s/photo/api/list.php?t=albumPhotos&a=%s&p=%d&sid=%s&s=%s&sd=%s&c=%d&from=gphone%s&h=%s", sessionServerHost, sessionPort, albumID, currentPage, qcl_session.getSid(), order, direction, pageItemCount, filterText, licenseType);;
        } else if (fileType == 1) {
            destUrl = String.format("://%s:%s/photo/api/list.php?t=albumVideos&a=%s&p=%d&sid=%s&s=%s&sd=%s&c=%d&from=gphone%s&h=%s", sessionServerHost, sessionPort, albumID, currentPage, qcl_session.getSid(), order, direction, pageItemCount, filterText, licenseType);
        } else {
            destUrl = String.format("://%s:%s/photo/api/list.php?t=allMedia&a=%s&p=%d&sid=%s&s=%s&sd=%s&c=%d&from=gphone%s&h=%s", sessionServerHost, sessionPort, albumID, currentPage, qcl_session.getSid(), order, direction, pageItemCount, filterText, licenseType);
        }

        // Appended last, after filterText and licenseType, so "&show_all=1" is always the final
        // parameter.
        if(isTVRemoteServer) {
            destUrl = destUrl + "&show_all=1";
        }

        boolean isQTSServer = qcl_session.getServerHost().equals(QCL_Server.QTS_HOST);
        boolean canTranscode = isQTSServer && isTVRemoteServer;
        result = HelperFunction.Command_Execution(destUrl, isHttps, context, timeout_count, isCancelParam,qcl_session.getServer(), canTranscode);

        if (isCancelParam != null && isCancelParam.isCancelled()) return;

        if (result != null) {
            if (isCancelParam.getErrorCode() == 81) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());

                XMLGetListData resultData = new XMLGetListData();
                XMLGettersSettersListV2 data;
                SAXParserFactory saxPF;
                SAXParser saxP;
                XMLReader xmlR;

                try {

                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR == null) {
                        listener.executeFinished(6, null);
                        return;
                    }

                    try {
                        xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                        // the parser may not support turning these features off
                    }

                    xmlR.setContentHandler(new XMLHandlerListV2());
                    InputSource inputSource = new InputSource();
                    inputSource.setByteStream(result_stream);
                    xmlR.parse(inputSource);

                    data = XMLHandlerListV2.getXMLData();


                    // Only the string "0" counts as success. A missing status is not handled here.
                    if (!data.getStatus().equals("0")) {
                        listener.executeFinished(9, null);
                        return;
                    }

                    int count = data.getItemCount();

                    // These get(0) reads need the server to return at least one value for each
                    // count.
                    resultData.setFolderCount(Integer.valueOf((String) data.getFolderCount().get(0)));
                    resultData.setPhotoCount(Integer.valueOf((String) data.getPhotoCount().get(0)));
                    resultData.setVideoCount(Integer.valueOf((String) data.getVideoCount().get(0)));


                    if (count > 0) {

                        tranferGetsetlistToFileItemList(count, data, resultData);
                    }

                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                // This is reached after a successful parse and also after a caught parser
                // exception. In both cases the listener gets status 1 with resultData.
                listener.executeFinished(1, resultData);
            } else {
                listener.executeFinished(7, null);
            }
        } else {
            listener.executeFinished(8, null);
        }
    }
}
