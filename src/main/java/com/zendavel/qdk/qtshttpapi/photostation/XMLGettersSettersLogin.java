/*
 * Holds the values parsed from a login response, keeping each field as a list of strings so that
 * repeated elements pile up in the order they arrive. Every setter appends rather than replaces,
 * and every getter hands back the live list, so callers read and change the same storage the
 * parser fills. A separate item counter is moved only by increaseDataCount and ResetDataCount, and
 * nothing here ties it to the list sizes.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

public class XMLGettersSettersLogin
{
	/**
	 * Each list grows by one entry per setter call, so index i of one list lines up with index i
	 * of another only if whoever fills them calls every setter once per item.
	 */
	private ArrayList<String> status     = new ArrayList<String>();
	private ArrayList<String> isAdmin    = new ArrayList<String>();
	private ArrayList<String> userId     = new ArrayList<String>();
	private ArrayList<String> sid        = new ArrayList<String>();
	private ArrayList<String> upnp       = new ArrayList<String>();
	private ArrayList<String> localPlayback      = new ArrayList<String>();
	private ArrayList<String> internetRadio      = new ArrayList<String>();
	private ArrayList<String> id3TagEditor       = new ArrayList<String>();
	private ArrayList<String> playlistManager    = new ArrayList<String>();
	private ArrayList<String> usedSystemAccount  = new ArrayList<String>();
	private ArrayList<String> msVersion          = new ArrayList<String>();
	private ArrayList<String> builtinFirmwareVersion      = new ArrayList<String>();
	private ArrayList<String> appVersion      = new ArrayList<String>();
	private ArrayList<String> auth  = new ArrayList<String>();
	/**
	 * Starts at zero and changes only through increaseDataCount and ResetDataCount; it is never
	 * compared with any list size here.
	 */
	private int dataCount = 0;
	  // Status	
	  public ArrayList<String> getStatus()
	  {
	    // Returns the list itself, not a copy, so adding to or clearing the result changes this
	    // object.
	    return status;
	  }
	 
	  public void setStatus(String status)
	  {
	    // Appends, so calling it with "1" and then "0" leaves the list as ["1", "0"], with the
	    // first value at index 0.
	    this.status.add(status);
	  }	  
	  public int getDataCount()
	  {
	    return dataCount;
	  }
	  
	  public void increaseDataCount()
	  {
	    // Grows by exactly one per call with no upper bound checked.
	    this.dataCount += 1;
	  }
	  public void ResetDataCount()
	  {
	    // Sets only the counter back to zero; every list keeps the entries it already holds.
	    this.dataCount = 0;
	  }  
	   public ArrayList<String> getIsAdmin()
	    {
	        return isAdmin;
	    }
	    public void setIsAdmin(String isAdmin)
	    {
	        this.isAdmin.add(isAdmin);
	    }
	    public ArrayList<String> getUserId()
	    {
	        return userId;
	    }
	    public void setUserId(String userId)
	    {
	        this.userId.add(userId);
	    }
	    public ArrayList<String> getSID()
	    {
	        return sid;
	    }
	    public void setSID(String sid)
	    {
	        this.sid.add(sid);
	    }
	    public ArrayList<String> getUPNP()
	    {
	        return upnp;
	    }
	    public void setUPNP(String upnp)
	    {
	        this.upnp.add(upnp);
	    }
	    public ArrayList<String> getLocalPlayback()
	    {
	    	return localPlayback;
	    }
	    public void setLocalPlayback(String LocalPlayback)
	    {
	        this.localPlayback.add(LocalPlayback);
	    }
	    public ArrayList<String> getInternetRadio()
	    {
	        return internetRadio;
	    }
	    public void setInternetRadio(String InternetRadio)
	    {
	        this.internetRadio.add(InternetRadio);
	    }
	    public ArrayList<String> getID3TagEditor()
	    {
	        return id3TagEditor;
	    }
	    public void setID3TagEditor(String Id3TagEditor)
	    {
	        this.id3TagEditor.add(Id3TagEditor);
	    }
	    public ArrayList<String> getPlaylistManager()
	    {
	    	return playlistManager;
	    }
	    public void setPlaylistManager(String PlaylistManager)
	    {
	        this.playlistManager.add(PlaylistManager);
	    }
	    public ArrayList<String> getUsedSystemAccount()
	    {
	       	return usedSystemAccount;
	    }
	    public void setUsedSystemAccount(String UsedSystemAccount)
	    {
	        this.usedSystemAccount.add(UsedSystemAccount);
	    }
	    public ArrayList<String> getMSVersion()
	    {
	        return msVersion;
	    }
	    public void setMSVersion(String MSVersion)
	    {
	        this.msVersion.add(MSVersion);
	    }
	    public ArrayList<String> getBuiltinFirmwareVersion()
	    {
	    	return builtinFirmwareVersion;
	    }
	    public void setBuiltinFirmwareVersion(String BIBuiltinFirmwareVersionMSVersion)
	    {
	        this.builtinFirmwareVersion.add(BIBuiltinFirmwareVersionMSVersion);
	    }
	    public ArrayList<String> getAppVersion()
	    {
	    	return appVersion;
	    }
	    public void setAppVersion(String appVersion)
	    {
	        this.appVersion.add(appVersion);
	    }
	    public ArrayList<String> getAuth()
	    {
	    	return auth;
	    }
	    public void setAuth(String auth)
	    {
	        // Like the other setters, this appends, so the list keeps every auth value passed in.
	        this.auth.add(auth);
	    }

}
