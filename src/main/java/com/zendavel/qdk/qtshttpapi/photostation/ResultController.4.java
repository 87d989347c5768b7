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

import org.apache.commons.codec.binary.Base64;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Request builders and response parsers for trash, authentication, firmware version,
 * folder listing and timeline listing against the photo station API.
 */
public class ResultController
{
    private boolean isTVRemoteServer = false;
    private Context context;

    public void getTrashListXML(QCL_Session session, ResultEventObjectListener listener, String sortItem, String sortOrder, String searchAction, String type_trash, int currentPage, QBW_CommandResultController commandResultController) {
        String destUrl;

        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return;
        }

        if (session.getSSL().equals("https://")) {
            timeout_normal = 30000;
            isSSL = true;
        }
        destUrl = String.format("://%s:%s/photo/api/list.php?t=trash&p=%d&sid=%s&s=%s&sd=%s&c=99&from=gphone%s&h=%s",
                  session.getServerHost(),
                  session.getPortInt(),
                  currentPage,
                  session.getSid(),
                  sortItem,
                  sortOrder,
                  searchAction,
                  type_trash);
        DebugLog.log("getVideoListXML destUrl:" + destUrl);
        if (isTVRemoteServer) {
            destUrl += "&show_all=1";
        }

        result = HelperFunction.Command_Execution(destUrl,
                isSSL,
                context,
                timeout_normal,
                commandResultController,
                session.getServer(),
                session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

        if (commandResultController != null && commandResultController.isCancelled()) {
            return;
        }
        if (result != null) {
            if (commandResultController.getErrorCode() == 81) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                SAXParserFactory saxPF = null;
                SAXParser saxP = null;
                XMLReader xmlR = null;
                XMLGettersSettersListV2 data = null;
                XMLGetListData resultData = new XMLGetListData();
                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR == null) {
                        listener.executeFinished(6, null);
                        return;
                    }

                    XMLHandlerListV2 xmlHandler = new XMLHandlerListV2();
                    xmlR.setContentHandler(xmlHandler);

                    InputSource inputSource = new InputSource();
                    inputSource.setByteStream(result_stream);

                    xmlR.parse(inputSource);
                    data = xmlHandler.getXMLData();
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
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                listener.executeFinished(1, resultData);
            } else {
                listener.executeFinished(7, null);
            }
        } else {
            listener.executeFinished(8, null);
        }
    }

    public String getFW3Auth(QCL_Server server, String cip, String cport, QBW_CommandResultController commandResultController) {
        String destUrl;
        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return "1";
        }
        try {
            Base64 base64 = new Base64();
            String password_encode = new String(base64.encode(server.getPassword().getBytes("UTF-8")));
            if (cip.equals(""))
                isSSL = false;
            else {
                if (server.getSSL().equals("1"))
                    isSSL = true;
                else
                    isSSL = false;
            }
            if (isSSL == false)
                destUrl = String.format("://%s:%s/photostation/api/auth_api.php?&from=gphone", cip, cport);
            else
                destUrl = String.format("://%s:%s/photostation/api/auth_api.php?&from=gphone", cip, cport);
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL,
                    context,
                    timeout_normal,
                    commandResultController,
                    server);
            if (commandResultController != null && commandResultController.isCancelled()) {
                return "1";
            }
            if (result == null) return "1";
            if (result[0] != null) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                SAXParserFactory saxPF = null;
                SAXParser saxP = null;
                XMLReader xmlR = null;
                XMLGettersSettersAuthLogin data = null;
                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR != null) {
                        XMLHandlerAuthLogin xmlHandler = new XMLHandlerAuthLogin();
                        xmlR.setContentHandler(xmlHandler);

                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);

                        xmlR.parse(inputSource);
                        data = xmlHandler.getXMLData();

                        if (data != null) {
                            return data.getAuth().size() > 0 ? (String) data.getAuth().get(0) : "0";
                        }
                    }
                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }

    public String isAdminUser(QCL_Server server, String connect_ip, String connect_port, QBW_CommandResultController commandResultController) {
        String destUrl;
        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return "1";
        }
        try {
            Base64 base64 = new Base64();
            String password_encode = new String(base64.encode(server.getPassword().getBytes("UTF-8")));
            if (connect_ip.equals(""))
                isSSL = false;
            else {
                if (server.getSSL().equals("1"))
                    isSSL = true;
                else
                    isSSL = false;
            }
            if (isSSL == false)
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?user=%s&pwd=%s&from=gphone", connect_ip, connect_port,
                        server.getUsername(), password_encode);
            else
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?user=%s&pwd=%s&from=gphone", connect_ip, connect_port,
                        server.getUsername(), password_encode);
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL,
                    context,
                    timeout_normal,
                    commandResultController,
                    server);
            if (commandResultController != null && commandResultController.isCancelled()) {
                return "1";
            }
            if (result == null) return "1";
            if (result[0] != null) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                SAXParserFactory saxPF = null;
                SAXParser saxP = null;
                XMLReader xmlR = null;
                XMLGettersSettersAuthLogin data = null;
                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR != null) {
                        XMLHandlerAuthLogin xmlHandler = new XMLHandlerAuthLogin();
                        xmlR.setContentHandler(xmlHandler);

                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);

                        xmlR.parse(inputSource);
                        data = xmlHandler.getXMLData();

                        if (data != null) {
                            return data.getIsAdmin().size() > 0 ? (String) data.getIsAdmin().get(0) : "0";
                        }
                    }
                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }

    public String getFWVersion(String connect_ip, String connect_port, String isSSL, QBW_CommandResultController commandResultController) {
        String destUrl;

        String[] result;
        int timeout_normal = 30000;
        boolean isSSL_var = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return "";
        }
        try {
            if (connect_ip.equals(""))
                isSSL_var = false;
            else {
                if (isSSL.equals("1"))
                    isSSL_var = true;
                else
                    isSSL_var = false;
            }
            if (isSSL_var == false)
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?&from=gphone", connect_ip, connect_port);
            else
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?&from=gphone", connect_ip, connect_port);
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL_var,
                    context,
                    timeout_normal,
                    commandResultController);
            if (commandResultController != null && commandResultController.isCancelled()) {
                return "";
            }
            if (result == null) return "";
            if (result[0] != null) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                SAXParserFactory saxPF = null;
                SAXParser saxP = null;
                XMLReader xmlR = null;
                XMLGettersSettersAuthLogin data = null;
                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR != null) {
                        XMLHandlerAuthLogin xmlHandler = new XMLHandlerAuthLogin();
                        xmlR.setContentHandler(xmlHandler);

                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);

                        xmlR.parse(inputSource);
                        data = xmlHandler.getXMLData();

                        if (data != null) {
                            return data.getFwVersion().size() > 0 ? (String) data.getFwVersion().get(0) : "";
                        }
                    }
                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getFWVersion(QCL_Server server, String connect_ip, String connect_port, QBW_CommandResultController commandResultController) {
        String destUrl;

        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return "";
        }
        try {
            if (connect_ip.equals(""))
                isSSL = false;
            else {
                if (server.getSSL().equals("1"))
                    isSSL = true;
                else
                    isSSL = false;
            }
            if (isSSL == false)
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?&from=gphone", connect_ip, connect_port);
            else
                destUrl = String.format("://%s:%s/cgi-bin/authLogin.cgi?&from=gphone", connect_ip, connect_port);
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL,
                    context,
                    timeout_normal,
                    commandResultController,
                    server);
            if (commandResultController != null && commandResultController.isCancelled()) {
                return "";
            }
            if (result == null) return "";
            if (result[0] != null) {
                ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                SAXParserFactory saxPF = null;
                SAXParser saxP = null;
                XMLReader xmlR = null;
                XMLGettersSettersAuthLogin data = null;
                try {
                    saxPF = SAXParserFactory.newInstance();
                    saxP = saxPF.newSAXParser();
                    xmlR = saxP.getXMLReader();
                    if (xmlR != null) {
                        XMLHandlerAuthLogin xmlHandler = new XMLHandlerAuthLogin();
                        xmlR.setContentHandler(xmlHandler);

                        InputSource inputSource = new InputSource();
                        inputSource.setByteStream(result_stream);

                        xmlR.parse(inputSource);
                        data = xmlHandler.getXMLData();

                        if (data != null) {
                            return data.getFwVersion().size() > 0 ? (String) data.getFwVersion().get(0) : "";
                        }
                    }

                } catch (ParserConfigurationException e1) {
                    e1.printStackTrace();
                } catch (SAXException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void getFileListXML(QCL_Session session, ResultEventObjectListener listener,String SortItems, String SortOrders, String folder_name, String type_trash, QBW_CommandResultController commandResultController) {

        String destUrl = "";
        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return;
        }
        try {
            String folder_name_utf8 = URLEncoder.encode(folder_name, "UTF-8");
            folder_name_utf8 = replaceBlank(folder_name_utf8);
            if (session.getSSL().equals("https://")) {
                timeout_normal = 30000;
                isSSL = true;
            }
            destUrl = String.format("://%s:%s/photo/api/list.php?t=folderItems&sid=%s&s=%s&sd=%s&p=1&dir=%s&from=gphone&h=%s&c=10000",
                    session.getServerHost(),
                    session.getPortInt(),
                    session.getSid(),
                    SortItems,
                    SortOrders,
                    folder_name_utf8,
                    type_trash);

            if (commandResultController != null && commandResultController.isCancelled()) {
                return;
            }

            if (isTVRemoteServer) {
                destUrl += "&show_all=1";
            }

            result = HelperFunction.Command_Execution(destUrl,
                    isSSL,
                    context,
                    timeout_normal,
                    commandResultController,
                    session.getServer(),
                    session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);

            if (commandResultController != null && commandResultController.isCancelled()) {
                return;
            }
            if (result != null) {
                if (commandResultController.getErrorCode() == 81) {
                    if (result[0] != null && result[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                        SAXParserFactory saxPF = null;
                        SAXParser saxP = null;
                        XMLReader xmlR = null;
                        XMLGettersSettersListV2 data = null;
                        XMLGetListData resultData = new XMLGetListData();
                        try {
                            saxPF = SAXParserFactory.newInstance();
                            saxP = saxPF.newSAXParser();
                            xmlR = saxP.getXMLReader();
                            if (xmlR == null) {
                                listener.executeFinished(6, null);
                                return;
                            }

                            XMLHandlerListV2 xmlHandler = new XMLHandlerListV2();
                            xmlR.setContentHandler(xmlHandler);

                            InputSource inputSource = new InputSource();
                            inputSource.setByteStream(result_stream);

                            xmlR.parse(inputSource);
                            data = xmlHandler.getXMLData();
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
                        } catch (SAXException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        listener.executeFinished(1, resultData);
                    } else {
                        listener.executeFinished(7, null);
                    }
                } else {
                    listener.executeFinished(8, null);
                }
            } else {
                listener.executeFinished(8, null);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(8, null);
        }
    }

    public void getTimelineCountListXML(QCL_Session session, ResultEventObjectListener listener, int list_type, String folder_name, String name_id, String type_trash, QBW_CommandResultController commandResultController) {
        final String showHiddenFolder = "";
        String[] result;
        int timeout_normal = 30000;
        boolean isSSL = false;
        if (commandResultController != null && commandResultController.isCancelled()) {
            return;
        }
        try {
            String destUrl;
            if (session.getSSL().equals("https://")) {
                timeout_normal = 30000;
                isSSL = true;
            }
            if (!name_id.isEmpty()) {
                destUrl = String.format("://%s:%s/photo/api/list.php?t=faceTimeline&sid=%s&nid=%s&from=gphone&h=%s",
                        session.getServerHost(),
                        session.getPortInt(),
                        session.getSid(),
                        name_id,
                        type_trash);
            } else if (list_type == 0) {
                if (folder_name.isEmpty()) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-p&sid=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            type_trash);
                } else if (folder_name.equals("-2")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-import-p&a=-2&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else if (folder_name.equals("-3")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-p&a=-3&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else if (QCL_FirmwareParserUtil.validNASFWversion("4.1.0", session.getFirmwareVersion())) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-p&sid=%s&a=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            folder_name,
                            type_trash);
                } else {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline&sid=%s&a=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            folder_name,
                            type_trash);
                }
            } else if (list_type == 1) {
                if (folder_name.isEmpty()) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-v&sid=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            type_trash);
                } else if (folder_name.equals("-2")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-import-v&a=-2&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else if (folder_name.equals("-3")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-v&a=-3&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-v&sid=%s&a=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            folder_name,
                            type_trash);
                }
            } else {
                if (folder_name.isEmpty()) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline&sid=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            type_trash);
                } else if (folder_name.equals("-2")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline-import&a=-2&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else if (folder_name.equals("-3")) {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline&a=-3&sid=%s&from=gphone%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            showHiddenFolder);
                } else {
                    destUrl = String.format("://%s:%s/photo/api/list.php?t=timeline&sid=%s&a=%s&from=gphone&h=%s",
                            session.getServerHost(),
                            session.getPortInt(),
                            session.getSid(),
                            folder_name,
                            type_trash);
                }
            }
            if (commandResultController != null && commandResultController.isCancelled()) {
                return;
            }
            if (isTVRemoteServer) {
                destUrl += "&show_all=1";
            }
            result = HelperFunction.Command_Execution(destUrl,
                    isSSL,
                    context,
                    timeout_normal,
                    commandResultController,
                    session.getServer(),
                    session.getServerHost().equals(QCL_Server.QTS_HOST) && isTVRemoteServer);
            if (commandResultController != null && commandResultController.isCancelled()) {
                return;
            }
            if (result != null) {
                if (commandResultController.getErrorCode() == 81) {
                    if (result[0] != null && result[0].contains("QDocRoot")) {
                        ByteArrayInputStream result_stream = new ByteArrayInputStream(result[0].getBytes());
                        SAXParserFactory saxPF = null;
                        SAXParser saxP = null;
                        XMLReader xmlR = null;
                        XMLGettersSettersTimelineList data = null;
                        XMLGetTimelineListData resultData = new XMLGetTimelineListData();
                        try {
                            saxPF = SAXParserFactory.newInstance();
                            saxP = saxPF.newSAXParser();
                            xmlR = saxP.getXMLReader();
                            if (xmlR == null) {
                                listener.executeFinished(6, null);
                                return;
                            }

                            XMLHandlerTimelineList xmlHandler = new XMLHandlerTimelineList();
                            xmlR.setContentHandler(xmlHandler);

                            InputSource inputSource = new InputSource();
                            inputSource.setByteStream(result_stream);

                            xmlR.parse(inputSource);
                            data = xmlHandler.getXMLData();
                            if (!data.getStatus().equals("0")) {
                                listener.executeFinished(9, null);
                                return;
                            }
                            int count = data.getTimelinelist().size();

                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    if (commandResultController != null && commandResultController.isCancelled()) {
                                    }
                                    XMLTimelineItem timelineItem = new XMLTimelineItem();
                                    timelineItem.clean();
                                    timelineItem = data.getTimeline(i);
                                    if (list_type == 2) {
                                        timelineItem.reverseList();
                                    }
                                    String year, month;
                                    year = timelineItem.getYear();
                                    year = year.replace(" ", "");
                                    month = timelineItem.getMonth();
                                    month = month.replace(" ", "");
                                    if (!year.equals("") && !month.equals("")) {
                                        timelineItem.sortDateListDsc();
                                        resultData.setList(timelineItem);
                                    }
                                }
                                Collections.sort(resultData.getTimelineList(), Collections.reverseOrder());
                            }
                        } catch (ParserConfigurationException e1) {
                            e1.printStackTrace();
                        } catch (SAXException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        listener.executeFinished(1, resultData);
                    } else {
                        listener.executeFinished(7, null);
                    }
                } else {
                    listener.executeFinished(8, null);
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
