/*
 * Base RecyclerView adapter that builds each row's holder by reflection from a layout id and
 * holder class chosen per view type, and tracks an action mode flag. Subclasses supply the layout
 * id and holder class for each view type, plus the enter and leave callbacks. setActionMode fires
 * those callbacks only when the flag really changes, then rebinds every row.
 */
package com.lanmetro.base.ui.widget.recycleview.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;

import java.lang.reflect.InvocationTargetException;

public abstract class QBU_BaseRecycleViewAdapter extends RecyclerView.Adapter<QBU_BaseViewHolder>
{
    /**
     * Read by subclasses while binding and handling clicks; it is changed only through
     * setActionMode.
     */
    protected boolean isActionMode = false;

    @LayoutRes
    protected abstract int getResIdByViewType(int viewType);
    protected abstract Class getHolderClassByViewType(int viewType);
    protected abstract void OnEnteringActionMode();
    protected abstract void OnLeaveActionMode();

    public QBU_BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = null;
        QBU_BaseViewHolder holder = null;
        Class CurrentHolderClass = getHolderClassByViewType(viewType);
        try
        {
            v = LayoutInflater.from(parent.getContext()).inflate(getResIdByViewType(viewType), parent, false);
            // The holder class must have a constructor that takes a single View. If reflection
            // fails for any of the four reasons caught below, a plain QBU_BaseViewHolder wraps the
            // inflated view instead.
            holder = (QBU_BaseViewHolder)CurrentHolderClass.getDeclaredConstructor(View.class).newInstance(v);
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
            holder = new QBU_BaseViewHolder(v);
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            holder = new QBU_BaseViewHolder(v);
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
            holder = new QBU_BaseViewHolder(v);
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
            Log.i("QBU_Base","NoSuchMethodException, If you declare your custom holder as inner class, try to make it \"public static\"");
            holder = new QBU_BaseViewHolder(v);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return holder;
    }

    public void setActionMode(boolean isActionMode)
    {
        // The callbacks run only when the flag actually flips, so repeated calls with the same
        // value skip them. The refresh below still happens on every call.
        if(this.isActionMode != isActionMode)
        {
            this.isActionMode = isActionMode;
            if(this.isActionMode)
                OnEnteringActionMode();
            else
                OnLeaveActionMode();
        }
        notifyDataSetChanged();
    }

    public boolean isActionMode()
    {
        return this.isActionMode;
    }

    /**
     * Select or deselect all items in the current view
     * @param isSelectAll to be selected or not.
     */
    public void selectAll(boolean isSelectAll) {

    }
}
