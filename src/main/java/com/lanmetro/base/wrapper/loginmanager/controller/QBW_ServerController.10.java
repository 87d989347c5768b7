package com.lanmetro.base.wrapper.loginmanager.controller;
import android.content.Context;
import com.zendavel.shareserverinfo.ShareServerProfileCallback;
import com.lanmetro.base.wrapper.R;
import com.lanmetro.common.library.database.util.QCL_DatabaseUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_MD5;
import java.util.Calendar;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements ShareServerProfileCallback; the methods shown turn a QCL_Server into an XML "Server"
 * element and pick a display name for the running app from its package name.
 */
public class QBW_ServerController implements ShareServerProfileCallback {
    private Context context;

    /**
     * Builds one detached "Server" element from server; the caller must append it to doc. With a
     * null server the element is returned empty, without an ID child, so readers of the XML must
     * tolerate a bare Server node. The child order below is the order written, so any reader that
     * relies on position needs the same order.
     */
    private  Element getServerNodeInfo(Document doc, QCL_Server server, String ServerID){
        Element ServerNode =  doc.createElement("Server");
        if(server != null)
        {
            String ServerName = server.getName();
            String ServerHost = server.getHost();
            String username = server.getUsername();
            // The password is written encoded for the current security version, never as
            // server.getPassword() returns it. Whoever reads the XML back has to decode it with a
            // matching version.
            String password = QCL_DatabaseUtil.passwordEncode(server.getPassword(), getSecurityVersion());
            String doRememberPW = server.getDoRememberPassword();
            String port = server.getPort();
            String isSSL = server.getSSL();
            String localip = server.getLocalIPstring();
            String mycloudnas = server.getMycloudnas();
            String ddns = server.getDDNS();
            String externalip = server.getExternalIP();
            String loginRefresh = server.getLoginRefresh();
            String WebDavPort = server.getWebDavPort();
            String modifiedTime = server.getModifiedTime();
            String PhotoAutoUploadPath = server.getPhotoAutoUploadPath(); //upload auto photo related
            String NASUID = server.getNASUid();
            String FWVersion = server.getFWversion();

            String strMAC0 = server.getMAC0();
            int intInternalHttpPort = server.getInternalHttpPort();
            int intInternalHttpsPort = server.getInternalHttpsPort();
            int intExternalHttpPort = server.getExternalHttpPort();
            int intExternalHttpsPort = server.getExternalHttpsPort();
            String LastConnectAddr = server.getLastConnectAddr();
            String LastConnectPort = server.getLastConnectPort();
            // Both address lists are flattened to single strings so each fits in one text node.
            String AlreadyTryAddressList = ConverIPListToString(server.getAlreadytryList());
            String AddressList = ConverIPListToString(server.getConnectList());
            int LastConnectType = server.getLastConnectType();
            boolean RememberLoginFirstPriority = server.isRememberLoginFirstPriority();
            int LoginFirstPriority = server.getLoginFirstPriority();
            String FileStationAppVersion = server.getFileStationAppVersion();
            String ModelName = server.getModelName();
            String InternalModelName = server.getInternalModelName();
            String DisplayModelName = server.getDisplayModelName();
            boolean isQGenie = server.isQGenie();
            boolean isGuestLogin = server.isGuestLogin();
            boolean isGoogleAccount = server.isGoogleAccount();
            String GooglePhotoUrl = server.getGooglePhotoUrl();
            String GoogleDisplayName = server.getGoogleDisplayName();
            String GoogleGivenName = server.getGoogleGivenName();
            String GoogleFamilyName = server.getGoogleFamilyName();
            boolean UseAutoPort = server.isUseAutoPort();
            String userInputInternalPort = server.getUserInputInternalPort();
            String userInputExternalPort = server.getUserInputExternalPort();
            int userInputPortMode = server.getHostUseInputPortMode();
            String SystemPort = server.getSystemPort();
            String SystemSSLPort = server.getSystemSSLPort();
            boolean UnknownDomainIP = server.isUnknownDomainIP();
            String OpeninUploadPath = server.getOpeninUploadPath();
            boolean sslCertificatePass = server.isSslCertificatePass();

            String UniqueID = server.getUniqueID();
            // The server must have a non-null UniqueID or this throws NullPointerException. An
            // empty one falls back to the server's ID, so the uniqueID node is filled whenever
            // getID() is.
            if(UniqueID.equals(""))
            {
                UniqueID = server.getID();
            }
            // getWebPort() and getWebSSLPort() must hold decimal integers. An empty or non-numeric
            // string throws NumberFormatException and stops the whole node. Parsing and then
            // writing back normalises the value, so "0080" comes out as "80".
            int WebPort = Integer.parseInt(server.getWebPort());
            int WebSSLPort = Integer.parseInt(server.getWebSSLPort());
            // The result is discarded, so the stored song cache number never reaches the XML.
            String.valueOf(server.getSongCacheNumber());
            String pairId = server.getPairID();
            String macList = ConverMacListToString(server.getMacList());

            // The fallback group UID is the MD5 of MAC0 joined to the current GMT time in
            // milliseconds. For example, MAC0 "00:11:22" at 1000 ms hashes "00:11:221000". The
            // time part means two calls give different values even for the same MAC.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            // A null MAC0 is turned into the text "null" by the string concatenation, so the hash
            // is still computed.
            String input = strMAC0 + Long.toString(cal.getTimeInMillis());
            // The hash is computed on every call, even when the stored group UID is kept.
            String groupUIDByMd5 = QCL_MD5.getMD5(input.getBytes());
            String groupUID = server.getGroupUID();
            // An existing group UID is kept, so the value stays the same across saves once set.
            // getGroupUID() must not return null.
            if(groupUID.equals(""))
                groupUID = groupUIDByMd5;

            boolean isHasSSLLoginPass = server.isHasSSLLoginPass();
            boolean isTVRemoteServer = server.isTVRemoteServer();
            boolean isOpeninServer = server.isOpeninServer();
            String qtoken = server.getQtoken();

            // Element names are the XML tag names that readers look up. Renaming one, such as
            // "connectList" for AddressList or lower-case "uniqueID", breaks reading of files
            // already written.
            Element ID =  doc.createElement("ID");
            Element ServerNode_ServerName =  doc.createElement ("ServerName");
            Element ServerNode_ServerHost =  doc.createElement ("ServerHost");
            Element ServerNode_username =  doc.createElement ("username");
            Element ServerNode_password =  doc.createElement ("password");
            Element ServerNode_autoLogin =  doc.createElement ("autoLogin");
            Element ServerNode_port =  doc.createElement ("port");
            Element ServerNode_useSSL =  doc.createElement ("useSSL");
            Element ServerNode_localip =  doc.createElement ("localip");
            Element ServerNode_mycloudnas =  doc.createElement ("mycloudnas");
            Element ServerNode_ddns =  doc.createElement ("ddns");
            Element ServerNode_externalip =  doc.createElement ("externalip");
            Element ServerNode_loginRefresh =  doc.createElement ("loginRefresh");
            Element ServerNode_SongCacheNumber =  doc.createElement ("SongCacheNumber");
            Element ServerNode_WebdavPort =  doc.createElement ("WebDavPort");
            Element ServerNode_ModifiedTime =  doc.createElement ("ModifiedTime");

            Element ServerNode_PhotoAutoUploadPath =  doc.createElement ("PhotoAutoUploadPath");
            Element ServerNode_NASUID =  doc.createElement ("NASUID");
            Element ServerNode_FWVersion =  doc.createElement ("FWversion");

            Element ServerNode_MAC0 =  doc.createElement ("MAC0");
            Element ServerNode_InternalHttpPort =  doc.createElement ("InternalHttpPort");
            Element ServerNode_InternalHttpsPort =  doc.createElement ("InternalHttpsPort");
            Element ServerNode_ExternalHttpPort =  doc.createElement ("ExternalHttpPort");
            Element ServerNode_ExternalHttpsPort =  doc.createElement ("ExternalHttpsPort");
            Element ServerNode_LastConnectAddr =  doc.createElement ("LastConnectAddr");
            Element ServerNode_LastConnectPort =  doc.createElement ("LastConnectPort");
            Element ServerNode_AlreadyTryAddressList =  doc.createElement ("AlreadyTryAddressList");
            Element ServerNode_AddressList =  doc.createElement ("connectList");
            Element ServerNode_LastConnectType =  doc.createElement ("LastConnectType");
            Element ServerNode_RememberLoginFirstPriority =  doc.createElement ("RememberLoginFirstPriority");
            Element ServerNode_LoginFirstPriority =  doc.createElement ("LoginFirstPriority");
            Element ServerNode_FileStationAppVersion =  doc.createElement ("FileStationAppVersion");
            Element ServerNode_ModelName =  doc.createElement("ModelName");
            Element ServerNode_InternalModelName =  doc.createElement("InternalModelName");
            Element ServerNode_DisplayModelName =  doc.createElement("DisplayModelName");

            Element ServerNode_isQGenie =  doc.createElement("isQGenie");
            Element ServerNode_isGuestLogin =  doc.createElement("isGuestLogin");
            Element ServerNode_isGoogleAccount =  doc.createElement("isGoogleAccount");
            Element ServerNode_googlePhotoUrl =  doc.createElement("googlePhotoUrl");
            Element ServerNode_googleDisplayName =  doc.createElement("googleDisplayName");
            Element ServerNode_googleGivenName =  doc.createElement("googleGivenName");
            Element ServerNode_googleFamilyName =  doc.createElement("googleFamilyName");
            Element ServerNode_UseAutoPort =  doc.createElement("useAutoPort");
            Element ServerNode_userInputInternalPort =  doc.createElement("userInputInternalPort");
            Element ServerNode_userInputExternalPort =  doc.createElement("userInputExternalPort");
            Element ServerNode_userInputPortMode =  doc.createElement("userInputPortMode");
            Element ServerNode_SystemPort =  doc.createElement("SystemPort");
            Element ServerNode_SystemSSLPort =  doc.createElement("SystemSSLPort");
            Element ServerNode_UnknownDomainIP =  doc.createElement("unknownDomainIP");
            Element ServerNode_openinUploadPath =  doc.createElement("openinUploadPath");
            Element ServerNode_sslCertificatePass =  doc.createElement("sslCertificatePass");
            Element ServerNode_UniqueID =  doc.createElement("uniqueID");
            Element ServerNode_WebPort =  doc.createElement("webPort");
            Element ServerNode_WebSSLPort =  doc.createElement("webSSLPort");
            Element ServerNode_PairID =  doc.createElement("pairID");
            Element ServerNode_MacList =  doc.createElement("macList");
            Element ServerNode_GroupUID =  doc.createElement("groupUID");
            Element ServerNode_hasSSLLoginPass = doc.createElement("hasSSLLoginPass");
            Element ServerNode_isTvRemoteServer = doc.createElement("isTVRemoteServer");
            Element ServerNode_isOpeninServer = doc.createElement("isOpeninServer");
            Element ServerNode_Qtoken = doc.createElement("qtoken");



            // Each value becomes the only text child of its element. Null getter results go
            // straight into createTextNode, so their output depends on the DOM implementation.
            ID.appendChild(doc.createTextNode(ServerID));
            ServerNode_ServerName.appendChild(doc.createTextNode(ServerName));
            ServerNode_ServerHost.appendChild(doc.createTextNode(ServerHost));
            ServerNode_username.appendChild(doc.createTextNode(username));
            ServerNode_password.appendChild(doc.createTextNode(password));
            ServerNode_autoLogin.appendChild(doc.createTextNode(doRememberPW));
            ServerNode_port.appendChild(doc.createTextNode(port));
            ServerNode_useSSL.appendChild(doc.createTextNode(isSSL));
            ServerNode_localip.appendChild(doc.createTextNode(localip));
            ServerNode_mycloudnas.appendChild(doc.createTextNode(mycloudnas));
            ServerNode_ddns.appendChild(doc.createTextNode(ddns));
            ServerNode_externalip.appendChild(doc.createTextNode(externalip));
            ServerNode_loginRefresh.appendChild(doc.createTextNode(loginRefresh));
            // The song cache number is always written as "500", whatever the server holds.
            ServerNode_SongCacheNumber.appendChild(doc.createTextNode("500"));//default set to 500
            ServerNode_WebdavPort.appendChild(doc.createTextNode(WebDavPort));
            ServerNode_ModifiedTime.appendChild(doc.createTextNode(modifiedTime));

            ServerNode_PhotoAutoUploadPath.appendChild(doc.createTextNode(PhotoAutoUploadPath));
            ServerNode_NASUID.appendChild(doc.createTextNode(NASUID));
            ServerNode_FWVersion.appendChild(doc.createTextNode(FWVersion));

            ServerNode_MAC0.appendChild(doc.createTextNode(strMAC0));
            // strPortTmep is reused for each int field, so each value must be appended before it
            // is reassigned.
            String strPortTmep = String.valueOf(intInternalHttpPort);
            ServerNode_InternalHttpPort.appendChild(doc.createTextNode(strPortTmep));

            strPortTmep = String.valueOf(intInternalHttpsPort);
            ServerNode_InternalHttpsPort.appendChild(doc.createTextNode(strPortTmep));

            strPortTmep = String.valueOf(intExternalHttpPort);
            ServerNode_ExternalHttpPort.appendChild(doc.createTextNode(strPortTmep));

            strPortTmep = String.valueOf(intExternalHttpsPort);
            ServerNode_ExternalHttpsPort.appendChild(doc.createTextNode(strPortTmep));
            ServerNode_LastConnectAddr.appendChild(doc.createTextNode(LastConnectAddr));
            ServerNode_LastConnectPort.appendChild(doc.createTextNode(LastConnectPort));
            ServerNode_AlreadyTryAddressList.appendChild(doc.createTextNode(AlreadyTryAddressList));
            ServerNode_AddressList.appendChild(doc.createTextNode(AddressList));

            strPortTmep = String.valueOf(LastConnectType);
            ServerNode_LastConnectType.appendChild(doc.createTextNode(strPortTmep));
            // Booleans are written as "1" or "0", never as "true" or "false". A reader must
            // compare against "1".
            ServerNode_RememberLoginFirstPriority.appendChild(doc.createTextNode((RememberLoginFirstPriority ? "1" : "0")));

            strPortTmep = String.valueOf(LoginFirstPriority);
            ServerNode_LoginFirstPriority.appendChild(doc.createTextNode(strPortTmep));
            ServerNode_FileStationAppVersion.appendChild(doc.createTextNode(FileStationAppVersion));
            ServerNode_ModelName.appendChild(doc.createTextNode(ModelName));
            ServerNode_InternalModelName.appendChild(doc.createTextNode(InternalModelName));
            ServerNode_DisplayModelName.appendChild(doc.createTextNode(DisplayModelName));

            ServerNode_isQGenie.appendChild(doc.createTextNode(isQGenie ? "1" : "0"));
            ServerNode_isGuestLogin.appendChild(doc.createTextNode(isGuestLogin ? "1" : "0"));
            ServerNode_isGoogleAccount.appendChild(doc.createTextNode(isGoogleAccount ? "1" : "0"));
            ServerNode_googlePhotoUrl.appendChild(doc.createTextNode(GooglePhotoUrl));
            ServerNode_googleDisplayName.appendChild(doc.createTextNode(GoogleDisplayName));
            ServerNode_googleGivenName.appendChild(doc.createTextNode(GoogleGivenName));
            ServerNode_googleFamilyName.appendChild(doc.createTextNode(GoogleFamilyName));

            ServerNode_UseAutoPort.appendChild(doc.createTextNode(UseAutoPort ? "1" : "0"));
            ServerNode_userInputInternalPort.appendChild(doc.createTextNode(userInputInternalPort));
            ServerNode_userInputExternalPort.appendChild(doc.createTextNode(userInputExternalPort));
            strPortTmep = String.valueOf(userInputPortMode);
            ServerNode_userInputPortMode.appendChild(doc.createTextNode(strPortTmep));

            ServerNode_SystemPort.appendChild(doc.createTextNode(SystemPort));
            ServerNode_SystemSSLPort.appendChild(doc.createTextNode(SystemSSLPort));
            ServerNode_UnknownDomainIP.appendChild(doc.createTextNode(UnknownDomainIP ? "1" : "0"));
            ServerNode_openinUploadPath.appendChild(doc.createTextNode(OpeninUploadPath));
            ServerNode_sslCertificatePass.appendChild(doc.createTextNode(sslCertificatePass ? "1" : "0"));
            ServerNode_UniqueID.appendChild(doc.createTextNode(UniqueID));
            ServerNode_WebPort.appendChild(doc.createTextNode(String.valueOf(WebPort)));
            ServerNode_WebSSLPort.appendChild(doc.createTextNode(String.valueOf(WebSSLPort)));
            ServerNode_PairID.appendChild(doc.createTextNode(pairId));
            ServerNode_MacList.appendChild(doc.createTextNode(macList));
            ServerNode_GroupUID.appendChild(doc.createTextNode(groupUID));
            ServerNode_hasSSLLoginPass.appendChild(doc.createTextNode(isHasSSLLoginPass ? "1" : "0"));
            ServerNode_isTvRemoteServer.appendChild(doc.createTextNode(isTVRemoteServer ? "1" : "0"));
            ServerNode_isOpeninServer.appendChild(doc.createTextNode(isOpeninServer ? "1" : "0"));
            ServerNode_Qtoken.appendChild(doc.createTextNode(qtoken));


            // ID goes first, then the remaining fields in a fixed order. New fields are added only
            // after Qtoken, which keeps the layout of the existing children unchanged.
            ServerNode.appendChild(ID);
            ServerNode.appendChild(ServerNode_ServerName);
            ServerNode.appendChild(ServerNode_ServerHost);
            ServerNode.appendChild(ServerNode_username);
            ServerNode.appendChild(ServerNode_password);
            ServerNode.appendChild(ServerNode_autoLogin);
            ServerNode.appendChild(ServerNode_port);
            ServerNode.appendChild(ServerNode_useSSL);
            ServerNode.appendChild(ServerNode_localip);
            ServerNode.appendChild(ServerNode_mycloudnas);
            ServerNode.appendChild(ServerNode_ddns);
            ServerNode.appendChild(ServerNode_externalip);
            ServerNode.appendChild(ServerNode_loginRefresh);
            ServerNode.appendChild(ServerNode_SongCacheNumber);
            ServerNode.appendChild(ServerNode_WebdavPort);
            ServerNode.appendChild(ServerNode_ModifiedTime);

            ServerNode.appendChild(ServerNode_PhotoAutoUploadPath);
            ServerNode.appendChild(ServerNode_NASUID);
            ServerNode.appendChild(ServerNode_FWVersion);


            ServerNode.appendChild(ServerNode_MAC0);
            ServerNode.appendChild(ServerNode_InternalHttpPort);
            ServerNode.appendChild(ServerNode_InternalHttpsPort);
            ServerNode.appendChild(ServerNode_ExternalHttpPort);
            ServerNode.appendChild(ServerNode_ExternalHttpsPort);
            ServerNode.appendChild(ServerNode_LastConnectAddr);
            ServerNode.appendChild(ServerNode_LastConnectPort);
            ServerNode.appendChild(ServerNode_AlreadyTryAddressList);
            ServerNode.appendChild(ServerNode_AddressList);
            ServerNode.appendChild(ServerNode_LastConnectType);
            ServerNode.appendChild(ServerNode_RememberLoginFirstPriority);
            ServerNode.appendChild(ServerNode_LoginFirstPriority);

            ServerNode.appendChild(ServerNode_FileStationAppVersion);
            ServerNode.appendChild(ServerNode_ModelName);
            ServerNode.appendChild(ServerNode_InternalModelName);
            ServerNode.appendChild(ServerNode_DisplayModelName);

            ServerNode.appendChild(ServerNode_isQGenie);
            ServerNode.appendChild(ServerNode_isGuestLogin);
            ServerNode.appendChild(ServerNode_isGoogleAccount);
            ServerNode.appendChild(ServerNode_googlePhotoUrl);
            ServerNode.appendChild(ServerNode_googleDisplayName);
            ServerNode.appendChild(ServerNode_googleGivenName);
            ServerNode.appendChild(ServerNode_googleFamilyName);

            ServerNode.appendChild(ServerNode_UseAutoPort);
            ServerNode.appendChild(ServerNode_userInputInternalPort);
            ServerNode.appendChild(ServerNode_userInputExternalPort);
            ServerNode.appendChild(ServerNode_userInputPortMode);
            ServerNode.appendChild(ServerNode_SystemPort);
            ServerNode.appendChild(ServerNode_SystemSSLPort);
            ServerNode.appendChild(ServerNode_UnknownDomainIP);
            ServerNode.appendChild(ServerNode_openinUploadPath);
            ServerNode.appendChild(ServerNode_sslCertificatePass);
            ServerNode.appendChild(ServerNode_UniqueID);
            ServerNode.appendChild(ServerNode_WebPort);
            ServerNode.appendChild(ServerNode_WebSSLPort);
            ServerNode.appendChild(ServerNode_PairID);
            ServerNode.appendChild(ServerNode_MacList);
            ServerNode.appendChild(ServerNode_GroupUID);
            ServerNode.appendChild(ServerNode_hasSSLLoginPass);
            ServerNode.appendChild(ServerNode_isTvRemoteServer);
            ServerNode.appendChild(ServerNode_isOpeninServer);
            ServerNode.appendChild(ServerNode_Qtoken);
        }
        return ServerNode;
    }
    /**
     * Maps the package name from QCL_HelperUtil.getVlinkAppPackageName to a localised app name.
     * The match ignores case. An unknown package or a null context returns "".
     */
    private String getAppName()
    {
        String appname = "";
        if(context !=null) {

                // The package name is looked up again in each branch. It needs to be non-null for
                // equalsIgnoreCase to be called on it.
                if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmusic")) {
                    appname = context.getString(R.string.qmusic);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qphoto")) {
                    appname = context.getString(R.string.qphoto);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qvideo")) {
                    appname = context.getString(R.string.qvideo);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qmanager")) {
                    appname = context.getString(R.string.qmanager);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.fujitsu.fujitsumanager")) {
                    appname = context.getString(R.string.qmanager_fuijitsu);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.mynasapp.genericqmanager")) {
                    appname = context.getString(R.string.qmanager_generic);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qfile")) {
                    appname = context.getString(R.string.qfile);
                } else if (QCL_HelperUtil.getVlinkAppPackageName(context).equalsIgnoreCase("com.zendavel.qphotohd")) {
                    appname = context.getString(R.string.qphotohd);
                }
        }
        return appname;
    }

}
