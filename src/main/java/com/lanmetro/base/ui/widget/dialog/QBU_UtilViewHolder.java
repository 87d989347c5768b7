/*
 * A plain holder pairing a row's checkbox with the adapter position it shows.
 */
package com.lanmetro.base.ui.widget.dialog;

import android.widget.CheckBox;

public class QBU_UtilViewHolder {
    public CheckBox    cBox;
    public int         position;
}
