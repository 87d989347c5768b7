package com.zendavel.mobile.dj2.utility;

/**
 * A cloud drive that the NAS can mount as a remote folder, as listed by the file manager's
 * cloud_drive_list: its protocol, name, icons and authorization page.
 */
public class CloudDriveItem {
    /**
     * Each field stays null until its setter runs. CommonUtils.isRemoteCloudDefaultIcon treats a
     * null or empty protocol as the default cloud icon.
     */
    private String protocol;
    private String name;
    private String icon;
    private String icon_16;
    private String icon_50;
    private String auth_url;

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_16(String icon_16) {
        this.icon_16 = icon_16;
    }

    public void setIcon_50(String icon_50) {
        this.icon_50 = icon_50;
    }

    public void setAuth_url(String auth_url) {
        this.auth_url = auth_url;
    }
}
