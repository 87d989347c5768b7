/*
 * Wraps one list entry as a view type, a title, an arbitrary attached object and a display config,
 * with mutable order and checked fields. The three-argument constructor creates a default config
 * with both flags false. The four-argument one stores the given config as is, even null.
 */
package com.lanmetro.base.ui.widget.recycleview;

public class QBU_ItemInfoWrapper{

    protected int mViewType = -1;
    protected Object mAttached = null;

    public int order = 0;
    public String mTitle = null;
    public boolean isChecked = false;

    QBU_DisplayConfig mConfig = null;

    public QBU_ItemInfoWrapper(int viewType, String title, Object attached){
        mViewType = viewType;
        mTitle = title;
        mAttached = attached;

        mConfig = new QBU_DisplayConfig();
    }

    public QBU_ItemInfoWrapper(int viewType, String title, Object attached, QBU_DisplayConfig config){
        mViewType = viewType;
        mTitle = title;
        mAttached = attached;

        mConfig = config;
    }

    public QBU_DisplayConfig getConfig(){
        return mConfig;
    }

    public int getViewType(){
        return mViewType;
    }

    public Object getAttached(){
        return mAttached;
    }
}
