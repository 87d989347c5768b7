/*
 * Gathers a device's network addresses from SAX end-element callbacks. Each LANIP element is
 * appended to a list. MyCloudNAS, DDNS and EXTIP values are stored with the first colon and
 * everything after it removed, and status is stored as given. Callers read the values through the
 * getters after parsing.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersMediaTool implements QCL_BaseSaxXMLParser {
    
    private String status = "";
    /**
     * Holds one entry per LANIP element, in the order the elements arrive. The getter returns this
     * live list.
     */
    private ArrayList<String> lanIPs = new ArrayList<>();
    private String myCloudNas = "";
    private String ddns = "";
    private String extIP = "";

    public XMLGettersSettersMediaTool()
    {}
        
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public  ArrayList<String> getLanIPs() {
        return lanIPs;
    }

    /**
     * Appends the address to the list rather than replacing it.
     */
    public void setLanIPs(String lanIP) {
        this.lanIPs.add(lanIP);
    }

    public String getMyCloudNas() {
        return myCloudNas;
    }

    public void setMyCloudNas(String myCloudNas) {
        this.myCloudNas = myCloudNas;
    }

    public String getDDNS() {
        return ddns;
    }

    public void setDDNS(String ddns) {
        this.ddns = ddns;
    }

    public String getExtIP() {
        return extIP;
    }

    public void setExtIP(String extIP) {
        this.extIP = extIP;
    }

    /**
     * Start tags do nothing here. All values come from end tags.
     */
    public void parserStartElement(String uri, String localName, String qName, String elementValue)
    {

    }

    public void parserEndElement(String uri, String localName, String qName, String elementValue)
    {
        if(localName.equalsIgnoreCase("status"))
        {
            setStatus(elementValue);
        }
        else if(localName.equalsIgnoreCase("LANIP"))
        {
            setLanIPs(elementValue);
        }
        else if(localName.equalsIgnoreCase("MyCloudNAS"))
        {
            // split(":")[0] keeps only the text before the first colon, so "myhost:8080" becomes
            // "myhost". A value with no colon is stored unchanged.
            String strMyCloudNas = elementValue;
            if(strMyCloudNas.contains(":")) {
                String[] arrary = strMyCloudNas.split(":");
                strMyCloudNas = arrary[0];
            }
            setMyCloudNas(strMyCloudNas);
        }
        else if(localName.equalsIgnoreCase("DDNS"))
        {
            // Trims from the first colon the same way as MyCloudNAS.
            String strDDNS = elementValue;
            if(strDDNS.contains(":")) {
                String[] arrary = strDDNS.split(":");
                strDDNS = arrary[0];
            }
            setDDNS(strDDNS);
        }
        else if(localName.equalsIgnoreCase("EXTIP"))
        {
            // Trims from the first colon the same way as MyCloudNAS.
            String strExtIP = elementValue;
            if(strExtIP.contains(":")) {
                String[] arrary = strExtIP.split(":");
                strExtIP = arrary[0];
            }
            setExtIP(strExtIP);
        }
    }

}
