package com.lanmetro.base.ui.widget.recycleview.viewholder;

import android.view.View;

/**
 * This class use to store some function use to create new Viewholder
 */
public interface QBU_ViewHolder_Interface{
     /**
      * Must return a holder wrapping rootItemView, not reuse this instance.
      */
     QBU_BaseViewHolder createNewHolder(View rootItemView);
     /**
      * Receives an untyped payload, so implementations must cast it themselves.
      */
     void extraDataBind(Object bindData);
}
