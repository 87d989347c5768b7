/*
 * Fixed limits and option codes for file transfers: a size threshold, retry wait schedules,
 * overwrite rules and network type choices.
 */
package com.lanmetro.common.library.definevalue;

public class QCL_FileTransferPolicy {
	/**
	 * 10 * 1024 * 1024 gives 10485760 bytes.
	 */
	public static final int THRESHOLD_RESUME_FILE_SIZE_IN_BYTES = 10 * 1024 * 1024;
	
	public static final int THRESHOLD_AUTO_RETRY_INTERVAL_IN_SECONDS = 60;
	/**
	 * The six steps here sum to 1200 seconds (60+60+60+120+300+600), and the four longer steps
	 * below sum to 1080.
	 */
	public static final int[] THRESHOLDS_AUTO_RETRY_INTERVAL_IN_SECONDS = {60, 60, 60, 120, 300, 600};
	public static final int[] THRESHOLDS_LONGER_AUTO_RETRY_INTERVAL_IN_SECONDS = {60, 120, 300, 600};
	
	public static enum OverWriteRule {OVERWRITE_RULE_OVERWRITE, OVERWRITE_RULE_SKIP_EXISTING, OVERWRITE_RULE_USE_PREFERENCE};
	/**
	 * The ints copy the enum ordinals 0 and 1, so reordering the enum changes them;
	 * USE_PREFERENCE, ordinal 2, has no int copy.
	 */
	public static final int OVERWRITE_RULE_OVERWRITE = OverWriteRule.OVERWRITE_RULE_OVERWRITE.ordinal();
	public static final int OVERWRITE_RULE_SKIP_EXISTING =  OverWriteRule.OVERWRITE_RULE_SKIP_EXISTING.ordinal();
	
	public static final int USE_NETWORK_TYPE_ALL = 0;
	public static final int USE_NETWORK_TYPE_WIFI_ONLY = 1;
}
