package com.zendavel.mobile.dj2.utility;

import com.lanmetro.util.HttpRequestSSLUtil;

public class NukeSSLCerts {

    /**
     * Any exception from setup is discarded, so callers cannot tell whether it applied.
     */
    public static void nuke() {
		try {
			HttpRequestSSLUtil sslUtil = new HttpRequestSSLUtil(null, GlobalData.getInstance().getUniqueID(),true);
			sslUtil.setDefaultConnectionInfo();
		} catch (Exception e2) {
		}
    }
}
