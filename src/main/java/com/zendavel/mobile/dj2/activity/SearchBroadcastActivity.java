/*
 * Reads the checked search mode when the search button is clicked. Title and user-name searches
 * pass the trimmed text and a type constant to a new result fragment. A date search instead opens
 * two date dialogs in a row and passes both picked times, converted to station time and joined by
 * a comma. Each search replaces the result fragment shown before it.
 */
package com.zendavel.mobile.dj2.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.dialog.PickDateDialog;
import com.zendavel.mobile.dj2.fragment.SearchBroadcastResultFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Searches the broadcast history by title, by user name or by date (a start and an end picked in
 * the date dialog); the results show below the search field.
 */
public class SearchBroadcastActivity extends AbstractActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_broadcast);
        setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.menu_search));

        final EditText searchText = (EditText) findViewById(R.id.editText_search);
        final RadioGroup searchType = (RadioGroup) findViewById(R.id.radioGroup_search_type);
        findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the results that are about to
                // appear.
                hideKeyboard(v);
                if (searchType.getCheckedRadioButtonId() == R.id.radio_search_date) {
                    searchByDate();
                    return;
                }
                // Any checked button other than user name selects title search. This includes no
                // selection at all, where getCheckedRadioButtonId returns -1.
                int type = searchType.getCheckedRadioButtonId() == R.id.radio_search_username
                        ? SearchBroadcastResultFragment.SEARCH_TYPE_USERNAME
                        : SearchBroadcastResultFragment.SEARCH_TYPE_TITLE;
                replaceFragment(SearchBroadcastResultFragment.newInstance(searchText.getText().toString().trim(), type));
            }
        });
    }

    private void searchByDate() {
        // The end dialog opens only after a start is picked, and it is given that start. The query
        // takes the form "start,end", with both parts in station time.
        new PickDateDialog(this, null).show(start -> new PickDateDialog(this, start).show(end -> replaceFragment(
                SearchBroadcastResultFragment.newInstance(stationTime(start) + "," + stationTime(end), SearchBroadcastResultFragment.SEARCH_TYPE_DATE))));
    }

    /** A time picked on the device as the station's (GMT) time. */
    private static String stationTime(String local) {
        try {
            // Locale.ENGLISH makes the parse independent of the device language.
            return BroadcastSettingActivity.toStationTime(new SimpleDateFormat(BroadcastSettingActivity.STATION_TIME_FORMAT, Locale.ENGLISH).parse(local));
        } catch (ParseException e) {
            // A text that does not match STATION_TIME_FORMAT is passed through unchanged, so one
            // half of the date query can be converted while the other half is not.
            return local;
        }
    }
}
