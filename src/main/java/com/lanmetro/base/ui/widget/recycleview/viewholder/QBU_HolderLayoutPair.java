package com.lanmetro.base.ui.widget.recycleview.viewholder;

import android.support.annotation.LayoutRes;

/**
 * This class use to manage pair of ViewHolder-class and layout resource id
 *
 */
public class QBU_HolderLayoutPair {
    /**
     * Raw Class with no bound, so nothing here checks that it is a ViewHolder type matching the
     * layout in resId.
     */
    protected Class holderClass;
    @LayoutRes
    protected int resId;

    /**
     * Both values are stored exactly as given, with no validation.
     */
    public QBU_HolderLayoutPair(Class holderClass, int resId) {
        this.holderClass = holderClass;
        this.resId = resId;
    }

    public Class getHolderClass() {
        return holderClass;
    }

    public int getResId() {
        return resId;
    }
}
