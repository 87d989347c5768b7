/*
 * Gathers a list of players from an XML response. A player start tag opens a new
 * QCL_DmcPlayersList entry, the renderID and deviceName end tags fill it, and the player end tag
 * appends it to the list. The status and playerCount strings sit outside the entries.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.datastruct.multizone.QCL_DmcPlayersList;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersDmcPlayersList implements QCL_BaseSaxXMLParser {
    private String status = "";
    /**
     * Kept as sent and never compared with playersList.size().
     */
    private String playerCount = "";
    private ArrayList<QCL_DmcPlayersList> playersList;
    /**
     * Null until the first player start tag, so renderID and deviceName are expected only inside
     * player elements.
     */
    private QCL_DmcPlayersList playerInfo;

    public XMLGettersSettersDmcPlayersList() {
        playersList = new ArrayList<QCL_DmcPlayersList>();
        playerInfo = null;
    }

    @Override
    public void parserStartElement(String namespaceURI, String localName,
                                   String qName, String Value) {
        if (localName.equalsIgnoreCase("player")) {
            playerInfo = new QCL_DmcPlayersList();
        }
    }

    @Override
    public void parserEndElement(String namespaceURI, String localName,
                                 String qName, String Value) {
        if (localName.equalsIgnoreCase("status")) {
            status = Value;
        } else if (localName.equalsIgnoreCase("playerCount")) {
            playerCount = Value;
        } else if (localName.equalsIgnoreCase("player")) {
            // Adds the record by reference, so it must come after that player's field tags.
            playersList.add(playerInfo);
        } else if (localName.equalsIgnoreCase("renderID")) {
            playerInfo.setRenderID(Value);
        } else if (localName.equalsIgnoreCase("deviceName")) {
            playerInfo.setDeviceName(Value);
        }
    }

    public String getStatus() {
        return status;
    }

    public String getPlayerCount() {
        return playerCount;
    }

    /**
     * Returns the list itself rather than a copy.
     */
    public ArrayList<QCL_DmcPlayersList> getPlayersList() {
        return playersList;
    }
}
