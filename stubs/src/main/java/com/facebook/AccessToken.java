// Stand-in for com.facebook.AccessToken (Facebook sign-in SDK): a token and its expiry.
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private final String token;
    private final Date expires;

    public AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public String getToken() { return token; }
    public Date getExpires() { return expires; }
}
