/*
 * Extends the shared HTTP result type with slots for render device, player and Bluetooth device
 * data. Fields are protected and only getters are public, so values can only be filled in by
 * subclasses or by code in this package. Each list starts empty and each status object starts
 * null.
 */
package com.zendavel.qdk.qtshttpapi.musicstation;

import com.lanmetro.common.library.datastruct.multizone.QCL_BluetoothDeviceInfo;
import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;
import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayersList;
import com.lanmetro.common.library.datastruct.multizone.QCL_RenderDeviceInfo;
import com.lanmetro.common.library.util.QCL_QTSHttpAPIResult;

import java.util.ArrayList;

public class QTSHttpMusicAPIResult extends QCL_QTSHttpAPIResult {



    /**
     * The count is kept as text, separate from the list, and nothing here keeps it equal to the
     * size of renderDeviceList.
     */
    protected String renderDeviceCount				= "";

    protected ArrayList<QCL_RenderDeviceInfo> renderDeviceList 	= new ArrayList<QCL_RenderDeviceInfo> ();

    /**
     * Null until assigned, so getDmcPlayerStatus can return null and callers must check for it.
     */
    protected QCL_DmcPlayerStatus dmcPlayerStatus			= null;

    protected String dmcPlayerCount                                         = "";

    protected ArrayList<QCL_DmcPlayersList> dmcPlayersList = new ArrayList<QCL_DmcPlayersList> ();

    protected String bluetoothDeviceCount                                   = "";

    protected ArrayList<QCL_BluetoothDeviceInfo> bluetoothDeviceList        = new ArrayList<QCL_BluetoothDeviceInfo>();

    protected QCL_BluetoothDeviceInfo bluetoothDeviceStatus                 = null;


    public String getRenderDeviceCount() {
        return renderDeviceCount;
    }

    /**
     * Returns the live list, so additions made by a caller change this result.
     */
    public ArrayList<QCL_RenderDeviceInfo> getRenderDeviceList(){
        return renderDeviceList;
    }

    public QCL_DmcPlayerStatus getDmcPlayerStatus(){
        return dmcPlayerStatus;
    }

    public ArrayList<QCL_DmcPlayersList> getDmcPlayersList(){
        return dmcPlayersList;
    }

    public String getDmcPlayerCount() {
        return dmcPlayerCount;
    }

    public String getBluetoothDeviceCount() {
        return bluetoothDeviceCount;
    }

    public ArrayList<QCL_BluetoothDeviceInfo> getBluetoothDeviceList(){
        return bluetoothDeviceList;
    }

    public QCL_BluetoothDeviceInfo getBluetoothDeviceStatus(){
        return bluetoothDeviceStatus;
    }

}
