/*
 * Mutable holder for one drawer group. The id stays 0 and the name and entries stay null until
 * set. The setter stores the caller's list itself rather than a copy.
 */
package com.zendavel.mobile.dj2.model;

import java.util.ArrayList;

/**
 * One group of the navigation drawer: its id, its title and its entries.
 */
public class NavigationDrawerGroup {
    private int groupId;
    private String groupName;
    private ArrayList<NavigationDrawerChildMenu> drawerChildMenus;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<NavigationDrawerChildMenu> getDrawerChildMenus() {
        return drawerChildMenus;
    }

    public void setDrawerChildMenus(ArrayList<NavigationDrawerChildMenu> drawerChildMenus) {
        this.drawerChildMenus = drawerChildMenus;
    }
}
