/*
 * Reads one Bluetooth device's full state from an XML response into a single
 * QCL_BluetoothDeviceInfo that is created up front. Start tags do nothing. Each end tag whose
 * local name matches a known field copies its text into that one record, alongside the overall
 * status string. There is no data wrapper, so every matching field anywhere in the document lands
 * in the same record and later tags overwrite earlier ones. Beyond the fields the list parsers
 * read, it also takes volume, source path, last played time, and the repeat and shuffle modes.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.datastruct.multizone.QCL_BluetoothDeviceInfo;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

public class XMLGettersSettersBluetoothDeviceStatus implements QCL_BaseSaxXMLParser {
    private String status = "";
    /**
     * Built in the constructor, so getBluetoothDeviceInfo never returns null, even when the
     * response carries no device fields.
     */
    private QCL_BluetoothDeviceInfo bluetoothDeviceInfo;

    public XMLGettersSettersBluetoothDeviceStatus() {
        bluetoothDeviceInfo = new QCL_BluetoothDeviceInfo();
    }

    /**
     * No state depends on where an element opens; all of the work happens at end tags.
     */
    @Override
    public void parserStartElement(String namespaceURI, String localName,
                                   String qName, String Value) {
    }

    @Override
    public void parserEndElement(String namespaceURI, String localName,
                                 String qName, String Value) {
        // Status is kept only in this object's field and is not written into the device record.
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
        } else if (localName.equalsIgnoreCase("lastplayedtime")) {
            bluetoothDeviceInfo.setLastPlayedTime(Value);
        } else if (localName.equalsIgnoreCase("repeatmode")) {
            bluetoothDeviceInfo.setRepeatMode(Value);
        } else if (localName.equalsIgnoreCase("shufflemode")) {
            bluetoothDeviceInfo.setShuffleMode(Value);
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
