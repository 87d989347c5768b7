/*
 * A dialog with no title and a fully transparent window background, anchored at the top-left, that
 * can optionally close itself when a touch the dialog did not consume is released.
 */
package com.lanmetro.base.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;

import com.lanmetro.base.ui.R;

public class QBU_TransparentDialog extends Dialog {
	Context mContext = null;
	boolean mCancelable = false;
	
	public QBU_TransparentDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		
		// The title feature must be requested before setContentView, because the platform rejects
		// window feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // An alpha-zero colour makes everything outside the inflated layout see-through.
	    getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
	    getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.TOP;
	    
		setContentView(R.layout.qbu_transparent_dialog);
	}

    public void setDialogCanceledOnTouchOutside(boolean isCancelable){
    	mCancelable = isCancelable;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Dismisses only on ACTION_UP, so the whole gesture finishes first; the flag stays false
        // until setDialogCanceledOnTouchOutside(true) is called.
        if( event.getAction() == MotionEvent.ACTION_UP &&  mCancelable && this.isShowing()) {
            this.dismiss();
        }
        return super.onTouchEvent(event);
    }
}
