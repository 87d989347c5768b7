package com.zendavel.mobile.dj2.utility;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

public class InputUtils {

    /**
     * Adds the filter after the filters the field already has.
     */
    public static void addFilter(EditText editText, InputFilter filter) {
        // Existing filters stay first and run before the new one; adding the same filter twice
        // keeps both copies.
        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = filter;
        editText.setFilters(newFilters);
    }
}
