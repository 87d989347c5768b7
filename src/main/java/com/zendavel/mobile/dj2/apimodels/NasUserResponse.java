/*
 * Wraps a list of NAS users. The explicit no-arg constructor leaves the list null until setUsers
 * is called.
 */
package com.zendavel.mobile.dj2.apimodels;

import com.zendavel.mobile.dj2.model.NasUser;

import java.util.ArrayList;

public class NasUserResponse {
    private ArrayList<NasUser> users;

    public NasUserResponse() {
    }

    public ArrayList<NasUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<NasUser> users) {
        this.users = users;
    }
}
