/*
 * Sets up the toolbar with an up arrow and a title, shows a NasUserListFragment in the content
 * container, and passes every options-menu click to that fragment. The menu is inflated here, but
 * its items are handled in the fragment.
 */
package com.zendavel.mobile.dj2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.fragment.NasUserListFragment;

/**
 * The NAS user picker of the privacy screen: hosts NasUserListFragment, which reads the
 * "privacy_nas_users" extra and sets the result from its save action.
 */
public class PrivacyUserSelectionActivity extends AppCompatActivity {
    private NasUserListFragment mNasUserListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_nas_users);
        mNasUserListFragment = NasUserListFragment.newInstance(1);
        // replace rather than add: after the activity is recreated, the restored fragment is
        // swapped for the new one, so the field points at the fragment actually shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_container, mNasUserListFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nas_user_selection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is not handled here. Its click goes to the fragment like any other item,
        // and the fragment's return value is passed on.
        return mNasUserListFragment.onOptionsItemSelected(item);
    }
}
