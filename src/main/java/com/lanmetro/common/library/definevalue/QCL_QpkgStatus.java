/*
 * Package task states as ints: -1 for UNKNOWN, then 0 to 4 in declared order, so only UNKNOWN is
 * negative.
 */
package com.lanmetro.common.library.definevalue;

public class QCL_QpkgStatus {
	public static final int UNKNOWN = -1;
	public static final int QUEUE = 0;
	public static final int DOWNLOAD = 1;
	public static final int INSTALL = 2;
	public static final int NULL = 3;
	public static final int COMPLETE = 4;
}
