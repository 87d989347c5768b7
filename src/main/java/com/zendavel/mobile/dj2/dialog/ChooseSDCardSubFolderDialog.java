/*
 * Presents folder pickers over the storage volumes that QCL_StorageHelper reports, in two forms: a
 * single-folder browser that also offers an app-specific default folder on a non-writable card,
 * and a multi-select list that returns checked subfolders of one folder. Each show method wraps a
 * ListView in an AlertDialog and hands it one of two adapters. An adapter's folderChanged rebuilds
 * the rows from the file system and writes a display label as the header's text and the real path
 * as the header's tag. Item and button handlers read that tag back to navigate, to go up one
 * level, or to build the result passed to OnChooseFolderDialogListener. The first folderChanged
 * runs after dialog.show() so the OK button already exists when its enabled state is set.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.lanmetro.base.ui.widget.dialog.QBU_DialogManager;
import com.lanmetro.common.library.sdcard.QCL_SAFFunc;
import com.lanmetro.common.library.sdcard.QCL_StorageHelper;
import com.lanmetro.common.library.sdcard.QCL_StorageInfo;
import com.lanmetro.common.library.util.QCL_AndroidVersion;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * All entry points are static. The public static fields carry the read-only root and its app
 * folder from the first show method into its click handler and into checkIsDefaultPath, and they
 * keep their values between calls.
 */
public class ChooseSDCardSubFolderDialog {

    /**
     * Receives the outcome: one absolute path from the single-folder dialog, or one path per
     * checked subfolder from the multi-select dialog.
     */
    public interface OnChooseFolderDialogListener {
        void onChooseFolder(List<String> folderList);
    }

    /**
     * First storage root that isWritablePath rejects, set by the first show method; it is left
     * unchanged when every root is writable, so it can keep a value from an earlier call.
     */
    public static String mReadOnlySdcardPath = "";
    /**
     * Name of the subfolder created under the app-specific folder when the user picks the default
     * entry.
     */
    public static final String DOWNLOAD_FOLDER_NAME = "localfolder";
    /**
     * Set to the read-only root plus /Android/data/<package>/, with a trailing slash;
     * checkIsDefaultPath tests prefixes against it.
     */
    public static String mDefaultExternalStoragePath = "";
    /**
     * mDefaultExternalStoragePath plus localfolder/, which is the path reported when the default
     * entry is chosen.
     */
    public static String mDefaultExternalStorageLocalFolderPath = "";

    /**
     * Row label for going up; the multi-select code uses the same ".." literal, and both getView
     * methods pick the undo icon by comparing against this constant.
     */
    private static final String UP_ONE_LEVEL = "..";

    /**
     * Backs the single-folder dialog with plain folder names, switching between three listings:
     * the storage roots, the subfolders of one directory, and a three-row special list for a
     * non-writable root.
     */
    private static class FolderAdapter extends BaseAdapter {
        private Context mContext = null;
        private List<String> mSDCardsPathList = null;
        private LayoutInflater mLayoutInflater = null;
        private TextView mFolderTextView = null;
        private List<String> mFoldersList = null;
        /**
         * True while the rows are the storage roots, where the click handler maps a row's position
         * back to an index in mSDCardsPathList.
         */
        private boolean mIsInRoot = false;
        /**
         * True while the special three-row listing is shown; getView then centres the labels and
         * the click handler recognises rows by their label.
         */
        private boolean mIsSpecialProcess = false;
        /**
         * First root failing isWritablePath, found once in the constructor the same way show finds
         * mReadOnlySdcardPath; it is "" when all roots are writable.
         */
        private String mReadOnlySdcarPath = "";

        public FolderAdapter(Context context, List<String> sDCardsPathList, LayoutInflater layoutInflater, TextView folderTextView) {
            mContext = context;
            mLayoutInflater = layoutInflater;
            mSDCardsPathList = sDCardsPathList;
            mFolderTextView = folderTextView;
            mFoldersList = new ArrayList<String>();
            for (int i = 0; i < mSDCardsPathList.size(); i++) {
                if (!isWritablePath(context, mSDCardsPathList.get(i))) {
                    mReadOnlySdcarPath = mSDCardsPathList.get(i);
                    break;
                }
            }
        }

        public boolean isInRoot() {
            return mIsInRoot;
        }

        public boolean isIsSpecialProcess() {
            return mIsSpecialProcess;
        }

        /**
         * Builds the special listing for a non-writable root: "..", the default-folder label
         * formatted with the card's number, and the other-path label. The header's tag is left as
         * it was, so ".." later moves up from the path shown before this listing.
         */
        public void folderChanged(AlertDialog alertDialog) {
            try {
                mFoldersList.clear();

                String sdcardDefaultFolder = "";
                if (mContext != null) {
                    // getSdcardNumber takes the digits of the first path segment holding any, e.g.
                    // /storage/sdcard1 gives 1.
                    sdcardDefaultFolder = String.format(mContext.getString(R.string.sdcard_default_path), getSdcardNumber(mReadOnlySdcarPath));
                }

                mFoldersList.add(UP_ONE_LEVEL);
                mFoldersList.add(sdcardDefaultFolder);
                mFoldersList.add(mContext.getString(R.string.other_path));

                // Cleared so the click handler reaches the isIsSpecialProcess branch instead of
                // the root branch.
                mIsInRoot = false;

                mIsSpecialProcess = true;

                String folderName = "";

                // The header shows only the last path segment, e.g. sdcard1 for /storage/sdcard1;
                // its text stays unchanged when this yields an empty name.
                if (!mReadOnlySdcarPath.isEmpty()) {
                    folderName = mReadOnlySdcarPath.substring(mReadOnlySdcarPath.lastIndexOf("/") + 1, mReadOnlySdcarPath.length());
                }

                if (!folderName.isEmpty()) {
                    mFolderTextView.setText(folderName);
                }

                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Lists one directory, or the storage roots when pathName lies under none of them.
         * Matching is a plain prefix test against each root in order, so the first root that
         * pathName starts with wins; a null or empty path is treated as "/". The tag always
         * receives pathName itself, which later clicks extend or cut back.
         */
        public void folderChanged(AlertDialog alertDialog, String pathName) {
            if (pathName == null || pathName.length() <= 0) {
                pathName = "/";
            }

            mFoldersList.clear();

            mIsSpecialProcess = false;
            boolean isSubSDCardFolder = false;
            int sdCardIndex = 0;

            File[] files;
            File fileTemp;
            for (int i = 0; i < mSDCardsPathList.size(); i++) {
                if (pathName.startsWith(mSDCardsPathList.get(i))) {
                    isSubSDCardFolder = true;
                    sdCardIndex = i;
                    break;
                }
            }
            String tempFolderStr = pathName;
            // Outside every root the rows become the roots' last segments, in sdCardsPathList
            // order, and the header shows the generic storage label.
            if (!isSubSDCardFolder) {
                mIsInRoot = true;
                files = new File[mSDCardsPathList.size()];
                for (int i = 0; i < mSDCardsPathList.size(); ++i) {
                    fileTemp = new File(mSDCardsPathList.get(i));
                    files[i] = fileTemp;
                }
                tempFolderStr = mContext.getString(R.string.str_sd_card);
            } else {
                mIsInRoot = false;
                String[] tempSrcFolders = pathName.split("/");
                // Any absolute path with at least one segment splits into more than one part, e.g.
                // /storage/sdcard1 gives "", storage and sdcard1, so ".." is offered.
                if (tempSrcFolders.length > 1)
                    mFoldersList.add(UP_ONE_LEVEL);

                String absoluteFolder = mSDCardsPathList.get(sdCardIndex);
                // Replaces the root's parent directory with the storage label for display only,
                // e.g. root /storage/sdcard1 and path /storage/sdcard1/Music show as
                // <label>/sdcard1/Music.
                tempFolderStr = tempFolderStr.replace(absoluteFolder.subSequence(0, absoluteFolder.lastIndexOf("/")), mContext.getString(R.string.str_sd_card));
                fileTemp = new File(pathName);
                // listFiles returns null for a path that is not a readable directory, which leaves
                // the list with at most "..".
                files = fileTemp.listFiles();
            }

            if (alertDialog != null) {
                Button okBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // OK is usable only inside a root; at the root listing there is no single folder
                // to return.
                if (okBtn != null)
                    okBtn.setEnabled(isSubSDCardFolder);
            }
            if (files != null) {
                if (files.length > 0) {
                    for (int i = 0; i < files.length; ++i) {
                        if (files[i].isDirectory()) {
                            mFoldersList.add(files[i].getName());
                        }
                    }
                }
            }

            if (isSubSDCardFolder) {
                // Sorts by char value with ".." included; '.' sorts before digits and letters, so
                // ".." comes first unless a name starts with a lower character such as '-'. The
                // root listing is not sorted, which keeps its positions aligned with
                // mSDCardsPathList.
                Collections.sort(mFoldersList, new Comparator<String>() {
                    public int compare(String file1, String file2) {
                        return file1.compareTo(file2);
                    }
                });
            }

            mFolderTextView.setText(tempFolderStr);
            // The tag holds the real path while the text may be a display label, so handlers must
            // read the tag.
            mFolderTextView.setTag(pathName);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFoldersList == null ? 0 : mFoldersList.size();
        }

        @Override
        public Object getItem(int position) {
            String retStr = null;
            // Positions outside the list give null, which the click handlers skip.
            if (position >= 0 && position < getCount()) {
                retStr = mFoldersList.get(position);
            }

            return retStr;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View tempView = convertView;
            if (tempView == null) {
                tempView = mLayoutInflater.inflate(R.layout.hd_folder_listview_item, null);
            }
            if (tempView == null)
                return null;

            String itemTitle = (String) getItem(position);
            ImageView imageView = (ImageView) tempView.findViewById(R.id.listImage);
            if (imageView != null) {
                // Convert views are reused, so icon, visibility and text are reset on every call.
                imageView.setImageResource(UP_ONE_LEVEL.equals(itemTitle) ? R.drawable.ico_undo : R.drawable.qbu_ic_filetype_folder);
                imageView.setVisibility(View.VISIBLE);
            }
            LinearLayout textViewLl = (LinearLayout) tempView.findViewById(R.id.linearLayout_MainInfo);
            LinearLayout textViewLlCenter = (LinearLayout) tempView.findViewById(R.id.linearLayout_MainInfoCenter);

            TextView textViewTitle = (TextView) tempView.findViewById(R.id.ItemTitle);
            if (textViewTitle != null) {
                textViewTitle.setText(itemTitle);

                // In the special listing the ".." row hides both text blocks, leaving only its
                // icon, while the other two rows show their label in the centred block without an
                // icon.
                if (mIsSpecialProcess) {
                    if (itemTitle.equals(UP_ONE_LEVEL)) {
                        textViewLl.setVisibility(View.GONE);
                        textViewLlCenter.setVisibility(View.GONE);
                    } else {
                        textViewTitle.setVisibility(View.VISIBLE);
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }

                        TextView textViewTitleCenter = (TextView) tempView.findViewById(R.id.ItemTitleCenter);
                        if (textViewTitleCenter != null) {
                            textViewTitleCenter.setText(itemTitle);
                        }

                        textViewLl.setVisibility(View.GONE);
                        textViewLlCenter.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Normal rows use the left-aligned block and hide the centred one, undoing
                    // what a recycled special row may have set.
                    textViewTitle.setVisibility(View.VISIBLE);
                    textViewLl.setVisibility(View.VISIBLE);
                    textViewLlCenter.setVisibility(View.GONE);
                }
            }

            return tempView;
        }
    }

    /**
     * Backs the multi-select dialog: like FolderAdapter it lists the roots or one directory's
     * subfolders, but each row carries a check flag and there is no special listing.
     */
    private static class MonitorFolderAdapter extends BaseAdapter {
        private Context mContext = null;
        private List<String> mSDCardsPathList = null;
        private LayoutInflater mLayoutInflater = null;
        private TextView mFolderTextView = null;
        private List<MonitorFolderObject> mFoldersList = null;
        private boolean mIsInRoot = false;
        private boolean mIsSpecialProcess = false;

        public MonitorFolderAdapter(Context context, List<String> sDCardsPathList, LayoutInflater layoutInflater, TextView folderTextView) {
            mContext = context;
            mLayoutInflater = layoutInflater;
            mSDCardsPathList = sDCardsPathList;
            mFolderTextView = folderTextView;
            mFoldersList = new ArrayList<MonitorFolderObject>();
        }

        public boolean isInRoot() {
            return mIsInRoot;
        }

        public boolean isIsSpecialProcess() {
            return mIsSpecialProcess;
        }

        /**
         * Joins strCurrentFolder and each checked name with "/", in list order, e.g.
         * /storage/sdcard1/Music with Rock checked gives /storage/sdcard1/Music/Rock. Checks exist
         * only for the folder currently listed, since folderChanged creates fresh unchecked
         * objects.
         */
        public List<String> getMonitorFolderSelectList(String strCurrentFolder) {
            List<String> strSelectList = new ArrayList<String>();

            if ((mFoldersList != null) && (mFoldersList.size() > 0)) {
                for (int i = 0; i < mFoldersList.size(); i++) {
                    if (mFoldersList.get(i).isCheck()) {
                        strSelectList.add(strCurrentFolder + "/" + mFoldersList.get(i).getName());
                    }
                }
            }

            return strSelectList;
        }

        /**
         * Drives the OK button's enabled state after each toggle.
         */
        public boolean hasCheckItem() {

            if ((mFoldersList != null) && (mFoldersList.size() > 0)) {
                for (int i = 0; i < mFoldersList.size(); i++) {
                    if (mFoldersList.get(i).isCheck()) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Toggles the first row whose name equals strItem; names within one directory listing are
         * distinct. Nothing is redrawn when the list is empty.
         */
        public void clickCheck(String strItem) {

            if ((mFoldersList != null) && (mFoldersList.size() > 0)) {
                for (int i = 0; i < mFoldersList.size(); i++) {
                    if (mFoldersList.get(i).getName().equals(strItem)) {
                        mFoldersList.get(i).clickCheck();
                        break;
                    }
                }

                notifyDataSetChanged();
            }
        }

        /**
         * Same navigation as FolderAdapter.folderChanged, but OK is always disabled afterwards,
         * because a new listing starts with nothing checked.
         */
        public void folderChanged(AlertDialog alertDialog, String pathName) {
            if (pathName == null || pathName.length() <= 0) {
                pathName = "/";
            }

            mFoldersList.clear();

            mIsSpecialProcess = false;
            boolean isSubSDCardFolder = false;
            int sdCardIndex = 0;

            File[] files;
            File fileTemp;
            for (int i = 0; i < mSDCardsPathList.size(); i++) {
                if (pathName.startsWith(mSDCardsPathList.get(i))) {
                    isSubSDCardFolder = true;
                    sdCardIndex = i;
                    break;
                }
            }
            String tempFolderStr = pathName;
            if (!isSubSDCardFolder) {
                mIsInRoot = true;
                files = new File[mSDCardsPathList.size()];
                for (int i = 0; i < mSDCardsPathList.size(); ++i) {
                    fileTemp = new File(mSDCardsPathList.get(i));
                    files[i] = fileTemp;
                }
                tempFolderStr = mContext.getString(R.string.str_sd_card);
            } else {
                mIsInRoot = false;
                String[] tempSrcFolders = pathName.split("/");
                // Uses the same ".." text as UP_ONE_LEVEL, which getView and the click handler
                // compare against.
                if (tempSrcFolders.length > 1)
                    mFoldersList.add(new MonitorFolderObject(".."));

                String absoluteFolder = mSDCardsPathList.get(sdCardIndex);
                tempFolderStr = tempFolderStr.replace(absoluteFolder.subSequence(0, absoluteFolder.lastIndexOf("/")), mContext.getString(R.string.str_sd_card));
                fileTemp = new File(pathName);
                files = fileTemp.listFiles();
            }

            if (alertDialog != null) {
                Button okBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (okBtn != null)
                    okBtn.setEnabled(false);
            }

            if (files != null) {
                if (files.length > 0) {
                    for (int i = 0; i < files.length; ++i) {
                        if (files[i].isDirectory()) {
                            mFoldersList.add(new MonitorFolderObject(files[i].getName()));
                        }
                    }
                }
            }

            if (isSubSDCardFolder) {
                // Sorting goes through plain names and rebuilds the row objects, which loses no
                // state because every row was just created unchecked.
                List<String> tempItems = new ArrayList<String>();
                for (int i = 0; i < mFoldersList.size(); i++) {
                    tempItems.add(mFoldersList.get(i).getName());
                }

                Collections.sort(tempItems, new Comparator<String>() {
                    public int compare(String file1, String file2) {
                        return file1.compareTo(file2);
                    }
                });

                mFoldersList.clear();
                for (int i = 0; i < tempItems.size(); i++) {
                    mFoldersList.add(new MonitorFolderObject(tempItems.get(i)));
                }
            }

            mFolderTextView.setText(tempFolderStr);
            mFolderTextView.setTag(pathName);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFoldersList == null ? 0 : mFoldersList.size();
        }

        @Override
        public Object getItem(int position) {
            String retStr = null;
            if (position >= 0 && position < getCount()) {
                retStr = mFoldersList.get(position).getName();
            }

            return retStr;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View tempView = convertView;
            if (tempView == null) {
                tempView = mLayoutInflater.inflate(R.layout.hd_folder_listview_item, null);
            }
            if (tempView == null)
                return null;

            String itemTitle = (String) getItem(position);
            ImageView imageView = (ImageView) tempView.findViewById(R.id.listImage);
            if (imageView != null) {
                imageView.setImageResource(UP_ONE_LEVEL.equals(itemTitle) ? R.drawable.ico_undo : R.drawable.qbu_ic_filetype_folder);
                imageView.setVisibility(View.VISIBLE);
            }

            CheckBox checkBoxSelect = (CheckBox) tempView.findViewById(R.id.multiSelect_cb);
            if (checkBoxSelect != null) {
                // No checkbox on root rows or on ".."; those rows navigate instead of toggling.
                if (!mIsInRoot && !UP_ONE_LEVEL.equals(itemTitle)) {
                    checkBoxSelect.setVisibility(View.VISIBLE);

                    if ((mFoldersList != null) && (mFoldersList.size() > 0)) {
                        // The state is looked up by name on each bind because a recycled checkbox
                        // still shows the previous row's state.
                        for (int i = 0; i < mFoldersList.size(); i++) {
                            if (mFoldersList.get(i).getName().equals(itemTitle)) {
                                checkBoxSelect.setChecked(mFoldersList.get(i).isCheck());
                                break;
                            }
                        }
                    }
                } else {
                    checkBoxSelect.setVisibility(View.GONE);
                }
            }

            LinearLayout textViewLl = (LinearLayout) tempView.findViewById(R.id.linearLayout_MainInfo);
            LinearLayout textViewLlCenter = (LinearLayout) tempView.findViewById(R.id.linearLayout_MainInfoCenter);
            TextView textViewTitle = (TextView) tempView.findViewById(R.id.ItemTitle);
            if (textViewTitle != null) {
                textViewTitle.setText(itemTitle);
                textViewTitle.setVisibility(View.VISIBLE);
                textViewLl.setVisibility(View.VISIBLE);
                textViewLlCenter.setVisibility(View.GONE);
            }

            return tempView;
        }
    }

    /**
     * Folder name plus a check flag for one multi-select row; clickCheck flips the flag.
     */
    private static class MonitorFolderObject {
        private String folderName = "";
        private boolean isCheck = false;

        public MonitorFolderObject(String itemName) {
            folderName = itemName;
            isCheck = false;
        }

        public void reset() {
            folderName = "";
            isCheck = false;
        }

        public void clickCheck() {
            isCheck = !isCheck;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public String getName() {
            return folderName;
        }
    }


    /**
     * Opens the single-folder dialog starting at selectFolder, with a Default button only when
     * defaultFolder is non-null. Returns false without showing anything when activity or listener
     * is null, no storage paths are reported, or the layout lacks its views; otherwise it returns
     * true once the dialog is shown.
     */
    public static boolean show(final Activity activity, String selectFolder, String defaultFolder, OnChooseFolderDialogListener listener) {
        if (activity == null || listener == null) {
            return false;
        }
        QCL_StorageHelper.determineStorageOptions(activity);
        if (QCL_StorageHelper.getPaths() == null) {
            return false;
        }

        // Copied into a list that the adapter and the click handler share; at the root listing a
        // row position indexes into it.
        List<String> sdCardsPathList = new ArrayList<String>();
        for (int i = 0; i < QCL_StorageHelper.getPaths().length; ++i) {
            sdCardsPathList.add(QCL_StorageHelper.getPaths()[i]);
        }

        // selectFolder must be non-null and non-empty; one trailing slash is dropped so the path
        // matches the tags that folderChanged produces.
        if (selectFolder.charAt(selectFolder.length() - 1) == '/')
            selectFolder = selectFolder.substring(0, selectFolder.length() - 1);

        // A non-null defaultFolder must be non-empty for the same reason.
        if ((defaultFolder != null) && (defaultFolder.charAt(defaultFolder.length() - 1) == '/'))
            defaultFolder = defaultFolder.substring(0, defaultFolder.length() - 1);

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(R.layout.content_choose_folder, null);
        if (view == null)
            return false;
        final TextView tv = (TextView) view.findViewById(R.id.IDTV_CURRENT_FOLDER);
        if (tv == null)
            return false;
        ListView lv = (ListView) view.findViewById(R.id.IDLV_FOLDERS);
        if (lv == null)
            return false;

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(R.string.selectFolder);
        alert.setView(view);
        alert.setCancelable(true);
        // After show() the button's click listener is replaced below, so that replacement is what
        // handles OK clicks.
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String folder = (String) tv.getTag();
                if (!isWritablePath(activity, folder) && !checkIsDefaultPath(folder)) {
                    Toast.makeText(activity, R.string.other_path_note, Toast.LENGTH_LONG).show();
                }

                dialog.dismiss();

                List<String> selectedList = new ArrayList<String>();
                selectedList.add(folder);

                listener.onChooseFolder(selectedList);
            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // The Default button returns defaultFolder as given, minus a trailing slash, without
        // checking whether it is writable.
        if (defaultFolder != null) {
            final String folderDefault = defaultFolder;
            alert.setNeutralButton(R.string.default_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                    List<String> selectedList = new ArrayList<String>();
                    selectedList.add(folderDefault);
                    listener.onChooseFolder(selectedList);
                }
            });
        }

        final AlertDialog dialog = alert.create();

        // Remember the first non-writable storage and its app-specific folders
        for (int i = 0; i < sdCardsPathList.size(); i++) {
            if (!isWritablePath(activity, sdCardsPathList.get(i))) {
                mReadOnlySdcardPath = sdCardsPathList.get(i);

                if (!mReadOnlySdcardPath.isEmpty()) {
                    // For example /storage/sdcard1 gives /storage/sdcard1/Android/data/<package>/
                    // and /storage/sdcard1/Android/data/<package>/localfolder/. Both stay set
                    // after the dialog closes.
                    mDefaultExternalStoragePath = mReadOnlySdcardPath + "/Android/data/" + activity.getPackageName() + "/";
                    mDefaultExternalStorageLocalFolderPath = mDefaultExternalStoragePath + DOWNLOAD_FOLDER_NAME + "/";
                }

                break;
            }
        }

        // Created after the dialog so the item handler can pass the dialog to folderChanged, which
        // sets the OK button's state.
        final FolderAdapter folderAdapter = new FolderAdapter(activity, sdCardsPathList, layoutInflater, tv);

        lv.setAdapter(folderAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                String folderSelected = (String) folderAdapter.getItem(position);
                if (folderSelected != null) {
                    String currentPath = (String) tv.getTag();

                    // At the root listing the position indexes sdCardsPathList directly, which
                    // holds because the root rows are added in that order and not sorted.
                    if (folderAdapter.isInRoot() && !folderSelected.equals(UP_ONE_LEVEL)) {
                        currentPath = sdCardsPathList.get(position);
                        // A root that isWritablePath rejects is not browsed at once; the special
                        // listing offers its default folder or browsing it anyway.
                        if (!isWritablePath(activity, currentPath)) {
                            folderAdapter.folderChanged(dialog);
                        } else {
                            folderAdapter.folderChanged(dialog, currentPath);
                        }
                    } else if (folderAdapter.isIsSpecialProcess()) {
                        if (!mReadOnlySdcardPath.isEmpty() && folderSelected.endsWith(String.format(activity.getString(R.string.sdcard_default_path), getSdcardNumber(mReadOnlySdcardPath)))) {
                            if (!mDefaultExternalStorageLocalFolderPath.isEmpty()) {
                                // mkdir creates only the last directory level; the path is
                                // reported whatever it returns.
                                File folder = new File(mDefaultExternalStorageLocalFolderPath);
                                folder.mkdir();
                            }

                            dialog.dismiss();

                            List<String> selectedList = new ArrayList<String>();
                            selectedList.add(mDefaultExternalStorageLocalFolderPath);

                            listener.onChooseFolder(selectedList);
                        } else if (!mReadOnlySdcardPath.isEmpty() && folderSelected.endsWith(activity.getString(R.string.other_path))) {
                            // Other path browses the read-only root normally, where OK then
                            // becomes enabled.
                            currentPath = mReadOnlySdcardPath;
                            folderAdapter.folderChanged(dialog, currentPath);
                        } else {
                            // The tag was not changed by the special listing, so this moves up
                            // from the path shown before it.
                            processUpOneLevel(dialog, folderAdapter, currentPath);
                        }
                    } else if (currentPath.equals("/")) {
                        currentPath += folderSelected;
                        folderAdapter.folderChanged(dialog, currentPath);
                    } else if (!folderSelected.equals(UP_ONE_LEVEL)) {
                        currentPath += "/" + folderSelected;
                        folderAdapter.folderChanged(dialog, currentPath);
                    } else {
                        processUpOneLevel(dialog, folderAdapter, currentPath);
                    }
                }
            }
        });

        dialog.show();
        // Buttons exist only after show(); setting the view listener here replaces the dialog's
        // own handler, so the dialog no longer dismisses itself and this code calls dismiss.
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String folder = (String) tv.getTag();
                    // A non-writable folder outside the app-specific folder gets a note toast
                    // before Lollipop and a storage-permission prompt from Lollipop on; the folder
                    // is still reported right away in both cases.
                    if (!isWritablePath(activity, folder) && !checkIsDefaultPath(folder)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Toast.makeText(activity, R.string.other_path_note, Toast.LENGTH_LONG).show();
                        } else {
                            //show dialog
                            showChooseDocumentFolderForPermission(activity, folder);
                        }
                    }
                    dialog.dismiss();

                    List<String> selectedList = new ArrayList<String>();
                    selectedList.add(folder);
                    listener.onChooseFolder(selectedList);
                }
            });


        // Runs last, after show(), so the OK button exists and folderChanged can set its enabled
        // state for the starting folder.
        folderAdapter.folderChanged(dialog, selectFolder);

        return true;
    }

    /**
     * Explains which volume needs access and, on OK, starts the library's folder picker with
     * request code 1005. The message names selectFolder, the UUID of the first volume for which
     * isHasSubPath matches, and the app name; with no match it is just the folder path. Without
     * any storage info only the note toast is shown.
     */
    private static void showChooseDocumentFolderForPermission(final Activity activity, String selectFolder) {
        String strMessage = selectFolder;

        List<QCL_StorageInfo> tempListStorageInfo = QCL_SAFFunc.getStorageInfo(activity);
        if (tempListStorageInfo != null && tempListStorageInfo.size() > 0) {
            for (QCL_StorageInfo storageInfo : tempListStorageInfo) {
                if (QCL_StorageHelper.isHasSubPath(selectFolder, storageInfo.mAbsolutePath)) {
                    strMessage = String.format(activity.getResources().getString(R.string.choose_sdcard_permission), selectFolder, storageInfo.mUUID, activity.getResources().getString(R.string.app_name));
                    break;
                }
            }

            QBU_DialogManager.showMessageImageDialog(activity, activity.getResources().getString(R.string.app_name), strMessage,
                    activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            QCL_SAFFunc.chooseDocumentFolderForPermission(activity, 1005);
                        }
                    }, activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            Toast.makeText(activity, R.string.other_path_note, Toast.LENGTH_LONG).show();
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.other_path_note, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Moves to the parent of currentPath by cutting at the last slash, e.g. /storage/sdcard1/Music
     * becomes /storage/sdcard1. A slash at index 0 gives an empty string, which folderChanged
     * treats as "/"; index 1 goes straight to "/". A path without any slash is ignored.
     */
    public static void processUpOneLevel(AlertDialog dialog, FolderAdapter folderAdapter, String currentPath) {
        int upOneLevelIndex = currentPath.lastIndexOf("/");
        if (upOneLevelIndex >= 0) {
            if (upOneLevelIndex == 1) {
                folderAdapter.folderChanged(dialog, "/");
            } else {
                folderAdapter.folderChanged(dialog, currentPath.substring(0, upOneLevelIndex));
            }
        }
    }

    /**
     * Same parent computation for the multi-select adapter; the new listing starts with no checks.
     */
    public static void processUpOneLevel(AlertDialog dialog, MonitorFolderAdapter folderAdapter, String currentPath) {
        int upOneLevelIndex = currentPath.lastIndexOf("/");
        if (upOneLevelIndex >= 0) {
            if (upOneLevelIndex == 1) {
                folderAdapter.folderChanged(dialog, "/");
            } else {
                folderAdapter.folderChanged(dialog, currentPath.substring(0, upOneLevelIndex));
            }
        }
    }

    /**
     * True when path lies in the app-specific folder of the read-only root. The appended slash
     * lets the folder itself match, e.g. /storage/sdcard1/Android/data/<package> against the
     * prefix /storage/sdcard1/Android/data/<package>/. Always false while
     * mDefaultExternalStoragePath is empty.
     */
    public static boolean checkIsDefaultPath(String path) {
        boolean isDefaultPath = false;
        String dest = path + "/";
        if (!mDefaultExternalStoragePath.isEmpty() && dest.startsWith(mDefaultExternalStoragePath)) {
            isDefaultPath = true;
        }

        return isDefaultPath;
    }

    /**
     * Returns false for null, and before KitKat true for any other path. From KitKat on the path
     * must pass QCL_StorageHelper.canWrite, and if its absolute form contains sdcard, all its
     * digits are joined into one number that must be 0: /storage/sdcard0 gives 0 and passes,
     * /storage/sdcard1 gives 1 and fails, /storage/sdcard0/dir2 gives 02, which is 2, and fails,
     * and /mnt/sdcard has no digits and passes.
     */
    public static boolean isWritablePath(Context context, String path) {
        boolean result = false;
        if (path != null) {
            File clickedFile = new File(path);
            if (clickedFile != null) {
                DebugLog.log("clickedFile.getAbsolutePath(): " + clickedFile.getAbsolutePath());
                DebugLog.log("clickedFile.getPath(): " + clickedFile.getPath());
                result = true;

                if (QCL_AndroidVersion.isKitKatOrLater()) {
                    if (QCL_StorageHelper.canWrite(context, clickedFile.getAbsolutePath())) {
                        if (clickedFile.getAbsolutePath().contains("sdcard")) {
                            Pattern p = Pattern.compile("[^0-9]");
                            // Removes every non-digit across the whole path, not only in the
                            // sdcard segment.
                            String strReturn = p.matcher(clickedFile.getAbsolutePath()).replaceAll("").trim();
                            if (strReturn != null && !strReturn.equals("")) {
                                result = Long.parseLong(strReturn) <= 0;
                            }
                        }
                    } else {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the digits of the first slash-separated segment that contains any, e.g.
     * /storage/sdcard1 gives 1 and /mnt/usb2/x gives 2. Null or empty input, or input made only of
     * slashes, gives 1; a path with segments but no digits gives an empty string.
     */
    private static String getSdcardNumber(String source) {
        String strReturn = "1";
        if (source != null && !source.equals("")) {
            String[] array = source.split("/");
            if (array != null && array.length > 0) {
                for (int i = 0; i < array.length; i++) {
                    Pattern p = Pattern.compile("[^0-9]");
                    strReturn = p.matcher(array[i]).replaceAll("").trim();
                    if (strReturn != null && !strReturn.equals("")) {
                        break;
                    }
                }
            }
        }

        return strReturn;
    }

    /**
     * Opens the multi-select dialog at selectFolder; OK returns the checked subfolders of the
     * folder shown. Returns false for a null activity or listener, no storage paths, or missing
     * views. Exceptions during setup are logged, and the method then returns true.
     */
    public static boolean show(final Activity activity, String selectFolder, OnChooseFolderDialogListener listener) {
        if (activity == null || listener == null) {
            return false;
        }

        QCL_StorageHelper.determineStorageOptions(activity);
        if (QCL_StorageHelper.getPaths() == null) {
            return false;
        }

        try {
            List<String> sdCardsPathList = new ArrayList<String>();
            for (int i = 0; i < QCL_StorageHelper.getPaths().length; ++i) {
                sdCardsPathList.add(QCL_StorageHelper.getPaths()[i]);
            }

            // selectFolder must be non-empty; a trailing slash is dropped to match the tags that
            // folderChanged produces.
            if (selectFolder.charAt(selectFolder.length() - 1) == '/')
                selectFolder = selectFolder.substring(0, selectFolder.length() - 1);

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View view = layoutInflater.inflate(R.layout.content_choose_folder, null);
            if (view == null)
                return false;
            final TextView tv = (TextView) view.findViewById(R.id.IDTV_CURRENT_FOLDER);
            if (tv == null)
                return false;
            ListView lv = (ListView) view.findViewById(R.id.IDLV_FOLDERS);
            if (lv == null)
                return false;

            // Created before the builder because the OK handler reads the checked list from it.
            final MonitorFolderAdapter folderAdapter = new MonitorFolderAdapter(activity, sdCardsPathList, layoutInflater, tv);

            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(R.string.selectFolder);
            alert.setView(view);
            alert.setCancelable(true);
            alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The tag is the folder whose subfolders were checked, used as the prefix of
                    // each returned path.
                    String folder = (String) tv.getTag();

                    dialog.dismiss();

                    List<String> selectedList = folderAdapter.getMonitorFolderSelectList(folder);

                    listener.onChooseFolder(selectedList);
                }
            });

            alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            final AlertDialog dialog = alert.create();

            lv.setAdapter(folderAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    String folderSelected = (String) folderAdapter.getItem(position);
                    if (folderSelected != null) {
                        String currentPath = (String) tv.getTag();

                        // At the root listing a click opens that root; the position indexes
                        // sdCardsPathList because the root rows are unsorted.
                        if (folderAdapter.isInRoot() && !folderSelected.equals("..")) {
                            currentPath = sdCardsPathList.get(position);
                            folderAdapter.folderChanged(dialog, currentPath);
                        } else if (currentPath.equals("/")) {
                            currentPath += folderSelected;
                            folderAdapter.folderChanged(dialog, currentPath);
                            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        } else if (!folderSelected.equals("..")) {
                            folderAdapter.clickCheck(folderSelected);

                            if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(folderAdapter.hasCheckItem());
                            }
                        } else {
                            // ".." moves to the parent, which also starts a listing with no
                            // checks.
                            processUpOneLevel(dialog, folderAdapter, currentPath);
                        }
                    }
                }
            });

            dialog.show();

            // Runs after show(), so folderChanged finds the OK button and disables it until
            // something is checked.
            folderAdapter.folderChanged(dialog, selectFolder);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return true;
    }

}
