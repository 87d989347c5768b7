/*
 * Checks connectivity and builds Glide image URLs that carry the station's token.
 */
package com.zendavel.mobile.dj2.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * A station URL for Glide that carries the station token.
     */
    public static GlideUrl getGlideURL(Context context, String url) {
        // The token is read at call time and fixed in the header, so a URL built before a new
        // token arrives keeps the old one.
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer " + GlobalData.getInstance().getStationToken())
                .build());
    }
}
