/*
 * Describes one child entry of a navigation drawer menu by an int resource id, a display name and
 * an int id.
 */
package com.zendavel.mobile.dj2.model;

public class NavigationDrawerChildMenu {
    /**
     * Int fields default to 0 when never set, so 0 marks both an unset value and a real value of
     * 0.
     */
    private int childMenuResId;
    private String childMenuName;
    private int childMenuId;

    public int getChildMenuResId() {
        return childMenuResId;
    }

    public void setChildMenuResId(int childMenuResId) {
        this.childMenuResId = childMenuResId;
    }

    public String getChildMenuName() {
        return childMenuName;
    }

    public void setChildMenuName(String childMenuName) {
        this.childMenuName = childMenuName;
    }

    public int getChildMenuId() {
        return childMenuId;
    }

    public void setChildMenuId(int childMenuId) {
        this.childMenuId = childMenuId;
    }
}
