/*
 * Builds a list of Bluetooth devices from a scan response using element callbacks. A data start
 * tag creates a fresh QCL_BluetoothDeviceInfo. Field end tags fill that current record, and the
 * data end tag appends it to the list. Status and Total are held as strings beside the list. Total
 * is stored as sent and never compared with the list size, so the two can differ.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.datastruct.multizone.QCL_BluetoothDeviceInfo;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersBluetoothScanDevice implements QCL_BaseSaxXMLParser {
    private String status = "";
    private String total = "";
    /**
     * One entry per data element, in document order; each is a separate object.
     */
    private ArrayList<QCL_BluetoothDeviceInfo> bluetoothDeviceInfoList;
    /**
     * Null until the first data start tag, so device field tags are expected only inside data
     * elements.
     */
    private QCL_BluetoothDeviceInfo bluetoothDeviceInfo;

    public XMLGettersSettersBluetoothScanDevice() {
        bluetoothDeviceInfoList = new ArrayList<QCL_BluetoothDeviceInfo>();
        bluetoothDeviceInfo = null;
    }

    @Override
    public void parserStartElement(String namespaceURI, String localName,
                                   String qName, String Value) {
        // Replacing the reference here is what keeps earlier list entries from being overwritten
        // by the next device's fields.
        if (localName.equalsIgnoreCase("data")) {
            bluetoothDeviceInfo = new QCL_BluetoothDeviceInfo();
        }
    }

    @Override
    public void parserEndElement(String namespaceURI, String localName,
                                 String qName, String Value) {
        // Case-insensitive matches; a repeated status or Total tag keeps the last text.
        if (localName.equalsIgnoreCase("status")) {
            status = Value;
        } else if (localName.equalsIgnoreCase("Total")) {
            total = Value;
        } else if (localName.equalsIgnoreCase("data")) {
            // The data end tag must arrive after that record's field tags, since it adds the
            // record as it stands by reference.
            bluetoothDeviceInfoList.add(bluetoothDeviceInfo);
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
        }
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Returns the list itself rather than a copy.
     */
    public ArrayList<QCL_BluetoothDeviceInfo> getBluetoothDeviceInfoList() {
        return bluetoothDeviceInfoList;
    }
}
