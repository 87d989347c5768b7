/*
 * Settings screen with two on/off switches, each stored as a boolean in AppPreferences under
 * is_send_ga and is_send_crash, both defaulting to true when unset. initUI loads the stored values
 * into the switches, then attaches listeners so any later change is written back. Tapping the
 * surrounding rows ga_setting or crash_setting flips the matching switch through onClick, and the
 * flip is saved as well.
 */
package com.zendavel.mobile.dj2.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.base.AbstractActionBarActivity;
import com.zendavel.mobile.dj2.utility.AppPreferences;

public class MoreSettingActivity extends AbstractActionBarActivity implements View.OnClickListener {
    /**
     * Both switches stay null until initUI runs, which is why the toggle methods check for null.
     */
    private SwitchCompat geSwitch;
    private SwitchCompat crashSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        setDisplayHomeAsUpEnabled(true);
        initUI();
    }

    @Override
    public void initUI() {
        geSwitch = (SwitchCompat) findViewById(R.id.ge_switch);
        crashSwitch = (SwitchCompat) findViewById(R.id.crash_switch);
        // Stored values are applied before the listeners are attached, so loading them does not
        // write back to preferences.
        geSwitch.setChecked(AppPreferences.getAppPreferences(mContext).getBoolean("is_send_ga", true));
        crashSwitch.setChecked(AppPreferences.getAppPreferences(mContext).getBoolean("is_send_crash", true));

        // bind on onclick listener
        findViewById(R.id.ga_setting).setOnClickListener(this);
        findViewById(R.id.crash_setting).setOnClickListener(this);
        geSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // geSwitch.isChecked() equals isChecked here, so the stored value follows the
                // switch whether it was flipped by touch or by toggleGASetting.
                AppPreferences.getAppPreferences(mContext).putBoolean("is_send_ga", geSwitch.isChecked());
            }
        });
        crashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getAppPreferences(mContext).putBoolean("is_send_crash", crashSwitch.isChecked());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two rows fall through and do nothing.
        switch (view.getId()) {
            case R.id.ga_setting:
                toggleGASetting();
                break;
            case R.id.crash_setting:
                toggleCrashSetting();
                break;
        }
    }

    private void toggleGASetting() {
        if (geSwitch != null) {
            // setChecked fires the listener set in initUI, which stores the new value; the put
            // below stores the same value, so the preference matches the switch either way.
            geSwitch.setChecked(!geSwitch.isChecked());
            AppPreferences.getAppPreferences(mContext).putBoolean("is_send_ga", geSwitch.isChecked());
        }
    }

    private void toggleCrashSetting() {
        if (crashSwitch != null) {
            // Same pattern as toggleGASetting: flipping fires the crashSwitch listener and the
            // value is written again right after.
            crashSwitch.setChecked(!crashSwitch.isChecked());
            AppPreferences.getAppPreferences(mContext).putBoolean("is_send_crash", crashSwitch.isChecked());
        }
    }


}
