/*
 * Reads a player's status from an XML response into one QCL_DmcPlayerStatus object built in the
 * constructor. Start tags are ignored. Each end tag whose local name matches a known field passes
 * its text unchanged to the matching setter, so times, track numbers and volume stay strings. The
 * status text is written both to this object and into the record. Later duplicates of any tag
 * overwrite earlier ones.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayerStatus;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

public class XMLGettersSettersDmcPlayerStatus implements QCL_BaseSaxXMLParser {
    private String status = "";
    /**
     * Created up front, so getDmcPlayerStatus never returns null even for an empty response.
     */
    private QCL_DmcPlayerStatus dmcPlayerStatus;

    public XMLGettersSettersDmcPlayerStatus() {
        dmcPlayerStatus = new QCL_DmcPlayerStatus();
    }

    /**
     * Nothing is tracked on element open, so nesting has no effect on where a value goes.
     */
    @Override
    public void parserStartElement(String namespaceURI, String localName, String qName, String Value) {
    }

    @Override
    public void parserEndElement(String namespaceURI, String localName, String qName, String Value) {
        // Stored twice so that a caller holding only the returned record still sees the status.
        if (localName.equalsIgnoreCase("status")) {
            status = Value;
            dmcPlayerStatus.setStatus(Value);
        } else if (localName.equalsIgnoreCase("deviceName")) {
            dmcPlayerStatus.setDeviceName(Value);
        } else if (localName.equalsIgnoreCase("playerType")) {
            dmcPlayerStatus.setPlayerType(Value);
        } else if (localName.equalsIgnoreCase("playerState")) {
            dmcPlayerStatus.setPlayerState(Value);
        } else if (localName.equalsIgnoreCase("playMode")) {
            dmcPlayerStatus.setPlayMode(Value);
        } else if (localName.equalsIgnoreCase("playlistTitle")) {
            dmcPlayerStatus.setPlaylistTitle(Value);
        } else if (localName.equalsIgnoreCase("appType")) {
            dmcPlayerStatus.setAppType(Value);
        } else if (localName.equalsIgnoreCase("trackType")) {
            dmcPlayerStatus.setTrackType(Value);
        } else if (localName.equalsIgnoreCase("trackContentType")) {
            // trackContentType is checked before trackContent, but both use full-name equality, so
            // neither shadows the other.
            dmcPlayerStatus.setTrackContentType(Value);
        } else if (localName.equalsIgnoreCase("trackContent")) {
            dmcPlayerStatus.setTrackContent(Value);
        } else if (localName.equalsIgnoreCase("currTrack")) {
            // Kept as text, so a value such as "3" with totalTracks "12" is not checked against
            // the total here.
            dmcPlayerStatus.setCurrTrack(Value);
        } else if (localName.equalsIgnoreCase("totalTracks")) {
            dmcPlayerStatus.setTotalTracks(Value);
        } else if (localName.equalsIgnoreCase("currTime")) {
            dmcPlayerStatus.setCurrTime(Value);
        } else if (localName.equalsIgnoreCase("totalTime")) {
            dmcPlayerStatus.setTotalTime(Value);
        } else if (localName.equalsIgnoreCase("volume")) {
            dmcPlayerStatus.setVolume(Value);
        } else if (localName.equalsIgnoreCase("repeatmode")) {
            dmcPlayerStatus.setRepeatMode(Value);
        } else if (localName.equalsIgnoreCase("msg")) {
            dmcPlayerStatus.setMsg(Value);
        }
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the live record rather than a copy.
     */
    public QCL_DmcPlayerStatus getDmcPlayerStatus() {
        return dmcPlayerStatus;
    }
}
