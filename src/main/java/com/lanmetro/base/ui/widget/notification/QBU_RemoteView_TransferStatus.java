/*
 * Produces a transfer-status notification view and the summary text it shows. One
 * getTransferStatusMessageString overload formats completed/total counts for download, upload and
 * auto upload; the other formats completed counts only. Both join the parts that qualify with a
 * comma and two spaces. createRemoteView sets a title from resources, the given message and an
 * icon. Any exception is logged, and the view built so far or null is returned.
 */
package com.lanmetro.base.ui.widget.notification;

import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import com.lanmetro.base.ui.R;

public class QBU_RemoteView_TransferStatus {
    /**
     * The title text always comes from resources; only the message and the icon vary per call.
     */
    public static RemoteViews createRemoteView(Context context, String messageString, int imgIconId){

        RemoteViews customView = null;

        try{

            customView = new RemoteViews(context.getPackageName(), R.layout.qbu_notification_base_transfer_status_summary);

            customView.setTextViewText(R.id.qbu_base_notification_transferStatus_textView_Title, context.getString(R.string.str_transfer_status) );
            customView.setTextViewText(R.id.qbu_base_notification_transferStatus_textView_Message, messageString );

            customView.setImageViewResource( R.id.qbu_base_notification_transferStatus_imageView_Qicon , imgIconId );
        }
        catch (Exception ex){
            Log.e( "QBU_TransferStatusView", "Create Fail, Exception :" + ex);
        }
        return customView;
    }


    /**
     * A category appears only when its total is positive and its completed count is not negative.
     * Each part is the label, the comma resource, a space, then completed/total. With totals 5, 0,
     * 3 and completed 2, 0, 1, the result is the download part " 2/5", then ",  ", then the
     * auto-upload part " 1/3". If no category qualifies, an empty string is returned.
     */
    public static String getTransferStatusMessageString(Context ct, int totalDownloadTask, int completeDownlaodTask, int totalUploadTask, int completeUploadTask, int totalAutoUploadTask, int completeAutoUploadTask){
        String summaryString = "";

        if (totalDownloadTask > 0 && completeDownlaodTask >= 0){
            String downloadStatusString = ct.getResources().getString(R.string.download) + ct.getResources().getString(R.string.comma)+" " + completeDownlaodTask + "/" + totalDownloadTask;
            summaryString = summaryString + downloadStatusString;
        }
        if (totalUploadTask > 0 && completeUploadTask >= 0){
            String uploadStatusString = ct.getResources().getString(R.string.upload) + ct.getResources().getString(R.string.comma)+" " + completeUploadTask + "/" + totalUploadTask;

            // The separator is added only when an earlier category already wrote text, so the
            // result never starts with ",  ".
            if (!summaryString.equals(""))
                summaryString = summaryString + ",  ";
            summaryString = summaryString + uploadStatusString;
        }
        if (totalAutoUploadTask > 0 && completeAutoUploadTask >= 0){
            String autoUploadStatusString = ct.getResources().getString(R.string.auto_upload) + ct.getResources().getString(R.string.comma)+" " + completeAutoUploadTask + "/" + totalAutoUploadTask;

            if (!summaryString.equals(""))
                summaryString = summaryString + ",  ";
            summaryString = summaryString + autoUploadStatusString;
        }

        return summaryString;
    }

    /**
     * Same format without totals: a category is shown only when its completed count is positive.
     * For example 0, 4, 0 yields only the upload label, the comma resource and " 4", and all zeros
     * give an empty string.
     */
    public static String getTransferStatusMessageString(Context ct, int completeDownlaodTask, int completeUploadTask, int completeAutoUploadTask ){
        String summaryString = "";

        if (completeDownlaodTask > 0 ){
            String downloadStatusString = ct.getResources().getString(R.string.download) + ct.getResources().getString(R.string.comma)+" " + completeDownlaodTask;
            summaryString = summaryString + downloadStatusString;
        }
        if (completeUploadTask > 0 ){
            String uploadStatusString = ct.getResources().getString(R.string.upload) + ct.getResources().getString(R.string.comma)+" " + completeUploadTask;

            if (!summaryString.equals(""))
                summaryString = summaryString + ",  ";
            summaryString = summaryString + uploadStatusString;
        }
        if (completeAutoUploadTask > 0 ){
            String autoUploadStatusString = ct.getResources().getString(R.string.auto_upload) + ct.getResources().getString(R.string.comma)+" " + completeAutoUploadTask;

            if (!summaryString.equals(""))
                summaryString = summaryString + ",  ";
            summaryString = summaryString + autoUploadStatusString;
        }

        return summaryString;
    }
}
