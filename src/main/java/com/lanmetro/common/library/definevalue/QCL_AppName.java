/*
 * Product identifiers, each placing a value from 1 to 5 in the top byte of an int (1 shifted left
 * 24 bits is 16777216), so the low 24 bits stay zero.
 */
package com.lanmetro.common.library.definevalue;

public class QCL_AppName {
	public static final int PRODUCT_QFILE     = 0x01000000;//16777216
	public static final int PRODUCT_QMANAGER  = 0x02000000;//33554432
	public static final int PRODUCT_QMOBILE   = 0x03000000;//50331648
	public static final int PRODUCT_QMUSIC    = 0x04000000;//67108864
	public static final int PRODUCT_QPHOTO     = 0x05000000;//83886080
}
