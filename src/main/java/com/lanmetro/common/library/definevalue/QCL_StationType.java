/*
 * Station kinds in the third byte of an int, 1 to 4 shifted left 16 bits; these bits never overlap
 * the top-byte values in QCL_AppName.
 */
package com.lanmetro.common.library.definevalue;

public class QCL_StationType {
	public static final int STATION_PHOTO = 0x010000;
	public static final int STATION_VIDEO	= 0x020000;
	public static final int STATION_MUSIC	= 0x030000;
	public static final int STATION_FILE	= 0x040000;
}
