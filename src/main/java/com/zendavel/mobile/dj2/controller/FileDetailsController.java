/*
 * Drives a details panel for one file or folder item. It fills in the panel's icon, name, date,
 * path and size, decides which action buttons show, and carries out the action the user picks.
 * build wires a new controller to the view and runs init, which lays out the panel, loads the MIME
 * table, applies the folder or file button rules, then hides a fixed set of buttons. For folders,
 * a background thread fills in the size text; build and onResume start it, and onPause or release
 * stop it. Each button click may run a local action (open, share, send, rename, delete) and then
 * sends a numbered command broadcast carrying the folder flag and the list position.
 */
package com.zendavel.mobile.dj2.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.dialog.MessageAlertDialog;
import com.zendavel.mobile.dj2.dialog.RenameFileDialog;
import com.zendavel.mobile.dj2.errorHandling.ErrorCode;
import com.zendavel.mobile.dj2.fragment.BaseFileListFragment;
import com.zendavel.mobile.dj2.utility.FileListManagerUtil;
import com.zendavel.mobile.dj2.utility.FileSizeConvert;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.zendavel.mobile.dj2.utility.MultiIconUtil;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.common.library.datastruct.QCL_FileListDefineValue;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.openintent.filemanager.util.FileUtils;
import org.openintent.filemanager.util.MimeTypeParser;
import org.openintent.filemanager.util.MimeTypes;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as the click listener for every button it finds from the two id arrays. The Context given
 * to build is cast to Activity for UI-thread posting and for finish, so it must be an Activity.
 */
public class FileDetailsController implements View.OnClickListener {

    /**
     * Buttons in the folder detail container. initFolderDetails makes each one it finds visible
     * and routes its clicks to onClick before applying the narrowing rules.
     */
    protected static int[] FolderDetailsMenuItemIds = {
            R.id.folder_openButton,
            R.id.folder_renameButton,
            R.id.folder_copyButton,
            R.id.folder_moveButton,
            R.id.folder_deleteButton,
            R.id.folder_zipButton,
            R.id.folder_sharelinkButton};
    /**
     * Buttons in the file detail container. Ids that findViewById does not resolve are skipped, so
     * a layout may omit any of them.
     */
    protected static int[] FileDetailsMenuItemIds = {
            R.id.file_openButton,
            R.id.file_openinButton,
            R.id.file_streaminButton,
            R.id.file_downloadButton,
            R.id.file_airplayFromNasButton,
            R.id.file_dlnaFromNasButton,
            R.id.file_sharelinkButton,
            R.id.file_sharefileButton,
            R.id.file_zipButton,
            R.id.file_unzipButton,
            R.id.file_renameButton,
            R.id.file_copyButton,
            R.id.file_moveButton,
            R.id.file_deleteButton,
            R.id.file_addTranscodeButton,
            R.id.file_removeTranscodeButton
    };
    /**
     * Also the Activity that finish is called on after a successful delete or after any rename
     * attempt.
     */
    private Context mContext = null;
    private View mContainerView = null;
    private boolean mIsFolder = false;
    /**
     * Position of the item in the caller's list, sent back unchanged with every command broadcast
     * so the receiver can find the item.
     */
    private int mPosition = 0;
    private QCL_FileItem mFileItem = null;
    /**
     * Path shown in the panel and measured by the size thread: the current folder path, or the
     * item's search path when that is non-empty.
     */
    private String mFilePath = null;
    /**
     * Only one size thread is tracked; startComputeSizeThread stops the previous one before
     * storing a new one.
     */
    private Thread mComputeSizeThread = null;
    /**
     * Filled once in init and read by openFile and sendFile to pick a MIME type from the file
     * name.
     */
    private MimeTypes mMimeTypes;

    /**
     * Same effect as onPause. Only folder panels run the size thread, so files need no cleanup.
     */
    public void release() {
        if (mIsFolder) stopComputeSizeThread();
    }

    /**
     * Returns null without touching the view when containerView or fileItem is null, so callers
     * must check the result. fileIcon may be null, in which case initLayout picks a default icon.
     */
    public static FileDetailsController build(final Context context, final View containerView,
                                              final boolean isFolder, final int position, final QCL_FileItem fileItem, final Drawable fileIcon) {
        FileDetailsController controller = null;
        if (containerView != null && fileItem != null) {
            controller = new FileDetailsController();
            controller.mContext = context;
            controller.mContainerView = containerView;
            controller.mIsFolder = isFolder;
            controller.mPosition = position;
            controller.mFileItem = fileItem;
            // init runs only after all fields are set, because every init step reads them.
            controller.init(fileIcon);
        }
        return controller;
    }

    private void init(Drawable fileIcon) {
        this.initLayout(fileIcon);
        this.getMimeTypes();
        if (mIsFolder) {
            initFolderDetails();
        } else {
            initFileDetails();
        }
        // These hides run after the folder and file rules, so the buttons below stay gone whatever
        // those rules chose. Changing their visibility in initFolderDetails or initFileDetails has
        // no visible effect unless these lines change too.
        mContainerView.findViewById(R.id.folder_openButton).setVisibility(View.GONE);
        mContainerView.findViewById(R.id.folder_zipButton).setVisibility(View.GONE);

        mContainerView.findViewById(R.id.file_streaminButton).setVisibility(View.GONE);
        mContainerView.findViewById(R.id.file_downloadButton).setVisibility(View.GONE);
        mContainerView.findViewById(R.id.file_airplayFromNasButton).setVisibility(View.GONE);
        mContainerView.findViewById(R.id.file_dlnaFromNasButton).setVisibility(View.GONE);
        mContainerView.findViewById(R.id.file_unzipButton).setVisibility(View.GONE);
        mContainerView.findViewById(R.id.file_copyButton).setVisibility(View.GONE);
        mContainerView.findViewById(R.id.file_moveButton).setVisibility(View.GONE);
        mContainerView.findViewById(R.id.file_addTranscodeButton).setVisibility(View.GONE);
        mContainerView.findViewById(R.id.file_removeTranscodeButton).setVisibility(View.GONE);
    }

    private void initLayout(Drawable fileIcon) {
        // Exactly one of the two containers is shown, matching mIsFolder.
        mContainerView.findViewById(R.id.folder_detail_items_container).setVisibility(mIsFolder ? View.VISIBLE : View.GONE);
        mContainerView.findViewById(R.id.file_detail_items_container).setVisibility(mIsFolder ? View.GONE : View.VISIBLE);
        // A caller-supplied icon wins. Otherwise a folder gets the stock folder icon and a file
        // gets the large icon that MultiIconUtil picks for the item.
        if (fileIcon != null) {
            ((ImageView) mContainerView.findViewById(R.id.detail_image)).setImageDrawable(fileIcon);
        } else {
            if (mIsFolder) {
                ((ImageView) mContainerView.findViewById(R.id.detail_image)).setImageResource(R.drawable.ico_folder);
            } else {
                ((ImageView) mContainerView.findViewById(R.id.detail_image)).setImageResource(MultiIconUtil.iconLargefilter(mFileItem));
            }
        }
        ((TextView) mContainerView.findViewById(R.id.file_name_text)).setText(mFileItem.getName());
        ((TextView) mContainerView.findViewById(R.id.modify_date_text)).setText(mFileItem.getTime());
        mFilePath = FileListManagerUtil.getCurrentFolderPath();
        // A search result may sit outside the current folder, so a non-empty search path replaces
        // the folder path; a null or empty one keeps the current folder path.
        if (mFileItem.getSearchPath() != null && mFileItem.getSearchPath().length() > 0) {
            mFilePath = mFileItem.getSearchPath();
        }
        ((TextView) mContainerView.findViewById(R.id.textView_Path)).setText(mFilePath);
    }

    private void initFolderDetails() {
        // First pass: show every folder button found and route its clicks here. The branches below
        // then narrow the set.
        for (int id : FolderDetailsMenuItemIds) {
            View v = mContainerView.findViewById(id);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
                v.setOnClickListener(this);
            }
        }
        // Without a GlobalData instance only open, rename and delete stay visible. init later
        // hides open again, leaving rename and delete.
        if (GlobalData.getInstance() == null) {
            for (int id : FolderDetailsMenuItemIds) {
                View v = mContainerView.findViewById(id);
                if (v != null) {
                    switch (id) {
                        case R.id.folder_openButton:
                        case R.id.folder_renameButton:
                        case R.id.folder_deleteButton:
                            v.setVisibility(View.VISIBLE);
                            break;
                        default:
                            v.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        } else if (GlobalData.getInstance().isToGoBox()) {
            // For a ToGoBox, zip and share link are hidden and the rest of the first pass stands.
            mContainerView.findViewById(R.id.folder_zipButton).setVisibility(View.GONE);
            mContainerView.findViewById(R.id.folder_sharelinkButton).setVisibility(View.GONE);
        } else {
            // When validNASFWversion accepts the firmware against "4.0.0", share link shows for an
            // admin or when the "4.1.0" check also passes. Otherwise zip and share link are both
            // hidden.
            if (ErrorCode.validNASFWversion("4.0.0", GlobalData.getInstance().getFirmwareVersion())) {
                if (GlobalData.getInstance().isAdmin() || ErrorCode.validNASFWversion("4.1.0", GlobalData.getInstance().getFirmwareVersion()))
                    mContainerView.findViewById(R.id.folder_sharelinkButton).setVisibility(View.VISIBLE);
                else
                    mContainerView.findViewById(R.id.folder_sharelinkButton).setVisibility(View.GONE);
            } else {
                mContainerView.findViewById(R.id.folder_zipButton).setVisibility(View.GONE);
                mContainerView.findViewById(R.id.folder_sharelinkButton).setVisibility(View.GONE);
            }
        }
        // The size text is set by the thread rather than here, so it fills in asynchronously.
        startComputeSizeThread();
    }

    private void startComputeSizeThread() {
        // Stopping first keeps a single tracked thread, so repeated onResume calls do not pile up
        // references.
        stopComputeSizeThread();
        mComputeSizeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) mContainerView.findViewById(R.id.file_size_text)).setText(R.string.str_calculating);
                    }
                });
                // With a GlobalData instance the size string stays "0"; without one it is the byte
                // length of the file at mFilePath. For example, a 4096-byte path gives "4096",
                // which is stored into mFileItem with setSize and then formatted for display.
                String filesizeString = "0";
                if (GlobalData.getInstance() != null) {
                    filesizeString = "0";
                } else {
                    File file = new File(mFilePath);
                    if (file == null) {
                        filesizeString = "0";
                    } else {
                        filesizeString = String.valueOf(file.length());
                    }
                }
                // The formatted size is posted and the thread returns. Only an empty string or a
                // negative number falls through to the blank text below.
                if (filesizeString != null && filesizeString.length() > 0) {
                    mFileItem.setSize(filesizeString);
                    // Long.valueOf throws NumberFormatException on a non-numeric string; the
                    // strings built above are always decimal digits.
                    long filesize = Long.valueOf(filesizeString);
                    if (filesize >= 0) {
                        final String uiString = FileSizeConvert.convertToStringRepresentation(filesize).toString();
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) mContainerView.findViewById(R.id.file_size_text)).setText(uiString);
                            }
                        });
                        return;
                    }
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) mContainerView.findViewById(R.id.file_size_text)).setText("");
                    }
                });
            }
        });
        // The thread starts at once, so build begins measuring before it returns the controller.
        mComputeSizeThread.start();
    }

    /**
     * Sends an interrupt only to a live thread that is not already interrupted, then drops the
     * reference in every case so the next start creates a fresh thread.
     */
    private void stopComputeSizeThread() {
        if (mComputeSizeThread != null) {
            if (mComputeSizeThread.isAlive() && !mComputeSizeThread.isInterrupted()) mComputeSizeThread.interrupt();
            mComputeSizeThread = null;
        }
    }

    public void onResume() {
        // Restarts the size thread for folders only when the firmware check against "4.0.0"
        // passes. It calls GlobalData.getInstance().getFirmwareVersion() directly, so a GlobalData
        // instance must exist whenever a folder panel resumes.
        if (mIsFolder && ErrorCode.validNASFWversion("4.0.0", GlobalData.getInstance().getFirmwareVersion())) {
            startComputeSizeThread();
        }
    }

    public void onPause() {
        // Pairs with onResume so the size thread is stopped while the panel is paused.
        if (mIsFolder) stopComputeSizeThread();
    }

    private void initFileDetails() {
        // Expects mFileItem.getSize() to hold a decimal byte count; otherwise Long.parseLong
        // throws NumberFormatException and build fails.
        String filesize = FileSizeConvert.convertToStringRepresentation(Long.parseLong(mFileItem.getSize())).toString();
        ((TextView) mContainerView.findViewById(R.id.file_size_text)).setText(filesize);
        // First pass: every button found is routed to onClick, with streaming, AirPlay, DLNA and
        // transcode buttons hidden and the rest shown. Later steps narrow this.
        for (int id : FileDetailsMenuItemIds) {
            View v = mContainerView.findViewById(id);
            if (v != null) {
                switch (id) {
                    case R.id.file_streaminButton:
                    case R.id.file_airplayFromNasButton:
                    case R.id.file_dlnaFromNasButton:
                    case R.id.file_addTranscodeButton:
                    case R.id.file_removeTranscodeButton:
                        v.setVisibility(View.GONE);
                        break;
                    default:
                        v.setVisibility(View.VISIBLE);
                        break;
                }
                v.setOnClickListener(this);
            }
        }

        // Without a GlobalData instance only open, share file, rename and delete remain, and init
        // leaves all four untouched.
        if (GlobalData.getInstance() == null) {
            for (int id : FileDetailsMenuItemIds) {
                View v = mContainerView.findViewById(id);
                if (v != null) {
                    switch (id) {
                        case R.id.file_openButton:
                        case R.id.file_sharefileButton:
                        case R.id.file_renameButton:
                        case R.id.file_deleteButton:
                            v.setVisibility(View.VISIBLE);
                            break;
                        default:
                            v.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        } else {
            // With a GlobalData instance, share link shows for an admin, or for anyone when the
            // "4.1.0" firmware check passes; otherwise it is hidden.
            if (GlobalData.getInstance().isAdmin()) {
                mContainerView.findViewById(R.id.file_sharelinkButton).setVisibility(View.VISIBLE);
            } else {
                if (ErrorCode.validNASFWversion("4.1.0", GlobalData.getInstance().getFirmwareVersion())) {
                    mContainerView.findViewById(R.id.file_sharelinkButton).setVisibility(View.VISIBLE);
                } else {
                    if (GlobalData.getInstance().isAdmin())
                        mContainerView.findViewById(R.id.file_sharelinkButton).setVisibility(View.VISIBLE);
                    else
                        mContainerView.findViewById(R.id.file_sharelinkButton).setVisibility(View.GONE);
                }
            }
        }

        // A file whose large icon resolves to the undefined-file icon loses the open button. The
        // open in button is unaffected.
        if (MultiIconUtil.iconLargefilter(mFileItem) == R.drawable.ico_file_undefined) {
            mContainerView.findViewById(R.id.file_openButton).setVisibility(View.GONE);
        }
        // getType must not return null, since equals is called on it here and again below.
        String filetype = mFileItem.getType();
        if (filetype.equals("audio") || filetype.equals("image")) {
        } else if (filetype.equals("video")) {
        }
        if (GlobalData.getInstance() != null) {
            // A ToGoBox hides share link, zip, unzip and all streaming and transcode buttons.
            if (GlobalData.getInstance().isToGoBox()) {
                mContainerView.findViewById(R.id.file_sharelinkButton).setVisibility(View.GONE);
                mContainerView.findViewById(R.id.file_airplayFromNasButton).setVisibility(View.GONE);
                mContainerView.findViewById(R.id.file_dlnaFromNasButton).setVisibility(View.GONE);
                mContainerView.findViewById(R.id.file_zipButton).setVisibility(View.GONE);
                mContainerView.findViewById(R.id.file_unzipButton).setVisibility(View.GONE);
                mContainerView.findViewById(R.id.file_addTranscodeButton).setVisibility(View.GONE);
                mContainerView.findViewById(R.id.file_removeTranscodeButton).setVisibility(View.GONE);
            } else {
                // Unzip shows only when the item's extension has an entry in ARCHIVE_TYPE_LIST,
                // though init hides it again afterwards.
                if (QCL_FileListDefineValue.ARCHIVE_TYPE_LIST.get(mFileItem.getExtention()) != null)
                    mContainerView.findViewById(R.id.file_unzipButton).setVisibility(View.VISIBLE);
                else
                    mContainerView.findViewById(R.id.file_unzipButton).setVisibility(View.GONE);
                // Transcode buttons need both the "4.0.0" firmware check and an admin viewing a
                // video, and init hides them afterwards as well. A failed firmware check also
                // hides zip.
                if (ErrorCode.validNASFWversion("4.0.0", GlobalData.getInstance().getFirmwareVersion())) {
                    if (GlobalData.getInstance().isAdmin() && filetype.equals("video")) {
                        mContainerView.findViewById(R.id.file_addTranscodeButton).setVisibility(View.VISIBLE);
                        mContainerView.findViewById(R.id.file_removeTranscodeButton).setVisibility(View.VISIBLE);
                    } else {
                        mContainerView.findViewById(R.id.file_addTranscodeButton).setVisibility(View.GONE);
                        mContainerView.findViewById(R.id.file_removeTranscodeButton).setVisibility(View.GONE);
                    }
                } else {
                    mContainerView.findViewById(R.id.file_addTranscodeButton).setVisibility(View.GONE);
                    mContainerView.findViewById(R.id.file_removeTranscodeButton).setVisibility(View.GONE);
                    mContainerView.findViewById(R.id.file_zipButton).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // -1 means no matching button, in which case nothing is broadcast.
        int fileCommand = -1;
        // Each button maps to a fixed command number shared by its folder and file variants; for
        // example, rename is 5 and delete is 8 for both. Some cases also act here: rename and
        // delete open dialogs, open and open in launch a viewer, and share link and share file
        // start a share. The broadcast goes out right after, before any dialog is answered.
        switch (v.getId()) {
            case R.id.folder_openButton:
                fileCommand = 0;
                break;
            case R.id.folder_renameButton:
                fileCommand = 5;
                showRenameDialog();
                break;
            case R.id.folder_copyButton:
                fileCommand = 6;
                break;
            case R.id.folder_moveButton:
                fileCommand = 7;
                break;
            case R.id.folder_deleteButton:
                fileCommand = 8;
                showDeleteConfirmationDialog();
                break;
            case R.id.folder_zipButton:
                fileCommand = 14;
                break;
            case R.id.folder_sharelinkButton:
                fileCommand = 1;
                // The File is built from the item's path as parent plus its name.
                shareNow(new File(mFileItem.getPath(), mFileItem.getName()));
                break;
            case R.id.file_openButton:
                fileCommand = 0;
                openFile(new File(mFileItem.getPath(), mFileItem.getName()));
                break;
            case R.id.file_openinButton:
                fileCommand = 4;
                openFile(new File(mFileItem.getPath(), mFileItem.getName()));
                break;
            case R.id.file_streaminButton:
                fileCommand = 9;
                break;
            case R.id.file_downloadButton:
                fileCommand = 3;
                break;
            case R.id.file_airplayFromNasButton:
                fileCommand = 12;
                break;
            case R.id.file_dlnaFromNasButton:
                fileCommand = 13;
                break;
            case R.id.file_sharelinkButton:
                fileCommand = 1;
                shareNow(new File(mFileItem.getPath(), mFileItem.getName()));
                break;
            case R.id.file_sharefileButton:
                fileCommand = 2;
                sendFile(new File(mFileItem.getPath(), mFileItem.getName()));
                break;
            case R.id.file_zipButton:
                fileCommand = 14;
                break;
            case R.id.file_unzipButton:
                fileCommand = 15;
                break;
            case R.id.file_renameButton:
                fileCommand = 5;
                showRenameDialog();
                break;
            case R.id.file_copyButton:
                fileCommand = 6;
                break;
            case R.id.file_moveButton:
                fileCommand = 7;
                break;
            case R.id.file_deleteButton:
                fileCommand = 8;
                showDeleteConfirmationDialog();
                break;
            case R.id.file_addTranscodeButton:
                fileCommand = 10;
                break;
            case R.id.file_removeTranscodeButton:
                fileCommand = 11;
                break;
        }
        if (fileCommand != -1) {
            // Tells the list fragment which item, by position and folder flag, got which command.
            BaseFileListFragment.sendFileDetailCommandBroadcast(mContext, mIsFolder, mPosition, fileCommand);
        }
    }

    private void showDeleteConfirmationDialog() {
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(mContext,
                mContext.getString(R.string.delete),
                String.format(mContext.getString(R.string.really_delete), mFileItem.getName()),
                android.R.drawable.ic_dialog_alert);
        messageAlertDialog.show(new MessageAlertDialog.AlertDialogCallback() {
            @Override
            public void onPositiveButtonClick() {
                // For a folder only the item's path is deleted; for a file the name is appended
                // after a slash. Deletion runs off the UI thread in RecursiveDeleteTask.
                deleteFileOrFolder(new File(mFileItem.getPath() + (mIsFolder ? "" : "/" + mFileItem.getName())));
            }

            @Override
            public void onNegativeButtonButtonClick() {
            }
        });
    }

    private void showRenameDialog() {
        RenameFileDialog renameFileDialog = new RenameFileDialog(mContext,
                mContext.getString(R.string.rename),
                String.format(mContext.getString(mIsFolder ? R.string.folder_name : R.string.file_name), mFileItem.getName()),
                mFileItem.getName(),
                mContext.getString(android.R.string.ok),
                mContext.getString(android.R.string.cancel));
        // The entered name goes straight to renameFileOrFolder; cancel does nothing.
        renameFileDialog.show(new RenameFileDialog.RenameFileDialogCallback() {
            @Override
            public void onPositiveButtonClick(String fileName) {
                renameFileOrFolder(fileName);
            }

            @Override
            public void onNegativeButtonButtonClick() {
            }
        });
    }

    private void deleteFileOrFolder(File file) {
        // Passes a single File, which doInBackground handles through its non-List branch.
        new RecursiveDeleteTask().execute(file);
    }

    private void renameFileOrFolder(String newName) {
        // Both paths join the item's path and a name with "/", so the rename stays in the same
        // directory. For example, path /sdcard/music with names a.mp3 and b.mp3 moves
        // /sdcard/music/a.mp3 to /sdcard/music/b.mp3.
        File from = new File(mFileItem.getPath() + "/" + mFileItem.getName());
        File to = new File(mFileItem.getPath() + "/" + newName);
        // A missing source shows no toast, and the Activity is finished whether the rename
        // succeeded, failed or was skipped.
        if (from.exists()) {
            boolean success = from.renameTo(to);
            if (success) {
                Toast.makeText(mContext, R.string.renameSuccessful, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, mIsFolder ? R.string.error_renaming_folder : R.string.error_renaming_file,
                        Toast.LENGTH_SHORT).show();
            }
        }
        ((Activity) mContext).finish();
    }

    private void openFile(File aFile) {
        // A missing file stops here with a toast, so no intent is built or launched.
        if (!aFile.exists()) {
            Toast.makeText(mContext, R.string.error_file_does_not_exists, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = FileUtils.getUri(aFile);

        // The type comes from the file name through the parsed MIME table.
        String type = mMimeTypes.getMimeType(aFile.getName());
        intent.setDataAndType(data, type);
        // A missing handler app gives a toast; any other launch failure is only logged.
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, R.string.application_not_available, Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    private void shareNow(File file) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUri(file));
        try {
            mContext.startActivity(Intent.createChooser(shareIntent,
                    mContext.getResources().getString(R.string.share_now_video)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, R.string.send_not_available, Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    private void sendFile(File file) {
        // Files larger than 20,000,000 bytes are refused with a toast. A 25,000,000-byte file
        // stops here, while one of exactly 20,000,000 bytes is sent. A missing file has length 0
        // and so passes this check.
        if (file.length() > 20000000) {
            Toast.makeText(mContext, R.string.over20m, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(mMimeTypes.getMimeType(file.getName()));
            // Text and subject both hold the share title, a dash and the file name.
            intent.putExtra(Intent.EXTRA_TEXT, mContext.getResources().getString(R.string.share_Title) + " - " +
                    file.getName());
            intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.share_Title) + " - " +
                    file.getName());
            intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUri(file));
            // Wrapping the intent in a chooser makes the system ask which app receives the file.
            intent = Intent.createChooser(intent, mContext.getString(R.string.menu_send));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, R.string.send_not_available, Toast.LENGTH_SHORT)
                        .show();
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    private void getMimeTypes() {
        // Parses the mimetypes XML resource on each build. A parse or read error is logged and
        // rethrown as RuntimeException, so build fails rather than leaving mMimeTypes null.
        MimeTypeParser mtp = new MimeTypeParser();
        XmlResourceParser in = mContext.getResources().getXml(R.xml.mimetypes);
        try {
            mMimeTypes = mtp.fromXmlResource(in);
        } catch (XmlPullParserException e) {
            DebugLog.log("PreselectedChannelsActivity: XmlPullParserException :" + e);
            throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
        } catch (IOException e) {
            DebugLog.log("PreselectedChannelsActivity: IOException : " + e);
            throw new RuntimeException("PreselectedChannelsActivity: IOException");
        }
    }

    // Deletes files and folders recursively in the background
    private class RecursiveDeleteTask extends AsyncTask<Object, Void, Integer> {
        /**
         * Result codes: 0 means done, and any larger value names the first failure, which is why
         * callers test result > success.
         */
        private static final int success = 0;
        private static final int err_deleting_folder = 1;
        private static final int err_deleting_child_file = 2;
        private static final int err_deleting_file = 3;
        /**
         * The file or folder that failed, read by onPostExecute for its message; it is set only on
         * failure.
         */
        private File errorFile;

        /**
         * Depth-first: children are removed before their folder, and the first failure stops the
         * whole walk without touching later entries. For example, a folder A holding an
         * undeletable file b returns err_deleting_child_file with errorFile b, and A is kept.
         */
        private int recursiveDelete(File file) {
            // listFiles returns null for a folder it cannot list. The folder itself is then still
            // tried, and that fails if it is not empty.
            if (file.isDirectory() && file.listFiles() != null) {
                for (File childFile : file.listFiles()) {
                    if (childFile.isDirectory()) {
                        int result = recursiveDelete(childFile);
                        if (result > success) {
                            return result;
                        }
                    } else {
                        if (!childFile.delete()) {
                            errorFile = childFile;
                            return err_deleting_child_file;
                        }
                    }
                }
            }
            // A failure is classified by whether the path is still a file: a file gives
            // err_deleting_file, and anything else gives err_deleting_folder.
            if (!file.delete()) {
                errorFile = file;
                if (file.isFile()) {
                    return err_deleting_file;
                } else {
                    return err_deleting_folder;
                }
            } else {
                return success;
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts.
            Toast.makeText(mContext, R.string.deleting_files, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Integer doInBackground(Object... params) {
            // Accepts either a List of Files, deleted in order until the first failure, or a
            // single File.
            Object files = params[0];

            if (files instanceof List<?>) {
                for (File file : (List<File>) files) {
                    int result = recursiveDelete(file);
                    if (result > success) {
                        return result;
                    }
                }
                return success;
            } else {
                return recursiveDelete((File) files);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only success finishes the Activity. Each error toast names the failing path, and an
            // unknown code does nothing.
            switch (result) {
                case success:
                    Toast.makeText(mContext, R.string.deleteDone, Toast.LENGTH_SHORT).show();
                    ((Activity) mContext).finish();
                    break;
                case err_deleting_folder:
                    Toast.makeText(mContext, mContext.getString(R.string.error_deleting_folder,
                            errorFile.getAbsolutePath()), Toast.LENGTH_LONG).show();
                    break;
                case err_deleting_child_file:
                    Toast.makeText(mContext, mContext.getString(R.string.error_deleting_child_file,
                            errorFile.getAbsolutePath()), Toast.LENGTH_SHORT).show();
                    break;
                case err_deleting_file:
                    Toast.makeText(mContext, mContext.getString(R.string.error_deleting_file,
                            errorFile.getAbsolutePath()), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
