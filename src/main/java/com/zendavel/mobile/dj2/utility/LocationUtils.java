package com.zendavel.mobile.dj2.utility;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class LocationUtils {

    /**
     * The English name of the country the device is in: from the mobile network, else the SIM,
     * else the device's locale.
     */
    public static String getCountry(Context context) {
        // An empty string means not known yet, so each source is tried in turn.
        String code = "";
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            // These return lower-case codes such as "us"; they are upper-cased before building the
            // Locale.
            code = telephony.getNetworkCountryIso();
            if (TextUtils.isEmpty(code)) {
                code = telephony.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // "us" gives "United States"; if every source is empty the code stays "" and the result is
        // "".
        return new Locale("", code.toUpperCase(Locale.ENGLISH)).getDisplayCountry(Locale.ENGLISH);
    }
}
