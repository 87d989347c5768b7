/*
 * Edit text that reports keyboard-related state to one optional listener. Focus changes are
 * reported as true, and a back key release caught before the IME handles it is reported as false
 * and consumed.
 */
package com.zendavel.mobile.dj2.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class ChatEdittext extends AppCompatEditText {
    /**
     * A new listener replaces the old one, and null turns reporting off.
     */
    private KeyboardListener listener;


    public ChatEdittext (Context context) {
        super(context);
    }

    public ChatEdittext (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEdittext (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardListener(KeyboardListener listener){
        this.listener = listener;
    }

    /**
     * Reports true on every focus change, whether focus was gained or lost.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(listener != null){
            listener.onStateChanged(this,true);
        }
    }



    @Override
    public boolean onKeyPreIme (int keyCode, @NonNull KeyEvent event) {
        boolean result = true;
        // Only the back key's release is returned as handled, even with no listener; its press and
        // all other keys still go to the superclass.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            if(listener != null){
                listener.onStateChanged(this,false);
            }
        }
        else{
            result = super.onKeyPreIme(keyCode, event);
        }
        
        return result;
    }
    
    
    public interface KeyboardListener{
        void onStateChanged(ChatEdittext chatEdittext, boolean focus);
    }
}
