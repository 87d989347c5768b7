/*
 * Holds what is known about one remote NAS: a configured flag, four ports kept as strings, MAC and
 * IP addresses, naming and model strings, a firmware version and two secure-access flags. An
 * instance comes from the nested Builder, from the name-and-address constructor, or from a Parcel.
 * After that it stays mutable through plain getters and setters. As a Parcelable, writeToParcel
 * flattens an instance and CREATOR rebuilds it through the Parcel constructor, so those two must
 * handle the same values in the same order.
 */
package com.lanmetro.qdk.qtsudp;

import android.os.Parcel;
import android.os.Parcelable;

public class QtsUdpRemoteNAS implements Parcelable {
    /**
     * These initial values apply only to the name-and-address constructor. The ports default to
     * "8080", "443", "80" and "8081", every other string to empty, and the flags to false. The
     * Builder and the Parcel constructor overwrite every field.
     */
    private boolean isConfigured = false;
    private String systemPort  = "8080";
    private String secureSystemPort  = "443";
    private String webServerPort  = "80";
    private String secureWebServerPort  = "8081";
    private String identifiedMACValue  = "";
    private String group  = "";
    private String macAddress  = "";
    private String ipAddress  = "";
    private String externalIpAddress  = "";
    private String mycloudnas  = "";
    private String ddns  = "";
   	private String modelName  = "";
    private String internalModelName  = "";
    private String displayModelName  = "";
    private String serverName = "";
    private String firmwareVersion = "";
    private boolean isSecureWebEnable = false;
    private boolean isSecureAdminEnable = false;

    /**
     * Android's Parcelable mechanism looks this static field up by the name CREATOR to rebuild
     * instances, so it must stay public, static and named this way. createFromParcel hands off to
     * the Parcel constructor, and newArray returns an array of the requested size holding only
     * nulls.
     */
    public static final Creator<QtsUdpRemoteNAS> CREATOR = new Creator<QtsUdpRemoteNAS>() {
        public QtsUdpRemoteNAS createFromParcel(Parcel in) {
            return new QtsUdpRemoteNAS(in);
        }

        public QtsUdpRemoteNAS[] newArray(int size) {
            return new QtsUdpRemoteNAS[size];
        }
    };

    /**
     * Returns 0 because none of the written values is a file descriptor, which is the only content
     * flag Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as ints, 1 for true and 0 for false, because the reader compares with 1.
        dest.writeInt(isConfigured?1:0);
        // The sixteen strings from here on must stay in exactly this order, matching the reads in
        // the Parcel constructor. If the order is swapped or one side is missed, every later value
        // shifts into the wrong field, for example the IP address landing in the MAC field.
        dest.writeString(systemPort);
        dest.writeString(secureSystemPort);
        dest.writeString(webServerPort);
        dest.writeString(secureWebServerPort);
        dest.writeString(identifiedMACValue);
        dest.writeString(group);
        dest.writeString(macAddress);
        dest.writeString(ipAddress);
        dest.writeString(externalIpAddress);
        dest.writeString(mycloudnas);
        dest.writeString(ddns);
        dest.writeString(modelName);
        dest.writeString(internalModelName);
        dest.writeString(displayModelName);
        dest.writeString(serverName);
        dest.writeString(firmwareVersion);
        dest.writeInt(isSecureWebEnable?1:0);
        dest.writeInt(isSecureAdminEnable?1:0);
    }

    /**
     * Rebuilds an instance by reading one int, sixteen strings and two ints in the order
     * writeToParcel wrote them. A field that was null when written comes back as null, because
     * Parcel round-trips null strings, so it does not revert to its default.
     */
    public QtsUdpRemoteNAS(Parcel in) {
        // Only the value 1 reads as true, so any other int read here yields false.
        isConfigured = (in.readInt() == 1)? true:false;
        systemPort = in.readString();
        secureSystemPort = in.readString();
        webServerPort = in.readString();
        secureWebServerPort = in.readString();
        identifiedMACValue = in.readString();
        group = in.readString();
        macAddress = in.readString();
        ipAddress = in.readString();
        externalIpAddress = in.readString();
        mycloudnas = in.readString();
        ddns = in.readString();
        modelName = in.readString();
        internalModelName = in.readString();
        displayModelName = in.readString();
        serverName = in.readString();
        firmwareVersion = in.readString();
        // These two trailing flags are read last, matching the last two writeInt calls. A new
        // field added to both methods at the end keeps the earlier positions intact.
        isSecureWebEnable = (in.readInt() == 1)? true:false;
        isSecureAdminEnable = (in.readInt() == 1)? true:false;
    }

    /**
     * The Builder repeats the outer class's default values separately, so a changed default must
     * be edited in both places. Each setter stores its argument without checks, null included, and
     * returns the same builder so calls can be chained.
     */
    public static class Builder {
        private boolean isConfigured = false;
        private String systemPort  = "8080";
        private String secureSystemPort  = "443";
        private String webServerPort  = "80";
        private String secureWebServerPort  = "8081";
        private String identifiedMACValue  = "";
        private String group  = "";
        private String macAddress  = "";
        private String ipAddress  = "";
        private String externalIpAddress  = "";
        private String mycloudnas  = "";
        private String ddns  = "";
        private String modelName  = "";
        private String internalModelName  = "";
        private String displayModelName  = "";
        private String serverName = "";
        private String firmwareVersion = "";
        private boolean isSecureWebEnable = false;
        private boolean isSecureAdminEnable = false;

        public Builder setConfigured(boolean isConfigured) {
            this.isConfigured = isConfigured;
            return this;
        }

        public Builder setSystemPort(String port) {
            this.systemPort = port;
            return this;
        }

        public Builder setSecureSystemPort(String port) {
            this.secureSystemPort = port;
            return this;
        }

        public Builder setWebServerPort(String port) {
            this.webServerPort = port;
            return this;
        }

        public Builder setSecureWebServerPort(String port) {
            this.secureWebServerPort = port;
            return this;
        }

        public Builder setIdentifiedMACValue(String value) {
            this.identifiedMACValue = value;
            return this;
        }

        public Builder setGroup(String group) {
            this.group = group;
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        public Builder setExternalIpAddress(String externalIpAddress) {
            this.externalIpAddress = externalIpAddress;
            return this;
        }

        public Builder setMycloudnas(String mycloudnas) {
            this.mycloudnas = mycloudnas;
            return this;
        }

        public Builder setDDNS(String ddns) {
            this.ddns = ddns;
            return this;
        }

        public Builder setModelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder setInternalModelName(String name) {
            this.internalModelName = name;
            return this;
        }

        public Builder setDisplayModelName(String displayName) {
            this.displayModelName = displayName;
            return this;
        }

        public Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder setFirmwareVersion(String version) {
            this.firmwareVersion = version;
            return this;
        }

        public Builder setIsSecureWebEnable(boolean bSecWebEnable) {
            isSecureWebEnable = bSecWebEnable;
            return this;
        }

        public Builder setIsSecureAdminEnable(boolean bSecAdminEnable) {
            isSecureAdminEnable = bSecAdminEnable;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values. The builder can be
         * changed and built again without affecting instances already returned.
         */
        public QtsUdpRemoteNAS build() {
            return new QtsUdpRemoteNAS(this);
        }
    }

    /**
     * Copies all nineteen builder fields one by one. A field added to the Builder but not copied
     * here would silently take the outer class's initial value.
     */
    private QtsUdpRemoteNAS(Builder builder) {
        this.isConfigured = builder.isConfigured;
        this.systemPort =  builder.systemPort;
        this.secureSystemPort =  builder.secureSystemPort;
        this.webServerPort =  builder.webServerPort;
        this.secureWebServerPort =  builder.secureWebServerPort;
        this.identifiedMACValue =  builder.identifiedMACValue;
        this.group =  builder.group;
        this.macAddress =  builder.macAddress;
        this.ipAddress =  builder.ipAddress;
        this.externalIpAddress =  builder.externalIpAddress;
        this.mycloudnas =  builder.mycloudnas;
        this.ddns =  builder.ddns;
        this.modelName =  builder.modelName;
        this.internalModelName =  builder.internalModelName;
        this.displayModelName =  builder.displayModelName;
        this.serverName = builder.serverName;
        this.firmwareVersion = builder.firmwareVersion;
        this.isSecureWebEnable = builder.isSecureWebEnable;
        this.isSecureAdminEnable = builder.isSecureAdminEnable;
    }

    /**
     * Sets only the server name and IP address. Everything else keeps its initial value, so the
     * result reports system port "8080", web port "80" and isConfigured false until setters change
     * it.
     */
    public QtsUdpRemoteNAS(String name, String addr) {
        this.serverName = name;
        this.ipAddress = addr;
    }

    /**
     * Getters return the stored values directly, and setters below replace them without
     * validation. Any holder of a reference sees changes made through another.
     */
    public boolean isConfigured() {
        return this.isConfigured;
    }

    public void setConfigured(boolean configured) {
        this.isConfigured = configured;
    }

    /**
     * Ports are exposed as strings, so a caller that needs a number must parse them and handle
     * empty or null values. A Parcel-built instance may carry null, and setters accept anything.
     */
    public String getSystemPort() {
        return systemPort;
    }

    public void setSystemPort(String port) {
        this.systemPort = port;
    }

    public String getSecureSystemPort() {
        return secureSystemPort;
    }

    public void setSecureSystemPort(String port) {
        this.secureSystemPort = port;
    }

    public String getWebServerPort() {
        return webServerPort;
    }

    public void setWebServerPort(String port) {
        this.webServerPort = port;
    }

    public String getSecureWebServerPort() {
        return secureWebServerPort;
    }

    public void setSecureWebServerPort(String port) {
        this.secureWebServerPort = port;
    }

    public String getIdentifiedMACValue() {
        return identifiedMACValue;
    }

    public void setIdentifiedMACValue(String value) {
        this.identifiedMACValue = value;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * The MAC address and the identified MAC value are separate fields. Setting one does not
     * change the other.
     */
    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String address) {
        this.macAddress = address;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String address) {
        this.ipAddress = address;
    }

    public String getExternalIpAddress() {
        return externalIpAddress;
    }

    public void setExternalIpAddress(String address) {
        this.externalIpAddress = address;
    }

    public String getMycloudnas() {
        return mycloudnas;
    }

    public void setMycloudnas(String mycloudnas) {
        this.mycloudnas = mycloudnas;
    }

    public String getDdns() {
        return ddns;
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String name) {
        this.modelName = name;
    }

    public String getInternalModelName() {
        return internalModelName;
    }

    public void setInternalModelName(String name) {
        this.internalModelName = name;
    }

    public String getDisplayModelName() {
        return displayModelName;
    }

    public void setDisplayModelName(String name) {
        this.displayModelName = name;
    }

    public String getServerName() {
        return this.serverName;
    }

    public void setServerName(String name) {
        this.serverName = name;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public void setFirmwareVersion(String version) {
        this.firmwareVersion = version;
    }

    /**
     * This flag and isSecureAdminEnable are set only through their own setters, the Builder or a
     * Parcel. No other field is derived from them.
     */
    public boolean isSecureWebEnable() {
        return this.isSecureWebEnable;
    }

    public void setSecureWebEnable(boolean bRet) {
        this.isSecureWebEnable = bRet;
    }


    public boolean isSecureAdminEnable() {
        return this.isSecureAdminEnable;
    }

    public void setSecureAdminEnable(boolean bRet) {
        this.isSecureAdminEnable = bRet;
    }


}
