/*
 * Collects the result of an authenticated login request from parsed XML. It holds firmware version
 * and build, web and system ports, enable flags for web, SSL web, multimedia and music-station
 * features, the auth outcome, the session id, the admin flag, an error value, several model names
 * and the platform. The end-element callback skips null names or text and maps each recognised
 * element name, compared case-insensitively, to a setter; the QWebSSLEnabled element sets two
 * fields at once. Fields are raw strings that default to empty. The two web-enable getters do not
 * return their fields directly but combine both web flags into one answer.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

public class XMLGettersSettersAuthLogin implements QCL_BaseSaxXMLParser
{
    private String version = "";
    private String build = "";
    /**
     * Port fields keep the text as given, and nothing here checks that it is a number.
     */
    private String webPort = "";
    private String webSSLPort = "";
    private String systemPort = "";
    private String systemSSLPort = "";
    private String msv2WebEnabled = "";
    private String msv2WebSSLEnabled = "";
    private String multiMediaEnabled = "";
    private String authPassed = "";
    private String authSid = "";
    private String isAdmin = "";
    private String errorValue = "";
    private String musicStationEnable = "";
    private String webEnable = "";
    private String webSSLEnable = "";
    private String modelName = "";
    private String internalModelName = "";
    private String displayModelName = "";
    private String deviceModelName = "";
    private String platform = "";

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getBuild()
    {
        return build;
    }

    public void setBuild(String build)
    {
        this.build = build;
    }

    public String getWebPort()
    {
        return webPort;
    }

    public void setWebPort(String webPort)
    {
        this.webPort = webPort;
    }

    public String getWebSSLPort()
    {
        return webSSLPort;
    }

    public void setWebSSLPort(String webSSLPort)
    {
        this.webSSLPort = webSSLPort;
    }

    public String getSystemPort()
    {
        return systemPort;
    }

    public void setSystemPort(String systemPort)
    {
        this.systemPort = systemPort;
    }

    public String getSystemSSLPort()
    {
        return systemSSLPort;
    }

    public void setSystemSSLPort(String systemSSLPort)
    {
        this.systemSSLPort = systemSSLPort;
    }

    public String getMsv2WebEnabled()
    {
        return msv2WebEnabled;
    }

    public void setMsv2WebEnabled(String msv2WebEnabled)
    {
        this.msv2WebEnabled = msv2WebEnabled;
    }

    public String getMsv2WebSSLEnabled()
    {
        return msv2WebSSLEnabled;
    }

    public void setMsv2WebSSLEnabled(String msv2WebSSLEnabled)
    {
        this.msv2WebSSLEnabled = msv2WebSSLEnabled;
    }

    public String getMultimediaEnabled()
    {
        return multiMediaEnabled;
    }

    public void setMultimediaEnabled(String multiMediaEnabled)
    {
        this.multiMediaEnabled = multiMediaEnabled;
    }

    public String getAuthPassed()
    {
        return authPassed;
    }

    public void setAuthPassed(String authPassed)
    {
        this.authPassed = authPassed;
    }

    public String getAuthSid()
    {
        return authSid;
    }

    public void setAuthSid(String authSid)
    {
        this.authSid = authSid;
    }

    public String getIsAdmin()
    {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin)
    {
        this.isAdmin = isAdmin;
    }

    public String getErrorValue()
    {
        return errorValue;
    }

    public void setErrorValue(String errorValue)
    {
        this.errorValue = errorValue;
    }

    public String getMusicStationEnable()
    {
        return musicStationEnable;
    }

    public void setMusicStationEnable(String musicStationEnable)
    {
        this.musicStationEnable = musicStationEnable;
    }

    /**
     * Returns "1" when either webEnable or webSSLEnable is exactly "1", and "0" otherwise, so the
     * result always matches getWebSSLEnable. Example: webEnable "0" and webSSLEnable "1" give "1",
     * while values such as "true" or "" give "0".
     */
    public String getWebEnable()
    {
        String enable = "0";
        if(webEnable.equals("1") || webSSLEnable.equals("1"))
            enable = "1";
        return enable;
    }

    public void setWebEnable(String webEnable)
    {
        this.webEnable = webEnable;
    }

    /**
     * Uses the same rule as getWebEnable, reporting "1" if either web flag is "1", so it cannot
     * tell plain web access from SSL access. getMsv2WebSSLEnabled returns the SSL flag alone,
     * since the parser fills it from the same QWebSSLEnabled text.
     */
    public String getWebSSLEnable()
    {
        String enable = "0";
        if(webEnable.equals("1") || webSSLEnable.equals("1"))
            enable = "1";
        return enable;
    }

    public void setWebSSLEnable(String webSSLEnable)
    {
        this.webSSLEnable = webSSLEnable;
    }

    /**
     * A second accessor pair for multiMediaEnabled that reads and writes the same field as
     * getMultimediaEnabled and setMultimediaEnabled.
     */
    public String getMultiMediaEnabled() {
        return multiMediaEnabled;
    }

    public void setMultiMediaEnabled(String multiMediaEnabled) {
        this.multiMediaEnabled = multiMediaEnabled;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getInternalModelName() {
        return internalModelName;
    }

    public void setInternalModelName(String internalModelName) {
        this.internalModelName = internalModelName;
    }
    public String getDisplayModelName() {
        return displayModelName;
    }

    public void setDisplayModelName(String displayModelName) {
        this.displayModelName = displayModelName;
    }
    public String getDeviceModelName() {
        return deviceModelName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Does nothing, because values are taken only when an element closes.
     */
    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue)
    {

    }

    /**
     * Example: closing <QWEBPORT> with text 8080 matches QWebPort regardless of case and sets
     * webPort to "8080". An element not in the chain leaves every field unchanged.
     */
    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue)
    {
        // Null name or text returns early, so fields keep their previous values and
        // equalsIgnoreCase is never called on null.
        if(elementValue ==null || localName ==null)
            return;

        if (localName.equalsIgnoreCase("version"))
        {
            setVersion(elementValue);
        }
        else if (localName.equalsIgnoreCase("build"))
        {
            setBuild(elementValue);
        }
        else if (localName.equalsIgnoreCase("QWebPort"))
        {
            setWebPort(elementValue);
        }
        else if (localName.equalsIgnoreCase("QWebSSLPort"))
        {
            setWebSSLPort(elementValue);
        }
        else if (localName.equalsIgnoreCase("webAccessPort"))
        {
            // Here the element names differ from the fields: webAccessPort fills systemPort, and
            // stunnelPort below fills systemSSLPort.
            setSystemPort(elementValue);
        }
        else if (localName.equalsIgnoreCase("stunnelPort"))
        {
            setSystemSSLPort(elementValue);
        }
        else if (localName.equalsIgnoreCase("MSV2WebEnabled"))
        {
            setMsv2WebEnabled(elementValue);
        }
        else if (localName.equalsIgnoreCase("QMultimediaEnabled"))
        {
            // QMultimediaEnabled fills multiMediaEnabled through the first accessor pair.
            setMultimediaEnabled(elementValue);
        }
        else if (localName.equalsIgnoreCase("authPassed"))
        {
            setAuthPassed(elementValue);
        }
        else if (localName.equalsIgnoreCase("authSid"))
        {
            setAuthSid(elementValue);
        }
        else if (localName.equalsIgnoreCase("isAdmin"))
        {
            setIsAdmin(elementValue);
        }
        else if (localName.equalsIgnoreCase("errorValue"))
        {
            setErrorValue(elementValue);
        }
        else if (localName.equalsIgnoreCase("QWebEnabled"))
        {
            // QWebEnabled feeds webEnable, which is read back only through the combined rule in
            // getWebEnable and getWebSSLEnable.
            setWebEnable(elementValue);
        }
        else if (localName.equalsIgnoreCase("QWebSSLEnabled"))
        {
            // The same SSL flag text goes to both webSSLEnable and msv2WebSSLEnabled. No separate
            // element sets the latter, and MSV2WebEnabled above sets only msv2WebEnabled.
            setWebSSLEnable(elementValue);
            setMsv2WebSSLEnabled(elementValue);
        }
        else if (localName.equalsIgnoreCase("QMusicsEnabled"))
        {
            // QMusicsEnabled, with the extra s, fills musicStationEnable.
            setMusicStationEnable(elementValue);
        }
        else if (localName.equalsIgnoreCase("modelName"))
        {
            setModelName(elementValue);
        }
        else if (localName.equalsIgnoreCase("internalModelName"))
        {
            setInternalModelName(elementValue);
        }
        else if (localName.equalsIgnoreCase("displayModelName"))
        {
            setDisplayModelName(elementValue);
        }
        else if (localName.equalsIgnoreCase("DeviceModelName"))
        {
            setDeviceModelName(elementValue);
        }
        else if (localName.equalsIgnoreCase("platform"))
        {
            setPlatform(elementValue);
        }
    }
}
