/*
 * Holds what is known about one discovered server, built either through the nested Builder or
 * through a chain of constructors that each add fields to the next shorter one. Fields that are
 * not supplied keep the same defaults in the Builder as in the item, and the getters turn int
 * flags into booleans by comparing them with 1. The MAC list is copied entry by entry on
 * construction, but the byte arrays it holds and the list returned by getMacList are shared.
 */
package com.lanmetro.common.library.search.udpsearch;

import java.util.ArrayList;

public class QCL_ServerDeviceItem
{
    /**
     * Each setter returns the builder for chaining, and build copies every field into a new item.
     */
    public static class Builder
    {
        // defaults
        private String serverName = "";
        private String localAddress = "";
        private int isConfigured = 0;
        private int adminPortNumber = 8080;
        /**
         * Replaced whole by setMacList; passing null there makes build throw NullPointerException
         * from addAll.
         */
        private ArrayList<byte[]> macList = new ArrayList<byte[]>();
        private String preamble = "";
        private int adminSecurePortNumber = 443;
        private int webPort = 80;
        private int webSecurePort = 8081;
        private String firmwareVersion = "";
        private int isSecureWebEnable = 0;
        private int isSecureAdminEnable = 0;
        private String myqnapcloud="";

        public Builder() {}

        public Builder setServerName(String setServerName) { this.serverName = setServerName; return this; }
        public Builder setLocalAddress(String localAddress) { this.localAddress = localAddress; return this; }
        public Builder setIsConfigured(int setIsConfigured) { this.isConfigured = setIsConfigured; return this; }
        public Builder setAdminPortNumber(int adminPortNumber) { this.adminPortNumber = adminPortNumber; return this; }
        public Builder setMacList(ArrayList<byte[]> setMacList) { this.macList = setMacList; return this; }
        public Builder setPreamble(String setPreamble) { this.preamble = setPreamble; return this; }
        public Builder setAdminSecurePortNumber(int adminSecurePortNumber) { this.adminSecurePortNumber = adminSecurePortNumber; return this; }
        public Builder setWebPort(int setWebPort) { this.webPort = setWebPort; return this; }
        public Builder setWebSecurePort(int setWebSecurePort) { this.webSecurePort = setWebSecurePort; return this; }
        public Builder setFirmwareVersion(String firmwareVersion) { this.firmwareVersion = firmwareVersion; return this; }
        public Builder setIsSecureWebEnable(int isSecureWebEnable) { this.isSecureWebEnable = isSecureWebEnable; return this; }
        public Builder setIsSecureAdminEnable(int isSecureAdminEnable) { this.isSecureAdminEnable = isSecureAdminEnable; return this; }
        public Builder setMyqnapCloud(String myqnapcloud) { this.myqnapcloud = myqnapcloud; return this; }

        public QCL_ServerDeviceItem build() { return new QCL_ServerDeviceItem( this ); }
    }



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
    private String myqnapcloud="";

    /**
     * The MAC entries are copied into the item's own list, so later changes to the builder's list
     * do not reach the item.
     */
    private QCL_ServerDeviceItem( Builder build )
    {
        super();
        this.serverName = build.serverName;
        this.localAddress = build.localAddress;
        this.isConfigured = build.isConfigured;
        this.adminPortNumber = build.adminPortNumber;
        this.macList.addAll( build.macList );
        this.preamble = build.preamble;
        this.adminSecurePortNumber = build.adminSecurePortNumber;
        this.webPort = build.webPort;
        this.webSecurePort = build.webSecurePort;
        this.firmwareVersion = build.firmwareVersion;
        this.isSecureWebEnable = build.isSecureWebEnable;
        this.isSecureAdminEnable = build.isSecureAdminEnable;
        this.myqnapcloud = build.myqnapcloud;
    }


    public QCL_ServerDeviceItem( String serverName, String localAddress )
    {
        super();
        this.serverName = serverName;
        this.localAddress = localAddress;
    }
    
    
    public QCL_ServerDeviceItem( String serverName, String localAddress, int isConfigured, int port )
    {
        // Each longer constructor calls the next shorter one and then sets its extra fields;
        // fields it does not take keep their defaults, so adminSecurePortNumber stays 443.
        this( serverName, localAddress );
        this.isConfigured = isConfigured;
        this.adminPortNumber = port;
    }
    

    public QCL_ServerDeviceItem( String serverName, String localAddress, int isConfigured, int port, ArrayList<byte[]>macList, String preamble )
    {
    	this( serverName, localAddress, isConfigured, port);
    	// The given list's entries are appended to the item's own list; a null list throws
    	// NullPointerException.
    	this.macList.addAll(macList);
    	this.preamble = preamble;
    }


    public QCL_ServerDeviceItem( String serverName, String localAddress, int isConfigured, int port, ArrayList<byte[]>macList, String preamble, String myqnapcloud )
    {
    	this( serverName, localAddress, isConfigured, port, macList, preamble );
    	this.myqnapcloud = myqnapcloud;
    }


    public String getServerName()
	{
		return serverName;
	}


	public String getLocalAddress()
	{
		return localAddress;
	}


	public boolean getIsConfigured()
	{
		// Only the value 1 counts as configured; 0, 2 or -1 all give false.
		return (isConfigured == 1)?true:false;
	}


	public int getAdminPortNumber()
	{
		return adminPortNumber;
	}
	
	
	public byte[] getMacByIndex( int index )
	{
		// An index at or past the size gives null, but a negative index still reaches
		// ArrayList.get, which throws.
		return (index < macList.size())?macList.get(index):null;
	}
	
	
	public ArrayList<byte[]> getMacList()
	{
		// Returns the item's own list, so changes the caller makes alter this item.
		return macList;
	}


	/**
	 * @return the preamble
	 */
	public String getPreamble()
	{
		return preamble;
	}


	/**
	 * @return the adminSecurePortNumber
	 */
	public int getAdminSecurePortNumber()
	{
		return adminSecurePortNumber;
	}


	/**
	 * @return the webPort
	 */
	public int getWebPort()
	{
		return webPort;
	}


	/**
	 * @return the webSecurePort
	 */
	public int getWebSecurePort()
	{
		return webSecurePort;
	}


	/**
	 * @return the firmwareVersion
	 */
	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}
	
	
	public boolean getIsWebAdminEnable()
	{
		// Reads the secure web flag and is true only when it equals 1.
		return (isSecureWebEnable == 1)?true:false;
	}
	
	
	public boolean getIsSecureAdminEnable()
	{
		return (isSecureAdminEnable == 1)?true:false;
	}

	public String getMyqnapCloud(){
		return myqnapcloud;
	}
}
