package com.zendavel.qdk.qtshttpapi.photostation;

import android.content.Context;
import android.os.SystemClock;

import com.zendavel.qdk.qtshttpapi.util.Command;
import com.zendavel.qdk.qtshttpapi.util.Command_SSL;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Builds Photo Station API requests from a session and reports each outcome to a
 * ResultEventObjectListener as an integer code plus an optional result object.
 */
public class ResultController {

    private Context context;
    private boolean isTVRemoteServer = false;

    public void dmcSeek(String deviceId, long position, QCL_Session session,
                        ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        // Values are inserted into the query unencoded, so deviceId and the other strings must
        // already be URL-safe. The URL starts at "://" and carries no scheme.
        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=seek&d=%s&s=%d&sid=%s", session.getServerHost(), session.getPortInt(), deviceId, position, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);

    }

    public void dmcJump(String deviceId, int offset, QCL_Session session,
                        ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=jump&o=%d&d=%s&sid=%s", session.getServerHost(), session.getPortInt(), offset, deviceId, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);

    }

    public void dmcPlayMode(String deviceId, int playMode, QCL_Session session,
                            ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=play&d=%s&sid=%s", session.getServerHost(), session.getPortInt(), deviceId, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);
    }

    public void dmcVolume(String deviceId, int value, QCL_Session session,
                          ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=setVolume&v=%d&d=%s&sid=%s", session.getServerHost(), session.getPortInt(), value, deviceId, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);

    }

    public void dmcRemovePlayList(String playListTitle, QCL_Session session,
                                  ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        // The playlist title goes into the query without URL encoding, so titles with spaces or
        // '&' change the request.
        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=removePlaylist&t=%s&sid=%s",
                session.getServerHost(), session.getPortInt(), playListTitle, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);

    }

    public void dmcSetSlideShowInterval(String deviceId, long seconds, QCL_Session session,
                                        ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String commandUrl = String.format("://%s:%s/photo/api/dmc.php?a=setSlideshowInterval&i=%d&d=%s&sid=%s",
                session.getServerHost(), session.getPortInt(), seconds, deviceId, session.getSid());
        DmcControllCommandExecute(commandUrl, session, listener, commandResultController);

    }

    /**
     * Every request is sent as POST. Only the SSL branch receives the server, which is passed to
     * Command_SSL alongside the URL.
     */
    public String[] Command_Execution(String requestURL, String postData, int timeout,
                                      QBW_CommandResultController commandResultController, boolean useSSL, QCL_Server server) {
        String[] result;
        if (useSSL) {
            // context comes from the field, which the shown code never assigns, so whatever it
            // holds is what both command types receive.
            Command_SSL commandObj = new Command_SSL(context, requestURL, postData, timeout, server);
            result = commandObj.execute("POST", commandResultController);
        } else {
            Command commandObj = new Command(context, requestURL, postData, timeout);
            result = commandObj.execute("POST", commandResultController);
        }
        return result;
    }

    /**
     * Same as the overload above, but ignoreNetworkCheck is forwarded to execute on either command
     * type.
     */
    public String[] Command_Execution(String requestURL, String postData, int timeout,
                                      QBW_CommandResultController commandResultController,
                                      boolean useSSL, QCL_Server server, boolean ignoreNetworkCheck) {
        String[] result;
        if (useSSL) {
            Command_SSL commandObj = new Command_SSL(context, requestURL, postData, timeout, server);
            result = commandObj.execute("POST", ignoreNetworkCheck, commandResultController);
        } else {
            Command commandObj = new Command(context, requestURL, postData, timeout);
            result = commandObj.execute("POST", ignoreNetworkCheck, commandResultController);
        }
        return result;
    }

    public void getFolderSetting(QCL_Session session, ResultEventObjectListener listener,
                                 QBW_CommandResultController commandResultController) {
        try {
            String[] resultData = null;
            // The timeout is 30000 ms for both http and https; the https branch only switches
            // useSSL.
            int timeout = 30000;
            boolean useSSL = false;
            String strUrl;
            if (session.getSSL().equals("https://")) {
                timeout = 30000;
                useSSL = true;
            }

            strUrl = String.format("://%s:%s/photo/api/user.php?a=getFolderSettings&from=gphone&sid=%s",
            		session.getServerHost(), session.getPortInt(), session.getSid());
            // The last argument is true only when the session host equals QCL_Server.QTS_HOST and
            // isTVRemoteServer is set; every other request passes false.
            resultData = HelperFunction.Command_Execution(strUrl, useSSL, context, timeout, commandResultController, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            // A cancelled request returns without calling the listener, so callers that cancel
            // must not wait for a callback.
            if (commandResultController!=null && commandResultController.isCancelled()){
                return;
            }

            if (resultData != null) {
                // Success is judged by the controller's error code after the request, not by the
                // response text; any code other than 81 is reported as 8 even if data came back.
                if (commandResultController.getErrorCode() == 81) {
                    // The body is parsed only if it contains the QDocRoot element; any other text,
                    // or a null first entry, is reported as 7 without parsing.
                    if (resultData[0] != null && resultData[0].contains("QDocRoot")) {
                        // getBytes() uses the platform default charset, so the XML is decoded with
                        // that charset rather than one taken from the response.
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(resultData[0].getBytes());
                        QTSHttpQphotoAPIResult resultObject = new QTSHttpQphotoAPIResult();
                        XMLHandlerFolderSetting mContentHandler = new XMLHandlerFolderSetting();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory.newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();
                            if (xmlR != null) {
                                xmlR.setContentHandler(mContentHandler);
                                InputSource inputSource = new InputSource();
                                inputSource.setByteStream(result_stream);
                                xmlR.parse(inputSource);
                                // This endpoint signals success with status "1", unlike the list
                                // endpoints below, which expect "0"; any other status is reported
                                // as 9.
                                if (mContentHandler.getStatus().equals("1")) {
                                    // keep only the folders with write rights
                                    ArrayList<String> dataList = new ArrayList<String>();
                                    ArrayList<XMLSettingFolderItem> xmlFileList = null;
                                    xmlFileList = mContentHandler.getDataList();
                                    for(int x=0; x<xmlFileList.size(); x++) {
                                        // This is a substring test, so any rights string that
                                        // includes "W" (for example "RW") counts as writable, and
                                        // only the folder names are kept.
                                        if (xmlFileList.get(x).getRights().contains("W")) {
                                            dataList.add(xmlFileList.get(x).getName());
                                        }
                                    }
                                    resultObject.setXmlFileList(dataList);
                                }else {
                                    listener.executeFinished(9, null);
                                    return;
                                }
                            } else {
                                listener.executeFinished(6, null);
                                return;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        listener.executeFinished(1, resultObject);
                        return;
                    } else {
                        listener.executeFinished(7, null);
                        return;
                    }
                } else {
                    listener.executeFinished(8, null);
                    return;
                }
            } else {
                listener.executeFinished(8, null);
                return;
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    public void getFileListXML_V2(QCL_Session session,
                                  ResultEventObjectListener listener, String order, String order_direct, String dir,
                                  String licenseType, QBW_CommandResultController commandResultController) {

        String strUrl = "";
        String[] resultData = null;
        int timeout = 30000;
        boolean useSSL = false;

        // The cancellation checks run before building the URL, before sending and after the
        // response. Whenever cancellation is seen, the method returns without notifying the
        // listener.
        if(commandResultController!=null && commandResultController.isCancelled()){
            return;
        }

        try {

            // URLEncoder turns spaces into '+' and escapes other reserved characters. replaceBlank
            // then post-processes this encoded text before it goes into the query.
            String encodeDir = URLEncoder.encode(dir, "UTF-8");
            encodeDir = replaceBlank(encodeDir);

            if (session.getSSL().equals("https://")) {
                timeout = 30000;
                useSSL = true;
            }

            // The request asks for page 1 with a count of 10000, so the whole folder is fetched in
            // one call rather than paged.
            strUrl = String
                    .format("://%s:%s/photo/api/list.php?t=folderItems&sid=%s&s=%s&sd=%s&p=1&dir=%s&from=gphone&h=%s&c=10000",
                            session.getServerHost(), session.getPortInt(),
                            session.getSid(), order, order_direct, encodeDir,
                            licenseType);

            // This check is repeated just before the request so that a cancel during URL building
            // avoids the network call.
            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }

            resultData = HelperFunction.Command_Execution(strUrl, useSSL, context, timeout, commandResultController, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }

            if (resultData != null) {
                if (commandResultController.getErrorCode() == 81) {
                    if (resultData[0] != null && resultData[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(
                                resultData[0].getBytes());
                        XMLGetListData resultObject = new XMLGetListData();
                        XMLHandlerListV3 mContentHandler = new XMLHandlerListV3();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory
                                    .newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();
                            if (xmlR != null) {
                                xmlR.setContentHandler(mContentHandler);
                                InputSource inputSource = new InputSource();
                                inputSource.setByteStream(result_stream);
                                xmlR.parse(inputSource);
                                if (mContentHandler.getStatus().equals("0")) {
                                    // Integer.valueOf throws NumberFormatException on a missing or
                                    // non-numeric count. That escapes the parse catches and
                                    // reaches the outer catch, which reports 8.
                                    int tempFolderCount = Integer
                                            .valueOf(mContentHandler.getFolderCount());
                                    int tempPhotoCount = Integer
                                            .valueOf(mContentHandler.getPhotoCount());
                                    int tempVideoCount = Integer
                                            .valueOf(mContentHandler.getVideoCount());
                                    int tempDataCount = Integer
                                            .valueOf(mContentHandler.getDataCount());
                                    resultObject.setFolderCount(tempFolderCount);
                                    resultObject.setPhotoCount(tempPhotoCount);
                                    resultObject.setVideoCount(tempVideoCount);
                                    // fall back to the sum of the item counts when no total is given
                                    if (tempDataCount == 0) {
                                        resultObject.setDataCount(tempFolderCount + tempPhotoCount + tempVideoCount);
                                    } else {
                                        resultObject.setDataCount(tempDataCount);
                                    }
                                    resultObject.setAllItem(mContentHandler.getXMLFilelist());
                                } else {
                                    listener.executeFinished(9, null);
                                    return;
                                }
                            } else {
                                listener.executeFinished(6, null);
                                return;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        listener.executeFinished(1, resultObject);
                        return;
                    } else {
                        listener.executeFinished(7, null);
                        return;
                    }
                } else {
                    listener.executeFinished(8, null);
                    return;
                }
            } else {
                listener.executeFinished(8, null);
                return;
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
            return;
        }
    }

    /**
     * curPage and the order arguments go into the query as given; only the directory is encoded.
     */
    public void getFolderViewListXML_V2(QCL_Session session,
                                        ResultEventObjectListener listener, String strDir, String order, String order_direct,
                                        String licenseType, int curPage, String mediaType,
                                        QBW_CommandResultController commandResultController) {

        String strUrl = "";
        String[] resultData = null;
        int timeout = 30000;
        boolean useSSL = false;

        if(commandResultController!=null && commandResultController.isCancelled()){
            return;
        }

        try {

            if (session.getSSL().equals("https://")) {
                timeout = 30000;
                useSSL = true;
            }

            String mtType = "";
            // mediaType must be non-null; an empty string leaves the mt parameter off the URL.
            if (!mediaType.isEmpty()) {
                mtType = "&mt=" + mediaType;
            }

            if (strDir.isEmpty()) {
                // On firmware 4.1.0 or newer the root listing uses t=folderItems; older firmware
                // needs t=folders for the same request.
                if(QCL_FirmwareParserUtil.validNASFWversion("4.1.0", session.getFirmwareVersion())){
                    strUrl = String
                            .format("://%s:%s/photo/api/list.php?t=folderItems&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s",
                                    session.getServerHost(), session.getPortInt(),
                                    curPage, session.getSid(), order, order_direct,
                                    licenseType);
                }else{
                    strUrl = String
                            .format("://%s:%s/photo/api/list.php?t=folders&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s",
                                    session.getServerHost(), session.getPortInt(),
                                    curPage, session.getSid(), order, order_direct,
                                    licenseType);
                }

            } else {
                // Only a non-empty directory is encoded and sent as dir; an empty one selects the
                // root listing above.
                String encodeDir = URLEncoder.encode(strDir, "UTF-8");
                encodeDir = replaceBlank(encodeDir);
                strUrl = String
                        .format("://%s:%s/photo/api/list.php?t=folderItems&dir=%s&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone&h=%s",
                                session.getServerHost(), session.getPortInt(), encodeDir,
                                curPage, session.getSid(), order, order_direct,
                                licenseType);
            }

            // The media type is appended after formatting so that all three URL forms receive it.
            strUrl += mtType;
            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }
            resultData = HelperFunction.Command_Execution(strUrl, useSSL, context, timeout, commandResultController, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }
            if (resultData != null) {
                if (commandResultController.getErrorCode() == 81) {
                    if (resultData[0] != null && resultData[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(
                                resultData[0].getBytes());
                        XMLGetListData resultObject = new XMLGetListData();
                        XMLHandlerListV3 mContentHandler = new XMLHandlerListV3();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory
                                    .newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();
                            if (xmlR != null) {
                                xmlR.setContentHandler(mContentHandler);
                                InputSource inputSource = new InputSource();
                                inputSource.setByteStream(result_stream);
                                SystemClock.uptimeMillis();
                                xmlR.parse(inputSource);
                                if (mContentHandler.getStatus().equals("0")) {
                                    int tempFolderCount = Integer
                                            .valueOf(mContentHandler.getFolderCount());
                                    int tempPhotoCount = Integer
                                            .valueOf(mContentHandler.getPhotoCount());
                                    int tempVideoCount = Integer
                                            .valueOf(mContentHandler.getVideoCount());
                                    int tempDataCount = Integer
                                            .valueOf(mContentHandler.getDataCount())  ;
                                    resultObject.setFolderCount(tempFolderCount);
                                    resultObject.setPhotoCount(tempPhotoCount);
                                    resultObject.setVideoCount(tempVideoCount);
                                    // fall back to the sum of the item counts when no total is given
                                    if (tempDataCount == 0) {
                                        resultObject.setDataCount(tempFolderCount + tempPhotoCount + tempVideoCount);
                                    } else {
                                        resultObject.setDataCount(tempDataCount);
                                    }
                                    resultObject.setAllItem(mContentHandler.getXMLFilelist());
                                } else {
                                    listener.executeFinished(9, null);
                                    return;
                                }
                            } else {
                                listener.executeFinished(6, null);
                                return;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        listener.executeFinished(1, resultObject);
                        return;
                    } else {
                        listener.executeFinished(7, null);
                        return;
                    }
                } else {
                    listener.executeFinished(8, null);
                    return;
                }
            } else {
                listener.executeFinished(8, null);
                return;
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
            return;
        }
    }

    /**
     * Unlike the list methods, success is reported from inside the parse block. A parse exception
     * therefore ends in 8 rather than 1.
     */
    public void getFaceInPhoto(QCL_Session session,
                               ResultEventObjectListener listener, String photoxID,
                               QBW_CommandResultController commandResultController) {

        String strUrl = "";
        String[] resultData = null;
        int timeout = 30000;
        boolean useSSL = false;

        if(commandResultController!=null && commandResultController.isCancelled()){
            return;
        }

        try {

            if (session.getSSL().equals("https://")) {
                timeout = 30000;
                useSSL = true;
            }

            // photoxID is inserted without encoding and must already be URL-safe.
            strUrl = String
                    .format("://%s:%s/photo/api/photo.php?a=getFaceInfo&f=%s&sid=%s",
                            session.getServerHost(), session.getPortInt(), photoxID,
                            session.getSid());

            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }

            // Once the request is sent, no cancellation check is made here, so the listener is
            // called even if the controller was cancelled meanwhile.
            resultData = HelperFunction.Command_Execution(strUrl, useSSL, context, timeout, commandResultController, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

            if (resultData != null) {
                if (commandResultController.getErrorCode() == 81) {
                    if (resultData[0] != null && resultData[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(
                                resultData[0].getBytes());
                        QTSHttpQphotoAPIResult resultObject = new QTSHttpQphotoAPIResult();
                        XMLHandlerFaceList mContentHandler = new XMLHandlerFaceList();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory
                                    .newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();
                            if (xmlR != null) {
                                xmlR.setContentHandler(mContentHandler);
                                InputSource inputSource = new InputSource();
                                inputSource.setByteStream(result_stream);
                                SystemClock.uptimeMillis();
                                xmlR.parse(inputSource);
                                // Status "0" marks success, and the face list from the handler is
                                // returned as given.
                                if (mContentHandler.getStatus().equals("0")) {

                                    resultObject.setXmlFaceItemList(mContentHandler.getDataList());
                                    listener.executeFinished(1, resultObject);
                                    return;
                                } else {

                                    listener.executeFinished(9,
                                            null);
                                    return;
                                }
                            } else {

                                listener.executeFinished(6, null);
                                return;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Reached only after a parse exception, since every other path in the
                        // block has already returned.
                        listener.executeFinished(8, null);
                        return;
                    } else {

                        listener.executeFinished(7, null);
                        return;
                    }
                } else {
                    listener.executeFinished(8, null);
                    return;
                }
            } else {
                listener.executeFinished(8, null);
                return;
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
            return;
        }
    }

    /**
     * Requests the camera maker list; a parse exception still leads to 1 with an empty or partly
     * filled result.
     */
    public void getCameraBrand(QCL_Session session,
                               ResultEventObjectListener listener, QBW_CommandResultController commandResultController) {

        String strUrl = "";
        String[] resultData = null;
        int timeout = 30000;
        boolean useSSL = false;

        if(commandResultController!=null && commandResultController.isCancelled()){
            return;
        }

        try {

            if (session.getSSL().equals("https://")) {
                timeout = 30000;
                useSSL = true;
            }

            strUrl = String
                    .format("://%s:%s/photo/api/list.php?t=maker&sid=%s",
                            session.getServerHost(), session.getPortInt(), session.getSid());

            if(commandResultController!=null && commandResultController.isCancelled()){
                return;
            }

            // As in getFaceInPhoto, a cancel that arrives during the request does not stop the
            // callback.
            resultData = HelperFunction.Command_Execution(strUrl, useSSL, context, timeout, commandResultController, session.getServer(), session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

            if (resultData != null) {
                if (commandResultController.getErrorCode() == 81) {
                    if (resultData[0] != null && resultData[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(
                                resultData[0].getBytes());
                        QTSHttpQphotoAPIResult resultObject = new QTSHttpQphotoAPIResult();
                        XMLHandlerCameraBrand mContentHandler = new XMLHandlerCameraBrand();
                        try {
                            SAXParserFactory saxPF = SAXParserFactory
                                    .newInstance();
                            SAXParser saxP = saxPF.newSAXParser();
                            XMLReader xmlR = saxP.getXMLReader();
                            if (xmlR != null) {
                                xmlR.setContentHandler(mContentHandler);
                                InputSource inputSource = new InputSource();
                                inputSource.setByteStream(result_stream);
                                SystemClock.uptimeMillis();
                                xmlR.parse(inputSource);
                                // Only status "0" is accepted; any other status sends 9 with no
                                // result object.
                                if (mContentHandler.getStatus().equals("0")) {

                                    resultObject.setXmlCameraBrandList(mContentHandler.getDataList());
                                } else {

                                    listener.executeFinished(9,
                                            null);
                                    return;
                                }
                            } else {

                                listener.executeFinished(6,
                                        null);
                                return;
                            }
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        listener.executeFinished(1,
                                resultObject);
                        return;
                    } else {

                        listener.executeFinished(7, null);

                        return;
                    }
                } else {
                    listener.executeFinished(8, null);
                    return;
                }

            } else {
                listener.executeFinished(8, null);
                return;
            }

        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
            return;
        }
    }


}
