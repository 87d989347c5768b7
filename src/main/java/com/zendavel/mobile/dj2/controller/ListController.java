/*
 * Provides static helpers that fetch listings from a server's CGI endpoints using the session id
 * held in GlobalData, and turn the replies into lists of QCL_FileItem, CloudDriveItem or DiskInfo.
 * Folder trees and volume lists come back as JSON, while external disk details come back as XML
 * and are read through the xmlParser overloads. Every request goes through getRequest, which
 * returns an empty string on failure, so callers either parse into an exception and hand it to an
 * optional Handler, or return an empty or null list. The share-root listings first query the
 * external disk info so they can tag USB shares. downloadFileFromServer copies a file into a local
 * temp folder, and the static isloading and progressTemp fields let other code cancel the copy and
 * poll its progress.
 */
package com.zendavel.mobile.dj2.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zendavel.mobile.dj2.model.DiskInfo;
import com.zendavel.mobile.dj2.utility.CloudDriveItem;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.FileUtils;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.HttpRequestHelper;
import com.zendavel.mobile.dj2.utility.UtilString;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListController {
    /**
     * Measured in seconds. getRequest(String) passes 30, which getRequest(String, int) turns into
     * a 30000 ms connect timeout and a 60000 ms read timeout.
     */
    private final static int RequestTimeout = 30;
    private final static int SEARCH_CONNECT_TIMEOUT = 60 * 2 * 1000;
    private final static int SEARCH_READ_TIMEOUT = 60 * 2 * 1000;

    /**
     * Cancel switch for downloadFileFromServer. The copy loop writes a chunk only while this is
     * true. Setting it false from another thread stops the copy, closes the streams and makes the
     * method return null. Because it is static, one flag governs every download in progress.
     */
    public static boolean isloading;
    public static final int ResponseStatusFailure = 0;
    public static final int ResponseStatusSuccess = 1;
    private static final String SSLON = "https://";
    /**
     * Last download percentage. It is written by the copy loop and by setProgressTemp and read
     * through getProgress. downloadFileFromServer resets it to 0 at the start, and it is shared by
     * all callers.
     */
    private static int progressTemp = 0;
    /**
     * XML tag names passed to xmlParser when reading disk replies. storage_v2 picks which endpoint
     * format applies, and Disk_Vol is the repeating parent element in the disk_manage reply. The
     * other tags are read either inside a Disk_Vol or at the top level.
     */
    public final static String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_NAS_TYPE = "storage_v2";
    public final static String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_NUM = "Disk_Num";
    public final static String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL = "Disk_Vol";
    public final static String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_LIST = "Disk_List";
    public final static String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_MANUFACTURE = "Disk_Manufacture";
    public final static String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_MODEL = "Disk_Model";
    public final static String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SIZE_INFO = "Disk_Size_Info";
    public final static String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL_LABEL = "Vol_Label";
    public final static String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SHARE_FOLDER = "Share_Folder";
    public final static String REMOVE_EXTERNAL_STORAGE_DISK_DEVICE_RETURNKEY_AUTHPASSED = "authPassed";
    public final static String REMOVE_EXTERNAL_STORAGE_DISK_DEVICE_RETURNKEY_STORAGE_V2 = "storage_v2";
    public final static String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SELECTED = "Disk_Selected";

    /**
     * Requests the cloud_drive_list reply and builds one CloudDriveItem per entry of its datas
     * array, using "" for any key an entry lacks. Nothing is fetched when GlobalData has no
     * instance. Every failure is logged and ends with the list as built so far, so callers never
     * see an exception.
     */
    public static ArrayList<CloudDriveItem> getRemoteVolumeIconList(Context ct) {
        ArrayList<CloudDriveItem> deviceItemList = new ArrayList<>();

        if (GlobalData.getInstance() != null) {
            try {
                String destUrl = CommonUtils.getBaseServerUrl()
                        + "/cgi-bin/filemanager/utilRequest.cgi?func=remote_folder&subfunc=cloud_drive_list&sid="
                        + GlobalData.getInstance().getSid();

                DebugLog.log("getRemoteVolumeIconList destUrl: " + destUrl);
                String response = getRequest(destUrl);
                DebugLog.log("getRemoteVolumeIconList response: " + response);

                // An empty string from a failed getRequest makes this constructor throw, and the
                // catch below then returns an empty list rather than signalling an error.
                JSONObject root = new JSONObject(response);
                // count arrives as a string. A non-numeric value makes Integer.valueOf throw into
                // the catch, and "0" returns early without reading datas.
                int count = Integer.valueOf(root.getString("count"));
                if (count == 0) {
                    return deviceItemList;
                }
                // datas is read as a string and parsed again as an array. Items are appended one
                // at a time, so entries parsed before a malformed one remain in the result.
                JSONArray array = new JSONArray(root.getString("datas").toString());
                for (int i = 0; i < array.length(); i++) {
                    String protocol = "", name = "", icon = "";
                    String icon_16 = "", icon_50 = "";
                    String auth_url = "";
                    JSONObject iconObj = array.getJSONObject(i);

                    if (iconObj.has("protocol")) {
                        protocol = iconObj.getString("protocol");
                    }
                    if (iconObj.has("name")) {
                        name = iconObj.getString("name");
                    }
                    if (iconObj.has("icon")) {
                        icon = iconObj.getString("icon");
                    }
                    if (iconObj.has("icon_16")) {
                        icon_16 = iconObj.getString("icon_16");
                    }
                    if (iconObj.has("icon_50")) {
                        icon_50 = iconObj.getString("icon_50");
                    }
                    if (iconObj.has("auth_url")) {
                        auth_url = iconObj.getString("auth_url");
                    }

                    CloudDriveItem deviceItem = new CloudDriveItem();
                    deviceItem.setProtocol(protocol);
                    deviceItem.setName(name);
                    deviceItem.setIcon(icon);
                    deviceItem.setIcon_16(icon_16);
                    deviceItem.setIcon_50(icon_50);
                    deviceItem.setAuth_url(auth_url);
                    deviceItemList.add(deviceItem);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

        return deviceItemList;
    }

    /**
     * Returns getVolumeList with every item whose connect_status is 0 removed, keeping the
     * default-icon-first order that getVolumeList produced.
     */
    public static ArrayList<QCL_FileItem> getWritableVolumeList(Context ct) {
        ArrayList<QCL_FileItem> fileItemList = getVolumeList(ct);
        try {
            // Walking from the end keeps the indexes that are still to be visited valid as items
            // are removed. With statuses [1,0,0], index 2 and then index 1 are removed, leaving
            // [1]. A forward loop would skip whatever shifted into a slot it had just emptied.
            for (int i = fileItemList.size() - 1; i >= 0; i--) {
                if (fileItemList.get(i).getRemoteConnectStatus() == 0) {
                    fileItemList.remove(i);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return fileItemList;
    }

    /**
     * Asks the server for the shares owned by the current user and maps each JSON entry onto a
     * QCL_FileItem marked as a remote folder. The result is empty when GlobalData is missing, when
     * the status is not "1", when the count is 0, or when parsing fails before any item is added.
     */
    public static ArrayList<QCL_FileItem> getVolumeList(Context ct) {
        ArrayList<QCL_FileItem> fileItemList = new ArrayList<QCL_FileItem>();
        if (GlobalData.getInstance() != null) {
            try {
                String destUrl = CommonUtils.getBaseServerUrl()
                        + "/cgi-bin/filemanager/utilRequest.cgi?func=remote_folder&subfunc=get_share&sid="
                        + GlobalData.getInstance().getSid() + "&owner=" + GlobalData.getInstance().getUsername();

                DebugLog.log("getVolumeList destUrl: " + destUrl);
                String response = getRequest(destUrl);
                DebugLog.log("getVolumeList response: " + response);

                JSONObject root = new JSONObject(response);
                String status = root.getString("status");
                // status is compared as a string. Any value other than "1" returns an empty list
                // before datas is touched, and a missing status key throws into the catch.
                if (!status.equals("1")) {
                    return fileItemList;
                }
                JSONArray array = new JSONArray(root.getString("datas").toString());
                // datas is parsed before count is checked, so a reply that lacks datas fails in
                // the catch even when its count is 0.
                int count = Integer.valueOf(root.getString("count"));
                if (count == 0) {
                    return fileItemList;
                }
                for (int i = 0; i < array.length(); i++) {
                    String remoteOwnerName = "", remoteUuid = "", remoteProtocol = "", remoteAccount = "", remoteEmail = "", remoteDisplay = "", remoteCreationTime = "", remoteLastUmount = "", remoteUri = "", remoteFolder = "", remoteUser = "", remoteCodepage = "";
                    // These integer defaults are used when an entry lacks the key. q_nas is the
                    // only one that defaults to 1. A missing connect_status leaves 0, which means
                    // getWritableVolumeList drops that entry.
                    int remoteOwnerUid = 0, remoteSecured = 0, remoteQnas = 1, remoteType = 0, remoteAnonymous = 0, remoteThumbnail = 0, remoteConnectStatus = 0;
                    JSONObject iconObj = array.getJSONObject(i);

                    if (iconObj.has("owner_name")) {
                        remoteOwnerName = iconObj.getString("owner_name");
                    }
                    if (iconObj.has("uuid")) {
                        remoteUuid = iconObj.getString("uuid");
                    }
                    if (iconObj.has("protocol")) {
                        remoteProtocol = iconObj.getString("protocol");
                    }
                    if (iconObj.has("account")) {
                        remoteAccount = iconObj.getString("account");
                    }
                    if (iconObj.has("email")) {
                        remoteEmail = iconObj.getString("email");
                    }
                    if (iconObj.has("display")) {
                        remoteDisplay = iconObj.getString("display");
                    }
                    if (iconObj.has("creation_time")) {
                        remoteCreationTime = iconObj.getString("creation_time");
                    }
                    if (iconObj.has("last_umount")) {
                        remoteLastUmount = iconObj.getString("last_umount");
                    }
                    if (iconObj.has("uri")) {
                        remoteUri = iconObj.getString("uri");
                    }
                    if (iconObj.has("folder")) {
                        remoteFolder = iconObj.getString("folder");
                    }
                    if (iconObj.has("user")) {
                        remoteUser = iconObj.getString("user");
                    }
                    if (iconObj.has("codepage")) {
                        remoteCodepage = iconObj.getString("codepage");
                    }
                    if (iconObj.has("owner_uid")) {
                        remoteOwnerUid = iconObj.getInt("owner_uid");
                    }
                    if (iconObj.has("secured")) {
                        remoteSecured = iconObj.getInt("secured");
                    }
                    if (iconObj.has("q_nas")) {
                        remoteQnas = iconObj.getInt("q_nas");
                    }
                    if (iconObj.has("type")) {
                        remoteType = iconObj.getInt("type");
                    }
                    if (iconObj.has("anonymous")) {
                        remoteAnonymous = iconObj.getInt("anonymous");
                    }
                    if (iconObj.has("thumbnail")) {
                        remoteThumbnail = iconObj.getInt("thumbnail");
                    }
                    if (iconObj.has("connect_status")) {
                        remoteConnectStatus = iconObj.getInt("connect_status");
                    }

                    // Every remote share gets the same icon type, regardless of its protocol.
                    String iconClsTagString = "remote_cloud";

                    // The display name becomes the item name and the URI fills the original-path
                    // argument. hasSubFolder is true and the type is "RemoteFolder", so the item
                    // can be opened as a folder.
                    QCL_FileItem fileItem = new QCL_FileItem(remoteDisplay, "", "", "", remoteUri, "", true, "RemoteFolder", "", "", "", "");
                    fileItem.setRemoteOwnerName(remoteOwnerName);
                    fileItem.setRemoteUuid(remoteUuid);
                    fileItem.setRemoteProtocol(remoteProtocol);
                    fileItem.setRemoteAccount(remoteAccount);
                    fileItem.setRemoteEmail(remoteEmail);
                    fileItem.setRemoteDisplay(remoteDisplay);
                    fileItem.setRemoteCreationTime(remoteCreationTime);
                    fileItem.setRemoteLastUmount(remoteLastUmount);
                    fileItem.setRemoteUri(remoteUri);
                    fileItem.setRemoteFolder(remoteFolder);
                    fileItem.setRemoteUser(remoteUser);
                    fileItem.setRemoteCodepage(remoteCodepage);
                    fileItem.setRemoteOwnerUid(remoteOwnerUid);
                    fileItem.setRemoteSecured(remoteSecured);
                    fileItem.setRemoteQnas(remoteQnas);
                    fileItem.setRemoteType(remoteType);
                    fileItem.setRemoteAnonymous(remoteAnonymous);
                    fileItem.setRemoteThumbnail(remoteThumbnail);
                    fileItem.setRemoteConnectStatus(remoteConnectStatus);
                    fileItem.setIconType(iconClsTagString);
                    fileItemList.add(fileItem);
                }

                // A stable two-pass reorder. Items whose protocol
                // CommonUtils.isRemoteCloudDefaultIcon accepts come first and the rest follow,
                // each group keeping the server's order. For example, [A other, B default, C
                // other] becomes [B, A, C].
                if (fileItemList != null && fileItemList.size() > 0) {
                    DebugLog.log("Get volume list number : " + fileItemList.size());
                    ArrayList<QCL_FileItem> fileItemListTmp = new ArrayList<>();
                    for (int i = 0; i < fileItemList.size(); i++) {
                        if (CommonUtils.isRemoteCloudDefaultIcon(fileItemList.get(i).getRemoteProtocol())) {
                            fileItemListTmp.add(fileItemList.get(i));
                        }
                    }
                    for (int i = 0; i < fileItemList.size(); i++) {
                        if (!CommonUtils.isRemoteCloudDefaultIcon(fileItemList.get(i).getRemoteProtocol())) {
                            fileItemListTmp.add(fileItemList.get(i));
                        }
                    }
                    fileItemList = fileItemListTmp;
                } else {
                    DebugLog.log("Get volume list number fail !!");
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

        return fileItemList;
    }

    /**
     * Lists the top-level shares as folder items, each carrying a URL for browsing into it. It
     * returns null on failure unless a retry succeeds. doRetry allows one recursive attempt, and
     * errorHandler receives the wrapped exception when no retry is made.
     */
    public static ArrayList<QCL_FileItem> getShareRootFolderList(Context ct, Handler errorHandler, boolean doRetry) {
        ArrayList<QCL_FileItem> fileItemList = new ArrayList<QCL_FileItem>();
        try {
            String destUrl = CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_tree&sid="
                    + GlobalData.getInstance().getSid() + "&is_iso=0&node=share_root";

            DebugLog.log("destUrl: " + destUrl);
            String response = getRequest(destUrl);
            // The raw reply is handed to FileUtils.write under the name "root" before parsing, so
            // this happens even when the parse below fails.
            FileUtils.write("root", response, ct);
            DebugLog.log("response: " + response);

            boolean hasSubFolder = false;
            String name = "";
            String extention = "";
            String image = "";
            String path = "";
            String time = "";
            String originalPath = "";
            String type = "Folder";
            String album = "";
            String artist = "";
            String title = "";
            String trackNumber = "";
            String realpath = "";

            // Disk info is fetched before the tree is parsed, so that "external" shares can be
            // checked against it. A null result means the device reported storage_v2 as 1, so the
            // disk_manage endpoint is queried instead.
            ArrayList<DiskInfo> diskInfo = getExternalStorageDeviceList();
            if (diskInfo == null) {
                diskInfo = getExternalStorageDeviceListSMB();
            }
            // The reply must be a top-level JSON array. An empty reply from a failed request
            // throws here and goes to the retry or error path.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                hasSubFolder = false;
                JSONObject iconObj = array.getJSONObject(i);
                String fileName = iconObj.getString("text");
                if (iconObj.has("realpath")) {
                    realpath = iconObj.getString("realpath");
                }
                String iconClsTagString = iconObj.getString("iconCls");
                // Only entries whose iconCls is "folder" or "external" are turned into items.
                // Every other entry is skipped without error.
                if (iconClsTagString.equals("folder") || iconClsTagString.equals("external")) {
                    hasSubFolder = true;
                }
                if (hasSubFolder) {
                    name = fileName;
                    extention = "";
                    image = "";
                    originalPath = iconObj.getString("id");
                    // The browse URL uses the secondary session id when it is non-empty and the
                    // main sid otherwise, with the share id as the node. getFolderList picks its
                    // own sid by a different rule.
                    path = CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_tree&sid=" + (GlobalData.getInstance().getQsyncSid().isEmpty() ? GlobalData.getInstance().getSid() : GlobalData.getInstance().getQsyncSid()) + "&is_iso=0&node=" + originalPath;
                    time = "";
                    type = "Folder";
                    album = "";
                    artist = "";
                    title = "";
                    trackNumber = "";
                    QCL_FileItem fileItem = new QCL_FileItem(name, extention, image, path, originalPath, time, hasSubFolder, type, album, artist, title, trackNumber);

                    // An external share is relabelled "external_usb" only when
                    // FileUtils.isExternalUSBDisk matches its name against the disk info gathered
                    // above.
                    if ("external".equals(iconClsTagString) && FileUtils.isExternalUSBDisk(diskInfo, name)) {
                        iconClsTagString = "external_usb";
                    }

                    fileItem.setIconType(iconClsTagString);
                    fileItem.setRealPath(realpath);
                    fileItemList.add(fileItem);
                }
            }

        } catch (Exception e) {
            DebugLog.log(e);
            // With doRetry set and a non-empty sid, the method calls itself once with doRetry
            // false and returns that call's result. That call reports its own failure and yields
            // null. Without doRetry, the wrapped exception goes to errorHandler if one is given.
            // With doRetry set but an empty sid, nothing is reported and null is returned.
            boolean retryed = false;
            if (doRetry) {
                if (GlobalData.getInstance().getSid() != null && GlobalData.getInstance().getSid().length() > 0) {
                    retryed = true;
                    fileItemList = getShareRootFolderList(ct, errorHandler, false);
                }
            } else if (errorHandler != null) {
                Message msg = Message.obtain();
                msg.obj = new Exception(e);
                errorHandler.sendMessage(msg);
            }
            if (!retryed) {
                fileItemList = null;
            }
        }

        return fileItemList;
    }

    @SuppressWarnings("deprecation")
    public static ArrayList<DiskInfo> getExternalStorageDeviceListSMB() {
        ArrayList<DiskInfo> diskAllList = new ArrayList<>();
        if (GlobalData.getInstance() != null) {
            try {
                String destUrl = CommonUtils.getBaseServerUrl() + "/cgi-bin/disk/disk_manage.cgi?&func=external_get_all&todo=refresh&sid=" + GlobalData.getInstance().getSid();

                String response = getRequest(destUrl);
                if (response == null || response.isEmpty()) {
                    return diskAllList;
                }
                ByteArrayInputStream result_stream = new ByteArrayInputStream(response.getBytes());
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(result_stream);
                if (doc == null) {
                    return diskAllList;
                }

                //get device number
                int totalItemCount = 0;
                String external_device_num = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_NUM);
                if (external_device_num != null && external_device_num.length() != 0) {
                    // parseInt throws on a non-numeric count, which lands in the catch. A count of
                    // "0" or a negative count returns an empty list.
                    if (Integer.parseInt(external_device_num) < 1) {
                        return diskAllList;
                    }
                    totalItemCount = Integer.parseInt(external_device_num);
                } else {
                    return diskAllList;
                }

                for (int i = 0; i < totalItemCount; i++) {
                    DiskInfo diskItem = new DiskInfo();
                    // Each value comes from the i-th Disk_Vol element. If the reply holds fewer
                    // Disk_Vol elements than Disk_Num says, xmlParser falls back to the first one,
                    // so the extra entries repeat the first disk's values.
                    String diskList = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL, i, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_LIST);
                    diskItem.setDiskList(diskList);

                    String diskSelected = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL, i, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SELECTED);
                    diskItem.setDiskSelected(diskSelected);

                    String diskManufacture = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL, i, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_MANUFACTURE);
                    diskItem.setDiskManufacture(diskManufacture);

                    String diskModel = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL, i, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_MODEL);
                    diskItem.setDiskModel(diskModel);

                    String diskSizeInfo = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL, i, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SIZE_INFO);
                    diskItem.setDiskSizeInfo(diskSizeInfo);

                    String volLabel = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL, i, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL_LABEL);
                    diskItem.setVolLabel(volLabel);

                    String shareFolder = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL, i, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SHARE_FOLDER);
                    diskItem.setShareFolder(shareFolder);

                    diskAllList.add(diskItem);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        return diskAllList;
    }

    @SuppressWarnings("deprecation")
    public static ArrayList<DiskInfo> getExternalStorageDeviceList() {
        ArrayList<DiskInfo> diskAllList = new ArrayList<>();
        if (GlobalData.getInstance() != null) {
            try {
                String destUrl = CommonUtils.getBaseServerUrl() + "/cgi-bin/devices/devRequest.cgi?todo=refresh&subfunc=usb_disk&disk_page=USB&sid=" + GlobalData.getInstance().getSid() + "&disk_no=1";
                String response = getRequest(destUrl);
                if (response == null || response.isEmpty()) {
                    return diskAllList;
                }
                ByteArrayInputStream result_stream = new ByteArrayInputStream(response.getBytes());
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(result_stream);
                if (doc == null) {
                    return diskAllList;
                }

                //get storage version
                String storage_v2 = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_NAS_TYPE);
                // The only null return. Callers test for null, not for emptiness, to choose the
                // other endpoint.
                if (storage_v2 != null && !storage_v2.isEmpty() && storage_v2.equals("1")) {
                    return null;
                }

                //get device number
                int totalItemCount = 0;
                String external_device_num = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_NUM);
                // A count of 0 falls to the multi-disk branch, which runs no iterations and so
                // returns an empty list. A non-numeric count throws and returns the empty list
                // from the catch.
                if (external_device_num != null && external_device_num.length() != 0) {
                    totalItemCount = Integer.parseInt(external_device_num);
                } else {
                    return diskAllList;
                }

                //total drive number is 1
                if (totalItemCount == 1) {
                    DiskInfo diskItem = new DiskInfo();
                    String diskList = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_LIST);
                    diskItem.setDiskList(diskList);

                    String diskSelected = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SELECTED);
                    diskItem.setDiskSelected(diskSelected);

                    String diskManufacture = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_MANUFACTURE);
                    diskItem.setDiskManufacture(diskManufacture);

                    String diskModel = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_MODEL);
                    diskItem.setDiskModel(diskModel);

                    String diskSizeInfo = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SIZE_INFO);
                    diskItem.setDiskSizeInfo(diskSizeInfo);

                    diskAllList.add(diskItem);
                } else {
                    // With several disks, one extra request is made per disk, numbered from 1. For
                    // example, a Disk_Num of 3 queries disk_no 1, 2 and 3. Each entry's disk list
                    // is then replaced by the i-th Disk_List value from this first reply.
                    for (int i = 0; i < totalItemCount; i++) {
                        DiskInfo diskItem = getExternalStorageDevice(i + 1);
                        if (diskItem == null) {
                            diskItem = new DiskInfo();
                        }
                        String disk_name = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_LIST, i);
                        diskItem.setDiskList(disk_name);
                        diskAllList.add(diskItem);
                    }
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        return diskAllList;
    }

    /**
     * get the External Storage Device with the given number
     *
     * @param device_index
     * @return
     * @throws DOMException
     */
    @SuppressWarnings("deprecation")
    public static DiskInfo getExternalStorageDevice(int device_index) throws DOMException {
        // Created before any request, so every early return and every caught failure still yields
        // a non-null DiskInfo, with its fields left unset.
        DiskInfo diskItem = new DiskInfo();
        if (GlobalData.getInstance() != null) {
            try {
                // Only disk_no differs from the list request. device_index is used as given, and
                // getExternalStorageDeviceList passes values starting at 1.
                String destUrl = CommonUtils.getBaseServerUrl() + "/cgi-bin/devices/devRequest.cgi?todo=refresh&subfunc=usb_disk&disk_page=USB&sid=" + GlobalData.getInstance().getSid() + "&disk_no=" + device_index;
                String response = getRequest(destUrl);
                if (response == null || response.isEmpty()) {
                    return diskItem;
                }

                ByteArrayInputStream result_stream = new ByteArrayInputStream(response.getBytes());
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(result_stream);
                if (doc == null) {
                    return diskItem;
                }

                String diskList = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_LIST);
                diskItem.setDiskList(diskList);

                String diskSelected = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SELECTED);
                diskItem.setDiskSelected(diskSelected);

                String diskManufacture = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_MANUFACTURE);
                diskItem.setDiskManufacture(diskManufacture);

                String diskModel = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_MODEL);
                diskItem.setDiskModel(diskModel);

                String diskSizeInfo = xmlParser(doc, GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SIZE_INFO);
                diskItem.setDiskSizeInfo(diskSizeInfo);

            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        return diskItem;
    }

    /**
     * Same flow as getShareRootFolderList, but it keeps only shares whose cls value equals "w",
     * ignoring case, so the result lists writable shares only.
     */
    public static ArrayList<QCL_FileItem> getWritableShareRootFolderList(Context ct, Handler errorHandler, boolean doRetry) {
        ArrayList<QCL_FileItem> fileItemList = new ArrayList<QCL_FileItem>();
        try {
            String destUrl = CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_tree&sid="
                    + GlobalData.getInstance().getSid() + "&is_iso=0&node=share_root";
            DebugLog.log("destUrl: " + destUrl);
            String response = getRequest(destUrl);
            FileUtils.write("root", response, ct);
            DebugLog.log("response: " + response);

            boolean hasSubFolder = false;
            String name = "";
            String extention = "";
            String image = "";
            String path = "";
            String time = "";
            String originalPath = "";
            String type = "Folder";
            String album = "";
            String artist = "";
            String title = "";
            String trackNumber = "";
            String realpath = "";

            ArrayList<DiskInfo> diskInfo = getExternalStorageDeviceList();
            if (diskInfo == null) {
                diskInfo = getExternalStorageDeviceListSMB();
            }
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                hasSubFolder = false;
                JSONObject iconObj = array.getJSONObject(i);
                String fileName = iconObj.getString("text");
                // cls is read for every entry, including those skipped later. An entry without it
                // throws and sends the whole call to the retry or error path.
                String permission = iconObj.getString("cls");
                String iconClsTagString = iconObj.getString("iconCls");
                if (iconClsTagString.equals("folder") || iconClsTagString.equals("external")) {
                    hasSubFolder = true;
                }
                if (hasSubFolder) {
                    name = fileName;
                    extention = "";
                    image = "";
                    originalPath = iconObj.getString("id");
                    // realpath is read here only for kept folder entries, whereas
                    // getShareRootFolderList reads it before the folder check.
                    if (iconObj.has("realpath")) {
                        realpath = iconObj.getString("realpath");
                    }
                    path = CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_tree&sid="
                            + (GlobalData.getInstance().getQsyncSid().isEmpty() ? GlobalData.getInstance().getSid() : GlobalData.getInstance().getQsyncSid()) + "&is_iso=0"
                            + "&node=" + originalPath;
                    time = "";
                    type = "Folder";
                    album = "";
                    artist = "";
                    title = "";
                    trackNumber = "";
                    // Folder entries with any other permission value are built as strings but not
                    // added to the list.
                    if (permission.equalsIgnoreCase("w")) {
                        QCL_FileItem fileItem = new QCL_FileItem(name, extention, image, path, originalPath, time, hasSubFolder, type, album, artist, title, trackNumber);
                        if ("external".equals(iconClsTagString) && FileUtils.isExternalUSBDisk(diskInfo, name)) {
                            iconClsTagString = "external_usb";
                        }
                        fileItem.setIconType(iconClsTagString);
                        fileItem.setRealPath(realpath);
                        fileItemList.add(fileItem);
                    }
                }
            }
        } catch (Exception e) {
            // Same failure rules as getShareRootFolderList. The sid is checked with equals(""),
            // which also treats a non-null empty sid as not retryable.
            DebugLog.log(e);
            boolean retryed = false;
            if (doRetry) {
                if (GlobalData.getInstance().getSid() != null && !GlobalData.getInstance().getSid().equals("")) {
                    retryed = true;
                    fileItemList = getWritableShareRootFolderList(ct, errorHandler, false);
                }
            } else if (errorHandler != null) {
                Message msg = Message.obtain();
                msg.obj = new Exception(e);
                errorHandler.sendMessage(msg);
            }
            if (!retryed) {
                fileItemList = null;
            }
        }

        return fileItemList;
    }

    /**
     * Lists the subfolders of folderName from a get_tree reply and skips names that start with a
     * dot. It shares the retry and null-on-failure rules of the share-root methods, and also
     * passes the raw reply to the error handler.
     */
    public static ArrayList<QCL_FileItem> getFolderList(String folderName, Context ct, Handler errorHandler, boolean doRetry) {
        ArrayList<QCL_FileItem> fileItemList = new ArrayList<QCL_FileItem>();
        String response = "";
        try {
            int showHiddenItems = 0;
            // For example, "/Public/My Music" is encoded by URLEncoder to "%2FPublic%2FMy+Music"
            // and then by replaceBlank to "%2FPublic%2FMy%20Music". The same encoded string is the
            // name given to FileUtils.write.
            String encodedFolderName = replaceBlank(URLEncoder.encode(folderName, "UTF-8"));
            // The main sid is used whenever it is non-null, even if it is empty, and the secondary
            // session id is used only when the main sid is null. That is the reverse of the rule
            // used for the child URLs below.
            String destUrl = CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_tree&sid=" + (GlobalData.getInstance().getSid() != null ? GlobalData.getInstance().getSid() : GlobalData.getInstance().getQsyncSid()) + "&is_iso=0&node=" + encodedFolderName;
            // showHiddenItems is set to 0 above, so the request carries hidden_file=0 and each
            // entry takes the else branch further down.
            if (showHiddenItems == 1)
                destUrl += "&hidden_file=1";
            else
                destUrl += "&hidden_file=0";
            DebugLog.log("destUrl: " + destUrl);
            response = getRequest(destUrl);
            FileUtils.write(encodedFolderName, response, ct);
            DebugLog.log("response: " + response);

            boolean hasSubFolder = false;
            String name = "";
            String extention = "";
            String image = "";
            String path = "";
            String time = "";
            String originalPath = "";
            String type = "Folder";
            String album = "";
            String artist = "";
            String title = "";
            String trackNumber = "";
            String realpath = "";

            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                hasSubFolder = false;
                JSONObject iconObj = array.getJSONObject(i);

                String fileName = iconObj.getString("text");
                String iconClsTagString = iconObj.getString("iconCls");
                if (iconClsTagString.equals("folder") || iconClsTagString.equals("external")) {
                    hasSubFolder = true;
                }
                // Logged for each entry before filtering, so the log shows skipped entries too.
                DebugLog.log("hasSubFolder: " + hasSubFolder);
                DebugLog.log("showHiddenItems: " + showHiddenItems);

                if (iconObj.has("realpath")) {
                    realpath = iconObj.getString("realpath");
                }
                if (showHiddenItems == 1) {
                    if (hasSubFolder) {
                        name = fileName;
                        extention = "";
                        image = "";
                        originalPath = iconObj.getString("id");
                        if (GlobalData.getInstance().isToGoBox() && originalPath.startsWith("/Qsync") && isQGenieInQsyncSpecifyFolder(name)) {
                            continue;
                        }
                        path = CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_tree&sid="
                                + (GlobalData.getInstance().getQsyncSid().isEmpty() ? GlobalData.getInstance().getSid() : GlobalData.getInstance().getQsyncSid()) + "&is_iso=0"
                                + "&node=" + originalPath;
                        time = "";
                        type = "Folder";
                        album = "";
                        artist = "";
                        title = "";
                        trackNumber = "";
                        QCL_FileItem fileItem = new QCL_FileItem(name, extention, image, path, originalPath, time, hasSubFolder, type, album, artist, title, trackNumber);
                        fileItem.setIconType(iconClsTagString);
                        fileItem.setRealPath(realpath);
                        fileItemList.add(fileItem);
                        DebugLog.log("Added folder name: " + name);
                        DebugLog.log("path: " + path);
                    }
                } else {
                    // Besides the folder check, names beginning with "." are left out in this
                    // branch.
                    if (hasSubFolder && !fileName.startsWith(".")) {
                        name = fileName;
                        extention = "";
                        image = "";
                        originalPath = iconObj.getString("id");
                        // When GlobalData reports isToGoBox, folders under a path starting with
                        // "/Qsync" are dropped if isQGenieInQsyncSpecifyFolder matches their name.
                        if (GlobalData.getInstance().isToGoBox() && originalPath.startsWith("/Qsync") && isQGenieInQsyncSpecifyFolder(name)) {
                            continue;
                        }
                        path = CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_tree&sid="
                                + (GlobalData.getInstance().getQsyncSid().isEmpty() ? GlobalData.getInstance().getSid() : GlobalData.getInstance().getQsyncSid()) + "&is_iso=0"
                                + "&node=" + originalPath;
                        time = "";
                        type = "Folder";
                        album = "";
                        artist = "";
                        title = "";
                        trackNumber = "";
                        QCL_FileItem fileItem = new QCL_FileItem(name, extention, image, path, originalPath, time, hasSubFolder, type, album, artist, title, trackNumber);
                        fileItem.setIconType(iconClsTagString);
                        fileItem.setRealPath(realpath);
                        fileItemList.add(fileItem);
                        DebugLog.log("Added folder name: " + name);
                        DebugLog.log("path: " + path);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            // Same retry rule as the share-root methods. The error message also carries the raw
            // reply in the Bundle under "response", which is "" if the failure happened before the
            // request returned.
            boolean retryed = false;
            if (doRetry) {
                if (GlobalData.getInstance().getSid() != null && !GlobalData.getInstance().getSid().equals("")) {
                    retryed = true;
                    fileItemList = getFolderList(folderName, ct, errorHandler, false);
                }
            } else if (errorHandler != null) {
                Message msg = Message.obtain();
                if (msg != null) {
                    Bundle b = new Bundle();
                    b.putString("response", response);
                    msg.obj = new Exception(e);
                    msg.setData(b);
                    errorHandler.sendMessage(msg);
                }
            }
            if (!retryed) {
                fileItemList = null;
            }
        }

        return fileItemList;
    }

    /**
     * Matches dot-prefixed names, or the five fixed names compared in lower case. For example,
     * "Photos" and ".sync" match, while "Photo" does not.
     */
    private static boolean isQGenieInQsyncSpecifyFolder(String folderName) {
        boolean isSpecifyFolder = false;
        if (folderName.startsWith(".")) {
            isSpecifyFolder = true;
        } else {
            if (folderName.toLowerCase().equals("documents") || folderName.toLowerCase().equals("music") || folderName.toLowerCase().equals("others") || folderName.toLowerCase().equals("photos") || folderName.toLowerCase().equals("videos")) {
                isSpecifyFolder = true;
            }
        }
        return isSpecifyFolder;
    }

    /**
     * Asks the server for the total size of the item name inside path and returns the size value
     * as the server formats it. It returns "" when the reply is empty, when the status is not 1,
     * when "size" is missing, or on any failure, which is also reported to errorHandler.
     */
    public static String getFolderSize(String path, String name, Handler errorHandler) {
        String response = "";
        try {
            String encodedPath = replaceBlank(URLEncoder.encode(path, "UTF-8"));
            String encodedName = replaceBlank(URLEncoder.encode(name, "UTF-8"));
            String destUrl = CommonUtils.getBaseServerUrl()
                    + "/cgi-bin/filemanager/utilRequest.cgi?func=get_file_size&sid=" + GlobalData.getInstance().getSid()
                    + "&name=" + encodedName + "&path=" + encodedPath + "&total=1";

            response = getRequest(destUrl);
            DebugLog.log("destUrl: " + destUrl);
            DebugLog.log("response: " + response);

            if (response != null && response.length() > 0) {
                JSONObject root = new JSONObject(response);
                int status = root.getInt("status");
                // The "size" test runs on the raw reply text, so the word appearing anywhere in it
                // is enough to try getString. If the key is actually absent, that call throws and
                // the failure is reported.
                if (status == 1 && response.contains("size")) {
                    return root.getString("size");
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
            if (errorHandler != null) {
                Message msg = Message.obtain();
                if (msg != null) {
                    Bundle b = new Bundle();
                    b.putString("response", response);
                    msg.obj = new Exception(e);
                    msg.setData(b);
                    errorHandler.sendMessage(msg);
                }
            }
        }

        return "";
    }

    /**
     * Sends a createdir request for the folder name under path and returns the server's integer
     * status. It returns 0 when the reply is empty or any step fails, and the failure is also sent
     * to errorHandler with the raw reply.
     */
    public static int addFolder(String path, String name, Handler errorHandler) {
        String response = "";
        String sidString = "";
        try {
            String encodedPath = replaceBlank(URLEncoder.encode(path, "UTF-8"));
            String encodedName = replaceBlank(URLEncoder.encode(name, "UTF-8"));
            sidString = GlobalData.getInstance().getSid();
            // Paths under "/home/.Qsync" are sent with the secondary session id. All other paths
            // use the main sid.
            if (path.startsWith("/home/.Qsync")) {
                sidString = GlobalData.getInstance().getQsyncSid();
            }
            String destUrl = CommonUtils.getBaseServerUrl() + "/cgi-bin/filemanager/utilRequest.cgi?func=createdir&sid="
                    + sidString + "&dest_folder=" + encodedName + "&dest_path=" + encodedPath;

            response = getRequest(destUrl);
            DebugLog.log("path: " + path);
            DebugLog.log("encodedPath: " + encodedPath);
            DebugLog.log("name: " + name);
            DebugLog.log("encodedName: " + encodedName);
            DebugLog.log("destUrl: " + destUrl);
            DebugLog.log("response: " + response);
            if (response != null && response.length() > 0) {
                JSONObject root = new JSONObject(response);
                // The status is returned unchanged, so callers compare it with the server's own
                // codes. A non-integer or missing status throws and ends in a return of 0.
                return root.getInt("status");
            }
        } catch (Exception e) {
            DebugLog.log(e);
            if (errorHandler != null) {
                Message msg = Message.obtain();
                if (msg != null) {
                    Bundle b = new Bundle();
                    b.putString("response", response);
                    msg.obj = new Exception(e);
                    msg.setData(b);
                    errorHandler.sendMessage(msg);
                }
            }
        }

        return 0;
    }

    /**
     * Returns the text of the index-th element named key, falling back to the first such element
     * when index is out of range. It returns "" when there is no element or the element has no
     * children. For example, with two Disk_List elements, index 2 reads item(0).
     */
    private static String xmlParser(Document doc, String key, int index) throws DOMException {
        NodeList nList = doc.getElementsByTagName(key);
        try {
            Node node = null;
            if (nList != null) {
                if (index < nList.getLength())
                    node = nList.item(index);
                else
                    node = nList.item(0);
            }
            if (node != null) {
                // Only the first child's value is used. When that child is an element rather than
                // text, DOM returns null for its node value, so null can be returned here.
                if (node.getFirstChild() != null)
                    return node.getFirstChild().getNodeValue();
                else
                    return "";
            } else
                return "";
        } catch (Exception e) {
            try {
                e.printStackTrace();
                return "";
            } catch (Exception ex) {
                return "";
            }
        }
    }

    /**
     * parser the returned xml to get the value of specified key
     *
     * @param doc - returned xml
     * @param key - specified key
     * @return the value of specified key
     * @throws DOMException
     */

    public static String xmlParser(Document doc, String key) throws DOMException {
        // getElementsByTagName searches the whole document in document order, so the first match
        // may be nested anywhere. That is why the single-disk branch can read a tag found inside
        // the first disk's section.
        NodeList nList = doc.getElementsByTagName(key);
        try {
            Node node = null;
            if (nList != null) {
                node = nList.item(0);
            }
            if (node != null) {
                if (node.getFirstChild() != null)
                    return node.getFirstChild().getNodeValue();
                else
                    return "";
            } else
                return "";
        } catch (Exception e) {
            try {
                e.printStackTrace();
                return "";
            } catch (Exception ex) {
                return "";
            }
        }
    }

    /**
     * parser the returned xml to get the value of specified sub key inside the indexed root key
     *
     * @param doc - returned xml
     * @param rootKey - specified root key
     * @param index - index of the root key element
     * @param subKey - specified sub key
     * @return the value of specified sub key
     * @throws DOMException
     */
    private static String xmlParser(Document doc, String rootKey, int index, String subKey) throws DOMException {

        // Picks the index-th rootKey element, falling back to the first when index is out of
        // range. It then returns the text of the first subKey element found among that element's
        // descendants. The result is "" when rootKey is missing or childless, when subKey is null
        // or empty, or when nothing matches.
        NodeList nList = doc.getElementsByTagName(rootKey);
        try {
            Element nodeElement = null;
            Node node = null;
            if (nList != null) {
                if (index < nList.getLength())
                    nodeElement = (Element) nList.item(index);
                else
                    nodeElement = (Element) nList.item(0);
            }
            if (nodeElement != null) {
                if (nodeElement.hasChildNodes()) {
                    if (subKey != null && !subKey.equals("")) {
                        NodeList nSubList = nodeElement.getElementsByTagName(subKey);
                        if (nSubList != null) {
                            node = nSubList.item(0);
                            if (node != null) {
                                if (node.getFirstChild() != null) {
                                    return node.getFirstChild().getNodeValue();
                                }
                            }
                        }
                    }
                } else
                    return "";
            }
            return "";
        } catch (Exception e) {
            try {
                e.printStackTrace();
                return "";
            } catch (Exception ex) {
                return "";
            }
        }
    }

    /**
     * Uses the 30-second RequestTimeout, so the connect timeout is 30000 ms and the read timeout
     * is 60000 ms.
     */
    public static String getRequest(String url) {
        return getRequest(url, RequestTimeout);
    }

    /**
     * timeout is in seconds. The connect timeout is timeout*1000 ms and the read timeout is twice
     * that, so 30 gives 30000 ms and 60000 ms. Every failure is logged and yields "", so callers
     * cannot tell a failed request from an empty reply.
     */
    public static String getRequest(String url, int timeout) {
        StringBuilder stringBuilder = null;
        try {
            BufferedReader reader;
            if (GlobalData.getInstance().getSSL().equals(SSLON)) {

                HttpsURLConnection sslconnection = (HttpsURLConnection) new URL(url).openConnection();
                sslconnection.setUseCaches(false);
                sslconnection.setDoOutput(false);
                sslconnection.setDoInput(true);
                sslconnection.setRequestMethod("GET");
                sslconnection.setConnectTimeout(timeout * 1000);
                sslconnection.setReadTimeout(timeout * 2 * 1000);
                sslconnection.connect();
                reader = new BufferedReader(new InputStreamReader(sslconnection.getInputStream()));
            } else {

                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setUseCaches(false);
                connection.setDoOutput(false);
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(timeout * 1000);
                connection.setReadTimeout(timeout * 2 * 1000);
                connection.connect();
                // With HttpURLConnection, getInputStream throws for error status codes. Such
                // replies therefore end in the catch, and their bodies are never returned.
                DebugLog.log("Connection_response_code" + connection.getResponseCode());
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            }
            stringBuilder = new StringBuilder();
            String line = null;
            // Each line is appended with "\n", so a non-empty result always ends in a newline and
            // "\r\n" line endings become "\n".
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            reader.close();
        } catch (Exception e) {
            DebugLog.log(e);
        }

        // Returns "" when the request failed before the builder was created. If reading fails
        // partway, the lines read so far are returned.
        return stringBuilder != null ? stringBuilder.toString() : "";
    }

    /**
     * Unlike the two-argument variant, both timeouts are taken in milliseconds and passed through
     * without conversion.
     */
    public static String getRequest(String url, int connectTimeout, int readTimeout) {
        StringBuilder stringBuilder = null;
        try {
            BufferedReader reader;
            if (GlobalData.getInstance().getSSL().equals(SSLON)) {

                HttpsURLConnection sslconnection = (HttpsURLConnection) new URL(url).openConnection();
                sslconnection.setUseCaches(false);
                sslconnection.setDoOutput(false);
                sslconnection.setDoInput(true);
                sslconnection.setRequestMethod("GET");
                sslconnection.setConnectTimeout(connectTimeout);
                sslconnection.setReadTimeout(readTimeout);
                sslconnection.connect();
                reader = new BufferedReader(new InputStreamReader(sslconnection.getInputStream()));
            } else {

                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setUseCaches(false);
                connection.setDoOutput(false);
                connection.setDoInput(true);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.connect();
                DebugLog.log("Connection_response_code" + connection.getResponseCode());
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            }
            stringBuilder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            reader.close();
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return stringBuilder != null ? stringBuilder.toString() : "";
    }

    /**
     * Replace + to %20
     *
     * @param str
     * @return
     */
    public static String replaceBlank(String str) {
        // URLEncoder uses "+" for a space. This turns each "+" into "%20", so "a b" encoded as
        // "a+b" becomes "a%20b". A literal plus was already encoded as "%2B", so it is left alone.
        if (str.contains("+")) {
            str = str.replace("+", "%20");
        }
        return str;
    }

    /**
     * Lower-cases the extension and checks the audio, video, photo and document tables in that
     * order. The first hit decides the result, with photo mapping to "image", and "" is returned
     * when no table has it. For example, "MP3" is looked up as "mp3".
     */
    public static String filterType(String type) {
        type = type.toLowerCase();
        String fileType = "";
        if (FileUtils.AUDIO_TYPE_LIST.get(type) != null) {
            fileType = "audio";
        } else if (FileUtils.VIDEO_TYPE_LIST.get(type) != null) {
            fileType = "video";
        } else if (FileUtils.PHOTO_TYPE_LIST.get(type) != null) {
            fileType = "image";
        } else if (FileUtils.DOCUMENT_TYPE_LIST.get(type) != null) {
            fileType = "document";
        }
        return fileType;
    }

    /**
     * Copies the server file into the local temp folder and returns the local File. A cached copy
     * is reused when its length and timestamp match currentFile. It returns null on cancellation,
     * on a missing stream, when an outdated copy cannot be deleted, or on any exception.
     */
    public static File downloadFileFromServer(QCL_FileItem currentFile) {
        // The local path is the external storage root, then the temp folder path, then the item
        // name. The same name is later sent as source_file.
        File tempDestFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + UtilString.getTempFolderPath(null) + currentFile.getName());
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + UtilString.getTempFolderPath(null));
        try {
            // Reset before either branch, so a poller sees 0 even when a cached copy is returned
            // without downloading.
            progressTemp = 0;
            String name = replaceBlank(URLEncoder.encode(tempDestFile.getName(), "UTF-8"));

            if (!tempDir.exists()) {
                // mkdir creates only the last path level. If a parent is missing, the folder is
                // not created, createNewFile below throws, and the method returns null.
                tempDir.mkdir();
            }

            // A new file is created and filled here. When the file already exists, the else branch
            // compares it with the server's size and time first.
            if (!tempDestFile.exists()) {
                tempDestFile.createNewFile();
                String destUrl = GlobalData.getInstance().getSSL() + GlobalData.getInstance().getNASIP() + ":" + GlobalData.getInstance().getNASPort() + "/cgi-bin/filemanager/utilRequest.cgi?";
                String postData = "func=download&sid=" + GlobalData.getInstance().getSid() +
                        "&isfolder=0" +
                        "&source_path=" + replaceBlank(URLEncoder.encode(currentFile.getPath(), "UTF-8")) +
                        "&source_file=" + name +
                        "&source_total=1";

                // When isESNAS accepts the model name, the download path gains a "/download"
                // prefix and the username is added to the posted data.
                if (isESNAS(GlobalData.getInstance().getDeviceModelName())) {
                    destUrl = GlobalData.getInstance().getSSL() + GlobalData.getInstance().getNASIP() + ":" + GlobalData.getInstance().getNASPort() + "/download/cgi-bin/filemanager/utilRequest.cgi?";
                    postData += "&username=" + GlobalData.getInstance().getUsername();
                }
                // The size is parsed as a float only to compute percentages. A non-numeric size
                // throws, and the method returns null with the empty file left in place.
                final float totalFileLengthBytes = Float.parseFloat(currentFile.getSize());
                DebugLog.log("file length: " + totalFileLengthBytes);
                InputStream stream = null;
                HttpURLConnection urlConnection = HttpRequestHelper.postAndGetConnection(destUrl, postData);
                if (urlConnection != null) {
                    stream = urlConnection.getInputStream();
                }

                // With no connection or stream, null is returned and the empty file created above
                // stays. A later call then sees an existing file that does not match in size,
                // deletes it and downloads again.
                if (stream == null) {
                    return null;
                }

                final FileOutputStream downloadingOutputStream = new FileOutputStream(tempDestFile);
                float readFileLengthBytes = 0;
                int numread = 0;
                final byte[] buf = new byte[8192];
                // Copies 8192-byte chunks until read returns 0 or -1, updating progressTemp as it
                // goes. For example, after 4096 of 16384 bytes the value is (int)(0.25*100) = 25.
                while ((numread = stream.read(buf)) > 0) {
                    if (isloading) {
                        downloadingOutputStream.write(buf, 0, numread);
                    } else {
                        downloadingOutputStream.close();
                        stream.close();
                        break;
                    }
                    readFileLengthBytes += numread;
                    final int progress = (int) ((readFileLengthBytes / totalFileLengthBytes) * 100);
                    progressTemp = progress;
                }

                // Only flushed and closed here while still loading, because the cancel path above
                // has already closed the stream.
                if (isloading) {
                    downloadingOutputStream.flush();
                    downloadingOutputStream.close();
                }
                // The server time is parsed as "yyyy-MM-dd HH:mm:ss" in the device's default time
                // zone and stamped on the file. The cached-copy check later compares against this
                // same value.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(currentFile.getTime());
                tempDestFile.setLastModified(date.getTime());

                // A cancelled download returns null, while the partly written file stays on disk
                // with the server's timestamp.
                if (!isloading) {
                    tempDestFile = null;
                }
                return tempDestFile;
            } else {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(currentFile.getTime());
                // The cached copy is returned without any network access only when both its byte
                // length and its modification time equal the server values. For example, a size of
                // "1048576" needs a 1048576-byte file stamped at the parsed time. The size is
                // parsed as a long here, so a value like "1.5" throws.
                if (((tempDestFile.length() == Long.parseLong(currentFile.getSize())) && (date.getTime() == tempDestFile.lastModified()))) {
                    return tempDestFile;
                } else {
                    // An outdated copy that cannot be deleted makes the method return null rather
                    // than overwrite it.
                    if (tempDestFile.delete()) {
                        tempDestFile.createNewFile();

                        String destUrl = GlobalData.getInstance().getSSL() + GlobalData.getInstance().getNASIP() + ":" + GlobalData.getInstance().getNASPort() + "/cgi-bin/filemanager/utilRequest.cgi?";
                        String postData = "func=download&sid=" + GlobalData.getInstance().getSid() +
                                "&isfolder=0" +
                                "&source_path=" + replaceBlank(URLEncoder.encode(currentFile.getPath(), "UTF-8")) +
                                "&source_file=" + name +
                                "&source_total=1";

                        if (isESNAS(GlobalData.getInstance().getDeviceModelName())) {
                            destUrl = GlobalData.getInstance().getSSL() + GlobalData.getInstance().getNASIP() + ":" + GlobalData.getInstance().getNASPort() + "/download/cgi-bin/filemanager/utilRequest.cgi?";
                            postData += "&username=" + GlobalData.getInstance().getUsername();
                        }
                        final float totalFileLengthBytes = Float.parseFloat(currentFile.getSize());
                        DebugLog.log("file length: " + totalFileLengthBytes);
                        InputStream stream = null;
                        HttpURLConnection urlConnection = HttpRequestHelper.postAndGetConnection(destUrl, postData);
                        if (urlConnection != null) {
                            stream = urlConnection.getInputStream();
                        }

                        if (stream == null) {
                            return null;
                        }
                        final FileOutputStream downloadingOutputStream = new FileOutputStream(tempDestFile);
                        float readFileLengthBytes = 0;
                        int numread = 0;
                        final byte[] buf = new byte[8192];
                        while ((numread = stream.read(buf)) > 0) {
                            if (isloading) {
                                downloadingOutputStream.write(buf, 0, numread);
                            } else {
                                downloadingOutputStream.close();
                                stream.close();
                                break;
                            }

                            readFileLengthBytes += numread;
                            final int progress = (int) ((readFileLengthBytes / totalFileLengthBytes) * 100);
                            progressTemp = progress;
                        }

                        if (isloading) {
                            downloadingOutputStream.flush();
                            downloadingOutputStream.close();
                        }
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(currentFile.getTime());
                        tempDestFile.setLastModified(date.getTime());

                        if (!isloading) {
                            tempDestFile = null;
                        }
                        return tempDestFile;
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a bad time format or an I/O error, ends in null. Files
            // already created are left in place.
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Lets other code overwrite the shared progress value, for example to reset it between
     * downloads.
     */
    public static void setProgressTemp(int progress) {
        progressTemp = progress;
    }

    /**
     * Returns the latest percentage written by the copy loop or by setProgressTemp. It is not tied
     * to any particular download.
     */
    public static int getProgress() {
        return progressTemp;
    }

    /**
     * Case-insensitive prefix test. Any model name beginning with "es" or "ES" returns true, and
     * downloadFileFromServer then uses the alternate download URL.
     */
    public static boolean isESNAS(String modelName) {
        boolean isEsNas = false;
        if (modelName.toLowerCase().startsWith("es")) {
            isEsNas = true;
        }
        return isEsNas;
    }
}
