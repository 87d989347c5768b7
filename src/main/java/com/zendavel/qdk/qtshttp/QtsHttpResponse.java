/*
 * Holds an HTTP status code and response body text, set by the constructor and only read
 * afterwards.
 */
package com.zendavel.qdk.qtshttp;

public class QtsHttpResponse{
    private int mResponseCode;
    private String mContent;

    public QtsHttpResponse(int responseCode, String content){
        mResponseCode = responseCode;
        mContent = content;
    }

    public int getResponseCode(){
        return mResponseCode;
    }

    public String getContent(){
        return mContent;
    }
}
