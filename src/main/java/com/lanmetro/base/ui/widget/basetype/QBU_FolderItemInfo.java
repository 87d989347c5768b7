/*
 * Adds folder display options to the base item data: whether to use the default icon, graph
 * padding, an order value and an extra-info flag. All of these are public fields that callers set
 * directly.
 */
package com.lanmetro.base.ui.widget.basetype;

public class QBU_FolderItemInfo extends BaseItemInfo
{
    /**
     * Only ever false within this class, so isCustomUI returns false.
     */
    private boolean useCusctomUI        = false;
    public  boolean useDefaultIcon      = true;
    public  int     graphPadding        = 0;
    public  int     order               = 0;
    public  boolean showExtraInfo       = false;


    public QBU_FolderItemInfo(int viewType)
    {
        super(viewType);
    }

    public QBU_FolderItemInfo(int viewType, String title, Object attached)
    {
        super(viewType, title, attached);
    }

    public boolean isCustomUI()
    {
        return useCusctomUI;
    }

    public boolean isDefaultICon()
    {
        return useDefaultIcon;
    }

    /**
     * Empty here, so subclasses can override it to bind extra data.
     */
    public void extraInfoBinding(Object object)
    {

    }
}
