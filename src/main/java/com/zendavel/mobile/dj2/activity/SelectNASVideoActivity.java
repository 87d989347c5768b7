/*
 * Shows a drill-down list of NAS folders for picking a video, with one list fragment per folder
 * level on the support back stack, and a breadcrumb bar made of a root icon and four path
 * TextViews. currentPath holds the shown folder as slash-separated segments and is the state that
 * setPath turns into breadcrumb text. Back presses, breadcrumb taps and the root icon each change
 * currentPath, redraw with setPath and pop the back stack to match. Their pop counts assume the
 * stack holds the root list at the bottom plus one entry per folder level.
 */
package com.zendavel.mobile.dj2.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.fragment.NASVideoListFragment;

public class SelectNASVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private ActionBar mActionBar;
    private Toolbar mToolbar;
    /**
     * Folder relative to the NAS root, such as "/a/b"; empty means the root.
     * loadFolderListFragment itself leaves it unchanged.
     */
    public String currentPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_nas_file);
        setDisplayHomeAsUpEnabled(true);
        setToolbarTitle(getString(R.string.str_select_video));
        // The root list is added with an empty path and becomes the bottom back-stack entry, which
        // Back, breadcrumb taps and the root icon never pop.
        loadFolderListFragment("");
        setPath();
    }

    /**
     * Adds rather than replaces, so parent folder lists stay underneath; popping this entry, which
     * is named by the path, reveals the parent list again.
     */
    public void loadFolderListFragment(String path) {
        NASVideoListFragment nasVideoListFragment= new NASVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("folderPath", path);
        nasVideoListFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content_container, nasVideoListFragment).addToBackStack(path);
        ft.commit();
    }

    public void setDisplayHomeAsUpEnabled(boolean isHomeUp) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(isHomeUp);
            mActionBar.setHomeButtonEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(true);
        }
    }

    public void setToolbarTitle(String toolbarTitle) {
        if (mActionBar != null) {
            mActionBar.setTitle(toolbarTitle);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed;
        switch (item.getItemId()) {
            // Up closes the whole picker at any folder depth, unlike Back, which steps up one
            // level.
            case android.R.id.home:
                finish();
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return isConsumed;
    }

    @Override
    public void onBackPressed() {
        // Only the root list is left, so Back leaves the activity instead of popping to an empty
        // container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        }else {
            super.onBackPressed();
            // After the pop, the fragment in the container is the parent folder's list; its
            // folderPath becomes currentPath so the breadcrumb follows.
            NASVideoListFragment nasVideoListFragment=(NASVideoListFragment)this.getSupportFragmentManager().findFragmentById(R.id.content_container);
            if (nasVideoListFragment != null){
                currentPath = nasVideoListFragment.folderPath;
                setPath();
            }
        }
    }

    private View.OnClickListener pathEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Prefixing "root/" and folding "//" puts the root at index 0 and the folder names
            // from index 1 on: currentPath "/a/b" gives ["root","a","b"].
            String[] paths = ("root/" + currentPath).replace("//", "/").split("/");
            int[] pathTVIds = {R.id.txt_current_path, R.id.txt_current_path2, R.id.txt_current_path3, R.id.txt_current_path4};
            int i = 0;
            // i ends as the tapped crumb's index, or 4 if nothing matched; the fourth crumb and
            // unmatched views fail the check below and do nothing.
            while (i < pathTVIds.length && viewId != pathTVIds[i]) {
                i++;
            }
            if (i+1 < pathTVIds.length) {
                String tempCurrentPath = "";
                // With four levels or fewer, crumb i is paths[i+1], and tapping the current
                // folder's crumb returns unchanged; with ["root","a","b"], tapping crumb 0 builds
                // "/a".
                if (pathTVIds.length >= paths.length-1) {
                    if (i+1 == paths.length-1)
                        return;
                    for (int j=0;j<=i;j++)
                        tempCurrentPath += "/"+paths[j+1];
                } else {
                    // Deeper paths show only the last four levels, so crumb i maps to
                    // paths[len-4+i]; with six levels (len 7), tapping crumb 1 builds the path
                    // from paths[1..4].
                    for (int j=0;j<=paths.length-1-pathTVIds.length+i;j++)
                        tempCurrentPath += "/"+paths[j+1];
                }
                // The leading "/" yields an empty first element, so path.length is the new depth
                // plus one, which is the back-stack size that depth needs.
                String[] path = tempCurrentPath.split("/");
                currentPath = tempCurrentPath;
                setPath();

                int len = getSupportFragmentManager().getBackStackEntryCount();
                // Pops len minus path.length entries; going from root plus three levels (len 4) to
                // "/a" (length 2) pops two.
                for(int j = path.length;j<len; ++j) {
                    getSupportFragmentManager().popBackStack();
                    getSupportFragmentManager().beginTransaction().commit();
                }
            }
        }
    };

    /**
     * Renders currentPath into the four crumbs and makes the root icon clickable through this
     * activity's onClick.
     */
    public void setPath(){
        findViewById(R.id.img_root_path).setOnClickListener(SelectNASVideoActivity.this);
        findViewById(R.id.img_root_path).setVisibility(View.VISIBLE);
        int[] pathTVIds = {R.id.txt_current_path, R.id.txt_current_path2, R.id.txt_current_path3, R.id.txt_current_path4};
        if (TextUtils.isEmpty(currentPath)) {
            findViewById(R.id.txt_current_path).setVisibility(View.GONE);
            findViewById(R.id.txt_current_path2).setVisibility(View.GONE);
            findViewById(R.id.txt_current_path3).setVisibility(View.GONE);
            findViewById(R.id.txt_current_path4).setVisibility(View.GONE);
        }
        String[] paths = ("root/" + currentPath).replace("//", "/").split("/");
        for (int i=1; i<=pathTVIds.length; i++) {
            TextView tv = (TextView)findViewById(pathTVIds[i-1]);
            // Crumb i is shown only when paths has a segment i; the rest become invisible but keep
            // their space.
            if (paths.length > 1 && i < paths.length) {
                tv.setVisibility(View.VISIBLE);
                if (pathTVIds.length >= paths.length-1) {
                    tv.setText(paths[i]);
                } else {
                    // With more than four levels, the last four are shown, crumb i holding
                    // paths[len-4+i-1]; for len 7 that is paths[3..6].
                    tv.setText(paths[paths.length-pathTVIds.length+i-1]);
                }
                tv.setOnClickListener(pathEvent);
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
        }
        if (paths.length <= pathTVIds.length) {
            TextView tv = (TextView)findViewById(pathTVIds[paths.length-1]);
            tv.setTextColor(getResources().getColor(R.color.text_color_path));
            tv.setTypeface(null, Typeface.BOLD);
        }
    }
    @Override
    public void onClick(View v) {
        // The root icon jumps to the root by popping all but the bottom entry; four entries leave
        // one after three pops.
        currentPath = "";
        setPath();
        int len = getSupportFragmentManager().getBackStackEntryCount();
        for(int i=1;i< len; ++i) {
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().beginTransaction().commit();
        }
    }
}
