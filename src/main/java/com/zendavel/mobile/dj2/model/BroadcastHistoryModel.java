/*
 * Plain holder for a broadcast history reply: a result string, a channel id and a list of
 * BroadcastHistory entries. It carries no XML annotations, and its setters store exactly what they
 * are given, including null.
 */
package com.zendavel.mobile.dj2.model;

import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;

import java.util.ArrayList;

public class BroadcastHistoryModel {
    private String result;
    private String ch_id;
    private ArrayList<BroadcastHistory> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCh_id() {
        return ch_id;
    }

    public void setCh_id(String ch_id) {
        this.ch_id = ch_id;
    }

    public ArrayList<BroadcastHistory> getData() {
        return data;
    }

    public void setData(ArrayList<BroadcastHistory> data) {
        this.data = data;
    }
}
