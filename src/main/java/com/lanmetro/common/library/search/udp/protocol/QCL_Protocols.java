/*
 * Parses binary reply packets laid out as a 16-byte command header followed by a run of tagged
 * fields, and defines the protocol's numeric constants: command ids, tag ids, NIC and gateway
 * modes, and size limits. The header is read through QCL_FinderCmdHeader. getTagData walks the
 * tagged fields one QCL_DataTag at a time and goes one level into TAG_EXTENSION entries, so ids
 * such as the TAG_EXT_ ones can be matched there. The integer, MAC-list and version lookups are
 * all built on getTagData and clampTagLength, and the version lookup also reads the header's pad
 * field. Every member is static and keeps no state between calls, so the lookups can run in any
 * order on the same buffer.
 */
package com.lanmetro.common.library.search.udp.protocol;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Locale;

public class QCL_Protocols{
    // for finder broadcast data send address
    public final static int DEVICE_BCCLIENT_PORT = 8097;

    /**
     * Operation result codes: zero is success and each failure is a distinct negative value, so a
     * result below zero marks any failure.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_FAILURE = -1;
    public static final int ERROR_AUTHENTICATION = -2;
    public static final int ERROR_UNSUPPORTED = -3;
    public static final int ERROR_BAD_PARAMETERS = -4;

    public static final int PAD_IGNORE_SEQ_NUM  = 1061;

    /**
     * Network interface modes: 0–2 are the plain modes and 10–16 the bonding variants, while the
     * 20–23 group below is a separate bonding-type set.
     */
    public static final int NIC_MODE_STANDALONE = 0;
    public static final int NIC_MODE_LOAD_BALANCE = 1;
    public static final int NIC_MODE_FAIL_OVER = 2;
    public static final int NIC_MODE_BONDING_ROUNDROBIN = 10;
    public static final int NIC_MODE_BONDING_ACTIVEBACKUP = 11;
    public static final int NIC_MODE_BONDING_XOR = 12;
    public static final int NIC_MODE_BONDING_BROADCAST = 13;
    public static final int NIC_MODE_BONDING_8023AD = 14;
    public static final int NIC_MODE_BONDING_TLB = 15; // Adaptive transmit load balancing
    public static final int NIC_MODE_BONDING_ALB = 16; // Adaptive load balancing

    public static final int NIC_MODE_BONDING_TYPE_ETH12 = 20;
    public static final int NIC_MODE_BONDING_TYPE_ETH34 = 21;
    public static final int NIC_MODE_BONDING_TYPE_ETH12_ETH34 = 22;
    public static final int NIC_MODE_BONDING_TYPE_ETH1234 = 23;

    /**
     * getVersionNumber compares the header's pad field with WIN_NAS only, so LINUX_NAS, NAS_TS_101
     * and any other pad value all take the plain version format.
     */
    public static final int LINUX_NAS = 0;
    public static final int WIN_NAS = 1;
    public static final int NAS_TS_101 = 2;

    public static final boolean STRING_TRUE = true;
    public static final boolean STRING_FALSE = false;

    // for FINDER command
    public static final int FINDER_CMD_ACQUIRE_SERVER = 1;
    /**
     * Command ids are not listed in numeric order and skip 6–15, 26, 28 and 29; each id here is
     * unique, so check the whole list by value before adding one.
     */
    public static final int FINDER_CMD_ACQUIRE_CONFIG = 2;
    public static final int FINDER_CMD_AUTHENTICATE = 3;
    public static final int FINDER_CMD_MODIFY_CONFIG = 4;
    public static final int FINDER_CMD_ACQUIRE_DETAILS = 5;
    public static final int FINDER_CMD_IMPORT_USERS = 16;
    public static final int FINDER_CMD_INIT_DISK = 24;
    public static final int FINDER_CMD_GET_INIT_DISK_PROGRESS = 18;
    public static final int FINDER_CMD_SET_SERVER_NAME = 19;
    public static final int FINDER_CMD_REBOOT = 25;
    public static final int FINDER_CMD_UPDATE_FIRMWARE = 27;
    public static final int FINDER_CMD_SET_CODE_PAGE = 22;
    public static final int FINDER_CMD_TEST_IPCAM = 31;
    public static final int FINDER_CMD_PING_TEST = 32;
    public static final int FINDER_CMD_BIND_IP = 33;
    public static final int FINDER_CMD_UPDATE_FIRMWARE_PROGRESS = 34;
    public static final int FINDER_CMD_CLIENT_IP = 35;
    public static final int FINDER_CMD_SET_NETWORK = 23;
    public static final int FINDER_CMD_SET_TIMEZONE = 21;
    public static final int FINDER_CMD_SET_USER_PASSWORD = 20;
    public static final int FINDER_CMD_START_WIZARD_CONFIGURING = 17;
    public static final int FINDER_CMD_SET_IPCAM_CONFIG = 30;
    public static final int FINDER_CMD_GET_IPCAM_CONFIG = 36;
    public static final int FINDER_CMD_GET_IPCAM_MODEL_INFO = 40;
    public static final int FINDER_CMD_GET_ISCSI_TARGET_INFO = 42;
    public static final int FINDER_CMD_UPLOADFILE = 41;
    public static final int FINDER_CMD_GET_USER_LIST = 37;
    public static final int FINDER_CMD_CREATE_USER = 38;
    public static final int FINDER_CMD_REMOVE_USER = 39;

    public static final int TAR_ETH01_DHCP_END = 30;

    // tag define, primary tag id
    public static final int TAG_NULL = 0;

    /**
     * Primary tag ids are what getTagData compares against each parsed QCL_DataTag. They are
     * declared out of numeric order, so search by value before reusing one.
     */
    public static final int TAG_SERVER_NAME = 1;
    public static final int TAG_VERSION = 2;
    public static final int TAG_DATE = 3;
    public static final int TAG_TIME = 4;

    public static final int TAG_ETH00_IP_ADDRESS = 5;
    public static final int TAG_ETH00_GATEWAY = 6;
    public static final int TAG_ETH00_SUBNET_MASK = 7;
    public static final int TAG_ETH00_DHCP = 8;
    public static final int TAG_WORKGROUP = 9;
    public static final int TAG_PASSWORD = 10;
    public static final int TAG_ADMIN_NAME = 11;
    public static final int TAG_ETH00_MAC_ADDRESS = 12;
    public static final int TAG_DISK_NUMBER = 13;
    public static final int TAG_REBOOT = 16;
    public static final int TAG_NEW_PROTOCOL = 17;
    public static final int TAG_IS_CONFIGURED = 32;
    public static final int TAG_INIT_DISK_TYPE = 34; 

    public static final int TAG_ETH01_IP_ADDRESS = 23;
    public static final int TAG_ETH01_GATEWAY = 24;
    public static final int TAG_ETH01_SUBNET_MASK = 25;
    public static final int TAG_ETH01_DHCP = 26;
    public static final int TAG_ETH01_MAC_ADDRESS = 27;
    public static final int TAG_ETH01_DHCP_SERVER = 28;
    public static final int TAG_ETH01_DHCP_START = 29;

    public static final int TAG_DVR_MODEL_NAME = 31;
    public static final int TAG_PPPOE_USER = 18;
    public static final int TAG_PPPOE_PASSWORD = 19;
    public static final int TAG_PPTP_IP = 20;
    public static final int TAG_PPTP_USER = 21;
    public static final int TAG_PPTP_PASSWORD = 22;
    public static final int TAG_DISK_VOLUME_STATUS = 37;
    public static final int TAG_HDD1_MODEL_NAME = 38;
    public static final int TAG_HDD1_CAPACITY_INFO = 39;
    public static final int TAG_MODEL_NAME = 40;
    public static final int TAG_NAS_INTERNAL_MODEL_NAME = 41;
    public static final int TAG_USE_NTP_SERVER = 42;
    public static final int TAG_DNS1 = 43;
    public static final int TAG_DNS2 = 44;
    public static final int TAG_BUILD_NUMBER = 45;
    public static final int TAG_HDD2_MODEL_NAME = 46;
    public static final int TAG_HDD2_CAPACITY_INFO = 47;
    public static final int TAG_NTP_SERVER = 49;
    public static final int TAG_SHUTDOWN = 50;
    public static final int TAG_OLD_ADMIN_NAME = 51;
    public static final int TAG_OLD_PASSWORD = 52;
    public static final int TAG_PORT_NUMBER = 53;
    public static final int TAG_USER_NAME = 54;
    public static final int TAG_USER_PASSWORD = 55;
    public static final int TAG_IS_ADMINISTRATOR = 56;
    public static final int TAG_SHARE_NAME = 57;
    public static final int TAG_HDD3_MODEL_NAME = 58;
    public static final int TAG_HDD3_CAPACITY_INFO = 59;
    public static final int TAG_HDD4_MODEL_NAME = 60;
    public static final int TAG_HDD4_CAPACITY_INFO = 61;
    public static final int TAG_HDD5_MODEL_NAME = 62;
    public static final int TAG_HDD5_CAPACITY_INFO = 63;
    public static final int TAG_HDD6_MODEL_NAME = 64;
    public static final int TAG_HDD6_CAPACITY_INFO = 65;
    public static final int TAG_HDD7_MODEL_NAME = 66;
    public static final int TAG_HDD7_CAPACITY_INFO = 67;
    public static final int TAG_HDD8_MODEL_NAME = 68;
    public static final int TAG_HDD8_CAPACITY_INFO = 69;
    public static final int TAG_NETWORK_INTERFACE_NUMBER = 70;
    public static final int TAG_NETWORK_CONFIG_MODE = 71;
    public static final int TAG_FTPPORT_NUMBER = 72;
    public static final int TAG_NAS_DISPLAY_MODEL_NAME = 73;
    public static final int TAG_NETWORK_BONDING_TYPE = 74;
    public static final int TAG_NETWORK_DEFAULT_GATEWAY = 75;
    public static final int TAG_SERIAL_NUMBER = 76;
    public static final int TAG_WLAN_INTERFACE_NUMBER = 77;
    public static final int TAG_CAMERA_MODEL_ID = 78;
    public static final int TAG_CAMERA_NUMBER = 79;
    public static final int TAG_CAMERA_MODEL_USE_DUSR = 101;
    public static final int TAG_CAMERA1_SETTINGS = 80;
    public static final int TAG_CAMERA2_SETTINGS = 81;
    public static final int TAG_CAMERA3_SETTINGS = 82;
    public static final int TAG_CAMERA4_SETTINGS = 83;
    public static final int TAG_CAMERA5_SETTINGS = 84;
    public static final int TAG_CAMERA6_SETTINGS = 85;
    public static final int TAG_CAMERA7_SETTINGS = 86;
    public static final int TAG_CAMERA8_SETTINGS = 87;
    /**
     * These addresses follow a base-plus-slot pattern: IP 150+n, gateway 160+n, mask 170+n, MAC
     * 190+n. ETH02 is slot 0, ETH03 slot 1 and WLAN00 slot 6 (156, 166, 176, 196).
     */
    public static final int TAG_ETH02_IP_ADDRESS = 150; // ETH2
    public static final int TAG_ETH02_SUBNET_MASK = 170;
    public static final int TAG_ETH02_GATEWAY = 160;
    public static final int TAG_ETH02_MAC_ADDRESS = 190;
    public static final int TAG_ETH03_IP_ADDRESS = 151; // ETH3
    public static final int TAG_ETH03_SUBNET_MASK = 171;
    public static final int TAG_ETH03_GATEWAY = 161;
    public static final int TAG_ETH03_MAC_ADDRESS = 191;
    public static final int TAG_WLAN00_IP_ADDRESS = 156; // WLAN0
    public static final int TAG_WLAN00_SUBNET_MASK = 176;
    public static final int TAG_WLAN00_GATEWAY = 166;
    public static final int TAG_WLAN00_MAC_ADDRESS = 196;
    public static final int TAG_COUNT = 252;
    public static final int TAG_INDEX = 251;
    /**
     * HDD9–HDD16 pair up from 230: the model name is 230+2(k−9) and the capacity is one above it,
     * so HDD12 is 236/237.
     */
    public static final int TAG_HDD9_MODEL_NAME = 230;
    public static final int TAG_HDD9_CAPACITY_INFO = 231;
    public static final int TAG_HDD10_MODEL_NAME = 232;
    public static final int TAG_HDD10_CAPACITY_INFO = 233;
    public static final int TAG_HDD11_MODEL_NAME = 234;
    public static final int TAG_HDD11_CAPACITY_INFO = 235;
    public static final int TAG_HDD12_MODEL_NAME = 236;
    public static final int TAG_HDD12_CAPACITY_INFO = 237;
    public static final int TAG_HDD13_MODEL_NAME = 238;
    public static final int TAG_HDD13_CAPACITY_INFO = 239;
    public static final int TAG_HDD14_MODEL_NAME = 240;
    public static final int TAG_HDD14_CAPACITY_INFO = 241;
    public static final int TAG_HDD15_MODEL_NAME = 242;
    public static final int TAG_HDD15_CAPACITY_INFO = 243;
    public static final int TAG_HDD16_MODEL_NAME = 244;
    public static final int TAG_HDD16_CAPACITY_INFO = 245;
    /**
     * Link-speed tags use 220+n for ETH0n and 210 for WLAN00.
     */
    public static final int TAG_ETH00_SPEED = 220;
    public static final int TAG_ETH01_SPEED = 221;
    public static final int TAG_ETH02_SPEED = 222;
    public static final int TAG_ETH03_SPEED = 223;
    public static final int TAG_WLAN00_SPEED = 210;

    public static final int TAG_CHECKSUM = 254;
    public static final int TAG_OPERATION_RESULT = 255;
    public static final int TAG_PROGRAM = 200;
    public static final int TAG_PROTOCOL_VERSION = 201;
    public static final int TAG_CODE_PAGE = 35;
    public static final int TAG_TIME_ZONE = 33;

    // extension tags
    public static final int TAG_EXTENSION = 202;
    /**
     * getTagData looks for these ids, like any id, inside TAG_EXTENSION entries by comparing the
     * QCL_ExtDataTag built from each such entry's payload.
     */
    public static final int TAG_EXT_IS_FTP_ENABLE = 256;
    public static final int TAG_EXT_IS_WEB_ENABLE = 257;
    public static final int TAG_EXT_IS_SECURE_WEB_ENABLE = 258;
    public static final int TAG_EXT_IS_SECURE_ADMIN_ENABLE = 259;
    public static final int TAG_EXT_IS_ISCSI_ENABLE = 260;
    public static final int TAG_EXT_WEBPORT_NUMBER = 261;
    public static final int TAG_EXT_SECURE_WEBPORT_NUMBER = 262;
    public static final int TAG_EXT_SECURE_ADMINPORT_NUMBER = 263;
    public static final int TAG_EXT_ISCSIPORT_NUMBER = 264;
    public static final int TAG_EXT_MYCLOUDNAS_NAME = 552;

    // tag for uploadfile command
    public static final int TAG_UPLOADFILE_PATH = 102;
    public static final int TAG_UPLOADFILE_TYPE = 103;

    /**
     * VS201PLAYBACK and NMPDMOVIE share the value 1, so anyone receiving the number cannot tell
     * which name was used.
     */
    public static final int TAG_UPLOADFILE_TYPE_BYPATH = 0;
    public static final int TAG_UPLOADFILE_TYPE_VS201PLAYBACK = 1;
    public static final int TAG_UPLOADFILE_TYPE_NMPDMOVIE = 1;

    public static final int DEFAULT_HTTP_PORT = 80;
    public static final int DEFAULT_RTSP_PORT = 554;

    /**
     * Default-gateway selectors: ETHn maps to n (0–7), BONDn to 10+n (10–13) and WLAN00 to 20.
     */
    public static final int DEFAULT_GATEWAY_ETH00 = 0;
    public static final int DEFAULT_GATEWAY_ETH01 = 1;
    public static final int DEFAULT_GATEWAY_ETH02 = 2;
    public static final int DEFAULT_GATEWAY_ETH03 = 3;
    public static final int DEFAULT_GATEWAY_ETH04 = 4;
    public static final int DEFAULT_GATEWAY_ETH05 = 5;
    public static final int DEFAULT_GATEWAY_ETH06 = 6;
    public static final int DEFAULT_GATEWAY_ETH07 = 7;
    public static final int DEFAULT_GATEWAY_BOND00 = 10;
    public static final int DEFAULT_GATEWAY_BOND01 = 11;
    public static final int DEFAULT_GATEWAY_BOND02 = 12;
    public static final int DEFAULT_GATEWAY_BOND03 = 13;
    public static final int DEFAULT_GATEWAY_WLAN00 = 20;
    public static final int MAX_ADMIN_NAME_LENGTH = 32;
    public static final int MAX_USER_NAME_LENGTH = 32;
    public static final int MAX_PASSWORD_LENGTH = 16;

    /**
     * MAX_PACKET_SIZE is MAX_TAG_DATA_SIZE plus 12 bytes.
     */
    public static final int MAX_PACKET_SIZE = 23412;
    public static final int MAX_TAG_DATA_SIZE = 23400;
    /**
     * Sizes the scratch buffer in both MAC list methods, so those calls copy at most 1024 bytes of
     * any tag's data.
     */
    public static final int MAX_PACKET_BUFFER_SIZE = 1024;

    public static final int TAG_MAGIC_WORD = 253;

    /**
     * Get CMD header MAC address
     * @param buf
     * @return
     */
    public static String getCmdHeaderMacAddress(byte[] buf){

        // The preamble's first six bytes are formatted as two uppercase hex digits each and joined
        // by dashes, so 0x0A,0x1B,0x2C,0x3D,0x4E,0x5F gives "0A-1B-2C-3D-4E-5F". Formatter prints
        // a negative byte as its unsigned value, so 0xFF shows as "FF", not "-1".
        QCL_FinderCmdHeader cmdHeader = new QCL_FinderCmdHeader(buf);

        StringBuilder sb = new StringBuilder();
        for(int i=0;i<6;i++){
            sb.append(String.format(Locale.US,"%02X", cmdHeader.preamble[i]));
            if(i<5){
                sb.append("-");
            }
        }
        return sb.toString();
    }

    /**
     * Get CMD header command id
     * @param buf
     * @return
     */
    public static short getCmdHeaderCommandId(byte[] buf){
        // The header's cmd field is returned unchanged; the short widens to int when compared with
        // the FINDER_CMD_ constants.
        QCL_FinderCmdHeader cmdHeader = new QCL_FinderCmdHeader(buf);
        return cmdHeader.cmd;
    }

    /**
     * Get tag data from buf/tag_id. The return data length is on the length of return length and the tag length from packet.
     * @param buf
     * @param tag_id
     * @param tagBuf
     * @param tagBufLen
     * @return
     */
    public static int getTagData(byte[] buf, int bufLen, int tag_id, byte[] tagBuf, int tagBufLen){

        // Tag records begin after a fixed 16-byte command header, so a bufLen of 16 or less
        // returns 0 without parsing anything.
        final int cmd_header_size = 16;
        // One scratch array of bufLen bytes is reused for every record. Each pass copies the
        // unread tail buf[i..bufLen) to its start, so QCL_DataTag always parses from offset 0.
        byte[] packetBuf = new byte[bufLen];
        int datalength;
        // i is the offset of the current record; it advances by the record's length plus 2, so a
        // record of length 4 at offset 16 moves i to 22.
        for (int i=cmd_header_size; i<bufLen;) {

            // The copy length bufLen − i is exactly the bytes left, so buf must hold at least
            // bufLen bytes or arraycopy throws.
            System.arraycopy(buf, i, packetBuf, 0, (packetBuf.length)-i);
            QCL_DataTag dataTag = new QCL_DataTag(packetBuf);
            int tagLen = dataTag.getLen();
            // A primary match returns at once: the first record with the id wins and later
            // duplicates are never seen.
            if(dataTag.getTag()==tag_id){
                // The copy is limited by the declared length, the parsed data actually present and
                // the caller's buffer; see clampTagLength.
                datalength = clampTagLength(tagLen, dataTag.tagData.length, tagBufLen);
                System.arraycopy(dataTag.tagData, 0, tagBuf, 0, datalength);
                return datalength;
            }
            else if(dataTag.getTag() == TAG_EXTENSION) {
                QCL_ExtDataTag extDataTag = new QCL_ExtDataTag(dataTag.getTagData());
                if(extDataTag.getTag()==tag_id) {
                    datalength = extDataTag.getLen();
                    // Logs the extension length before it is clamped.
                    DebugLog.log( "extDataLen: " + datalength );
                    datalength = clampTagLength(datalength, extDataTag.tagData.length, tagBufLen);
                    System.arraycopy(extDataTag.tagData, 0, tagBuf, 0, datalength);
                    return datalength;
                }
            }
            // Stops the walk when the length is negative or would run past bufLen. At i=20 in a
            // 30-byte buffer, a length of 11 breaks, while 10 is accepted and ends the loop with
            // i=32.
            if(tagLen < 0 || tagLen > bufLen - i){
                break;
            }
            i = i+tagLen+2;
        }
        // Zero covers a missing tag, a stopped walk and a match whose clamped length was 0;
        // callers cannot tell these apart.
        return 0;
    }

    /**
     * Result is min(len, available), capped at tagBufLen and floored at 0, so the arraycopy calls
     * never get a negative count. For example, len 10, available 6 and tagBufLen 4 give 4, and a
     * negative len gives 0.
     */
    private static int clampTagLength(int len, int available, int tagBufLen){
        int result = Math.min(len, available);
        if(result>tagBufLen){
            result = tagBufLen;
        }
        return Math.max(result, 0);
    }

    /**
     * Get tag data int from buf/tag_id. The return data is on the length of return length and the tag length from packet.
     * @param buf
     * @param tag_id
     * @return
     */
    public static int getTagDataInt(byte[] buf, int bufLen, int tag_id){

        // New arrays start zeroed, so a value shorter than four bytes reads with zero high bytes:
        // data 0x34,0x12 gives 0x1234 = 4660.
        byte[] tagBuf = new byte[bufLen];
        // Reading four bytes from offset 0 cannot overrun, because a match requires bufLen above
        // 16 and tagBuf is bufLen long.
        int dataLength = getTagData(buf, bufLen, tag_id, tagBuf, tagBuf.length);
        // A missing tag and a stored value of 0 both return 0.
        if(dataLength>0) {
            return byteArrayToInt(tagBuf, 0);

        }else{
            return 0;
        }
    }

    /**
     * Get all mac address list from special tag.
     * @param buf
     * @return
     */
    public static ArrayList<String> getMacAddressList(byte[] buf){

        // Interfaces are looked up in the fixed order ETH00, ETH01, ETH02, ETH03, and only found
        // ones are appended, so a list index is not an interface number: with ETH01 missing,
        // ETH02's address is element 1.
        ArrayList<String> macList = new ArrayList<String>();
        // Any exception is logged and swallowed, so the caller gets the addresses added before it;
        // the returned list is never null.
        try{
            // One scratch buffer is shared by the four lookups, and each successful lookup
            // overwrites its start before the first six bytes are read.
            byte[] tagBuf = new byte[MAX_PACKET_BUFFER_SIZE];
            StringBuilder sb = new StringBuilder();
            // buf.length is passed as the packet length, so the whole array must be packet data.
            int dataLength = getTagData(buf, buf.length, TAG_ETH00_MAC_ADDRESS, tagBuf, tagBuf.length);
            if (dataLength > 0) {
                sb = new StringBuilder();
                // Uses the same dash-separated uppercase hex form as getCmdHeaderMacAddress, e.g.
                // "0A-1B-2C-3D-4E-5F".
                for (int i = 0; i < 6; i++) {
                    sb.append(String.format(Locale.US,"%02X", tagBuf[i]));
                    if (i < 5) {
                        sb.append("-");
                    }
                }
                macList.add(sb.toString());
                DebugLog.log("From tag(TAG_ETH00_MAC_ADDRESS): " + sb.toString());
            }
            dataLength = getTagData(buf, buf.length, TAG_ETH01_MAC_ADDRESS, tagBuf, tagBuf.length);
            if (dataLength > 0) {
                sb = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    sb.append(String.format(Locale.US,"%02X", tagBuf[i]));
                    if (i < 5) {
                        sb.append("-");
                    }
                }
                macList.add(sb.toString());
                DebugLog.log("From tag(TAG_ETH01_MAC_ADDRESS): " + sb.toString());
            }
            dataLength = getTagData(buf, buf.length, TAG_ETH02_MAC_ADDRESS, tagBuf, tagBuf.length);
            if (dataLength > 0) {
                sb = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    sb.append(String.format(Locale.US,"%02X", tagBuf[i]));
                    if (i < 5) {
                        sb.append("-");
                    }
                }
                macList.add(sb.toString());
                DebugLog.log("From tag(TAG_ETH02_MAC_ADDRESS): " + sb.toString());
            }
            dataLength = getTagData(buf, buf.length, TAG_ETH03_MAC_ADDRESS, tagBuf, tagBuf.length);
            if (dataLength > 0) {
                sb = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    sb.append(String.format(Locale.US,"%02X", tagBuf[i]));
                    if (i < 5) {
                        sb.append("-");
                    }
                }
                macList.add(sb.toString());
                DebugLog.log( "From tag(TAG_ETH03_MAC_ADDRESS): " + sb.toString() );
            }
        }catch(Exception e){
            DebugLog.log(e);
        }

        return macList;
    }


    /**
     * Get all mac address list from special tag.
     * @param buf
     * @return
     */
    public static ArrayList<byte[]> getMacAddressListInBytes(byte[] buf){

        // Uses the same lookup order and skipping as getMacAddressList, but keeps each address as
        // its own six-byte array.
        ArrayList<byte[]> macList = new ArrayList<byte[]>();
        try{
            byte[] tagBuf = new byte[MAX_PACKET_BUFFER_SIZE];
            int dataLength = getTagData(buf, buf.length, TAG_ETH00_MAC_ADDRESS, tagBuf, tagBuf.length);
            byte[] tempBuf = null;
            if (dataLength > 0) {
                // A fresh array per entry is needed because the next lookup overwrites tagBuf;
                // storing tagBuf itself would leave every entry showing the last data read.
                tempBuf = new byte[]{tagBuf[0], tagBuf[1], tagBuf[2], tagBuf[3], tagBuf[4], tagBuf[5]};
                macList.add(tempBuf);
                DebugLog.log("From tag(TAG_ETH00_MAC_ADDRESS): " + tempBuf.toString());
            }
            dataLength = getTagData(buf, buf.length, TAG_ETH01_MAC_ADDRESS, tagBuf, tagBuf.length);
            if (dataLength > 0) {
                tempBuf = new byte[]{tagBuf[0], tagBuf[1], tagBuf[2], tagBuf[3], tagBuf[4], tagBuf[5]};
                macList.add(tempBuf);
                DebugLog.log("From tag(TAG_ETH01_MAC_ADDRESS): " + tempBuf.toString());
            }
            dataLength = getTagData(buf, buf.length, TAG_ETH02_MAC_ADDRESS, tagBuf, tagBuf.length);
            if (dataLength > 0) {
                tempBuf = new byte[]{tagBuf[0], tagBuf[1], tagBuf[2], tagBuf[3], tagBuf[4], tagBuf[5]};
                macList.add(tempBuf);
                DebugLog.log("From tag(TAG_ETH02_MAC_ADDRESS): " + tempBuf.toString());
            }
            dataLength = getTagData(buf, buf.length, TAG_ETH03_MAC_ADDRESS, tagBuf, tagBuf.length);
            if (dataLength > 0) {
                tempBuf = new byte[]{tagBuf[0], tagBuf[1], tagBuf[2], tagBuf[3], tagBuf[4], tagBuf[5]};
                macList.add(tempBuf);
                DebugLog.log( "From tag(TAG_ETH03_MAC_ADDRESS): " + tempBuf.toString() );
            }
        }catch(Exception e){
            // On an exception the list built so far is returned.
            DebugLog.log(e);
        }
        return macList;
    }

    /**
     * Convert byte array to integer value (little endian)
     * @param b
     * @return
     */
    private static int byteArrayToInt(byte[] b, int offset){
        // Bytes are read little-endian from b[offset..offset+3], so 0x01,0x02,0x00,0x00 gives
        // 0x0201 = 513. Masking with 0xFF stops sign extension, and the shifted bytes never
        // overlap, so the sum equals a bitwise OR. A top byte of 0x80 or more yields a negative
        // int.
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = i * 8;
            value += (b[i+offset] & 0xFF) << shift;
        }
        return value;
    }

    /**
     * Decode version number, e.g. 2.1.0 for Linux NAS or w2.1.0 otherwise
     * @param b
     * @return
     */
    private static String DecodeVersionNumber(byte[] b,int ver_size, boolean bLinuxNAS){
        // Only an 8-byte version tag is decoded; any other size returns the empty string.
        String version = "";
        if (ver_size == 8) {
            if(bLinuxNAS){
                // The high nibble of b[0] is the major number, the low nibble the minor, and b[2]
                // is printed as a character. For example, b[0]=0x21 and b[2]='3' give "2.1.3", or
                // "w2.1.3" in the other branch.
                version = String.format(Locale.US, "%d.%d.%s", b[0] >> 4, b[0] & 0x0f, (char)(b[2]));
            }
            else{
                version = String.format(Locale.US, "w%d.%d.%s", b[0] >> 4, b[0] & 0x0f, (char)(b[2]));
            }
        }

        return version;
    }

    /**
     * Get version number from packet.
     * @param buf
     * @return
     */
    public static String getVersionNumber(byte[] buf, int bufLen){

        // The scratch buffer is bufLen bytes, so clamping never shrinks an 8-byte version tag
        // below the exact size DecodeVersionNumber needs.
        byte[] tagBuf = new byte[bufLen];
        // The header is parsed only for its pad field: pad equal to WIN_NAS gives the "w" form,
        // and any other value gives the plain form.
        QCL_FinderCmdHeader cmdHeader = new QCL_FinderCmdHeader(buf);
        int dataLength = getTagData(buf, bufLen, TAG_VERSION, tagBuf, tagBuf.length);
        String version = "";
        // A missing tag leaves the empty string, the same result as a tag of undecodable size.
        if(dataLength>0) {
            version = DecodeVersionNumber(tagBuf, dataLength, cmdHeader.pad==WIN_NAS?false:true);
        }
        return version;
    }
}
