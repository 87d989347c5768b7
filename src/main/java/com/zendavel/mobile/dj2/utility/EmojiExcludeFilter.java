/*
 * An InputFilter that drops characters of type SURROGATE or OTHER_SYMBOL; both halves of a
 * surrogate pair are dropped, so emoji outside the basic plane vanish whole.
 */
package com.zendavel.mobile.dj2.utility;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji and other symbol characters from typed text.
 */
public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                changed = true;
            } else {
                kept.append(source.charAt(i));
            }
        }
        // null tells the view to accept the input unchanged; e.g. "a☺b" returns "ab".
        return changed ? kept.toString() : null;
    }
}
