/*
 * Renders the rows of a folder picker that belongs to NASFolderActivity. Each row is drawn from
 * folderList, not from the data passed to SimpleAdapter. Tapping a row that has subfolders appends
 * a path segment to the activity's current folder path and then signals the activity's
 * handlerInit. Ticking a row's checkbox joins those segments into an upload path and stores it on
 * the activity. currentFolderItem holds the single ticked folder, and notifyDataSetChanged redraws
 * every row so that any other row becomes unticked.
 */
package com.zendavel.mobile.dj2.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.activity.NASFolderActivity;
import com.zendavel.mobile.dj2.utility.CommonUtils;
import com.zendavel.mobile.dj2.utility.NetworkUtils;
import com.lanmetro.common.library.datastruct.QCL_FileItem;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FolderListSimpleAdapter extends SimpleAdapter {
    private Context context;
    private ArrayList<QCL_FileItem> folderList;
    private NASFolderActivity uploadPhotosFolderSelector = null;
    /**
     * The folder whose checkbox is ticked, or null when none is. Every row's checkbox listener
     * shares it, so after a redraw at most one row shows as checked.
     */
    private QCL_FileItem currentFolderItem;
    private LayoutInflater mInflater = null;

    private Drawable mDrawableListShareFolderItem = null;
    private Drawable mDrawableListFolderItem = null;
    private Drawable mDrawableListQsyncFolderItem = null;
    private Drawable mDrawableListExternalUsbItem = null;

    public FolderListSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, NASFolderActivity uploadPhotosFolderSelector, ArrayList<QCL_FileItem> folderList) {
        super(context, data, resource, from, to);
        this.context = context;
        this.folderList = folderList;
        this.uploadPhotosFolderSelector = uploadPhotosFolderSelector;

        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The share-folder and plain-folder drawables load the same resource, so those two
        // branches look identical on screen.
        mDrawableListShareFolderItem = this.context.getResources().getDrawable(R.drawable.ico_folder);
        mDrawableListQsyncFolderItem = this.context.getResources().getDrawable(R.drawable.ico_qsync_folder);
        mDrawableListFolderItem = this.context.getResources().getDrawable(R.drawable.ico_folder);
        mDrawableListExternalUsbItem = this.context.getResources().getDrawable(R.drawable.ico_usb);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getCount comes from the data list given to the super constructor, so folderList must
        // hold at least that many items or this call throws.
        final QCL_FileItem folderItem = folderList.get(position);
        final View itemView = (convertView != null) ? convertView : mInflater.inflate(R.layout.hd_folder_listview_item, null);

        // Listeners are set again on every call, even on a recycled view, because each one
        // captures this call's position and item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity context.
                if(NetworkUtils.isNetworkAvailable((Activity) context)) {
                    QCL_FileItem fileItem = folderList.get(position);
                    DebugLog.log("on clicked: " + fileItem.getName());
                    if (fileItem.isHasSubFolder()) {
                        DebugLog.log("on clicked: " + fileItem.getName());
                        // A folder named Public yields "/Public". A remote_cloud item uses its
                        // remote URI instead of a name-based segment.
                        String realPath = "/"+fileItem.getName();
                        if("remote_cloud".equals(folderItem.getIconType())){
                            realPath = folderItem.getRemoteUri();
                        }
                        // The segment is appended before the message is sent, so whatever handles
                        // message 0 already sees the deeper path.
                        uploadPhotosFolderSelector.getCurrentFolderPath().add(realPath);
                        uploadPhotosFolderSelector.handlerInit.sendEmptyMessage(0);
                    }
                }
            }
        });

        TextView titleTextView = (TextView) itemView.findViewById(R.id.ItemTitle);
        CheckBox serverCheckedCheckBox = (CheckBox)itemView.findViewById(R.id.multiSelect_cb);
        ImageView FolderItemImage = (ImageView) itemView.findViewById(R.id.listImage);

        int valueInPixels = (int) this.context.getResources().getDimension(R.dimen.preference_item_padding_inner);
        FolderItemImage.setPadding(valueInPixels, valueInPixels, valueInPixels, valueInPixels);

        DebugLog.log("uploadPhotosFolderSelector.getUploadFolderPath(): " + uploadPhotosFolderSelector.getUploadFolderPath());
        // Once an upload path other than "" or "/" is set, every row gets the plain folder icon,
        // and the USB, remote and Qsync cases are skipped.
        if (!uploadPhotosFolderSelector.getUploadFolderPath().equals("") && !uploadPhotosFolderSelector.getUploadFolderPath().equals("/")) {
            FolderItemImage.setImageDrawable(mDrawableListFolderItem);
        }else if("external_usb".equals(folderItem.getIconType())){
            FolderItemImage.setImageDrawable(mDrawableListExternalUsbItem);
        }else if("remote_cloud".equals(folderItem.getIconType())){
            // A remote_cloud item gets ico_remote only when CommonUtils reports that its protocol
            // uses the default icon. Otherwise this call sets no image.
            if(CommonUtils.isRemoteCloudDefaultIcon(folderItem.getRemoteProtocol())){
                FolderItemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_remote));
            }
        }else if (folderItem.getName().equals("Qsync")) {
            FolderItemImage.setImageDrawable(mDrawableListQsyncFolderItem);
        }else{
            FolderItemImage.setImageDrawable(mDrawableListShareFolderItem);
        }

        // The ".." parent entry replaces whatever icon was chosen above with the undo icon.
        if (folderList.get(position).getName().equals("..")) {
            FolderItemImage.setImageResource(R.drawable.ico_undo);
        }

        titleTextView.setText(folderList.get(position).getName());
        // indexOf matches with equals and returns the first hit, so only that row is ticked. Every
        // other branch unticks, which also clears a tick left on a recycled view.
        if (currentFolderItem != null && folderList.indexOf(currentFolderItem) == position) {
            serverCheckedCheckBox.setChecked(true);
        }else if (uploadPhotosFolderSelector.getUploadFolderPath().equals("")) {
            LinkedList<String> uploadPhotoFolderList = uploadPhotosFolderSelector.getCurrentFolderPath();
            String folderPath = "";
            for (String path : uploadPhotoFolderList) {
                folderPath += path;
            }
            serverCheckedCheckBox.setChecked(false);
        }else {
            serverCheckedCheckBox.setChecked(false);
        }
        serverCheckedCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DebugLog.log("button clicked: " + folderList.get(position).getName());
                // By the time the listener runs, the checkbox has already toggled, so this is the
                // new state.
                boolean checkBoxIsChecked = ((CheckBox)v).isChecked();
                if (checkBoxIsChecked) {
                    currentFolderItem = folderList.get(position);

                    LinkedList<String> uploadPhotoFolderList = uploadPhotosFolderSelector.getCurrentFolderPath();
                    String folderPath = "";
                    for (String path : uploadPhotoFolderList) {
                        folderPath += path;
                    }
                    // With path segments "/Public" and "/Photos", ticking Trips stores
                    // "/Public/Photos/Trips". With no segments it stores "/Trips".
                    folderPath += "/" + currentFolderItem.getName();
                    uploadPhotosFolderSelector.setUploadFolderPath(folderPath);
                } else {
                    currentFolderItem = null;
                    uploadPhotosFolderSelector.setUploadFolderPath("");
                }
                // Redrawing every row unticks any previously ticked row and updates the icons to
                // match the new upload path.
                notifyDataSetChanged();
            }
        });

        return itemView;
    }
}
