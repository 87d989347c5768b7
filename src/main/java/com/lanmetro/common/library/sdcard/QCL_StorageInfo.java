/*
 * Holds one storage volume's path, UUID and three string flags; QCL_StorageHelper copies each
 * mAbsolutePath into its mount and path lists.
 */
package com.lanmetro.common.library.sdcard;

public class QCL_StorageInfo
{
    public static final String IS_UNKNOWN = "Unknown";
    public static final String IS_YES     = "Yes";
    public static final String IS_NO     = "No";

    public String mAbsolutePath = "";
    /**
     * Flags are strings rather than booleans, so IS_UNKNOWN can stand as a third, default value.
     */
    public String mIsRemovable = IS_UNKNOWN;
    public String mIsPrimary = IS_UNKNOWN;
    public String mIsEmulated = IS_UNKNOWN;
    public String mUUID = "";
}
