/*
 * Backs a list view of background transfer tasks and their section headers, and turns row button
 * presses into calls on the shared download service. The adapter takes an initial item list, then
 * a polling thread started by startUpdateProgress rebuilds that list once a second from the
 * service. The thread hands each snapshot to a Handler, which swaps the list and calls
 * notifyDataSetChanged on the adapter's own thread. getView picks a row layout from each item's
 * list type and status. The row's action listeners show confirm dialogs where needed before they
 * tell the service to remove, stop or start an item.
 */
package com.zendavel.mobile.dj2.backgroundtask.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.backgroundtask.DownloadService;
import com.zendavel.mobile.dj2.backgroundtask.DownloadTask;
import com.zendavel.mobile.dj2.backgroundtask.listener.SelectedListener;
import com.zendavel.mobile.dj2.backgroundtask.listener.TransferItemActionNotifyListener;
import com.zendavel.mobile.dj2.backgroundtask.model.TransferItem;
import com.zendavel.mobile.dj2.backgroundtask.utility.TransferListItem;
import com.zendavel.mobile.dj2.utility.GlobalData;
import com.lanmetro.common.library.definevalue.QCL_FileTransferPolicy;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.openintent.filemanager.util.MimeTypeParser;
import org.openintent.filemanager.util.MimeTypes;
import org.xmlpull.v1.XmlPullParserException;

public class BackgroundTaskListAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The two values mMode can take; they decide which texts, which display paths and which
     * download controls a row gets.
     */
    public static final int MODE_UPLOAD = 1;
    public static final int MODE_DOWNLOAD = 2;
    /**
     * Set once by the public constructor and read by every row builder and listener; any value
     * other than the two modes leaves paths empty and status texts unset for the mode-dependent
     * cases.
     */
    public int mMode = MODE_UPLOAD;
    /**
     * Backing data for the list; never null once the public constructor has run, and replaced as a
     * whole by the Handler instead of edited in place.
     */
    private ArrayList<TransferItem> mItemList = null;
    /**
     * Taken from the global singleton at construction; all download rows and actions read from or
     * act on this one service instance.
     */
    private DownloadService    mDownloadService = null;
    /**
     * Loop flag shared by the polling thread and stopUpdateProgress.
     */
    private boolean mStopUpdateProgress = false;
    /**
     * Receives completed-download row taps from ListItemSelectedListener; may stay null, in which
     * case those taps do nothing.
     */
    private TransferItemActionNotifyListener mListener = null;

    /**
     * Loaded once in the constructor and used only to pick a MIME type when a downloaded file is
     * opened.
     */
    private MimeTypes mMimeTypes;
    private int mStatus;

    /**
     * Shared setup for the public constructor: the inflater, the download service and the MIME
     * table must all exist before any row is built.
     */
    private BackgroundTaskListAdapter(Context context)
    {
        super();
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDownloadService = GlobalData.getInstance().getDownloadService();
        
        getMimeTypes();
    }
    
    /**
     * Parses the bundled MIME type XML into mMimeTypes; a parse or read failure is turned into an
     * unchecked exception, so a broken resource stops construction instead of leaving mMimeTypes
     * null.
     */
    private void getMimeTypes()
    {
    	MimeTypeParser mtp = new MimeTypeParser();
    	XmlResourceParser in = mContext.getResources().getXml(R.xml.mimetypes);
    	try {
			mMimeTypes = mtp.fromXmlResource(in);
		} catch (XmlPullParserException e) {
			throw new RuntimeException("PreselectedChannelsActivity: XmlPullParserException");
		} catch (IOException e) {
			throw new RuntimeException("PreselectedChannelsActivity: IOException");
		}
    }

    /**
     * mode should be MODE_UPLOAD or MODE_DOWNLOAD; a null itemList still leaves an empty, non-null
     * backing list, so getCount returns 0 instead of failing.
     */
    public BackgroundTaskListAdapter(Context context, ArrayList<TransferItem> itemList, int mode)
    {
        this(context);
        mMode = mode;
        enqueue(itemList);
    }

    /**
     * Copies the caller's items into mItemList, so later changes to the caller's list do not reach
     * the adapter.
     */
    private void enqueue(ArrayList<TransferItem> itemList)
    {
        if(mItemList == null) {
            mItemList = new ArrayList<TransferItem>();
        }
        if(itemList != null) {
            for(TransferItem item : itemList) {
                mItemList.add(item);
            }
        }
    }

    /**
     * Each call starts a new polling thread that stops only when the shared flag is set, so pair
     * every start with a stopUpdateProgress call.
     */
    public void startUpdateProgress()
    {
        mStopUpdateProgress = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(!mStopUpdateProgress) {
                    Message msg = Message.obtain();
                    if(msg != null) {
                        // A fresh list per tick keeps the UI thread from sharing a list that the
                        // next tick would fill.
                        ArrayList<TransferItem> list = new ArrayList<TransferItem>();

                        // Only download mode reads the service; in upload mode the list stays
                        // empty, so each tick replaces the rows with an empty list.
                        if(mMode == MODE_DOWNLOAD) {
                            list.addAll(mDownloadService.getDownloadList());
                        }
                        msg.obj = list;
                        // Posting through the Handler moves the list swap and notifyDataSetChanged
                        // off this worker thread.
                        mNotifyDataSetChangedHandler.sendMessage(msg);
                    }
                    try {
                        // One refresh per second; an interrupt is only logged and the loop goes on
                        // until the flag is set.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        DebugLog.log(e);
                    }
                }
            }
        }).start();
    }

    /**
     * The polling thread sees the flag only after its current sleep, so up to one more refresh can
     * arrive after this returns.
     */
    public void stopUpdateProgress()
    {
        mStopUpdateProgress = true;
    }

    public void setTransferItemActionNotifyListener(TransferItemActionNotifyListener actionNotifyListner)
    {
        mListener = actionNotifyListner;
    }

    /**
     * Built with the no-argument Handler constructor while the adapter is being constructed, so
     * messages run on the constructing thread's Looper; the adapter must therefore be created on
     * the UI thread.
     */
    private Handler mNotifyDataSetChangedHandler = new Handler()
    {
        public void handleMessage (Message msg)
        {
            if(msg.obj != null) {
                // Builds a new list and assigns it in one step, so getView never sees a
                // half-filled list.
                mItemList = new ArrayList<TransferItem>();
                for(TransferItem item : (ArrayList<TransferItem>)msg.obj) {
                    mItemList.add(item);
                }
                notifyDataSetChanged();
            }
        }
    };


    /**
     * Safe without a null check because the public constructor always creates mItemList.
     */
    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across refreshes that reorder
        // items.
        return position;
    }

    /**
     * Routes each row by its list type: 0 is a task row, 1 the incomplete-tasks header and 2 the
     * completed-tasks header; any other type returns convertView unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransferItem data = mItemList.get(position);
        if(data != null) {
            switch(data.getListType()) {
                case 0:
                    convertView = showTask(position, convertView, data);
                    break;
                case 1:
                    convertView = showIncompleteTaskHeader(position, convertView, data);
                    break;
                case 2:
                    convertView = showCompletedTaskHeader(position, convertView, data);
                    break;
                default:
                    break;
            }

        }
        return convertView;
    }

    /**
     * Inflates a new header on every call instead of reusing convertView; the tag 1 tells showTask
     * that this view cannot be recycled as a task row.
     */
    private View showIncompleteTaskHeader(int position, View convertView, TransferItem data)
    {
        convertView = mInflater.inflate(R.layout.hd_listview_item_incomplete_summary_header, null, false);
        convertView.setTag(1);
        TextView textDownloadText = (TextView) convertView.findViewById(R.id.textView_CompletedSummary);
        if (textDownloadText != null) {
            String downloadText = mContext.getString(R.string.str_incomplete_tasks) + mContext.getString(R.string.comma) + " ";
            // Only download mode fills in the count, so an upload-mode header keeps the layout's
            // default text. For example, with a download incomplete count of 3, the text reads as
            // the incomplete-tasks label, the comma string, a space and then 3.
            if(mMode == MODE_DOWNLOAD){
                textDownloadText.setText(downloadText + GlobalData.getInstance().getDownloadIncompleteCount());
            }
        }

        return convertView;
    }

    /**
     * Same as the incomplete header but with the completed label, the global completed count and
     * tag 2.
     */
    private View showCompletedTaskHeader(int position, View convertView, TransferItem data)
    {
        convertView = mInflater.inflate(R.layout.hd_listview_item_completed_summary_header, null, false);
        convertView.setTag(2);
        TextView textDownloadText = (TextView) convertView.findViewById(R.id.textView_CompletedSummary);
        if (textDownloadText != null) {
            String downloadText = mContext.getString(R.string.str_completed_tasks) + mContext.getString(R.string.comma) + " ";
            if(mMode == MODE_DOWNLOAD){
                textDownloadText.setText(downloadText + GlobalData.getInstance().getDownloadCompletedCount());
            }
        }

        return convertView;
    }

    /**
     * Builds one transfer row: it reuses or inflates the view, binds the item, works out the
     * target path and status text, and in download mode fills in the service's live figures and
     * action listeners.
     */
    private TransferListItem showTask(int position, View convertView, TransferItem data)
    {
        TransferListItem transferListItem = null;
        // A recycled view is reused only when its tag is 0, so a header view passed back by the
        // list is never cast to a task row.
        if(convertView == null) {
            transferListItem = (TransferListItem) mInflater.inflate(R.layout.hd_widget_listitem_transfer, null, false);
        } else {
            int mode = (Integer)convertView.getTag();
            if (mode == 0) {
                transferListItem = (TransferListItem) convertView;
            } else {
                transferListItem = (TransferListItem) mInflater.inflate(R.layout.hd_widget_listitem_transfer, null, false);
            }
        }
        // Tagging the row 0 is what lets the next getView call recognise it as reusable.
        transferListItem.setTag(0);

        // mStatus is passed through as it is; this adapter never assigns it.
        transferListItem.setData(data, position, mStatus);

        // Stays empty when no branch sets a path, for example in upload mode with no collection
        // id, no target path and a null or unknown user policy.
        String displayTargetPath = "";
        if(mMode == MODE_UPLOAD){
            // Items with a collection id show their own display path or, if that is empty,
            // "Multimedia/" followed by today's date in yyyy-MM-dd form from the device clock.
            if(data.getCollectionId() != null && data.getCollectionId().length()!=0){
                if(data.getDisplayUploadTargetPath().isEmpty()) {
                    SimpleDateFormat mTodayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String time = mTodayDate.format(new Date());
                    displayTargetPath = "Multimedia/" + time;
                } else {
                    displayTargetPath = data.getDisplayUploadTargetPath();
                }
            }else{
                // Without a collection id, an explicit target path wins; otherwise the default
                // folder depends on the user policy string "0", "1" or "2", each falling back to
                // the display path when one is set.
                if(data.getTargetPath() != null && data.getTargetPath().length() > 0){
                    displayTargetPath = data.getTargetPath();
                } else {
                    SimpleDateFormat mTodayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String time = mTodayDate.format(new Date());
                    // The date part uses the English locale so digits and format do not vary with
                    // the device language.
                    if(data.getUserPolicy() != null) {
                        if (data.getUserPolicy().equals("0")) {
                            if(data.getDisplayUploadTargetPath().isEmpty()){
                                displayTargetPath = "Multimedia/" + time;
                            } else {
                                displayTargetPath = data.getDisplayUploadTargetPath();
                            }
                        } else if (data.getUserPolicy().equals("1")) {
                            if (data.getDisplayUploadTargetPath().isEmpty()) {
                                displayTargetPath = "homes/admin/" + time;
                            } else {
                                displayTargetPath = data.getDisplayUploadTargetPath();
                            }

                        } else if (data.getUserPolicy().equals("2")) {
                            if (data.getDisplayUploadTargetPath().isEmpty()) {
                                displayTargetPath = "homes/admin/.Qsync/" + time;
                            } else {
                                displayTargetPath = data.getDisplayUploadTargetPath();
                            }
                        }
                    }
                }
            }
        }else if(mMode == MODE_DOWNLOAD){
            // Download rows always take the path the item supplies, with no date fallback.
            displayTargetPath = data.getDownloadDisplayPath();
        }

        transferListItem.setTextTargetPath(displayTargetPath);
        transferListItem.setFileName(data.getFileTitle());
        transferListItem.setSelectedListener(new ListItemSelectedListener());
        // Each status code chooses a text, a colour and a visual state. Codes 1 and 4 both show
        // the transferring state but with the uploading and downloading texts, and codes 12 and
        // any unknown code look the same as 0, waiting.
        switch(data.mTransferStatus) {
            case 0:
                transferListItem.setTextStatus(R.string.wating, R.color.color_background_task_wait);
                transferListItem.showWaitingStatus();
                break;
            case 1:
                transferListItem.setTextStatus(R.string.uploading, R.color.color_background_task_download);
                transferListItem.showTransferringStatus();
                break;
            case 2:

                // Completed rows get a mode-specific text and state; in any other mode the row
                // keeps whatever text and state it had before.
                if (mMode == MODE_UPLOAD){
                    transferListItem.setTextStatus(R.string.uploaded, R.color.color_background_task_download);
                    transferListItem.showUploadSuccessStatus();
                }else if(mMode == MODE_DOWNLOAD){
                    transferListItem.setTextStatus(R.string.downloaded, R.color.color_background_task_download);
                    transferListItem.showDownloadSuccessStatus();
                }

                break;
            case 3:
                if (mMode == MODE_UPLOAD){
                    transferListItem.setTextStatus(R.string.str_upload_failed_waiting_for_retry, R.color.color_background_task_fail);
                }else if(mMode == MODE_DOWNLOAD){
                    transferListItem.setTextStatus(R.string.str_download_failed_waiting_for_retry, R.color.color_background_task_fail);
                }
                transferListItem.showTransferFailedStatus();
                break;
            // Code 4 always shows the downloading text, whatever the mode.
            case 4:
                transferListItem.setTextStatus(R.string.downloading, R.color.color_background_task_download);
                transferListItem.showTransferringStatus();
                break;
            case 5:
                transferListItem.setTextStatus(R.string.str_stopped, R.color.color_background_task_stop);
                transferListItem.showTransferStoppedStatus();
                break;
            case 6:
                if (mMode == MODE_UPLOAD){
                    transferListItem.setTextStatus(R.string.str_upload_skipped, R.color.color_background_task_stop);
                }else if(mMode == MODE_DOWNLOAD){
                    transferListItem.setTextStatus(R.string.str_download_skipped, R.color.color_background_task_stop);
                }
                transferListItem.showTransferSkippedStatus();
                break;
            // Both modes show the same formatted paused text with the app name filled in; only the
            // Wi-Fi-only state call is specific to this code.
            case 7:
                if(mMode == MODE_UPLOAD){
                    transferListItem.setTextStatus(String.format(mContext.getString(R.string.str_paused_wifi_only), mContext.getString(R.string.app_name)), R.color.color_background_task_fail);
                }else if(mMode == MODE_DOWNLOAD){
                    transferListItem.setTextStatus(String.format(mContext.getString(R.string.str_paused_wifi_only), mContext.getString(R.string.app_name)), R.color.color_background_task_fail);
                }
                transferListItem.showTransferFailedWifiOnlyStatus();
                break;
            case 8:
                if(mMode == MODE_UPLOAD){
                    transferListItem.setTextStatus(R.string.str_permission_denied, R.color.color_background_task_fail);
                }else if(mMode == MODE_DOWNLOAD){
                    transferListItem.setTextStatus(R.string.str_permission_denied, R.color.color_background_task_fail);
                }
                transferListItem.showTransferFailedStatus();
                break;
            case 9:
                if(mMode == MODE_UPLOAD){
                    transferListItem.setTextStatus(R.string.str_failed_authentication_failure, R.color.color_background_task_fail);
                }else if(mMode == MODE_DOWNLOAD){
                    transferListItem.setTextStatus(R.string.str_failed_authentication_failure, R.color.color_background_task_fail);
                }
                transferListItem.showTransferFailedStatus();
                break;
            case 10:
                if(mMode == MODE_UPLOAD){
                    transferListItem.setTextStatus(R.string.str_failed_sslcertificate_failure, R.color.color_background_task_fail);
                }else if(mMode == MODE_DOWNLOAD){
                    transferListItem.setTextStatus(R.string.str_failed_sslcertificate_failure, R.color.color_background_task_fail);
                }
                transferListItem.showTransferFailedStatus();
                break;
            // The storage message is shown in either mode and has the app name filled into its
            // format string.
            case 11:
                transferListItem.setTextStatus(String.format(mContext.getString(R.string.no_available_storage), mContext.getString(R.string.app_name)), R.color.color_background_task_fail);
                transferListItem.showTransferFailedStatus();
                break;
            case 12:
                if(mMode == MODE_UPLOAD){
                    transferListItem.setTextStatus(R.string.wating, R.color.color_background_task_wait);
                }else if(mMode == MODE_DOWNLOAD){
                    transferListItem.setTextStatus(R.string.wating, R.color.color_background_task_wait);
                }
                transferListItem.showWaitingStatus();
                break;
            default:
                transferListItem.setTextStatus(R.string.wating, R.color.color_background_task_wait);
                transferListItem.showWaitingStatus();
                break;
        }

        // All live figures come from the service on each bind, so the once-a-second refresh is
        // what keeps speed, progress and sizes current.
        if(mMode == MODE_DOWNLOAD){
            //set nas name to download item
            transferListItem.setNasName(mDownloadService.getServerName(data));
            transferListItem.setAverageSpeed(mDownloadService.getAverageSpeed(data));
            transferListItem.setProgress(mDownloadService.getProgress(data));
            transferListItem.setTextTotalSize(mDownloadService.getTotalFileLengthInBytes(data));
            transferListItem.setImage(mDownloadService.getImageUrl(data));

            // A completed item shows its completion time and its total size as the transferred
            // size; any other item shows when it was queued and how much has moved so far.
            if(data.mTransferStatus == 2){
                transferListItem.setTextStartTime(mDownloadService.getCompleteTime(data));
                transferListItem.setTextTransferedSize(mDownloadService.getTotalFileLengthInBytes(data));
            } else {
                transferListItem.setTextStartTime(mDownloadService.getInsertTime(data));
                transferListItem.setTextTransferedSize(mDownloadService.getTransferedFileLengthInBytes(data));
            }

            // New listener objects are attached on every bind, replacing any set on a recycled
            // row, so they act on whatever item the row now shows.
            transferListItem.setTransferItemRemoveActionNotifyListener(new RemoveDownloadItemActionNotifyListener());
            transferListItem.setTransferItemRetryActionNotifyListener(new RetryDownloadItemActionNotifyListener());
            transferListItem.setTransferItemOpenActionNotifyListener(new OpenDownloadItemActionNotifyListener());
            transferListItem.setTransferItemPauseActionNotifyListener(new StopDownloadItemActionNotifyListener());
            transferListItem.setTransferItemPlayActionNotifyListener(new PlayDownloadItemActionNotifyListener());
            transferListItem.setTransferItemMoreActionNotifyListener(new MoreDownloadItemActionNotifyListener());
        }

        return transferListItem;
    }

    /**
     * Row taps matter only for completed downloads, which go to mListener with command 0 and
     * position 0; the tapped row itself is what the listener gets.
     */
    private class ListItemSelectedListener implements SelectedListener
    {
        @Override
        public void notifyItemSelected(TransferListItem item) {
            if(mMode == MODE_DOWNLOAD && item.getData().mTransferStatus == 2) {
                if(mListener != null) {
                    mListener.actionExecuted(0, 0, item);
                }
            }else if(mMode == MODE_UPLOAD && item.getData().mTransferStatus == 2) {


            }
        }
    }

    /**
     * Removal asks first; the service is told to remove the item only on confirm, and cancel
     * closes the dialog with no change.
     */
    private class RemoveDownloadItemActionNotifyListener implements TransferItemActionNotifyListener
    {
        @Override
        public void actionExecuted(int command, int position, final TransferListItem item) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle(R.string.title_dialog_message_remove_download_history);
            dialog.setMessage(R.string.str_dialog_message_remove_download_history);
            dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the item captured when the button was pressed, even if the row has
                    // since been rebound by a refresh.
                    mDownloadService.removeItem(item.getData());
                }
            });
            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.show();
        }
    }

    /**
     * Stops the item at once, with no dialog.
     */
    private class StopDownloadItemActionNotifyListener implements TransferItemActionNotifyListener
    {
        @Override
        public void actionExecuted(int command, int position, TransferListItem item) {
            mDownloadService.stopItem(item.getData());
        }
    }

    /**
     * Restarts a download. Statuses 7 (with connection type 3), 6 and 10 ask the user first and
     * change the task's policy on confirm; every other status restarts directly.
     */
    private class RetryDownloadItemActionNotifyListener implements TransferItemActionNotifyListener
    {
        @Override
        public void actionExecuted(int command, int position, final TransferListItem item) {
            final TransferItem fileItem = item.getData();
            // Its return value is ignored; only the getConnectiveType check below decides the
            // branch.
            QCL_NetworkCheck.networkIsAvailable(mContext);
            if(fileItem != null){
                // paused for Wi-Fi only while on a mobile connection
                if(fileItem.mTransferStatus == 7 && QCL_NetworkCheck.getConnectiveType()==3){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage(R.string.str_dialog_message_use_3G);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The task is looked up again when the dialog is confirmed; if the
                                // service no longer holds it, the item is still started but
                                // without the network override.
                                DownloadTask downloadTask = mDownloadService.getTask(fileItem);
                                if(downloadTask != null) {
                                    downloadTask.setNetworkPolicy(0);
                                    downloadTask.setForce3GTransfer(true);
                                }
                                mDownloadService.startItem(fileItem);
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }else if(fileItem.mTransferStatus == 6){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage(R.string.str_dialog_message_overwrite_existing_file);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                DownloadTask downloadTask =mDownloadService.getTask(fileItem);
                                if(downloadTask != null) {
                                    downloadTask.setOverwritePolicy(QCL_FileTransferPolicy.OVERWRITE_RULE_OVERWRITE);
                                }
                                mDownloadService.startItem(fileItem);
                            }catch(Exception e){
                                DebugLog.log(e);
                            }
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }else if(fileItem.mTransferStatus == 10){
                    // This branch asks unless the task has already passed the certificate check;
                    // an item whose task is no longer held also asks.
                    final DownloadTask downloadTask =mDownloadService.getTask(fileItem);
                    if(downloadTask == null || !downloadTask.isSSLCertificatePass()) {
                        String errorMessage = String.format(mContext.getResources().getString(R.string.cannot_confirm_if_this_connection_is_secure), mContext.getResources().getString(R.string.app_name));
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The task was looked up before the dialog, so confirm marks that
                                // same task as passed before restarting it.
                                if(downloadTask != null) {
                                    downloadTask.setSSLCertificatePass(true);
                                }
                                if(mDownloadService != null) {
                                    mDownloadService.startItem(fileItem);
                                }
                            }
                        });
                        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }else{
                        // A task that already passed the certificate check is restarted with no
                        // dialog.
                        mDownloadService.startItem(fileItem);
                    }
                }else{
                    // Any other status, including 7 when the connection type is not 3, restarts
                    // without asking.
                    mDownloadService.startItem(fileItem);
                }
            }
        }
    }

    /**
     * Opens a downloaded file in another app, choosing the MIME type from the file name's
     * extension through mMimeTypes.
     */
    private class OpenDownloadItemActionNotifyListener implements TransferItemActionNotifyListener
    {
        @Override
        public void actionExecuted(int command, int position, TransferListItem item) {
            if (mMode == BackgroundTaskListAdapter.MODE_DOWNLOAD)
            {
                String mimetype = mMimeTypes.getMimeType(item.getData().getFilename());
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                // The file path is the destination path and the file name joined with no
                // separator, so the destination path must end with one.
                Uri uri = Uri.fromFile(new File(item.getData().getDownloadDestPath()+item.getData().getFilename()));
                intent.setDataAndType(uri, mimetype);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Same flow as the retry listener for statuses 7 and 6 and for the direct restart. Status 10
     * differs: it always asks, and looks up the task only when confirm is pressed.
     */
    private class PlayDownloadItemActionNotifyListener implements TransferItemActionNotifyListener
    {
        @Override
        public void actionExecuted(int command, int position, TransferListItem item)
        {
        	final TransferItem fileItem = item.getData();
            QCL_NetworkCheck.networkIsAvailable(mContext);
            if(fileItem != null){
                // paused for Wi-Fi only while on a mobile connection
                if(fileItem.mTransferStatus == 7 && QCL_NetworkCheck.getConnectiveType()==3){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage(R.string.str_dialog_message_use_3G);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                DownloadTask downloadTask = mDownloadService.getTask(fileItem);
                                if(downloadTask != null) {
                                    downloadTask.setNetworkPolicy(0);
                                    downloadTask.setForce3GTransfer(true);
                                }
                                mDownloadService.startItem(fileItem);
                            } catch (Exception e) {
                                DebugLog.log(e);
                            }
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }else if(fileItem.mTransferStatus == 6){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle(R.string.app_name);
                    dialog.setMessage(R.string.str_dialog_message_overwrite_existing_file);
                    dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                DownloadTask downloadTask =mDownloadService.getTask(fileItem);
                                if(downloadTask != null) {
                                    downloadTask.setOverwritePolicy(QCL_FileTransferPolicy.OVERWRITE_RULE_OVERWRITE);
                                }
                                mDownloadService.startItem(fileItem);
                            }catch(Exception e){
                                DebugLog.log(e);
                            }
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }else if(fileItem.mTransferStatus == 10){
                    // Unlike retry, this dialog is shown even if the task already passed the
                    // certificate check.
                    String errorMessage = String.format(mContext.getResources().getString(R.string.cannot_confirm_if_this_connection_is_secure), mContext.getResources().getString(R.string.app_name));
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(errorMessage);
                    builder.setPositiveButton(mContext.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadTask downloadTask = mDownloadService.getTask(fileItem);
                            if(downloadTask != null) {
                                downloadTask.setSSLCertificatePass(true);
                            }
                            if(mDownloadService != null) {
                                mDownloadService.startItem(fileItem);
                            }
                        }
                    });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel also starts the item, only without marking the certificate as
                            // passed.
                            if(mDownloadService != null) {
                                mDownloadService.startItem(fileItem);
                            }
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }else{
                    // Every other status restarts the item directly when the service is present.
                    if(mDownloadService != null) {
                        mDownloadService.startItem(fileItem);
                    }
                }
            }
        }
    }


    private class MoreDownloadItemActionNotifyListener implements TransferItemActionNotifyListener
    {
        @Override
        public void actionExecuted(int command, int position, TransferListItem item)
        {
            TransferItem data = item.getData();
        }
    }
}
