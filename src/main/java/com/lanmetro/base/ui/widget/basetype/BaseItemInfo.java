/*
 * Holds the data for one list item: an integer view type that stays -1 unless a constructor sets
 * it, a title, an arbitrary attached object, and public flags for checked state, info icon and
 * whether the item can be checked.
 */
package com.lanmetro.base.ui.widget.basetype;

public class BaseItemInfo
{
    protected  int     mViewType   = -1;
    /**
     * Any object the caller wants to carry with the item; getAttached returns it unchanged.
     */
    protected  Object  mAttached   = null;
    public    String  mTitle      = null;
    public    boolean isChecked     = false;
    public    boolean hasInfoIcon   = false;
    public    boolean canBeCheck    = false;

    public BaseItemInfo()
    {

    }

    public BaseItemInfo(int viewType)
    {
        mViewType = viewType;
    }

    public BaseItemInfo(int viewType, String title, Object attached)
    {
        mViewType = viewType;
        mTitle    = title;
        mAttached      = attached;
    }

    public int getViewType()
    {
        return mViewType;
    }

    public Object getAttached()
    {
        return mAttached;
    }
}
