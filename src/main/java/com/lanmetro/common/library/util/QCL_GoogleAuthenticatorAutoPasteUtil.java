/*
 * Helps a screen hand off to Google Authenticator and read the clipboard when the user returns.
 * build ties an instance to a Context and the system clipboard. activityOnPause clears a changed
 * flag and starts listening, onPrimaryClipChanged sets the flag, and activityOnResume stops
 * listening. isClipboardChanged therefore reports whether the clip changed between the last pause
 * and resume, and getClipboardText then reads the clip itself.
 */
package com.lanmetro.common.library.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

public class QCL_GoogleAuthenticatorAutoPasteUtil implements ClipboardManager.OnPrimaryClipChangedListener {
    private static final String GOOGLE_AUTHENTICATOR_PACKAGE_NAME = "com.google.android.apps.authenticator2";
    private Context mContext = null;
    private ClipboardManager mClipboardManager = null;
    /**
     * Set only by the clipboard listener and cleared only in activityOnPause, so it stays true
     * after resume until the next pause.
     */
    private boolean mClipboardChanged = false;

    /**
     * Returns null for a null context; every other method dereferences the stored context or
     * clipboard manager, so a null result must not be used.
     */
    public static QCL_GoogleAuthenticatorAutoPasteUtil build(Context context) {
        QCL_GoogleAuthenticatorAutoPasteUtil clipboardListenerCtrl = null;
        if (null == context) return clipboardListenerCtrl;
        clipboardListenerCtrl = new QCL_GoogleAuthenticatorAutoPasteUtil();
        clipboardListenerCtrl.mContext = context;
        clipboardListenerCtrl.mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboardListenerCtrl;
    }

    /**
     * Removes the listener, which covers a screen that ends while paused and still registered.
     */
    public void release() {
        mClipboardManager.removePrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        mClipboardChanged = true;
    }

    public void activityOnPause() {
        mClipboardChanged = false;
        mClipboardManager.addPrimaryClipChangedListener(this);
    }

    public void activityOnResume() {
        mClipboardManager.removePrimaryClipChangedListener(this);
    }

    public boolean isGoogleAuthenticatorInstalled() {
        List<ApplicationInfo> applicationInfoList = mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : applicationInfoList) {
            String packageName = applicationInfo.packageName;
            if (null == packageName) continue;
            if (GOOGLE_AUTHENTICATOR_PACKAGE_NAME.equals(packageName)) return true;
        }
        return false;
    }

    /**
     * Tries the Play Store app via the market scheme first and falls back to the web page if no
     * activity handles it. The fallback is not wrapped, so its failure propagates; otherwise the
     * result is always true.
     */
    public boolean downloadGoogleAuthenticator() {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_AUTHENTICATOR_PACKAGE_NAME)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + GOOGLE_AUTHENTICATOR_PACKAGE_NAME)));
        }
        return true;
    }

    public boolean launchGoogleAuthenticator() {
        PackageManager packageManager = mContext.getPackageManager();
        List<ApplicationInfo> applicationInfoList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : applicationInfoList) {
            String packageName = applicationInfo.packageName;
            if (null == packageName) continue;
            if (GOOGLE_AUTHENTICATOR_PACKAGE_NAME.equals(packageName)) {
                Intent launchIntent = packageManager.getLaunchIntentForPackage(applicationInfo.packageName);
                if (null != launchIntent) {
                    try {
                        mContext.startActivity(launchIntent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Stops scanning once the package is found, even when no launch intent exists or
                // starting it failed, and then returns false.
                break;
            }
        }
        return false;
    }

    public boolean isClipboardChanged() {
        return mClipboardChanged;
    }

    public String getClipboardText() {
        String text = null;
        if (mClipboardManager.hasPrimaryClip()) {
            // Reads only the first item of the primary clip; returns null when there is no clip or
            // that item has no text.
            ClipData.Item item = mClipboardManager.getPrimaryClip().getItemAt(0);
            if (null != item && null != item.getText()) text = item.getText().toString();
        }
        return text;
    }
}
