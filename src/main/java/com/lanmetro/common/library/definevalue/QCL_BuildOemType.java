/*
 * Build variant codes, numbered 1 to 3, with no zero value.
 */
package com.lanmetro.common.library.definevalue;

public class QCL_BuildOemType {
	public static final int PRODUCT_QNAP = 1;
	public static final int PRODUCT_FUJITSU = 2;
	public static final int PRODUCT_GENERIC = 3;
}
