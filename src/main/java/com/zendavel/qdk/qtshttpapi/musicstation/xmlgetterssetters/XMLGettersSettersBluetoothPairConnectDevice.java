/*
 * Reads the result of a Bluetooth pair or connect request into a status string and a single
 * QCL_BluetoothDeviceInfo created in the constructor. Start tags are ignored. Each end tag whose
 * local name matches a field copies its text into that one record, with later duplicates
 * overwriting earlier ones. The field set matches the device status reader except that
 * lastplayedtime and shufflemode are not read, so any such elements are silently skipped.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.datastruct.multizone.QCL_BluetoothDeviceInfo;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

public class XMLGettersSettersBluetoothPairConnectDevice implements QCL_BaseSaxXMLParser {
    private String status = "";
    /**
     * Created up front, so the getter always returns a record even if no field tags appear.
     */
    private QCL_BluetoothDeviceInfo bluetoothDeviceInfo;

    public XMLGettersSettersBluetoothPairConnectDevice() {
        bluetoothDeviceInfo = new QCL_BluetoothDeviceInfo();
    }

    @Override
    public void parserStartElement(String namespaceURI, String localName,
                                   String qName, String Value) {
    }

    /**
     * Matching is case-insensitive and the first equal branch wins, so "DEVICEID" and "deviceid"
     * both set the device ID.
     */
    @Override
    public void parserEndElement(String namespaceURI, String localName,
                                 String qName, String Value) {
        if (localName.equalsIgnoreCase("status")) {
            status = Value;
        } else if (localName.equalsIgnoreCase("Deviceid")) {
            bluetoothDeviceInfo.setDeviceID(Value);
        } else if (localName.equalsIgnoreCase("Name")) {
            bluetoothDeviceInfo.setName(Value);
        } else if (localName.equalsIgnoreCase("Adapterid")) {
            bluetoothDeviceInfo.setAdapterId(Value);
        } else if (localName.equalsIgnoreCase("Playing")) {
            bluetoothDeviceInfo.setPlaying(Value);
        } else if (localName.equalsIgnoreCase("Connected")) {
            bluetoothDeviceInfo.setConnected(Value);
        } else if (localName.equalsIgnoreCase("Paired")) {
            bluetoothDeviceInfo.setPaired(Value);
        } else if (localName.equalsIgnoreCase("State")) {
            bluetoothDeviceInfo.setState(Value);
        } else if (localName.equalsIgnoreCase("Auto")) {
            bluetoothDeviceInfo.setAuto(Value);
        } else if (localName.equalsIgnoreCase("checkbluetoothenable")) {
            bluetoothDeviceInfo.setCheckBluetoothEnable(Value);
        } else if (localName.equalsIgnoreCase("volume")) {
            bluetoothDeviceInfo.setVolume(Value);
        } else if (localName.equalsIgnoreCase("sourcepath")) {
            bluetoothDeviceInfo.setSourcePath(Value);
        } else if (localName.equalsIgnoreCase("repeatmode")) {
            // Any element name not listed here, including lastplayedtime and shufflemode, falls
            // through and is dropped.
            bluetoothDeviceInfo.setRepeatMode(Value);
        }
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the live record rather than a copy.
     */
    public QCL_BluetoothDeviceInfo getBluetoothDeviceInfo() {
        return bluetoothDeviceInfo;
    }
}
