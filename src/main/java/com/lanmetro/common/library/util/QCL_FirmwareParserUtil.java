/*
 * Turns loosely formatted version strings into dotted numeric form and compares them, answering
 * either a yes/no firmware check or a -1/0/1 ordering, with -2 meaning one side could not be
 * parsed. Firmware strings go through extractNumericNASFirmwareVersion and app versions through
 * extractNumericToThreeVersion. Both results then reach compareVersionParts with the current
 * version first and the threshold second. A separate check decides from platform and model name
 * whether a NAS model qualifies.
 */
package com.lanmetro.common.library.util;

import com.lanmetro.debugtools.DebugLog;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares dotted version strings part by part as integers, so "4.10.0" is newer than "4.9.1"
 * and a missing part counts as 0. Any parse failure is logged, never thrown.
 */
public class QCL_FirmwareParserUtil {

	/**
	 * Returns true only when nasFW is equal to or newer than checkFW; false when either cannot be
	 * extracted, for example null or empty input.
	 */
	public static boolean validNASFWversion(String checkFW, String nasFW) {

		boolean result = false;
		try {
			String checkFirmwaveVersion = extractNumericNASFirmwareVersion(checkFW);
			String nasFirmwaveVersion = extractNumericNASFirmwareVersion(nasFW);

			if (!checkFirmwaveVersion.equals("") && !nasFirmwaveVersion.equals("")) {
				if (compareVersionParts(nasFirmwaveVersion, checkFirmwaveVersion) >= 0) {
					result = true;
				}
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return result;
	}

	/**
	 * Keeps at most the first three parts, so "4.3.6.1234" gives "4.3.6". A part that is not a
	 * number throws and is caught, leaving the parts already appended: "4.2.0 Beta" gives "4.2.",
	 * which still compares as 4.2.0.
	 */
	private static String extractNumericNASFirmwareVersion(String fwVersion) {
		String result = "";
		if (fwVersion == null || fwVersion.isEmpty()) return result;
		try {
			String[] fw = fwVersion.split("\\.");
			for (int i = 0; i < 3; i++) {
				if (i < fw.length) {
					String fwString = fw[i];
					if (fwString != null) {
						// An empty part, as in "4..1", is validated as 0; the original empty text
						// is appended, which compareVersionParts also reads as 0.
						if (fwString.equals("")) fwString = "0";
						int fwInt = Integer.valueOf(fwString);// if error it will throw exception
						if (fwInt > -1) {
							result += fw[i];
							if (i < 2) result += ".";
						}
					}
				}
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return result;
	}

	/**
	 * Returns compareVersionParts(current, check): 1 if currentAppVersion is newer, 0 if equal, -1
	 * if older, or -2 when either string cannot be reduced to numeric parts. compareAPPversion
	 * below differs only in logging the extracted values.
	 */
	public static int validAPPversion(String checkVersion, String currentAppVersion) {
		int result = -2;
		try {
			String checkAppVERSION = extractNumericToThreeVersion(checkVersion);
			String nasAppVERSION = extractNumericToThreeVersion(currentAppVersion);

			if (!checkAppVERSION.equals("") && !nasAppVERSION.equals("")) {
				result = compareVersionParts(nasAppVERSION, checkAppVERSION);
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return result;
	}

	public static int compareAPPversion(String checkVersion, String currentAppVersion) {
		int result = -2;
		try {
			String checkAppVERSION = extractNumericToThreeVersion(checkVersion);
			String nasAppVERSION = extractNumericToThreeVersion(currentAppVersion);

			DebugLog.log("extracted Check APP version: " + checkAppVERSION);
			DebugLog.log("extracted current APP version: " + nasAppVERSION);

			if (!checkAppVERSION.equals("") && !nasAppVERSION.equals("")) {
				result = compareVersionParts(nasAppVERSION, checkAppVERSION);
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return result;
	}

	/**
	 * Pads missing parts with 0, so "6.0" becomes "6.0.0". Then "6.0" and
	 * "6.0.0" compare as equal.
	 */
	private static String extractNumericToThreeVersion(String fwVersion) {
		String result = "";
		if (fwVersion == null || fwVersion.equals("")) return result;
		String[] fw = fwVersion.split("\\.");
		try {
			for (int i = 0; i < 3; i++) {
				if (i < fw.length) {
					int fwInt = Integer.valueOf(fw[i]);// if error it will throw exception
					if (fwInt > -1) {
						result += fw[i];
						if (i < 2) result += ".";
					}
				} else {// missing part counts as 0
					result += "0";
				}
			}
		} catch (Exception e) {
			DebugLog.log(e);
			// Unlike the firmware extractor, any bad part discards the partial result, so "2.x"
			// yields "" and the callers return -2.
			result = "";
		}
		return result;
	}

	/**
	 * Compares two dotted versions part by part as numbers, a missing or empty part counting as 0:
	 * -1 if version is older than other, 0 if equal, 1 if newer. A part that is not a number throws.
	 */
	public static int compareVersionParts(String version, String other) {
		String[] a = version.split("\\.");
		String[] b = other.split("\\.");
		// Running to the longer length pads the shorter side with 0, so "4.1" against "4.1.0"
		// returns 0 and "4.1" against "4.1.1" returns -1.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = (i < a.length && !a[i].isEmpty()) ? Integer.parseInt(a[i]) : 0;
			int y = (i < b.length && !b[i].isEmpty()) ? Integer.parseInt(b[i]) : 0;
			if (x != y) return x < y ? -1 : 1;
		}
		return 0;
	}


	/**
	 * Same -1/0/1/-2 result as validAPPversion, but for firmware strings, after logging both
	 * extracted values.
	 */
	public static int compareNASFWversion(String checkFW, String nasFW) {
		int result = -2;
		try {
			String checkFirmwaveVersion = extractNumericNASFirmwareVersion(checkFW);
			String nasFirmwaveVersion = extractNumericNASFirmwareVersion(nasFW);

			DebugLog.log("extracted Check FW: " + checkFirmwaveVersion);
			DebugLog.log("extracted Nas FW: " + nasFirmwaveVersion);

			if (!checkFirmwaveVersion.equals("") && !nasFirmwaveVersion.equals("")) {
				result = compareVersionParts(nasFirmwaveVersion, checkFirmwaveVersion);
			}

		} catch (Exception e) {
			DebugLog.log(e);
		}
		return result;
	}

	/**
	 * Only platform "TS-NASX86" can pass, and platform must be non-null. Within it, a model in the
	 * table fails, and so does any name containing a digit or X followed by 63, 73, 85 or 54, so
	 * "TS-563" fails while "TS-451" passes.
	 */
	public static boolean validNASModel(String platform, String nasModelName) {
		boolean result = false;
		if (platform.equals("TS-NASX86")) {
			result = true;
			String[] modelMappingTable = {"TS-509","TS-609","TS-809","TS-809U","TS-239","TS-239H","TS-239 Pro",
					"TS-239 Pro II","TS-239 Pro II+","TS-439","TS-439U", "TS-439U-RP", "TS-439U-SP","TS-439 Pro",
					"TS-439 Pro II","TS-439 Pro II+","TS-639","TS-639 Pro","TS-839","TS-839 Pro","SS-439","SS-839",
					"TS-259","TS-259 Pro","TS-259 Pro+","TS-459 Pro II","TS-459 Pro+","TS-459 Pro","TS-459U",
					"TS-559 Pro II","TS-559 Pro+","TS-559 Pro","TS-659 Pro II","TS-659 Pro+","TS-659 Pro",
					"TS-859 Pro+","TS-859 Pro","TS-859U","TS-1259U","TS-269H","TS-269","TS-469","TS-569","TS-669",
					"TS-869","TS-269L","TS-469L","TS-569L","TS-669L","TS-869L","TS-269 Pro","TS-469 Pro",
					"TS-569 Pro","TS-669 Pro","TS-869 Pro","SS-469","TS-1269","TS-269U","TS-469U",
					"TS-569U","TS-669U","TS-869U","SS-469U","TS-1269U","IS-400","IS-400 Pro"};
			if (Arrays.asList(modelMappingTable).contains(nasModelName)) {
				result = false;
			} else {
				Pattern p = Pattern.compile("[X0-9]63|[X0-9]73|[X0-9]85|[X0-9]54");
				Matcher m = p.matcher(nasModelName);
				if (m.find()) {
					result = false;
				}
			}
		}
		return result;
	}
}
