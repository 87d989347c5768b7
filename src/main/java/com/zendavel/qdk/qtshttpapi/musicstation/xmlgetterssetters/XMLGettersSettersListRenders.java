/*
 * Builds a list of render devices from an XML response. A device start tag opens a new
 * QCL_RenderDeviceInfo, field end tags fill it, and the device end tag appends it to the list.
 * Three nested blocks, sample_rate, dsd_pass and playerStatus, reuse child names such as
 * allow_value, setting_value and deviceType. A single elementType flag records which block is
 * open: start tags set it, end tags clear it, and the flag decides where a shared child name is
 * stored. Status and deviceCount are kept as strings beside the list.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.datastruct.multizone.QCL_RenderDeviceInfo;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersListRenders implements QCL_BaseSaxXMLParser{
    /**
     * Values for elementType; NONE means no special block is open.
     */
    private static final int ELEMENT_TYPE_NONE = 0;
    private static final int ELEMENT_TYPE_SAMPLE_RATE = 1;
    private static final int ELEMENT_TYPE_DSD_PASS = 2;
    private static final int ELEMENT_TYPE_PLAYER_STATUS = 3;
    private String status = "";
    private String deviceCount = "";
    private ArrayList<QCL_RenderDeviceInfo> deviceList;
    private QCL_RenderDeviceInfo deviceInfo;
    /**
     * One value, not a stack, so the blocks are assumed not to nest inside one another; an inner
     * end tag would reset the flag for the outer block.
     */
    private int elementType = ELEMENT_TYPE_NONE;

    public XMLGettersSettersListRenders() {
        deviceList = new ArrayList<QCL_RenderDeviceInfo>();
        deviceInfo = null;
    }

    @Override
    public void parserStartElement(String namespaceURI, String localName,
                                   String qName, String Value) {
        if (localName.equalsIgnoreCase("device")) {
            // elementType is not reset here; it relies on the previous block's end tag having
            // cleared it.
            deviceInfo = new QCL_RenderDeviceInfo();
        }

        // Separate if statements rather than else-if, but the names are distinct, so at most one
        // branch matches a given tag.
        if (localName.equalsIgnoreCase("sample_rate")) {
            elementType = ELEMENT_TYPE_SAMPLE_RATE;
        }

        if (localName.equalsIgnoreCase("dsd_pass")) {
            elementType = ELEMENT_TYPE_DSD_PASS;
        }

        if (localName.equalsIgnoreCase("playerStatus")) {
            elementType = ELEMENT_TYPE_PLAYER_STATUS;
        }
    }

    @Override
    public void parserEndElement(String namespaceURI, String localName,
                                 String qName, String Value) {
        if (localName.equalsIgnoreCase("status")) {
            status = Value;
        } else if (localName.equalsIgnoreCase("deviceCount")) {
            deviceCount = Value;
        } else if (localName.equalsIgnoreCase("device")) {
            deviceList.add(deviceInfo);
        } else if (localName.equalsIgnoreCase("deviceId")) {
            deviceInfo.setDeviceID(Value);
        } else if (localName.equalsIgnoreCase("deviceName")) {
            deviceInfo.setDeviceName(Value);
        } else if (localName.equalsIgnoreCase("type")) {
            deviceInfo.setType(Value);
        } else if (localName.equalsIgnoreCase("mac")) {
            deviceInfo.setMac(Value);
        } else if (localName.equalsIgnoreCase("model")) {
            deviceInfo.setModel(Value);
        } else if (localName.equalsIgnoreCase("ip")) {
            deviceInfo.setIp(Value);
        } else if (localName.equalsIgnoreCase("maxVolume")) {
            deviceInfo.setMaxVolume(Value);
        } else if (localName.equalsIgnoreCase("deviceType")) {
            // A deviceType inside playerStatus is skipped so it cannot replace the device's own
            // deviceType; for example, a playerStatus child deviceType of "x" leaves the earlier
            // device value unchanged.
            if (elementType != ELEMENT_TYPE_PLAYER_STATUS)
                deviceInfo.setDeviceType(Value);
        } else if (localName.equalsIgnoreCase("location")) {
            deviceInfo.setLocation(Value);
        } else if (localName.equalsIgnoreCase("api_type")) {
            deviceInfo.setApiType(Value);
        } else if (localName.equalsIgnoreCase("active")) {
            deviceInfo.setActive(Value);
        } else if (localName.equalsIgnoreCase("icon")) {
            deviceInfo.setIcon(Value);
        } else if (localName.equalsIgnoreCase("sample_rate")) {
            elementType = ELEMENT_TYPE_NONE;
        } else if (localName.equalsIgnoreCase("allow_value")) {
            // Trace: a sample_rate start sets the flag to 1, so an allow_value of "A" goes to
            // setSampleRateAllowValue, and the sample_rate end sets it back to 0. Under NONE or
            // PLAYER_STATUS no case matches and the value is dropped.
            switch (elementType) {
                case ELEMENT_TYPE_SAMPLE_RATE:
                    deviceInfo.setSampleRateAllowValue(Value);
                    break;
                case ELEMENT_TYPE_DSD_PASS:
                    deviceInfo.setDsdPassAllowValue(Value);
                    break;
            }
        } else if (localName.equalsIgnoreCase("setting_value")) {
            // As with allow_value, a setting_value outside sample_rate or dsd_pass matches no case
            // and is discarded.
            switch (elementType) {
                case ELEMENT_TYPE_SAMPLE_RATE:
                    // Under sample_rate, setting_value is stored apart from allow_value.
                    deviceInfo.setSampleRateSettingValue(Value);
                    break;
                case ELEMENT_TYPE_DSD_PASS:
                    deviceInfo.setDsdPassSettingValue(Value);
                    break;
            }
        } else if (localName.equalsIgnoreCase("dsd_pass")) {
            elementType = ELEMENT_TYPE_NONE;
        } else if (localName.equalsIgnoreCase("playerType")) {
            // These player-status names are not checked against elementType, so such a tag is
            // stored as a player-status field wherever it appears inside a device.
            deviceInfo.setPlayerStatusPlayerType(Value);
        } else if (localName.equalsIgnoreCase("playerState")) {
            deviceInfo.setPlayerStatusPlayerState(Value);
        } else if (localName.equalsIgnoreCase("appType")) {
            deviceInfo.setPlayerStatusAppType(Value);
        } else if (localName.equalsIgnoreCase("trackType")) {
            deviceInfo.setPlayerStatusTrackType(Value);
        } else if (localName.equalsIgnoreCase("trackContentType")) {
            deviceInfo.setPlayerStatusTrackContentType(Value);
        } else if (localName.equalsIgnoreCase("currTime")) {
            deviceInfo.setPlayerStatusCurrTime(Value);
        } else if (localName.equalsIgnoreCase("volume")) {
            // volume always goes to the player-status volume; maxVolume is matched separately
            // above by its full name.
            deviceInfo.setPlayerStatusVolume(Value);
        } else if (localName.equalsIgnoreCase("repeatmode")) {
            deviceInfo.setPlayerStatusRepeatMode(Value);
        } else if (localName.equalsIgnoreCase("playerStatus")) {
            // Clearing the flag here is what lets a later deviceType tag in the same device be
            // stored again.
            elementType = ELEMENT_TYPE_NONE;
        }
    }

    public String getStatus() {
        return status;
    }

    public String getDeviceCount() {
        return deviceCount;
    }

    /**
     * Returns the list itself rather than a copy.
     */
    public ArrayList<QCL_RenderDeviceInfo> getDeviceList() {
        return deviceList;
    }
}
