package com.lanmetro.base.wrapper.loginmanager.controller;

import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.lanmetro.common.library.database.util.QCL_DatabaseUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds QCL_Server records from XML server-profile nodes and serves as a
 * ShareServerProfileCallback.
 */
public class QBW_ServerController implements ShareServerProfileCallback {

    /**
     * Reads one server element into a QCL_Server. Each child element is matched by exact,
     * case-sensitive name; unknown names are ignored, and a field whose element is missing or
     * empty keeps its default below. If an element repeats, the last non-empty value wins.
     */
    private QCL_Server getServerInfoFromNode(Node node) {
        QCL_Server newServer;

        String ID = "";
        String serverName = "";
        String serverHost = "";
        String username = "";
        String password = "";
        String rememberPassword = "";
        String port = "";
        String useSSL = "";
        String local_ips = "";
        String mycloudnas = "";
        String ddns = "";
        String external_ip = "";
        String loginRefresh = "";
        String songCacheNumberTemp = "";
        // enableQsync is never read from the node, so it is always passed as false.
        boolean enableQsync = false;
        int songCacheNumber = 0;
        // These defaults are what the server gets when the profile lacks the element: WebDAV port
        // 80, system ports 8080 and 443, web ports 80 and 8081, and "-1" for the user-input ports.
        String webDavPort = "80";
        String modifiedTime = "";
        String photoAutoUploadPath = "";
        String nas_uid = "";
        String FWversion = "";
        String MAC0 = "";
        String HttpPortTemp = "";
        int internalHttpPort = 0;
        int internalHttpsPort = 0;
        int externalHttpPort = 0;
        int externalHttpsPort = 0;
        String lastConnectAddr = "";
        String lastConnectPort = "";
        String alreadyTryList = "";
        String connectList = "";
        int lastConnectType = 0;
        boolean rememberLoginFirstPriority = false;
        int loginFirstPriority = 0;
        String fileStationAppVersion = "";

        String modelName = "";
        String internalModelName = "";
        String displayModelName = "";

        boolean isQGenie = false;
        boolean isGuestLogin = false;
        boolean isGoogleAccount = false;
        String googlePhotoUrl = "";
        String googleDisplayName = "";
        String googleGivenName = "";
        String googleFamilyName = "";

        // useAutoPort defaults to true, so older profiles without the element keep automatic port
        // selection.
        boolean useAutoPort = true;
        String userInputInternalPort = "-1";
        String userInputExternalPort = "-1";
        int hostUseInputPortMode = 0;
        String systemPort = "8080";
        String systemSSLPort = "443";
        boolean unknownDomainIP = false;
        boolean hasUnknownDomainIpFlag = false;

        String openinUploadPath = "";
        boolean sslCertificatePass = false;
        boolean hasSSLLoginPass = false;

        String uniqueID = "";
        String tempPortString;
        int webPort = 80;
        int webSSLPort = 8081;

        String pairID = "";
        String macList = "";
        String groupUID = "";
        boolean isTVRemoteServer = false;
        boolean isOpeninServer = false;
        String qtoken = "";

        try {
            // Non-element nodes, such as text or comment nodes, produce a server built only from
            // defaults.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                NodeList childNodes = node.getChildNodes();

                for (int i = 0; i < childNodes.getLength(); i++) {
                    if (childNodes.item(i).getNodeName().equals("ID")) {
                        // The ID branch checks that the first child is not null, but not its
                        // value. A first child with a null node value, such as an element node,
                        // throws here and is handled by the outer catch.
                        if (childNodes.item(i).hasChildNodes() && (childNodes.item(i).getFirstChild() != null
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0))) {
                            ID = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ServerName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            serverName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ServerHost")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            serverHost = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("username")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            username = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("password")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            // The password is the only text field not trimmed. Leading or trailing
                            // whitespace is kept as part of the encoded value before it is
                            // decoded.
                            password = childNodes.item(i).getFirstChild().getNodeValue();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("autoLogin")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            rememberPassword = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("port")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            port = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("useSSL")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            useSSL = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("localip")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            local_ips = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("mycloudnas")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            mycloudnas = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ddns")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            ddns = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("externalip")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            external_ip = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("loginRefresh")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            loginRefresh = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("SongCacheNumber")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            // This branch and the other integer fields parse the trimmed text with
                            // Integer.parseInt. Surrounding whitespace is accepted, but signs are
                            // the only non-digits allowed. An empty element leaves the previous
                            // value of the temp string in place.
                            if ((childNodes.item(i).getFirstChild() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                songCacheNumberTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (songCacheNumberTemp != null && !songCacheNumberTemp.equals("")) {
                                // songCacheNumber stays 0 when the element is absent.
                                songCacheNumber = Integer.parseInt(songCacheNumberTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("WebDavPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            webDavPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ModifiedTime")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            modifiedTime = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("PhotoAutoUploadPath")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            photoAutoUploadPath = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("NASUID")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            nas_uid = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("FWversion")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            FWversion = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("MAC0")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            MAC0 = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("InternalHttpPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                // HttpPortTemp is shared by the four Http(s) port elements,
                                // LastConnectType and userInputPortMode. Each branch parses
                                // whatever the temp holds after this step.
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                internalHttpPort = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("InternalHttpsPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                internalHttpsPort = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ExternalHttpPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                externalHttpPort = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ExternalHttpsPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                externalHttpsPort = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("LastConnectAddr")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            lastConnectAddr = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("LastConnectPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            lastConnectPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("AlreadyTryAddressList")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            alreadyTryList = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("connectList")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            connectList = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("LastConnectType")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                // lastConnectType defaults to 0 when no value is read.
                                lastConnectType = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("RememberLoginFirstPriority")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String isRemember = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (isRemember != null && !isRemember.equals("")) {
                                // Boolean flags are stored as text: only an exact "1" means true,
                                // and any other non-empty text, such as "true", means false.
                                if (isRemember.equals("1")) {
                                    rememberLoginFirstPriority = true;
                                } else {
                                    rememberLoginFirstPriority = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("LoginFirstPriority")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String firstPriority = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (firstPriority != null && !firstPriority.equals("")) {
                                // A non-numeric priority throws and stops the parse, leaving
                                // loginFirstPriority at 0.
                                loginFirstPriority = Integer.parseInt(firstPriority);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("FileStationAppVersion")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            fileStationAppVersion = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("ModelName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            modelName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("InternalModelName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            internalModelName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("DisplayModelName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            displayModelName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("isQGenie")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String strIsQGenie = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (strIsQGenie != null && !strIsQGenie.equals("")) {
                                if (strIsQGenie.equals("1")) {
                                    isQGenie = true;
                                } else {
                                    isQGenie = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("isGuestLogin")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String strIsGuestLogin = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (strIsGuestLogin != null && !strIsGuestLogin.equals("")) {
                                if (strIsGuestLogin.equals("1")) {
                                    isGuestLogin = true;
                                } else {
                                    isGuestLogin = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("isGoogleAccount")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String strIsGoogleAccount = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (strIsGoogleAccount != null && !strIsGoogleAccount.equals("")) {
                                if (strIsGoogleAccount.equals("1")) {
                                    isGoogleAccount = true;
                                } else {
                                    isGoogleAccount = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("googlePhotoUrl")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            googlePhotoUrl = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("googleDisplayName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            googleDisplayName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("googleGivenName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            googleGivenName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("googleFamilyName")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            googleFamilyName = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("useAutoPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String strUseAutoPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (strUseAutoPort != null && !strUseAutoPort.equals("")) {
                                if (strUseAutoPort.equals("1")) {
                                    useAutoPort = true;
                                } else {
                                    useAutoPort = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("userInputInternalPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            // User-input ports stay strings, so any text, including non-numeric
                            // text, is stored without validation.
                            userInputInternalPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("userInputExternalPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            userInputExternalPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("userInputPortMode")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                HttpPortTemp = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (HttpPortTemp != null && !HttpPortTemp.equals("")) {
                                hostUseInputPortMode = Integer.parseInt(HttpPortTemp);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("SystemPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            // System ports also stay strings and keep their defaults of "8080" and
                            // "443" when the element is empty.
                            systemPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("SystemSSLPort")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            systemSSLPort = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("unknownDomainIP")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String unknownIP = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (unknownIP != null && !unknownIP.equals("")) {
                                if (unknownIP.equals("1")) {
                                    unknownDomainIP = true;
                                } else {
                                    unknownDomainIP = false;
                                }
                                // This marks that the profile carried an explicit value, so the
                                // fallback after the loop does not override it. It is set for "0"
                                // as well as "1".
                                hasUnknownDomainIpFlag = true;
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("openinUploadPath")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            openinUploadPath = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("sslCertificatePass")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String certificatePass = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (certificatePass != null && !certificatePass.equals("")) {
                                if (certificatePass.equals("1")) {
                                    sslCertificatePass = true;
                                } else {
                                    sslCertificatePass = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("uniqueID")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            uniqueID = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("webPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            // The temp string is reset for each web port element, so an empty
                            // element leaves webPort at its default of 80 and webSSLPort at 8081.
                            tempPortString = "";
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                tempPortString = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (tempPortString != null && !tempPortString.equals("")) {
                                webPort = Integer.parseInt(tempPortString);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("webSSLPort")) {
                        if (childNodes.item(i).hasChildNodes()) {
                            tempPortString = "";
                            if ((childNodes.item(i).getFirstChild().getNodeValue() != null)
                                    && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                                tempPortString = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            }
                            if (tempPortString != null && !tempPortString.equals("")) {
                                webSSLPort = Integer.parseInt(tempPortString);
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("pairID")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            pairID = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("macList")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            macList = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("groupUID")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            groupUID = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    } else if (childNodes.item(i).getNodeName().equals("hasSSLLoginPass")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String hasSSLLogin = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (hasSSLLogin != null && !hasSSLLogin.equals("")) {
                                if (hasSSLLogin.equals("1")) {
                                    hasSSLLoginPass = true;
                                } else {
                                    hasSSLLoginPass = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("isTVRemoteServer")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String isRemoteServer = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (isRemoteServer != null && !isRemoteServer.equals("")) {
                                if (isRemoteServer.equals("1")) {
                                    isTVRemoteServer = true;
                                } else {
                                    isTVRemoteServer = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("isOpeninServer")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            String isOpenin = childNodes.item(i).getFirstChild().getNodeValue().trim();
                            if (isOpenin != null && !isOpenin.equals("")) {
                                if (isOpenin.equals("1")) {
                                    isOpeninServer = true;
                                } else {
                                    isOpeninServer = false;
                                }
                            }
                        }
                    } else if (childNodes.item(i).getNodeName().equals("qtoken")) {
                        if (childNodes.item(i).hasChildNodes()
                                && (childNodes.item(i).getFirstChild().getNodeValue() != null)
                                && (childNodes.item(i).getFirstChild().getNodeValue().length() != 0)) {
                            qtoken = childNodes.item(i).getFirstChild().getNodeValue().trim();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, for example a NumberFormatException from a non-numeric port or count,
            // ends the loop at that child. Children after it are not read, but the method still
            // goes on to build and return a server.
            DebugLog.log(e);
        }

        // This runs even after a parse exception, so the result always holds whatever fields were
        // read before the failure plus the defaults for the rest. The stored password is decoded
        // here with getSecurityVersion(), so the raw text read from XML is never put into the
        // server as is.
        newServer = new QCL_Server(ID, serverName, serverHost, username, QCL_DatabaseUtil.passwordDecode(password, getSecurityVersion()),
                rememberPassword, port, useSSL, local_ips, mycloudnas, ddns, external_ip, songCacheNumber,
                loginRefresh, webDavPort, modifiedTime, enableQsync, photoAutoUploadPath, nas_uid, FWversion, MAC0, internalHttpPort, internalHttpsPort, externalHttpPort, externalHttpsPort, lastConnectAddr, lastConnectPort, alreadyTryList, connectList, lastConnectType, rememberLoginFirstPriority, loginFirstPriority);
        newServer.setFileStationAppVersion(fileStationAppVersion);
        newServer.setModelName(modelName);
        newServer.setInternalModelName(internalModelName);
        newServer.setDisplayModelName(displayModelName);
        newServer.setIsQGenie(isQGenie);
        newServer.setIsGuestLogin(isGuestLogin);
        newServer.setIsGoogleAccount(isGoogleAccount);
        newServer.setGooglePhotoUrl(googlePhotoUrl);
        newServer.setGoogleDisplayName(googleDisplayName);
        newServer.setGoogleGivenName(googleGivenName);
        newServer.setGoogleFamilyName(googleFamilyName);
        newServer.setUseAutoPort(useAutoPort);
        newServer.setUserInputInternalPort(userInputInternalPort);
        newServer.setUserInputExternalPort(userInputExternalPort);
        newServer.setHostUseInputPortMode(hostUseInputPortMode);
        newServer.setSystemPort(systemPort);
        newServer.setSystemSSLPort(systemSSLPort);
        newServer.setSslCertificatePass(sslCertificatePass);
        newServer.setHasSSLLoginPass(hasSSLLoginPass);
        newServer.setUniqueID(uniqueID);
        // The web ports are parsed as ints but handed on as strings. Parsing them first means a
        // stored value like " 443 " is normalized to "443", and a non-numeric value aborts the
        // read.
        newServer.setWebPort(String.valueOf(webPort));
        newServer.setWebSSLPort(String.valueOf(webSSLPort));

        newServer.setPairID(pairID);
        // macList is stored as one string and converted into a list by ConverStringToMacArrayList.
        // An empty string is passed through to that method as well.
        newServer.setMacList(ConverStringToMacArrayList(macList));
        newServer.setGroupUID(groupUID);

        // Without a stored flag, a server with no local IP counts as an unknown domain IP
        if (!hasUnknownDomainIpFlag) {
            if (local_ips.isEmpty())
                unknownDomainIP = true;
            else
                unknownDomainIP = false;
        }

        newServer.setUnknownDomainIP(unknownDomainIP);
        newServer.setOpeninUploadPath(openinUploadPath);
        newServer.setTVRemoteServer(isTVRemoteServer);
        newServer.setOpeninServer(isOpeninServer);
        newServer.setQtoken(qtoken);
        return newServer;
    }
}
