/*
 * Holds the parsed install-path document as parallel lists plus a map. Each list setter appends
 * rather than replaces, so index i lines up across qpkgname, displayName, version and volumeSelect
 * only when every item supplies each value. The map groups install locations by internal name.
 * itemCount is raised separately and is not tied to any list's size.
 */
package com.zendavel.qdk.qtshttp.system;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SYSXmlQpkgInstallPath
{
	/**
	 * Keyed by internal name; each value list holds one entry per location, in arrival order.
	 */
	private Map<String, ArrayList<SYSXmlQpkgInstallInfo>> mInstallInfo = new HashMap<String, ArrayList<SYSXmlQpkgInstallInfo>>();
	private ArrayList<String> qpkgname = new ArrayList<String>();
	private ArrayList<String> displayName = new ArrayList<String>();
    private ArrayList<String> version = new ArrayList<>();
	private ArrayList<String> volumeSelect = new ArrayList<String>();
	private int itemCount = 0;

	public Map<String, ArrayList<SYSXmlQpkgInstallInfo>> getInstallInfo()
	{
		return mInstallInfo;
	}

	/**
	 * Appends to the list for internalName, creating the list on first use; duplicates are kept.
	 * The put is needed only for a new list, since an existing one is changed in place.
	 */
	public void setInstallInfo(String internalName, SYSXmlQpkgInstallInfo installInfo)
	{
		ArrayList<SYSXmlQpkgInstallInfo> installInfoArrayList = mInstallInfo.get(internalName);

		if(installInfoArrayList == null)
		{
			installInfoArrayList = new ArrayList<>();
			installInfoArrayList.add(installInfo);
		}
		else
		{
			installInfoArrayList.add(installInfo);
		}

		mInstallInfo.put(internalName, installInfoArrayList);
	}

	/**
	 * Returns the stored list itself, so changes made by a caller alter this object's data; the
	 * other list getters do the same.
	 */
	public ArrayList<String> getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName.add(displayName);
	}

	public ArrayList<String> getQpkgname()
	{
		return qpkgname;
	}

	/**
	 * Appends despite the name, so each call adds one more entry.
	 */
	public void setQpkgname(String qpkgname)
	{
		this.qpkgname.add(qpkgname);
	}

    public ArrayList<String> getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version.add(version);
    }

    public ArrayList<String> getVolumeSelect()
	{
		return volumeSelect;
	}

	public void setVolumeSelect(String volumeSelect)
	{
		this.volumeSelect.add(volumeSelect);
	}

	/**
	 * Drops the last entry so a placeholder can be overwritten; on an empty list it does nothing.
	 */
	public void removeVolumeSelect()
	{
		if(volumeSelect.size() > 0)
			volumeSelect.remove(volumeSelect.size()-1);
	}

	public int getItemCount()
	{
		return itemCount;
	}

	public void increaseItemCount()
	{
		itemCount++;
	}
}
