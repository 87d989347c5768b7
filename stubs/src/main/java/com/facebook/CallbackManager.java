// Stand-in for com.facebook.CallbackManager (Facebook sign-in SDK): holds the login callback; the
// stand-in login answers at once, so activity results carry nothing for it.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }

    public FacebookCallback<?> callback;

    /** Returns whether the result was a Facebook login result; the stand-in starts no activity, so never. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
