/*
 * Builds a render device list from a SAX parse, where each device carries its own player status.
 * QDocRoot creates the list, each device start tag creates a fresh device held in tempDevice, and
 * a playerStatus start tag attaches a new status object to that device. endElement routes the
 * buffered text by state: before any device it fills list-level fields, and inside a device it
 * fills device fields until the player status exists, then status fields after that. The device
 * end tag appends the device to the list, so the order of tags decides where each value lands.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;
import com.lanmetro.common.library.datastruct.multizone.QCL_RenderDeviceInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerDmcRenderlist extends DefaultHandler {
    /**
     * Null until QDocRoot opens; endElement writes into it, so the root must come before any other
     * handled tag.
     */
    RenderDevicelist data;
    StringBuffer sb=new StringBuffer();
    /**
     * Replaced only at the next device start and never set back to null, so once the first device
     * opens, every later tag goes through the device branch.
     */
    private QCL_RenderDeviceInfo tempDevice = null;
     public RenderDevicelist getDeviceList(){
       return data;
     }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException{
        // when a new element is found
        sb.delete(0, sb.length());
        if(localName.equals("QDocRoot")){
            data = new RenderDevicelist();
        } else if(localName.equals("device")){
            tempDevice =new QCL_RenderDeviceInfo();
        } else if(localName.equals("playerStatus")){
            QCL_DmcPlayerStatus newPlayStatus =new QCL_DmcPlayerStatus();
            if(tempDevice != null){
                tempDevice.setDmcPlayerStatus(newPlayStatus);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException{
        String values = sb.toString();
        // status and deviceCount reach the list only while no device has opened yet.
        if(tempDevice == null){
            if(localName.equals("status")){
                data.setStatus(values);
            } else if(localName.equals("deviceCount")){
                data.setDeviceCount(values);
            }
        } else {
            //handle device info
            if(localName.equals("device")){
                // The device is added at its end tag, after all its fields are set, and the chains
                // below then match nothing for "device".
                data.getDeviceList().add(tempDevice);
            }
            //handle tag not in playerStatus
            if(tempDevice.getDmcPlayerStatus() == null){
                if(localName.equals("deviceName")) {
                    tempDevice.setDeviceName(values);
                } else if(localName.equals("deviceId")){
                    tempDevice.setDeviceID(values);
                } else if(localName.equals("ip")){
                    tempDevice.setIp(values);
                } else if(localName.equals("type")){
                    tempDevice.setType(values);
                } else if(localName.equals("maxVolume")){
                    tempDevice.setMaxVolume(values);
                } else if(localName.equals("mac")){
                    tempDevice.setMac(values);
                } else if(localName.equals("deviceType")){
                    tempDevice.setDeviceType(values);
                } else if(localName.equals("active")){
                    tempDevice.setActive(values);
                }
            } else {
                //handle device playStatus info
                QCL_DmcPlayerStatus mPlayerStatus = tempDevice.getDmcPlayerStatus();
                if(localName.equals("deviceName")) {
                    mPlayerStatus.setDeviceName(values);
                } else if(localName.equals("playerState")){
                    mPlayerStatus.setPlayerState(values);
                } else if(localName.equals("playMode")){
                    mPlayerStatus.setPlayMode(values);
                } else if(localName.equals("playlistTitle")){
                    mPlayerStatus.setPlaylistTitle(values);
                } else if(localName.equals("appType")){
                    mPlayerStatus.setAppType(values);
                } else if(localName.equals("trackType")){
                    mPlayerStatus.setTrackType(values);
                } else if(localName.equals("trackContentType")){
                    mPlayerStatus.setTrackContentType(values);
                }else if(localName.equals("trackContent")) {
                    mPlayerStatus.setTrackContent(values);
                } else if(localName.equals("currTrack")){
                    mPlayerStatus.setCurrTrack(values);
                } else if(localName.equals("totalTracks")){
                    mPlayerStatus.setTotalTracks(values);
                } else if(localName.equals("currTime")){
                    mPlayerStatus.setCurrTime(values);
                } else if(localName.equals("totalTime")){
                    mPlayerStatus.setTotalTime(values);
                } else if(localName.equals("playlistOwner")){
                    mPlayerStatus.setPlayListOwner(values);
                }else if(localName.equals("playlistTag")){
                    mPlayerStatus.setPlayListTag(values);
                }else if(localName.equals("volume")){
                    mPlayerStatus.setVolume(values);
                }else if(localName.equals("mute")){
                    mPlayerStatus.setMute(values);
                }
            }
        }
    }
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        //append the value into the buffer
        sb.append(ch,start,length);
    }
}
