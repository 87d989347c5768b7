/*
 * Builds a login result from parsed XML. It holds status, the admin flag, user and session ids,
 * feature switches such as UPnP, local playback, internet radio, ID3 tag editing, playlist
 * management, Bluetooth and DLNA, version strings, account and e-mail details, folder and upload
 * settings, and a count of data elements. The end-element callback drops any event whose name or
 * text is null. It then matches the local name case-insensitively against a fixed list and stores
 * the text through the matching setter. A closing data element stores nothing and instead raises
 * dataCount, which keeps climbing across parses until ResetDataCount is called, so an instance
 * reused for a second response must be reset first.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

public class XMLGettersSettersAsLogin implements QCL_BaseSaxXMLParser
{
	/**
	 * String fields default to "". Because the parser skips null text, an element that is absent
	 * or arrives with null text leaves its field at "" rather than null.
	 */
	private	String	status 				= "";
	private	String	isAdmin 			= "";
	private	String	userId 				= "";
	private	String	sid 				= "";
	private	String	upnp 				= "";
	private	String	localPlayback 		= "";
	private	String	internetRadio 		= "";
	private	String	id3TagEditor 		= "";
	private	String	playlistManager 	= "";
	private	String	usedSystemAccount 	= "";
	private	String	msVersion 			= "";
	private	String	builtinFirmwareVersion	= "";
	private	String	appVersion			= "";
	private	String	auth 				= "";
	private	String	account				= "";
	private	String	socialSharing		= "";
	private	String	email 				= "";
    private String homes                = "";
    private String recycle              = "";
    private String qsync                = "";
    private String defaultUpload        = "";
    private String scanMode             = "";
    private String writable             = "";
    private String bluetooth            = "";
    private String dlna                 = "";
    private String personalEmail        = "";
    private String qdmsEnable           = "";
    private String mediaLibraryEnable   = "";

	/**
	 * Counts the closing data elements seen since construction or the last ResetDataCount.
	 * Example: a response with three data elements, parsed once into a fresh instance, gives 3.
	 */
	private int		dataCount			= 0;

	public String getStatus()
	{
		return status;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}

	public int getDataCount()
	{
		return dataCount;
	}

	/**
	 * Called from parserEndElement each time a data element closes with non-null text.
	 */
	public void increaseDataCount()
	{
		dataCount++;
	}

	/**
	 * Sets the count back to 0. The parser never calls this, so the caller decides when a new
	 * count begins.
	 */
	public void ResetDataCount()
	{
		dataCount = 0;
	}

	public String getIsAdmin()
	{
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin)
	{
		this.isAdmin = isAdmin;
	}

	public String getUserId()
	{
		return userId;
	}
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getSID()
	{
		return sid;
	}
	public void setSID(String sid)
	{
		this.sid = sid;
	}

	public String getUPNP()
	{
		return upnp;
	}
	public void setUPNP(String upnp)
	{
		this.upnp = upnp;
	}

	public String getLocalPlayback()
	{
		return localPlayback;
	}
	public void setLocalPlayback(String localPlayback)
	{
		this.localPlayback = localPlayback;
	}

	public String getInternetRadio()
	{
		return internetRadio;
	}
	public void setInternetRadio(String internetRadio)
	{
		this.internetRadio = internetRadio;
	}

	public String getID3TagEditor()
	{
		return id3TagEditor;
	}
	public void setID3TagEditor(String id3TagEditor)
	{
		this.id3TagEditor = id3TagEditor;
	}

	public String getPlaylistManager()
	{
		return playlistManager;
	}
	public void setPlaylistManager(String playlistManager)
	{
		this.playlistManager = playlistManager;
	}

	public String getUsedSystemAccount()
	{
		return usedSystemAccount;
	}
	public void setUsedSystemAccount(String usedSystemAccount)
	{
		this.usedSystemAccount = usedSystemAccount;
	}

	public String getMSVersion()
	{
		return msVersion;
	}
	public void setMSVersion(String msVersion)
	{
		this.msVersion = msVersion;
	}

	public String getBuiltinFirmwareVersion()
	{
		return builtinFirmwareVersion;
	}
	public void setBuiltinFirmwareVersion(String builtinFirmwareVersion)
	{
		this.builtinFirmwareVersion = builtinFirmwareVersion;
	}

	public String getAppVersion()
	{
		return appVersion;
	}
	public void setAppVersion(String appVersion)
	{
		this.appVersion = appVersion;
	}

	public String getAuth()
	{
		return auth;
	}
	public void setAuth(String auth)
	{
		this.auth = auth;
	}

	public String getAccount()
	{
		return account;
	}
	public void setAccount(String account)
	{
		this.account = account;
	}

	public String getSocialSharing()
	{
		return socialSharing;
	}
	public void setSocialSharing(String socialSharing)
	{
		this.socialSharing = socialSharing;
	}

	public String getEmail()
	{
		return email;
	}
	public void setEmail(String email)
	{
		this.email = email;
	}

    public String getHomes() {
        return homes;
    }

    public void setHomes(String homes) {
        this.homes = homes;
    }

    public String getRecycle() {
        return recycle;
    }

    public void setRecycle(String recycle) {
        this.recycle = recycle;
    }

    public String getQsync() {
        return qsync;
    }

    public void setQsync(String qsync) {
        this.qsync = qsync;
    }

    public String getDefaultUpload() {
        return defaultUpload;
    }

    public void setDefaultUpload(String defaultUpload) {
        this.defaultUpload = defaultUpload;
    }

    public String getScanMode() {
        return scanMode;
    }

    public void setScanMode(String scanMode) {
        this.scanMode = scanMode;
    }

    public String getWritable() {
        return writable;
    }

    public void setWritable(String writable) {
        this.writable = writable;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getDlna() {
        return dlna;
    }

    public void setDlna(String dlna) {
        this.dlna = dlna;
    }

    public String getPersonalEmail() {
        return personalEmail;
    }

    public void setPersonalEmail(String personalEmail) {
        this.personalEmail = personalEmail;
    }

    public String getQdmsEnable() {
        return qdmsEnable;
    }

    public void setQdmsEnable(String qdmsEnable) {
        this.qdmsEnable = qdmsEnable;
    }

    public String getMediaLibraryEnable() {
        return mediaLibraryEnable;
    }

    /**
     * Backs the medialib element, whose name differs from this field's name.
     */
    public void setMediaLibraryEnable(String value) {
        this.mediaLibraryEnable = value;
    }


    /**
     * Does nothing, because values are taken only when an element closes.
     */
    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue)
    {

    }

    /**
     * The branches exclude each other, so each closing element changes at most one field or the
     * data count. Unmatched names are ignored, and a name seen twice keeps its last text. Example:
     * closing <IS_ADMIN> with text 1 matches is_admin and sets isAdmin to "1".
     */
    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue)
    {
        // Keeps the equalsIgnoreCase calls below from running on a null name, and keeps null text
        // out of the fields. An element with null text therefore leaves the previous value in
        // place.
        if(elementValue ==null || localName ==null)
            return;

        if (localName.equalsIgnoreCase("status"))
        {
            setStatus(elementValue);
        }
        else if (localName.equalsIgnoreCase("is_admin"))
        {
            setIsAdmin(elementValue);
        }
        else if (localName.equalsIgnoreCase("usr_id"))
        {
            // The element is usr_id, with an underscore, while the field is userId.
            setUserId(elementValue);
        }
        else if (localName.equalsIgnoreCase("sid"))
        {
            setSID(elementValue);
        }
        else if (localName.equalsIgnoreCase("upnp"))
        {
            setUPNP(elementValue);
        }
        else if (localName.equalsIgnoreCase("localplayback"))
        {
            setLocalPlayback(elementValue);
        }
        else if (localName.equalsIgnoreCase("internetradio"))
        {
            setInternetRadio(elementValue);
        }
        else if (localName.equalsIgnoreCase("id3tageditor"))
        {
            setID3TagEditor(elementValue);
        }
        else if (localName.equalsIgnoreCase("playlistmanager"))
        {
            setPlaylistManager(elementValue);
        }
        else if (localName.equalsIgnoreCase("usedsystemaccount"))
        {
            setUsedSystemAccount(elementValue);
        }
        else if (localName.equalsIgnoreCase("MSVersion"))
        {
            // Matched without regard to case, so msversion and MSVERSION land here too.
            setMSVersion(elementValue);
        }
        else if (localName.equalsIgnoreCase("builtinFirmwareVersion"))
        {
            setBuiltinFirmwareVersion(elementValue);
        }
        else if (localName.equalsIgnoreCase("appVersion"))
        {
            setAppVersion(elementValue);
        }
        else if (localName.equalsIgnoreCase("auth"))
        {
            setAuth(elementValue);
        }
        else if (localName.equalsIgnoreCase("account"))
        {
            setAccount(elementValue);
        }
        else if (localName.equalsIgnoreCase("socialsharing"))
        {
            setSocialSharing(elementValue);
        }
        else if (localName.equalsIgnoreCase("email"))
        {
            setEmail(elementValue);
        }
        else if (localName.equalsIgnoreCase("homes"))
        {
            setHomes(elementValue);
        }
        else if (localName.equalsIgnoreCase("recycle"))
        {
            setRecycle(elementValue);
        }
        else if (localName.equalsIgnoreCase("qsync"))
        {
            setQsync(elementValue);
        }
        else if (localName.equalsIgnoreCase("bluetooth"))
        {
            setBluetooth(elementValue);
        }
        else if (localName.equalsIgnoreCase("dlna"))
        {
            setDlna(elementValue);
        }
        else if (localName.equalsIgnoreCase("personal_email"))
        {
            // The underscored element personal_email fills personalEmail. The plain email element
            // is matched separately above and fills email.
            setPersonalEmail(elementValue);
        }
        else if (localName.equalsIgnoreCase("defaultUpload"))
        {
            setDefaultUpload(elementValue);
        }
        else if (localName.equalsIgnoreCase("scanMode"))
        {
            setScanMode(elementValue);
        }
        else if (localName.equalsIgnoreCase("writable"))
        {
            setWritable(elementValue);
        }
        else if (localName.equalsIgnoreCase("qdms_enable"))
        {
            // The element is qdms_enable, while the field and its accessors use qdmsEnable.
            setQdmsEnable(elementValue);
        }
        else if (localName.equalsIgnoreCase("medialib"))
        {
            // The short element name medialib fills mediaLibraryEnable.
            setMediaLibraryEnable(elementValue);
        }
        else if (localName.equalsIgnoreCase("data"))
        {
            // The text of a data element is not stored. Only its closing is counted, whatever its
            // value, as long as that value passed the null check above.
            increaseDataCount();
        }
    }
}
