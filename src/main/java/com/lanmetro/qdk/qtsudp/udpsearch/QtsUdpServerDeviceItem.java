package com.lanmetro.qdk.qtsudp.udpsearch;

import java.util.ArrayList;

/**This is QtsUdpServerDeviceItem to get the server device information field value to render in UI layer.
 * @see         QtsUdpSearchController
 */
public class QtsUdpServerDeviceItem{
    private String serverName = "";
    private String localAddress = "";
    private int isConfigured = 0;
    /**
     * These defaults apply when only the two-argument constructors are used, so a port getter can
     * return a value that never came from a reply.
     */
    private int adminPortNumber = 8080;
    private ArrayList<byte[]> macList = new ArrayList<byte[]>();
    private String preamble = "";
    private int adminSecurePortNumber = 443;
    private int webPort = 80;
    private int webSecurePort = 8081;
    private String firmwareVersion = "";
    private int isSecureWebEnable = 0;
    private int isSecureAdminEnable = 0;
    private String myqnapcloud = "";

    private QtsUdpServerDeviceItem(Builder builder){
        this.serverName = builder.serverName;
        this.localAddress = builder.localAddress;
        this.isConfigured = builder.isConfigured;
        this.adminPortNumber = builder.adminPortNumber;
        // The builder's list is copied at build time, so later changes to a list passed to
        // setMacList do not reach the built item.
        this.macList.addAll(builder.macList);
        this.preamble = builder.preamble;
        this.adminSecurePortNumber = builder.adminSecurePortNumber;
        this.webPort = builder.webPort;
        this.webSecurePort = builder.webSecurePort;
        this.firmwareVersion = builder.firmwareVersion;
        this.isSecureWebEnable = builder.isSecureWebEnable;
        this.isSecureAdminEnable = builder.isSecureAdminEnable;
        this.myqnapcloud = builder.myqnapcloud;
    }

    /**The implement function of Builder pattern.
     */
    public static class Builder{
        private String serverName = "";
        private String localAddress = "";
        private int isConfigured = 0;
        private int adminPortNumber = 8080;
        private ArrayList<byte[]> macList = new ArrayList<byte[]>();
        private String preamble = "";
        private int adminSecurePortNumber = 443;
        private int webPort = 80;
        private int webSecurePort = 8081;
        private String firmwareVersion = "";
        private int isSecureWebEnable = 0;
        private int isSecureAdminEnable = 0;
        private String myqnapcloud = "";

        public Builder(){}

        /** Set server name.
         * @param serverName server name field.
         */
        public Builder setServerName(String serverName){
            this.serverName = serverName;
            return this;
        }

        /** Set source address.
         * @param localAddress source address field.
         */
        public Builder setLocalAddress(String localAddress){
            this.localAddress = localAddress;
            return this;
        }

        /** Set is server configured.
         * @param isConfigured is server configured field.
         */
        public Builder setIsConfigured(int isConfigured){
            this.isConfigured = isConfigured;
            return this;
        }

        /** Set admin port number.
         * @param number admin port number field.
         */
        public Builder setAdminPortNumber(int number){
            this.adminPortNumber = number;
            return this;
        }

        /** Set MAC list.
         * @param list MAC address list field.
         */
        public Builder setMacList(ArrayList<byte[]> list){
            // The caller's list is kept by reference until build(); passing null here makes
            // build() throw, because addAll needs a non-null list.
            this.macList = list;
            return this;
        }

        /** Set preamble.
         * @param number preamble field.
         */
        public Builder setPreamble(String number){
            this.preamble = number;
            return this;
        }

        /** Set secure admin port number.
         * @param number secure admin port number field.
         */
        public Builder setAdminSecurePortNumber(int number){
            this.adminSecurePortNumber = number;
            return this;
        }

        /** Set web port number.
         * @param number web port number field.
         */
        public Builder setWebPort(int number){
            this.webPort = number;
            return this;
        }

        /** Set web secure port number.
         * @param number web secure port number field.
         */
        public Builder setWebSecurePort(int number){
            this.webSecurePort = number;
            return this;
        }

        /** Set firmware version.
         * @param version firmware version field.
         */
        public Builder setFirmwareVersion(String version){
            this.firmwareVersion = version;
            return this;
        }

        /** Set secure web is enable or not.
         * @param enable secure web is enable or not field.
         */
        public Builder setIsSecureWebEnable(int enable){
            this.isSecureWebEnable = enable;
            return this;
        }

        /** Set secure admin enable is enable or not.
         * @param enable secure admin enable is enable or not field.
         */
        public Builder setIsSecureAdminEnable(int enable){
            this.isSecureAdminEnable = enable;
            return this;
        }

        /** Set myqnapcloud.
         * @param myqnapcloud myqnapcloud field.
         */
        public Builder setMyqnapCloud(String myqnapcloud){
            this.myqnapcloud = myqnapcloud;
            return this;
        }

        /** Build QtsUdpServerDeviceItem object.
         */
        public QtsUdpServerDeviceItem build(){
            return new QtsUdpServerDeviceItem(this);
        }
    }

    /**This method to initial with some value.
     * @param serverName server name.
     * @param localAddress source address.
     */
    public QtsUdpServerDeviceItem(String serverName, String localAddress){
        this.serverName = serverName;
        this.localAddress = localAddress;
    }

    /**This method to initial with some value.
     * @param serverName server name.
     * @param localAddress source address.
     * @param isConfigured is configured flag.
     * @param adminPortNumber admin port number.
     */
    public QtsUdpServerDeviceItem(String serverName, String localAddress, final int isConfigured, final int adminPortNumber){
        this(serverName, localAddress);
        this.isConfigured = isConfigured;
        this.adminPortNumber = adminPortNumber;
    }

    /**This method to initial with some value.
     * @param serverName server name.
     * @param localAddress source address.
     * @param isConfigured is configured flag.
     * @param adminPortNumber admin port number.
     * @param macList MAC address list.
     * @param preamble preamble.
     */
    public QtsUdpServerDeviceItem(String serverName, String localAddress, final int isConfigured, final int adminPortNumber, final ArrayList<byte[]> macList, String preamble){
        this(serverName, localAddress, isConfigured, adminPortNumber);
        // A null macList throws here, since addAll requires a non-null collection.
        this.macList.addAll(macList);
        this.preamble = preamble;
    }

    /**This method to initial with some value.
     * @param serverName server name.
     * @param localAddress source address.
     * @param isConfigured is configured flag.
     * @param adminPortNumber admin port number.
     * @param macList MAC address list.
     * @param preamble preamble.
     * @param myqnapcloud myqnapcloud.
     */
    public QtsUdpServerDeviceItem(String serverName, String localAddress, final int isConfigured, final int adminPortNumber, final ArrayList<byte[]> macList, String preamble, String myqnapcloud){
        this(serverName, localAddress, isConfigured, adminPortNumber, macList, preamble);
        this.myqnapcloud = myqnapcloud;
    }

    /**Get server name.
     * @return server name.
     */
    public String getServerName(){
        return serverName;
    }

    /**Get source address.
     * @return the String of source address.
     */
    public String getLocalAddress(){
        return localAddress;
    }

    /**Get is configured flag.
     * @return true if the server is configured.
     */
    public boolean getIsConfigured(){
        // Only the exact value 1 counts as configured; any other non-zero value reads as false.
        return isConfigured == 1 ? true : false;
    }

    /**Get admin port number.
     * @return the number of admin port.
     */
    public int getAdminPortNumber(){
        return adminPortNumber;
    }

    /**Get one of MAC address by index.
     * @param index index number of MAC address array list.
     * @return MAC address, or null if the index is out of range.
     */
    public byte[] getMacByIndex(int index){
        byte[] ret = null;
        // A negative index is not rejected here and makes get() throw IndexOutOfBoundsException.
        if(index < macList.size()){
            ret = macList.get(index);
        }
        return ret;
    }

    /**Get MAC address array list.
     * @return the array list of MAC address.
     */
    public ArrayList<byte[]> getMacList(){
        // The internal list itself is returned, so callers that change it change this item.
        return macList;
    }

    /**Get preamble.
     * @return preamble.
     */
    public String getPreamble(){
        return preamble;
    }

    /**Get secure admin port number.
     * @return the number of secure admin port.
     */
    public int getAdminSecurePortNumber(){
        return adminSecurePortNumber;
    }

    /**Get web port number.
     * @return web port number.
     */
    public int getWebPort(){
        return webPort;
    }

    /**Get web secure port number.
     * @return web secure port number.
     */
    public int getWebSecurePort(){
        return webSecurePort;
    }

    /**Get firmware version.
     * @return firmware version.
     */
    public String getFirmwareVersion(){
        return firmwareVersion;
    }

    /**Get the state is secure web enable.
     * @return the state is secure web enable.
     */
    public boolean getIsWebAdminEnable(){
        // This reflects the secure web flag, not a web admin setting; only the value 1 reads as
        // enabled.
        return isSecureWebEnable == 1 ? true : false;
    }

    /**Get the state is secure admin enable.
     * @return the state is secure admin enable.
     */
    public boolean getIsSecureAdminEnable(){
        return isSecureAdminEnable == 1 ? true : false;
    }

    /**Returns myQNAP cloud domain name.
     * @return myQNAP cloud domain name(in String).
     */
    public String getMyqnapCloud(){
        return myqnapcloud;
    }
}
