/*
 * String values naming a token request's grant type; password, authorization_code, refresh_token
 * and client_credentials are OAuth 2.0 grant type names.
 */
package com.zendavel.tutkcontroller.definevalue;

public class CloudGrantType {
    public static final String PASSWORD             = "password";
    public static final String AUTHORIZATIOIN       = "authorization_code";
    public static final String REFRESH_TOKEN        = "refresh_token";
    public static final String CLIENT_CREDENTIALS   = "client_credentials";
    public static final String EXCHANGE_TOKEN       = "exchange_token";
}
