/*
 * Collects MAC address strings from elements named eth0, eth1 and so on inside AllMacAddress. The
 * number of eth names accepted comes from a NetworkNumber element, which must close before the eth
 * elements do. A separate macAddress element's text is kept on its own.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class XMLGettersSettersGetAllMacAddress implements QCL_BaseSaxXMLParser {
    private int networkNumber = 0;
    /**
     * Replaced with a fresh list at each AllMacAddress start, so only the last such block's
     * addresses remain.
     */
    private ArrayList<String> allMacAddressList = new ArrayList();
    private String macAddress = "";
    private boolean inItem = false;

    public XMLGettersSettersGetAllMacAddress() {
    }

    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue) {
        if (localName.equalsIgnoreCase("AllMacAddress")) {
            this.allMacAddressList = new ArrayList();
            this.inItem = true;
        }

    }

    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue) {
        // There is no null check here. Integer.parseInt throws NumberFormatException on null or
        // non-numeric text, and a null localName fails at equalsIgnoreCase.
        if (localName.equalsIgnoreCase("NetworkNumber")) {
            this.setNetworkNumber(Integer.parseInt(elementValue));
        } else if (localName.equalsIgnoreCase("macAddress")) {
            this.setMacAddress(elementValue);
        } else if (localName.equalsIgnoreCase("AllMacAddress")) {
            this.inItem = false;
        }

        // An eth element is accepted only if its index is below NetworkNumber. With a
        // NetworkNumber of 2, eth0 and eth1 are added and eth2 is skipped. Matching ignores case,
        // and addresses are added in document order.
        if (this.getNetworkNumber() > 0) {
            for(int i = 0; i < this.getNetworkNumber(); ++i) {
                // inItem limits collection to eth elements that close between the AllMacAddress
                // start and end tags.
                if (localName.equalsIgnoreCase("eth" + String.valueOf(i)) && this.inItem) {
                    DebugLog.log(localName + " = " + elementValue);
                    this.allMacAddressList.add(elementValue);
                }
            }
        }

    }

    public int getNetworkNumber() {
        return this.networkNumber;
    }

    public void setNetworkNumber(int networkNumber) {
        this.networkNumber = networkNumber;
    }

    /**
     * Returns the live list, which is empty rather than null when no address was found.
     */
    public ArrayList<String> getAllMacAddressList() {
        return this.allMacAddressList;
    }

    public void setAllMacAddressList(ArrayList<String> allMacAddressList) {
        this.allMacAddressList = allMacAddressList;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String mac) {
        this.macAddress = mac;
    }
}
