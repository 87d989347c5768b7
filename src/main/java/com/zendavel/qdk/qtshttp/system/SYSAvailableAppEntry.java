/*
 * Mutable holder for one installable package entry: its package name, display name, version and an
 * int volume-selection value, each read and written through a plain getter and setter with no
 * checks.
 */
package com.zendavel.qdk.qtshttp.system;

public class SYSAvailableAppEntry
{
	private String qpkgName = "";
	private String displayName = "";
    private String version = "";
	/**
	 * Starts at -1 until set, while the String fields start empty rather than null.
	 */
	private int installToVolumeSelectable = -1;

	public String getDisplayName()
	{
		return displayName;
	}
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	public int getInstallToVolumeSelectable()
	{
		return installToVolumeSelectable;
	}
	public void setInstallToVolumeSelectable(int installToVolumeSelectable)
	{
		this.installToVolumeSelectable = installToVolumeSelectable;
	}
	public String getQpkgName()
	{
		return qpkgName;
	}
	public void setQpkgName(String qpkgName)
	{
		this.qpkgName = qpkgName;
	}

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
