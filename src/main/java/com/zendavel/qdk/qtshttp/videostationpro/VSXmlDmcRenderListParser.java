/*
 * Reads a render-device list XML response through SAX into a static VSXmlDmcRenderListResult. A
 * QDocRoot start makes a new result, each device start makes a new device object, and a
 * playerStatus start attaches a new player-status object to the current device. At each end tag,
 * the buffered text goes to the result while no device has started, to the device until its player
 * status exists, and to the player status after that. Element names are matched case-sensitively.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VSXmlDmcRenderListParser extends DefaultHandler
{

	/**
	 * Static, so shared by all instances; null until a QDocRoot start tag is parsed.
	 */
	public static VSXmlDmcRenderListResult data = null;

	StringBuffer 		sb				= new StringBuffer();
	/**
	 * Not cleared when a device closes, so once the first device starts, every later end tag,
	 * including top-level ones, is routed to the device branch.
	 */
	private VSXmlDmcRenderDeviceInfo tempDevice = null;
	
	/** Get parsed render device list result */
	public static VSXmlDmcRenderListResult getDeviceList()
	{
		return data;
	}

	@Override
	public void startElement( String uri, String localName, String qName, Attributes attributes ) throws SAXException
	{
		sb.delete(0, sb.length());
		
		if (localName.equals("QDocRoot")) 
		{
			data = new VSXmlDmcRenderListResult();
		} 
		else if(localName.equals("device"))
		{
			tempDevice = new VSXmlDmcRenderDeviceInfo();
		}
		else if(localName.equals("playerStatus"))
		{
			QCL_DmcPlayerStatus newPlayStatus = new QCL_DmcPlayerStatus();
			// A playerStatus outside any device is created and then dropped.
			if(tempDevice != null)
			{
				tempDevice.setDmcPlayerStatus(newPlayStatus);
			}
			
		}
	}

	@Override
	public void endElement( String uri, String localName, String qName ) throws SAXException
	{
		String values = sb.toString();
		if (tempDevice == null) 
		{
			if (localName.equals("status")) {
				data.setStatus(values);
			} else if (localName.equals("deviceCount")) {
				data.setDeviceCount(values);
			} 
		}else
		{
			if(localName.equals("device"))
			{
				// Adds the same object that later end tags keep writing into until the next device
				// start replaces it.
				data.getDeviceList().add(tempDevice);
			} 
			
			// Order inside a device decides the target: a deviceName before the playerStatus start
			// names the device, one after it names the player status.
			if(tempDevice.getDmcPlayerStatus() == null)
			{
				if (data != null) 
				{
					if (localName.equals("deviceName")) 
					{
						tempDevice.setDeviceName(values);
					} 
					else if (localName.equals("deviceId")) 
					{
						tempDevice.setDeviceID(values);
					} 
					else if (localName.equals("ip")) 
					{
						tempDevice.setIp(values);
					} 
					else if (localName.equals("type")) 
					{
						tempDevice.setType(values);
					} 
					else if (localName.equals("maxVolume")) 
					{
						tempDevice.setMaxVolume(values);
					} 
					else if (localName.equals("mac")) 
					{
						tempDevice.setMac(values);
					} 
					else if (localName.equals("deviceType")) 
					{
						tempDevice.setDeviceType(values);
					} else if (localName.equals("active")) 
					{
						tempDevice.setActive(values);
					}
	
				}
			}else
			{
				QCL_DmcPlayerStatus mPlayerStatus = tempDevice.getDmcPlayerStatus();
				if (localName.equals("deviceName")) 
				{
					mPlayerStatus.setDeviceName(values);
				} 
				else if (localName.equals("playerState")) 
				{
					mPlayerStatus.setPlayerState(values);
				} 
				else if (localName.equals("playMode")) 
				{
					mPlayerStatus.setPlayMode(values);
				} 
				else if (localName.equals("playlistTitle")) 
				{
					mPlayerStatus.setPlaylistTitle(values);
				} 
				else if (localName.equals("appType")) 
				{
					mPlayerStatus.setAppType(values);
				} 
				else if (localName.equals("trackType")) 
				{
					mPlayerStatus.setTrackType(values);
				} 
				else if (localName.equals("trackContentType")) 
				{
					mPlayerStatus.setTrackContentType(values);
				} 
				else if (localName.equals("trackContent")) 
				{
					mPlayerStatus.setTrackContent(values);
				} 
				else if (localName.equals("currTrack")) 
				{
					mPlayerStatus.setCurrTrack(values);
				} 
				else if (localName.equals("totalTracks")) 
				{
					mPlayerStatus.setTotalTracks(values);
				} 
				else if (localName.equals("currTime")) 
				{
					mPlayerStatus.setCurrTime(values);
				} 
				else if (localName.equals("totalTime")) 
				{
					mPlayerStatus.setTotalTime(values);
				} 
				else if (localName.equals("playlistOwner")) 
				{
					mPlayerStatus.setPlayListOwner(values);
				} 
				else if (localName.equals("playlistTag")) 
				{
					mPlayerStatus.setPlayListTag(values);
				} 
				else if (localName.equals("volume")) 
				{
					mPlayerStatus.setVolume(values);
				} 
				else if (localName.equals("mute")) 
				{
					mPlayerStatus.setMute(values);
				}
			}
			
		}
	}

	@Override
	public void characters( char[] ch, int start, int length) throws SAXException
	{
		// Text can arrive in several chunks for one element, so it is appended; startElement()
		// empties the buffer.
		sb.append(ch, start, length);
	}


}
