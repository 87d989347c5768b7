/*
 * Holds a device's system description as plain strings (model names, platform, firmware version,
 * build and build time, spec version, host name, demo-site and proxy settings) plus a list of
 * StationServiceInfo entries. It has no parsing or logic of its own. Values get in only through
 * the setters and come out of the getters unchanged. Every string field starts as an empty string
 * and the list starts empty, so a fresh instance reads as blank rather than null.
 */
package com.zendavel.qdk.qtshttpapi.musicstation;

import java.util.ArrayList;

public class SystemInfoReq
{
    /**
     * Each string field defaults to "", so an unset value compares equal to the empty string
     * instead of being null. A setter called with null replaces that default with null.
     */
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
     * Starts as an empty list and stays non-null unless setServiceList is handed null.
     */
    private ArrayList<StationServiceInfo> serviceList = new ArrayList<StationServiceInfo>();

    public String getModelName()
    {
        return modelName;
    }
    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }
    public String getInternalModelName()
    {
        return internalModelName;
    }
    public void setInternalModelName(String internalModelName)
    {
        this.internalModelName = internalModelName;
    }
    public String getPlatform()
    {
        return platform;
    }
    public void setPlatform(String platform)
    {
        this.platform = platform;
    }
    public String getCustomModelName()
    {
        return customModelName;
    }
    public void setCustomModelName(String customModelName)
    {
        this.customModelName = customModelName;
    }
    public String getDisplayModelName()
    {
        return displayModelName;
    }
    public void setDisplayModelName(String displayModelName)
    {
        this.displayModelName = displayModelName;
    }
    public String getFirmwareVersion()
    {
        return firmwareVersion;
    }
    public void setFirmwareVersion(String firmwareVersion)
    {
        this.firmwareVersion = firmwareVersion;
    }
    public String getFirmwareBuild()
    {
        return firmwareBuild;
    }
    public void setFirmwareBuild(String firmwareBuild)
    {
        this.firmwareBuild = firmwareBuild;
    }
    public String getFirmwareBuildTime()
    {
        return firmwareBuildTime;
    }
    public void setFirmwareBuildTime(String firmwareBuildTime)
    {
        this.firmwareBuildTime = firmwareBuildTime;
    }
    public String getSpecVersion()
    {
        return specVersion;
    }
    public void setSpecVersion(String specVersion)
    {
        this.specVersion = specVersion;
    }
    public String getHostName()
    {
        return hostName;
    }
    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }
    public String getDemoSiteSupport()
    {
        return demoSiteSupport;
    }
    public void setDemoSiteSupport(String demoSiteSupport)
    {
        this.demoSiteSupport = demoSiteSupport;
    }
    public String getProxy()
    {
        return proxy;
    }
    public void setProxy(String proxy)
    {
        this.proxy = proxy;
    }
    /**
     * Returns the held list itself, so adding or removing entries through the result changes this
     * object's list.
     */
    public ArrayList<StationServiceInfo> getServiceList()
    {
        return serviceList;
    }
    /**
     * Stores the given reference as is, so later changes the caller makes to that list show up
     * here.
     */
    public void setServiceList(ArrayList<StationServiceInfo> serviceList)
    {
        this.serviceList = serviceList;
    }

}
