/*
 * Contract for a folder-style item view. Callers set the display mode and column count, attach
 * callbacks from QBU_FolderViewListener, add items at a position with an Object tag, then call
 * notifyDataSetChanged to refresh. Each item carries flags for selectable, selected, dropable and
 * visible, plus a view type that ties it to a layout registered through registerCustomViewType.
 */
package com.lanmetro.base.ui.widget.folderview;

public interface QBU_FolderViewInterface {
    void setDisPlayMode(int dispaly_mode);
    void setColumnCount(int column_count);
    /**
     * This overload returns an int; the layout-based overload below returns nothing.
     */
    int  registerCustomViewType(int view_type);
    int  setCustomViewType(int view_type);
    void setOnItemClickListener(QBU_FolderViewListener.OnItemClickListener listener);
    void setOnItemInfoClickListener(QBU_FolderViewListener.OnItemInfoClickListener listener);
    void setOnItemSelectListener(QBU_FolderViewListener.OnItemSelectListener listener);
    void setOnImageLoadingListener(QBU_FolderViewListener.OnImageLoadingListener listener);
    void setOnItemLongClickListener(QBU_FolderViewListener.OnItemLongClickListener listener);
    void setOnCustomLayoutListener(QBU_FolderViewListener.OnCustomLayoutListener listener);
    void setOnDataEndReachedListener(QBU_FolderViewListener.OnDataEndReachedListener listener);
    void setTitleTextEllipsizeMarqueeEnable(boolean enable);
    void notifyDataSetChanged();
    /**
     * Takes a clean_selection flag; the interface leaves its effect to the implementation.
     */
    void notifyDataSetChanged(boolean clean_selection);
    /**
     * Binds a view type to a layout id, its own column count and a holder class, passed as a Class
     * object rather than an instance.
     */
    void registerCustomViewType(int viewType, int layoutId, int columnCount, Class<?> Holder);
    /**
     * The shorter addItem overloads omit flags; the interface fixes no default values for the
     * flags they leave out.
     */
    void addItem(int position, String title, Object tag);
    void addItem(int position, String title, boolean selectable, Object tag);
    void addItem(int position, String title, boolean selected, Object tag, boolean visible);
    void addItem(int position, String title, boolean selectable, boolean selected, Object tag);
    void addItem(int position, String title, boolean selectable, boolean selected, Object tag, boolean visible);
    void addItem(int position, String title, boolean selectable, boolean selected, boolean dropable, Object tag);
    void addItem(int position, String title, boolean selectable, boolean selected, boolean dropable, Object tag, boolean visible);
    void addItem(int position, String title, boolean selectable, boolean selected, boolean dropable, int view_type, Object tag);
    void addItem(int position, String title, boolean selectable, boolean selected, boolean dropable, int view_type, Object tag, boolean visible);
    /**
     * Removes one item by position, whereas dropItemList takes no argument.
     */
    void dropItem(final int position);
    void dropItemList();
    void selectAll(boolean select);
    void setActionMode(boolean action_mode);
}
