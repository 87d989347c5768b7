/*
 * Wraps a list of CloudStream entries that is null until set. This is the same CloudStream type
 * that SelectCloudStreamProfileAdapter takes.
 */
package com.zendavel.mobile.dj2.apimodels;

import java.util.ArrayList;

public class CloudStreamResponse {
    ArrayList<CloudStream> cloudstream;

    public ArrayList<CloudStream> getCloudstream() {
        return cloudstream;
    }

    public void setCloudstream(ArrayList<CloudStream> cloudstream) {
        this.cloudstream = cloudstream;
    }
}
