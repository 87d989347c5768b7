/*
 * Builds a system-information record from SAX callbacks. End tags for model, platform, firmware
 * version, build, host name and similar fields fill single string fields. Each service element
 * becomes a StationServiceInfo: its start tag creates a fresh object, its child end tags (id, url,
 * port, sslPort and the flag tags) set fields on it, and its end tag appends it to serviceList.
 * Callers read the results through the getters once parsing is done.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.zendavel.qdk.qtshttpapi.musicstation.StationServiceInfo;
import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersSysInfoReq implements QCL_BaseSaxXMLParser {
    private String modelName = "";
    private String internalModelName = "";
    private String platform = "";
    private String customModelName = "";
    private String displayModelName = "";
    private String firmwareVersion = "";
    private String firmwareBuild = "";
    private String firmwareBuildTime = "";
    private String specVersion = "";
    private String hostName = "";
    private String demoSiteSupport = "";
    private String proxy = "";

    /**
     * Holds the completed services in the order their end tags arrive.
     */
    private ArrayList<StationServiceInfo> serviceList = new ArrayList<StationServiceInfo>();
    /**
     * The service being filled right now. It is replaced at each service start tag and still
     * points at the last service after that service's end tag.
     */
    private StationServiceInfo stationServiceInfo = null;

    public XMLGettersSettersSysInfoReq() {}

    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue) {
        // Creating the object at the start tag lets the child end tags that follow write into it
        // before the service end tag stores it.
        if(localName.equalsIgnoreCase("service")) {
            stationServiceInfo = new StationServiceInfo();
        }
    }

    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue) {
        // Tag names match ignoring case. The displayModelName text goes into modelName, which
        // getModelName returns.
        if (localName.equalsIgnoreCase("displayModelName")) {
            modelName = elementValue;
        } else if (localName.equalsIgnoreCase("internalModelName")) {
            internalModelName = elementValue;
        } else if (localName.equalsIgnoreCase("platform")) {
            platform = elementValue;
        } else if (localName.equalsIgnoreCase("customModelName")) {
            customModelName = elementValue;
        } else if (localName.equalsIgnoreCase("displayModelName")) {
            displayModelName = elementValue;
        } else if (localName.equalsIgnoreCase("version")) {
            // The version, build and buildTime tags fill the firmware fields.
            firmwareVersion = elementValue;
        } else if (localName.equalsIgnoreCase("build")) {
            firmwareBuild = elementValue;
        } else if (localName.equalsIgnoreCase("buildTime")) {
            firmwareBuildTime = elementValue;
        } else if (localName.equalsIgnoreCase("specVersion")) {
            specVersion = elementValue;
        } else if (localName.equalsIgnoreCase("hostname")) {
            hostName = elementValue;
        } else if (localName.equalsIgnoreCase("DemoSiteSuppurt")) {
            demoSiteSupport = elementValue;
        } else if (localName.equalsIgnoreCase("proxy")) {
            proxy = elementValue;
        } else if (localName.equalsIgnoreCase("service")) {
            // Stores the object made at the matching start tag. The next service start makes a new
            // object, so no two stored entries share one object.
            serviceList.add(stationServiceInfo);
        } else if (localName.equalsIgnoreCase("id")) {
            // Every tag from here on, such as id and url, sets a field on the current service
            // object, wherever the tag appears. The raw element text is passed as a string.
            stationServiceInfo.setId(elementValue);
        } else if (localName.equalsIgnoreCase("url")) {
            stationServiceInfo.setUrl(elementValue);
        } else if (localName.equalsIgnoreCase("removed")) {
            stationServiceInfo.setRemoved(elementValue);
        } else if (localName.equalsIgnoreCase("enabled")) {
            stationServiceInfo.setEnabled(elementValue);
        } else if (localName.equalsIgnoreCase("port")) {
            stationServiceInfo.setPort(elementValue);
        } else if (localName.equalsIgnoreCase("portEnabled")) {
            stationServiceInfo.setPortEnabled(elementValue);
        } else if (localName.equalsIgnoreCase("sslPort")) {
            stationServiceInfo.setSslPort(elementValue);
        } else if (localName.equalsIgnoreCase("sslEnable")) {
            stationServiceInfo.setSslEnabled(elementValue);
        }  else if (localName.equalsIgnoreCase("supported")) {
            stationServiceInfo.setSupported(elementValue);
        } else if (localName.equalsIgnoreCase("installed")) {
            stationServiceInfo.setInstalled(elementValue);
        } else if (localName.equalsIgnoreCase("upgraded")) {
            stationServiceInfo.setUpgraded(elementValue);
        } else if (localName.equalsIgnoreCase("allowed")) {
            stationServiceInfo.setAllowed(elementValue);
        } else if (localName.equalsIgnoreCase("iconShowUp")) {
            stationServiceInfo.setIconShowUp(elementValue);
        }
    }

    public String getModelName() { return modelName; }

    public String getInternalModelName() {
        return internalModelName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getCustomModelName() {
        return customModelName;
    }

    public String getDisplayModelName() {
        return displayModelName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getFirmwareBuild() {
        return firmwareBuild;
    }

    public String getFirmwareBuildTime() {
        return firmwareBuildTime;
    }

    public String getSpecVersion() {
        return specVersion;
    }

    public String getHostName() {
        return hostName;
    }

    public String getDemoSiteSupport() {
        return demoSiteSupport;
    }

    public String getProxy() {
        return proxy;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<StationServiceInfo> getServiceList() {
        return serviceList;
    }
}
