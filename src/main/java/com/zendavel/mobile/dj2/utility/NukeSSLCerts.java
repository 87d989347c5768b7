package com.zendavel.mobile.dj2.utility;

import com.lanmetro.util.HttpRequestSSLUtil;

public class NukeSSLCerts {

    public static void nuke() {
		try {
			// keeps no certificate itself: the defaults trust the system's and the one kept for this NAS
			HttpRequestSSLUtil sslUtil = new HttpRequestSSLUtil(null, GlobalData.getInstance().getUniqueID(),false);
			sslUtil.setDefaultConnectionInfo();
		} catch (Exception e2) {
		}
    }
}
