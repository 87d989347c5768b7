/*
 * Fills a read-only page from one BroadcastHistory taken from the intent. The start time is parsed
 * with BroadcastSettingActivity.fromStationTime and shown in DISPLAY_TIME_FORMAT. Duration goes
 * through CommonUtils.formatTime, and the record size through Android's Formatter. The encryption
 * flag appears as a yes or no string.
 */
package com.zendavel.mobile.dj2.activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Menu;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastHistory;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.utility.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows what the channel's history holds of a past broadcast ("FileItem", a BroadcastHistory).
 */
public class HistoryInformationActivity extends AbstractActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_information);
        setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.information));
        BroadcastHistory history = (BroadcastHistory) getIntent().getSerializableExtra("FileItem");

        // fromStationTime can give null here; the start time line then shows the stored string
        // unchanged instead of a formatted date.
        Date start = BroadcastSettingActivity.fromStationTime(history.getStartTime());
        ((TextView) findViewById(R.id.txt_title_value)).setText(history.getTitle());
        ((TextView) findViewById(R.id.txt_category_value)).setText(CommonUtils.getCategoryDisplayString(this, CommonUtils.getCategoryName(history.getCategoryId())));
        ((TextView) findViewById(R.id.txt_creator_value)).setText(history.getCreatorName());
        ((TextView) findViewById(R.id.txt_start_time_value)).setText(start == null ? history.getStartTime()
                : new SimpleDateFormat(BroadcastSettingActivity.DISPLAY_TIME_FORMAT, Locale.ENGLISH).format(start));
        ((TextView) findViewById(R.id.txt_duration_value)).setText(CommonUtils.formatTime(history.getDuration()));
        ((TextView) findViewById(R.id.txt_viewer_count_value)).setText(String.valueOf(history.getViewerCount()));
        ((TextView) findViewById(R.id.txt_encrypted_value)).setText(history.isSecured() ? R.string.bs_yes : R.string.bs_no);
        ((TextView) findViewById(R.id.txt_record_size_value)).setText(Formatter.formatFileSize(this, history.getRecordSize()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar carries no action items on this page.
        return true;
    }
}
