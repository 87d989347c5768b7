/*
 * Collects a list of Bluetooth device records from an XML response, driven by start and end
 * element callbacks. A data start tag opens a fresh QCL_BluetoothDeviceInfo. Each device field end
 * tag writes its text into that current record, and the data end tag appends the record to the
 * list. Status and Total are kept as plain strings outside any record, and callers read all
 * results through the getters once parsing has finished.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.datastruct.multizone.QCL_BluetoothDeviceInfo;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersBluetoothDeviceHistory implements QCL_BaseSaxXMLParser {
    private String status = "";
    private String total = "";
    /**
     * Filled in document order, and each entry is a distinct object because a new record is made
     * at every data start tag.
     */
    private ArrayList<QCL_BluetoothDeviceInfo> bluetoothDeviceInfoList;
    /**
     * The record being filled; it is null until the first data start tag, so device fields are
     * expected only inside a data element.
     */
    private QCL_BluetoothDeviceInfo bluetoothDeviceInfo;

    public XMLGettersSettersBluetoothDeviceHistory() {
        bluetoothDeviceInfoList = new ArrayList<QCL_BluetoothDeviceInfo>();
        bluetoothDeviceInfo = null;
    }

    @Override
    public void parserStartElement(String namespaceURI, String localName,
                                   String qName, String Value) {
        if (localName.equalsIgnoreCase("data")) {
            bluetoothDeviceInfo = new QCL_BluetoothDeviceInfo();
        }

    }

    @Override
    public void parserEndElement(String namespaceURI, String localName,
                                 String qName, String Value) {
        // Names match case-insensitively and the first matching branch wins; a repeated element
        // overwrites the earlier value, so two status tags leave the last text.
        if (localName.equalsIgnoreCase("status")) {
            status = Value;
        } else if (localName.equalsIgnoreCase("Total")) {
            total = Value;
        } else if (localName.equalsIgnoreCase("data")) {
            // Appends the object the start tag created, so field tags that arrive after this end
            // tag but before the next data start still write into the record already in the list.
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
     * Returns the list itself rather than a copy, so changes made by the caller show in this
     * object.
     */
    public ArrayList<QCL_BluetoothDeviceInfo> getBluetoothDeviceInfoList() {
        return bluetoothDeviceInfoList;
    }
}
