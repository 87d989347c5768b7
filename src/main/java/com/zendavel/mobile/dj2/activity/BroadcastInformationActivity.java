package com.zendavel.mobile.dj2.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.zendavel.mobile.dj2.R;

/**
 * Shows a scheduled broadcast or an announcement ("FileItem", a BroadcastSchedule) as the setting
 * screen shows it, read only.
 */
public class BroadcastInformationActivity extends EditBroadcastActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.information));
        View[] fields = {edtTitle, txtCategoryValue, txtVideoToBroadcastValue, txtStartTimeValue};
        for (View field : fields) {
            field.setEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
