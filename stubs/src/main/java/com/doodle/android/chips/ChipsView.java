/*
 * Stand-in for com.doodle.android.chips.ChipsView (a text field that shows picked contacts as
 * removable chips, from the ChipsView library; outside code no registry serves). A small working
 * replacement with only the members the app calls: chips are added and removed by contact, a tap
 * on a chip deletes it, typing is reported to the listener.
 */
package com.doodle.android.chips;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.doodle.android.chips.model.Contact;

import java.util.ArrayList;
import java.util.List;

public class ChipsView extends LinearLayout {
    private final LinearLayout mChipsLayout;
    private final EditText mEditText;
    private final List<Chip> mChips = new ArrayList<>();
    private ChipsListener mChipsListener;

    public ChipsView(Context context) {
        this(context, null);
    }

    public ChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        mChipsLayout = new LinearLayout(context);
        scroll.addView(mChipsLayout);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mChipsListener != null) mChipsListener.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setChipsListener(ChipsListener chipsListener) {
        mChipsListener = chipsListener;
    }

    /**
     * The stub ignores avatarUrl, so a chip shows only the name and a delete mark. The library's
     * chip also shows the contact's avatar.
     */
    public void addChip(String displayName, String avatarUrl, Contact contact) {
        for (Chip chip : mChips) {
            if (chip.mContact.equals(contact)) return;
        }
        final Chip chip = new Chip(displayName, contact);
        mChips.add(chip);
        mChipsLayout.addView(chip.mView);
        if (mChipsListener != null) mChipsListener.onChipAdded(chip);
    }

    public boolean removeChipBy(Contact contact) {
        for (Chip chip : mChips) {
            if (chip.mContact.equals(contact)) {
                removeChip(chip);
                return true;
            }
        }
        return false;
    }

    private void removeChip(Chip chip) {
        mChips.remove(chip);
        mChipsLayout.removeView(chip.mView);
        if (mChipsListener != null) mChipsListener.onChipDeleted(chip);
    }

    public class Chip {
        private final Contact mContact;
        private final TextView mView;

        Chip(String label, Contact contact) {
            mContact = contact;
            mView = new TextView(getContext());
            mView.setText(label + "  \u00d7");
            mView.setPadding(16, 8, 16, 8);
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeChip(Chip.this);
                }
            });
        }

        public Contact getContact() {
            return mContact;
        }
    }

    public interface ChipsListener {
        void onChipAdded(Chip chip);

        void onChipDeleted(Chip chip);

        void onTextChanged(CharSequence text);
    }
}
