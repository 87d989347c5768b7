package com.zendavel.mobile.dj2.networking;

/**
 * The HTTP status code and body text of one APICall.
 */
public class ApiResponseModel {
    /**
     * Status as returned by the server. At 400 and up, responseData holds the error body, e.g.
     * {"message": …} when built by CommonUtils.getErrorReponceModel.
     */
    private int statusCode;
    private String responseData;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}
