// Stand-in for com.facebook.FacebookSdk (Facebook sign-in SDK): keeps the application context it is
// initialised with; no network, no Facebook app.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The context given to sdkInitialize, or Robolectric's/the process's application when none was given. */
    public static synchronized Context getApplicationContext() {
        // Unlike the SDK, which throws when not initialised, this falls back.
        if (applicationContext == null) {
            try {
                applicationContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("FacebookSdk not initialized", e);
            }
        }
        return applicationContext;
    }
}
