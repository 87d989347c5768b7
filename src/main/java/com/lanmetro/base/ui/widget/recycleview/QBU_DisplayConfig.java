package com.lanmetro.base.ui.widget.recycleview;

/**
 * Per-item display flags for an info icon and for checkability, both false unless given to the
 * two-argument constructor.
 */
public class QBU_DisplayConfig {

    public boolean hasInfoIcon = false;
    public boolean canBeCheck = false;

    public QBU_DisplayConfig(){

    }

    public QBU_DisplayConfig(boolean hasInfoImage, boolean canBeCheck){
        this.hasInfoIcon = hasInfoImage;
        this.canBeCheck = canBeCheck;
    }
}
