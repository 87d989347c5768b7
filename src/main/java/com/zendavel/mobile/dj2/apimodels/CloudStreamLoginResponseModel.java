package com.zendavel.mobile.dj2.apimodels;

/**
 * The answer to logging in a cloud-stream account: the account and its categories.
 */
public class CloudStreamLoginResponseModel {
    public static class CloudStreamAccount {
    }

    public static class CloudStreamCategory {
    }
}
