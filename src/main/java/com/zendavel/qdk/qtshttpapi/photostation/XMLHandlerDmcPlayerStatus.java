/*
 * Builds one player status object from a SAX parse of an XML reply. startElement clears the shared
 * text buffer and creates the status object when the QDocRoot element opens. characters appends
 * text to that buffer, and endElement copies the buffered text into the status field that matches
 * the element name. The buffer is cleared at each start tag, so at a leaf end tag it holds only
 * that leaf's text. Callers read the result with getPlayerStatus once the parse has finished.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandlerDmcPlayerStatus  extends DefaultHandler {
    /**
     * Null until a QDocRoot start tag is seen, so getPlayerStatus returns null for a reply without
     * that root, and every listed tag has to come after the root.
     */
    QCL_DmcPlayerStatus  mPlayerStatus = null;
    /**
     * Holds the text seen since the latest start tag; for <volume>12</volume> the start tag clears
     * it and characters leaves "12" for endElement.
     */
    StringBuffer sb=new StringBuffer();

    public QCL_DmcPlayerStatus getPlayerStatus() {
        return mPlayerStatus;
    }

    @Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException{
		// when a new element is found
		sb.delete(0, sb.length());
		// Matching is on localName, which SAX fills only when the parser reports local names
		// (namespace-aware parsing).
		if(localName.equals("QDocRoot")){
			mPlayerStatus = new QCL_DmcPlayerStatus();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException{
        // A tag that is not in the chain below falls through every branch, and its text is
        // dropped.
        String values = sb.toString();
        if(localName.equals("status")){
            mPlayerStatus.setStatus(values);
        } else if(localName.equals("deviceName")){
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
        }else if(localName.equals("trackContent")){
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
	@Override
	  public void characters(char ch[], int start, int length) throws SAXException {
	//append the value into the buffer
		sb.append(ch,start,length);	  
	}
}
