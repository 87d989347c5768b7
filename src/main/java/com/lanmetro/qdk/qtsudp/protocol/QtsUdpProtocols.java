/*
 * Holds the numeric vocabulary of a UDP finder protocol (command ids, result codes, tag ids,
 * gateway and NIC mode codes) plus static helpers that read fields out of a received packet. Each
 * helper either hands the raw bytes to QtsUdpFinderCmdHeader or walks the tag area with
 * getTagData, which scans the tags placed after a 16-byte header and also looks one level inside
 * TAG_EXTENSION tags. getTagDataInt, getVersionNumber and the two MAC-list methods all rest on
 * getTagData, so its length clamps and its zero-for-not-found return carry through to them. The
 * class holds only static final fields and no mutable state, so the helpers can be called in any
 * order.
 */
package com.lanmetro.qdk.qtsudp.protocol;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Locale;

public class QtsUdpProtocols{
	/**
	 * getVersionNumber compares the header's pad field only against WIN_NAS, so a pad of 0, 2 or
	 * any other value takes the Linux version format.
	 */
	public static final int WIN_NAS     = 1;
	public static final int LINUX_NAS   = 0;
	/**
	 * Result codes are zero for success and a distinct negative number for each failure kind, so a
	 * test of result < 0 covers every failure.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR_FAILURE        = -1;
	public static final int ERROR_AUTHENTICATION = -2;
	public static final int ERROR_UNSUPPORTED    = -3;
	public static final int ERROR_BAD_PARAMETERS = -4;
	public static final boolean STRING_TRUE  = true;
	public static final boolean STRING_FALSE = false;
	public static final int NAS_TS_101 = 2;
	public static final int PAD_IGNORE_SEQ_NUM = 0x0425;

	public static final int MAX_PASSWORD_LENGTH = 16;
	public static final int MAX_USER_NAME_LENGTH = 32;
	public static final int MAX_ADMIN_NAME_LENGTH  = 32;

	/**
	 * Twelve bytes larger than MAX_TAG_DATA_SIZE.
	 */
	public static final int MAX_PACKET_SIZE      = 23400+12; ///< Max packet size
	public static final int MAX_TAG_DATA_SIZE    = 23400;
	/**
	 * getMacAddressList and getMacAddressListInBytes size their scratch tag buffer with this
	 * value, so getTagData's output clamp cuts any longer MAC tag to 1024 bytes.
	 */
	public static final int MAX_PACKET_BUFFER_SIZE	= 1024; ///< Send packet buffer size

	public static final int DEVICE_BCCLIENT_PORT  = 8097;	///< UDP port number for device-discovery UDP server listening port
	public static final int DEFAULT_HTTP_PORT = 80;
	public static final int DEFAULT_RTSP_PORT = 554;

	/**
	 * Gateway interface codes step by tens per interface kind: 0 to 7 for Ethernet ports, 10 to 13
	 * for bonds and 20 for the first wireless interface.
	 */
	public static final int DEFAULT_GATEWAY_ETH00           =0;
	public static final int DEFAULT_GATEWAY_ETH01           =1;
	public static final int DEFAULT_GATEWAY_ETH02           =2;
	public static final int DEFAULT_GATEWAY_ETH03           =3;
	public static final int DEFAULT_GATEWAY_ETH04           =4;
	public static final int DEFAULT_GATEWAY_ETH05           =5;
	public static final int DEFAULT_GATEWAY_ETH06           =6;
	public static final int DEFAULT_GATEWAY_ETH07           =7;

	public static final int DEFAULT_GATEWAY_BOND00          =10;
	public static final int DEFAULT_GATEWAY_BOND01          =11;
	public static final int DEFAULT_GATEWAY_BOND02          =12;
	public static final int DEFAULT_GATEWAY_BOND03          =13;
	public static final int DEFAULT_GATEWAY_WLAN00          =20;

	/**
	 * Command ids, compared with the value getCmdHeaderCommandId reads from the header; the
	 * numbering skips 6 to 15, 26, 28 and 29.
	 */
	public static final int FINDER_CMD_ACQUIRE_SERVER     = 1;
	public static final int FINDER_CMD_ACQUIRE_CONFIG     = 2;
	public static final int FINDER_CMD_AUTHENTICATE       = 3;
	public static final int FINDER_CMD_MODIFY_CONFIG      = 4;
	public static final int FINDER_CMD_ACQUIRE_DETAILS    = 5;
	public static final int FINDER_CMD_IMPORT_USERS       = 16;
	public static final int FINDER_CMD_START_WIZARD_CONFIGURING        = 17;
	public static final int FINDER_CMD_GET_INIT_DISK_PROGRESS     = 18;
	public static final int FINDER_CMD_SET_SERVER_NAME  = 19;
	public static final int FINDER_CMD_SET_USER_PASSWORD  = 20;
	public static final int FINDER_CMD_SET_TIMEZONE  = 21;
	public static final int FINDER_CMD_SET_CODE_PAGE = 22;
	public static final int FINDER_CMD_SET_NETWORK = 23;
	public static final int FINDER_CMD_INIT_DISK = 24;
	public static final int FINDER_CMD_REBOOT = 25;
	public static final int FINDER_CMD_UPDATE_FIRMWARE = 27;
	public static final int FINDER_CMD_SET_IPCAM_CONFIG = 30;
	public static final int FINDER_CMD_TEST_IPCAM = 31;
	public static final int FINDER_CMD_PING_TEST = 32;
	public static final int FINDER_CMD_BIND_IP = 33;
	public static final int FINDER_CMD_UPDATE_FIRMWARE_PROGRESS = 34;
    public static final int FINDER_CMD_CLIENT_IP = 35;
    public static final int FINDER_CMD_GET_IPCAM_CONFIG = 36;
    public static final int FINDER_CMD_GET_USER_LIST = 37;
    public static final int FINDER_CMD_CREATE_USER = 38;
    public static final int FINDER_CMD_REMOVE_USER = 39;
    public static final int FINDER_CMD_GET_IPCAM_MODEL_INFO = 40;
    public static final int FINDER_CMD_UPLOADFILE = 41;
    public static final int FINDER_CMD_GET_ISCSI_TARGET_INFO = 42;

	public static final int TAG_NEW_PROTOCOL              = 17;
    public static final int TAG_OPERATION_RESULT		= 0xFF;

    /**
     * Tag ids name each field in the tag list after the header; getTagData compares them by plain
     * equality and returns the first match, so if a packet carries an id twice, the later copy is
     * never read.
     */
    public static final int TAG_SERVER_NAME               = 1;
    public static final int TAG_VERSION                   = 2;
    public static final int TAG_DATE                      = 3;
    public static final int TAG_TIME                      = 4;
    public static final int TAG_ETH00_IP_ADDRESS          = 5;
    public static final int TAG_ETH00_GATEWAY             = 6;
    public static final int TAG_ETH00_SUBNET_MASK         = 7;
    public static final int TAG_ETH00_DHCP                = 8;   // using DHCP or not
    public static final int TAG_WORKGROUP                 = 9;
    public static final int TAG_PASSWORD                  = 10;
    public static final int TAG_ADMIN_NAME                = 11;
    public static final int TAG_ETH00_MAC_ADDRESS         = 12;
    public static final int TAG_DISK_NUMBER               = 13;

    public static final int TAG_PPPOE_USER                = 18;
    public static final int TAG_PPPOE_PASSWORD            = 19;
    public static final int TAG_PPTP_IP                   = 20;
    public static final int TAG_PPTP_USER                 = 21;
    public static final int TAG_PPTP_PASSWORD             = 22;
    public static final int TAG_ETH01_IP_ADDRESS          = 23;
    public static final int TAG_ETH01_GATEWAY             = 24;
    public static final int TAG_ETH01_SUBNET_MASK        = 25;
    public static final int TAG_ETH01_DHCP                = 26;
    public static final int TAG_ETH01_MAC_ADDRESS         = 27;
    public static final int TAG_ETH01_DHCP_SERVER         = 28;
    public static final int TAG_ETH01_DHCP_START          = 29;
    public static final int TAR_ETH01_DHCP_END            = 30;

    public static final int TAG_DVR_MODEL_NAME            = 31;
    public static final int TAG_IS_CONFIGURED             = 32;
    public static final int TAG_TIME_ZONE                 = 33;
    public static final int TAG_INIT_DISK_TYPE            = 34;
    public static final int TAG_CODE_PAGE                 = 35;
    public static final int TAG_DISK_VOLUME_STATUS        = 37;
    /**
     * Each disk takes a pair of ids, model name first and capacity on the next id: 38/39, 46/47,
     * then 58 to 69 for disks 3 to 8.
     */
    public static final int TAG_HDD1_MODEL_NAME			= 38;
    public static final int TAG_HDD1_CAPACITY_INFO		= 39;
    public static final int TAG_MODEL_NAME                = 40;
    public static final int TAG_NAS_INTERNAL_MODEL_NAME   = 41;
    public static final int TAG_USE_NTP_SERVER            = 42;
    public static final int TAG_DNS1                      = 43;
    public static final int TAG_DNS2                      = 44;
    public static final int TAG_BUILD_NUMBER              = 45;
    public static final int TAG_HDD2_MODEL_NAME			= 46;
    public static final int TAG_HDD2_CAPACITY_INFO		= 47;
    public static final int TAG_HDD3_MODEL_NAME           = 58;
    public static final int TAG_HDD3_CAPACITY_INFO        = 59;
    public static final int TAG_HDD4_MODEL_NAME           = 60;
    public static final int TAG_HDD4_CAPACITY_INFO        = 61;
    public static final int TAG_HDD5_MODEL_NAME           = 62;
    public static final int TAG_HDD5_CAPACITY_INFO        = 63;
    public static final int TAG_HDD6_MODEL_NAME           = 64;
    public static final int TAG_HDD6_CAPACITY_INFO        = 65;
    public static final int TAG_HDD7_MODEL_NAME           = 66;
    public static final int TAG_HDD7_CAPACITY_INFO        = 67;
    public static final int TAG_HDD8_MODEL_NAME           = 68;
    public static final int TAG_HDD8_CAPACITY_INFO        = 69;
    public static final int TAG_NETWORK_INTERFACE_NUMBER  = 70;
    public static final int TAG_NETWORK_CONFIG_MODE       = 71;
    public static final int TAG_NAS_DISPLAY_MODEL_NAME   = 73;
    public static final int TAG_NETWORK_BONDING_TYPE      = 74;
    public static final int TAG_SERIAL_NUMBER             = 76;
    public static final int TAG_WLAN_INTERFACE_NUMBER     = 77;
    public static final int TAG_FTPPORT_NUMBER            = 72;
    public static final int TAG_CAMERA_MODEL_ID           = 78;



    /**
     * Disks 9 to 16 continue at 230, with the model name on even ids and the capacity on the
     * following odd id.
     */
    public static final int TAG_HDD9_MODEL_NAME             = 230;
    public static final int TAG_HDD9_CAPACITY_INFO          = 231;
    public static final int TAG_HDD10_MODEL_NAME            = 232;
    public static final int TAG_HDD10_CAPACITY_INFO         = 233;
    public static final int TAG_HDD11_MODEL_NAME            = 234;
    public static final int TAG_HDD11_CAPACITY_INFO         = 235;
    public static final int TAG_HDD12_MODEL_NAME            = 236;
    public static final int TAG_HDD12_CAPACITY_INFO         = 237;
    public static final int TAG_HDD13_MODEL_NAME            = 238;
    public static final int TAG_HDD13_CAPACITY_INFO         = 239;
    public static final int TAG_HDD14_MODEL_NAME            = 240;
    public static final int TAG_HDD14_CAPACITY_INFO         = 241;
    public static final int TAG_HDD15_MODEL_NAME            = 242;
    public static final int TAG_HDD15_CAPACITY_INFO         = 243;
    public static final int TAG_HDD16_MODEL_NAME            = 244;
    public static final int TAG_HDD16_CAPACITY_INFO         = 245;


    /**
     * Link speed tags take 220 to 223 for ETH00 to ETH03, and 210 for WLAN00.
     */
    public static final int TAG_ETH00_SPEED               = 220;
    public static final int TAG_ETH01_SPEED               = 221;
    public static final int TAG_ETH02_SPEED               = 222;
    public static final int TAG_ETH03_SPEED               = 223;
    public static final int TAG_WLAN00_SPEED              = 210;

    /**
     * ETH02 and ETH03 use a separate block where each field kind has its own decade: IP 15x,
     * gateway 16x, mask 17x, DHCP 18x, MAC 19x; WLAN00 takes slot 6 of each decade (156, 166, 176,
     * 186, 196).
     */
    public static final int TAG_ETH02_IP_ADDRESS          = 150;
    public static final int TAG_ETH03_IP_ADDRESS          = 151;

    public static final int TAG_ETH02_GATEWAY             = 160;
    public static final int TAG_ETH03_GATEWAY             = 161;

    public static final int TAG_ETH02_SUBNET_MASK         = 170;
    public static final int TAG_ETH03_SUBNET_MASK         = 171;

    public static final int TAG_ETH02_MAC_ADDRESS         = 190;
    public static final int TAG_ETH03_MAC_ADDRESS         = 191;

	public static final int TAG_WLAN00_IP_ADDRESS         = 156;
	public static final int TAG_WLAN00_GATEWAY            = 166;
	public static final int TAG_WLAN00_SUBNET_MASK        = 176;
	public static final int TAG_WLAN00_DHCP               = 186;
	public static final int TAG_WLAN00_MAC_ADDRESS        = 196;


    public static final int TAG_ETH02_DHCP                = 180;
    public static final int TAG_ETH03_DHCP                = 181;

    /**
     * These housekeeping ids sit just below TAG_OPERATION_RESULT (255), in the order index 251,
     * count 252, magic word 253, checksum 254.
     */
    public static final int TAG_MAGIC_WORD                = 253;
    public static final int TAG_CHECKSUM                  = 254;
    public static final int TAG_COUNT                     = 252;
    public static final int TAG_INDEX                     = 251;


    public static final int TAG_OLD_ADMIN_NAME            = 51;
    public static final int TAG_OLD_PASSWORD              = 52;
    public static final int TAG_PORT_NUMBER               = 53;
    public static final int TAG_USER_NAME                 = 54;
    public static final int TAG_USER_PASSWORD             = 55;
    public static final int TAG_IS_ADMINISTRATOR          = 56;
    public static final int TAG_SHARE_NAME                = 57;

    public static final int TAG_NTP_SERVER                = 49;
    public static final int TAG_NULL                      = 0;
    public static final int TAG_REBOOT                    = 16;
    public static final int TAG_NETWORK_DEFAULT_GATEWAY   = 75;
    public static final int TAG_SHUTDOWN                  = 50;

    public static final int TAG_PROGRAM                   = 200;
    public static final int TAG_PROTOCOL_VERSION          = 201;
    /**
     * getTagData treats a tag with this id as a wrapper: it parses the payload again as a
     * QtsUdpExtDataTag and compares that inner id with the one being searched for.
     */
    public static final int TAG_EXTENSION                 = 202;


    //-------------------- extended tags
    public static final int TAG_EXT_IS_FTP_ENABLE         = 256;
    /**
     * Extended ids run from 256 up to 552; getTagData can find them at top level or nested inside
     * a TAG_EXTENSION payload.
     */
    public static final int TAG_EXT_IS_WEB_ENABLE         = 257;
    public static final int TAG_EXT_IS_SECURE_WEB_ENABLE  = 258;
    public static final int TAG_EXT_IS_SECURE_ADMIN_ENABLE= 259;
    public static final int TAG_EXT_IS_ISCSI_ENABLE       = 260;

    public static final int TAG_EXT_WEBPORT_NUMBER        = 261;
    public static final int TAG_EXT_SECURE_WEBPORT_NUMBER = 262;
    public static final int TAG_EXT_SECURE_ADMINPORT_NUMBER = 263;
    public static final int TAG_EXT_ISCSIPORT_NUMBER      = 264;

    public static final int TAG_EXT_MYCLOUDNAS_NAME       = 552;


    /**
     * Per-camera settings take 80 to 87 for cameras 1 to 8, directly after TAG_CAMERA_NUMBER at
     * 79.
     */
    public static final int TAG_CAMERA1_SETTINGS          = 80;
    public static final int TAG_CAMERA2_SETTINGS          = 81;
    public static final int TAG_CAMERA3_SETTINGS          = 82;
    public static final int TAG_CAMERA4_SETTINGS          = 83;
    public static final int TAG_CAMERA5_SETTINGS          = 84;
    public static final int TAG_CAMERA6_SETTINGS          = 85;
    public static final int TAG_CAMERA7_SETTINGS          = 86;
    public static final int TAG_CAMERA8_SETTINGS          = 87;
    public static final int TAG_CAMERA_NUMBER             = 79;



    public static final int TAG_CAMERA_MODEL_USE_DUSR     = 101;
    public static final int TAG_UPLOADFILE_PATH           = 102;
    public static final int TAG_UPLOADFILE_TYPE           = 103;

    /**
     * TAG_UPLOADFILE_TYPE_NMPDMOVIE and TAG_UPLOADFILE_TYPE_VS201PLAYBACK share the value 1, so a
     * received type of 1 matches both names.
     */
    public static final int TAG_UPLOADFILE_TYPE_BYPATH      = 0;
    public static final int TAG_UPLOADFILE_TYPE_NMPDMOVIE   = 1;
    public static final int TAG_UPLOADFILE_TYPE_VS201PLAYBACK   = 1;



    /**
     * NIC modes fall into three bands by tens: 0 to 2 for plain multi-port modes, 10 to 16 for
     * bonding policies and 20 to 23 for which adapters form the bond.
     */
    public static final int NIC_MODE_STANDALONE		    = 0;
    public static final int NIC_MODE_LOAD_BALANCE		= 1;
    public static final int NIC_MODE_FAIL_OVER		    = 2;

    public static final int NIC_MODE_BONDING_ROUNDROBIN 		= 10;//Transmit packets in sequential order from the first available slave through the last.
    public static final int NIC_MODE_BONDING_ACTIVEBACKUP 		= 11;//(Active-backup policy): Only one slave in the bond is active. A different slave becomes active if, and only if, the active slave fails.
    public static final int NIC_MODE_BONDING_XOR 			    = 12;//Transmit based on [(source MAC address XOR'd with destination MAC address) modulo slave count]
    public static final int NIC_MODE_BONDING_BROADCAST 		    = 13;//Transmits everything on all slave interfaces
    public static final int NIC_MODE_BONDING_8023AD 			= 14;//IEEE 802.3ad Dynamic link aggregation. Creates aggregation groups that share the same speed and duplex settings
    public static final int NIC_MODE_BONDING_TLB 				= 15;//Transmit load balancing for only outgoing traffic
    public static final int NIC_MODE_BONDING_ALB 				= 16;//receive load balancing for IPV4 traffic

    public static final int NIC_MODE_BONDING_TYPE_ETH12 		= 20;//Adapter 1+2
    public static final int NIC_MODE_BONDING_TYPE_ETH34 		= 21;//Adapter 3+4
    public static final int NIC_MODE_BONDING_TYPE_ETH12_ETH34 	= 22;//Adapter 1+2, Adapter 3+4
    public static final int NIC_MODE_BONDING_TYPE_ETH1234 		= 23;//Adapter 1+2+3+4


	/**
	 * Get the client side MAC address.
	 * 
	 * @param buf	
	 * @return	client side MAC address
	 */

	public static String getCmdHeaderMacAddress(byte[] buf) {
		QtsUdpFinderCmdHeader h = new QtsUdpFinderCmdHeader(buf);
		StringBuilder Macsb = new StringBuilder();
		// Each of the six entries is printed as two uppercase hex digits, with a colon after the
		// first five, e.g. 0x00 0x08 0x9B 0xC1 0x02 0xFF gives 00:08:9B:C1:02:FF.
		for (int i = 0; i < 6; i++) {
			Macsb.append(String.format(Locale.US, "%02X", h.preamble[i]));
			if (i < 5)
				Macsb.append(":");
		}

		DebugLog.log("From packet: " + Macsb.toString());
		return Macsb.toString();
	}
	/**
	 * Get the command ID from the command header
	 * 
	 * @param buf
	 * @return	command ID
	 */

	public static short getCmdHeaderCommandId(byte[] buf) {
		// A fresh header object is parsed from buf on every call, so reading the command id and
		// then the MAC parses the same packet twice.
		QtsUdpFinderCmdHeader h = new QtsUdpFinderCmdHeader(buf);
		return h.cmd;
	}


    /**
     * Walks the tag list after the 16-byte header, where each tag takes two framing bytes plus
     * tagLen payload bytes, and copies the payload of the first tag whose id equals tag_id into
     * tagdata. The return value is the number of bytes copied, clamped to the declared length, the
     * parsed payload, tagdata_size and tagdata.length. It returns 0 when the id is absent, the
     * list is malformed or the tag is empty, so callers cannot tell those cases apart. A negative
     * buf_size throws NegativeArraySizeException at the first allocation.
     */
    public static int getTagData(byte[] buf, int buf_size,
                                 int tag_id,
                                 byte[] tagdata, int tagdata_size){
        // Scratch copy of the bytes from the cursor onward; it is refilled on every pass so that
        // QtsUdpDataTag always parses from index 0.
        byte[] packet = new byte[buf_size];
        int len = 0;
        // Both limits are clamped so that a buf_size larger than buf, or a tagdata_size larger
        // than tagdata, cannot index past either array; with 16 bytes or fewer the loop never runs
        // and 0 is returned.
        int dataSize = Math.min(buf_size, buf.length);
        int outSize = Math.min(tagdata_size, tagdata.length);


        // tags start right after the 16-byte command header
        len = 16;
        // Here len is the cursor into buf; once a match is found the same variable holds the
        // result length.
        while (len < dataSize) {
            System.arraycopy(buf, len, packet, 0, dataSize-len);
            QtsUdpDataTag dt = new QtsUdpDataTag(packet);
            int tagLen = dt.getLen();
            // Stops when the declared length would run past the data: with dataSize 30 and the
            // cursor at 22, at most 30 - 22 - 2 = 6 payload bytes fit, so a tag claiming 7 ends
            // the scan with a return of 0.
            if (tagLen < 0 || tagLen > dataSize - len - 2)
                break;
            if(dt.getTag() == tag_id) {
                // The copy length is the smallest of the declared length, the parsed payload and
                // the caller's room, so a 10-byte tag with outSize 4 copies 4 bytes and returns 4.
                len = Math.min(tagLen, dt.tagData.length);
                if(len > outSize)
                    len = outSize;
                System.arraycopy(dt.tagData, 0, tagdata, 0, len);
                return len;
            }
            else if(dt.getTag() == TAG_EXTENSION) {
                // Only the single nested tag at the start of this extension payload is examined;
                // if its id does not match, scanning resumes after the outer tag.
                QtsUdpExtDataTag edt = new QtsUdpExtDataTag(dt.getTagData());
                if(edt.getTag() == tag_id) {
                    len = edt.getLen();
                    DebugLog.log("extDataLen: " + len);
                    // A negative inner length ends the scan and returns 0 instead of copying.
                    if (len < 0)
                        break;
                    if (len > edt.tagData.length)
                        len = edt.tagData.length;
                    if(len> outSize)
                        len = outSize;
                    System.arraycopy(edt.tagData, 0, tagdata, 0, len);
                    return len;
                }
            }
            // Skips the two framing bytes plus the payload, so a 4-byte tag at offset 16 moves the
            // cursor to 22.
            len += (tagLen+2);
        }
        return 0;
    }

    public static int getTagDataInt(byte[] buf, int buf_size,
                                    int tag_id){
        // The buffer is buf_size long and starts zeroed, so a tag shorter than four bytes is
        // padded with zeros: a two-byte tag 0x34 0x12 reads as 0x1234 = 4660. A match needs
        // buf_size above 16, so the four-byte read stays inside tag_data.
        byte[] tag_data = new byte[buf_size];
        int tagdata_size = 0;
        tagdata_size = getTagData(buf, buf_size, tag_id, tag_data, tag_data.length);
        // An absent or empty tag returns 0, which cannot be told apart from a stored zero.
        if(tagdata_size>0)
            return byteArrayToInt(tag_data, 0);
        return 0;
    }

	// little-endian 4-byte value
	private static int byteArrayToInt(byte[] b, int offset)
	{
		// Needs b.length >= offset + 4, otherwise it throws ArrayIndexOutOfBoundsException.
		int value = 0;
		for (int i = 0; i < 4; i++)
		{
			int shift = i * 8;
			// Masking with 0xFF stops each byte from sign-extending; bytes 0x01 0x02 0x00 0x00
			// give 1 + (2 << 8) = 513, and a top byte of 0x80 or more gives a negative int.
			value += (b[i+offset] & 0x000000FF) << shift;
		}

		return value;
	}


	private static String DecodeVersionNumber(byte[] b, int ver_size, boolean LinuxNAS) {
		String s = "";
		// Only an eight-byte version tag is decoded, and any other length gives an empty string;
		// bytes 1 and 3 to 7 are never read.
		if(ver_size == 8) {
			// The high nibble of byte 0 is the major number, the low nibble the minor, and byte 2
			// is appended as one character, e.g. 0x43 with '1' gives "4.3.1", or "w4.3.1" in the
			// Windows branch.
			if(LinuxNAS == true) {
				// linux NAS
				s = String.format(Locale.US, "%d.%d.%s", b[0]>>4, b[0]&0xf, (char)b[2]);
			}
			else {
				// windows NAS
				s = String.format(Locale.US, "w%d.%d.%s", b[0] >> 4, b[0] & 0xf, (char) b[2]);
			}
		}
		return s;
	}


	/**
	 * Get the device firmware version
	 * @param buf
	 * @param buf_size
	 * @return	device firmware version
	 */

	public static String getVersionNumber(byte[] buf, int buf_size) {
		String versionNumber = "";
		byte[] tagdata = new byte[buf_size];
		QtsUdpFinderCmdHeader h = new QtsUdpFinderCmdHeader(buf);
		// tagdata is as long as the packet, so the tag length reaches DecodeVersionNumber
		// unclamped, and the exact-eight check sees the real length.
		int len = getTagData(buf, buf_size, QtsUdpProtocols.TAG_VERSION, tagdata, tagdata.length);
		if(len > 0)
			versionNumber = DecodeVersionNumber(tagdata, len, (h.pad != WIN_NAS));

		// The result is empty when the tag is missing or empty, or when it is not exactly eight
		// bytes long.
		return versionNumber;
	}

    public static ArrayList<String> getMacAddressList(byte _buf[])
    {
        // The four Ethernet MAC tags are looked up in the fixed order ETH00, ETH01, ETH02, ETH03,
        // with one formatted address added per tag found; missing tags are skipped, so a list
        // index is not an interface number.
        ArrayList<String> MacList = new ArrayList<String>();

        try{
            // One scratch buffer serves all four lookups, and only its first six bytes are
            // formatted for each tag found.
            byte tagData[] = new byte[MAX_PACKET_BUFFER_SIZE];
            StringBuilder Macsb = new StringBuilder();
            // _buf.length serves as both size limits, so a null packet throws here and the catch
            // returns an empty list.
            int tagSize = getTagData(_buf, _buf.length, TAG_ETH00_MAC_ADDRESS, tagData, tagData.length);
            if(tagSize>0){
                Macsb = new StringBuilder();
                for(int i=0; i<6; i++){
                    // %02X on a byte prints its unsigned value, so 0xAB shows as AB; with colons
                    // after the first five bytes, each address is 17 characters long.
                    Macsb.append( String.format(Locale.US, "%02X", tagData[i]));
                    if(i<5)
                        Macsb.append(":");
                }
                MacList.add(Macsb.toString());
                DebugLog.log("From tag(TAG_ETH00_MAC_ADDRESS): " + Macsb.toString());
            }

            tagSize = getTagData(_buf, _buf.length, TAG_ETH01_MAC_ADDRESS, tagData, tagData.length);
            if(tagSize>0){
                Macsb = new StringBuilder();
                for(int i=0; i<6; i++){
                    Macsb.append( String.format(Locale.US, "%02X", tagData[i]));
                    if(i<5)
                        Macsb.append(":");
                }
                MacList.add(Macsb.toString());
                DebugLog.log("From tag(TAG_ETH01_MAC_ADDRESS): " + Macsb.toString());
            }

            // The ETH02 and ETH03 MAC ids come from the 19x block (190, 191), unlike ETH00 (12)
            // and ETH01 (27).
            tagSize = getTagData(_buf, _buf.length, TAG_ETH02_MAC_ADDRESS, tagData, tagData.length);
            if(tagSize>0){
                Macsb = new StringBuilder();
                for(int i=0; i<6; i++){
                    Macsb.append( String.format(Locale.US, "%02X", tagData[i]));
                    if(i<5)
                        Macsb.append(":");
                }
                MacList.add(Macsb.toString());
                DebugLog.log("From tag(TAG_ETH02_MAC_ADDRESS): " + Macsb.toString());
            }

            tagSize = getTagData(_buf, _buf.length, TAG_ETH03_MAC_ADDRESS, tagData, tagData.length);
            if(tagSize>0){
                Macsb = new StringBuilder();
                for(int i=0; i<6; i++){
                    Macsb.append( String.format(Locale.US, "%02X", tagData[i]));
                    if(i<5)
                        Macsb.append(":");
                }
                MacList.add(Macsb.toString());
                DebugLog.log("From tag(TAG_ETH03_MAC_ADDRESS): " + Macsb.toString());
            }

        }
        catch(Exception e){
            // Any exception is logged, and the addresses gathered before it are still returned.
            DebugLog.log(e);
        }
        return MacList;
    }

    public static ArrayList<byte[]> getMacAddressListInBytes(byte _buf[])
    {

        // Uses the same lookup order and skipping as getMacAddressList, but each address is copied
        // into a new six-byte array, so the entries stay independent of the scratch buffer that
        // the next lookup overwrites.
        ArrayList<byte[]> MacList = new ArrayList<byte[]>();

        try{
            byte tagData[] = new byte[MAX_PACKET_BUFFER_SIZE];
            byte Mac[] ;
            int tagSize = getTagData(_buf, _buf.length, TAG_ETH00_MAC_ADDRESS, tagData, tagData.length);
            if(tagSize>0){
                // take first 6 bytes only.
                Mac = new byte[] {tagData[0], tagData[1], tagData[2], tagData[3], tagData[4], tagData[5]};
                MacList.add(Mac);
                DebugLog.log("From tag(TAG_ETH00_MAC_ADDRESS): " + Mac.toString());
            }

            tagSize = getTagData(_buf, _buf.length, TAG_ETH01_MAC_ADDRESS, tagData, tagData.length);
            if(tagSize>0){
                // take first 6 bytes only.
                Mac = new byte[] {tagData[0], tagData[1], tagData[2], tagData[3], tagData[4], tagData[5]};
                MacList.add(Mac);
                DebugLog.log("From tag(TAG_ETH01_MAC_ADDRESS): " + Mac.toString());
            }

            tagSize = getTagData(_buf, _buf.length, TAG_ETH02_MAC_ADDRESS, tagData, tagData.length);
            if(tagSize>0){
                // take first 6 bytes only.
                Mac = new byte[] {tagData[0], tagData[1], tagData[2], tagData[3], tagData[4], tagData[5]};
                MacList.add(Mac);
                DebugLog.log("From tag(TAG_ETH02_MAC_ADDRESS): " + Mac.toString());
            }

            tagSize = getTagData(_buf, _buf.length, TAG_ETH03_MAC_ADDRESS, tagData, tagData.length);
            if(tagSize>0){
                // take first 6 bytes only.
                Mac = new byte[] {tagData[0], tagData[1], tagData[2], tagData[3], tagData[4], tagData[5]};
                MacList.add(Mac);
                DebugLog.log("From tag(TAG_ETH03_MAC_ADDRESS): " + Mac.toString());
            }

        }
        catch(Exception e){
            // Any exception is logged, and the arrays gathered before it are still returned.
            DebugLog.log(e);
        }
        return MacList;
    }

}
