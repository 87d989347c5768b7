package com.lanmetro.base.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SearchView;

/**
 * This class can intercept "Back key" event when user click back key on IME
 */
public class QBU_EmbeddedSearchView extends SearchView {
    private boolean blockBackPress = false;
    InterceptKeyEventListener mListener = null;

    public QBU_EmbeddedSearchView(Context context) {
        super(context);
    }

    public QBU_EmbeddedSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptKeyEventListener(InterceptKeyEventListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // The listener sees each key event before the IME does; returning true consumes it, so
        // SearchView and the IME never receive it.
        if (mListener != null && mListener.onKeyEventIntercept(event) ) {
            return true;
        }

        return super.dispatchKeyEventPreIme(event);
    }


    /**
     * The listener is optional; with none set, every event goes to the normal SearchView path.
     */
    public interface InterceptKeyEventListener {
        /*
            return: true if we want to ignore this dispatch event
         */
        public boolean onKeyEventIntercept(KeyEvent event);

    }
}
