/*
 * Shows a progress dialog and, once the user sends it to the background, mirrors the same updates
 * into a status-bar notification. Tapping that notification broadcasts an intent that brings the
 * dialog back. mIsDialogShowing decides which of the two surfaces each update reaches. The cached
 * title, message, progress and icon let whichever surface is rebuilt show the latest state. The
 * expected order is: construct (which registers the receiver), setDialogParam, show, then updates
 * from any thread, and finally setDialogTerminated. The update methods post their work to the main
 * looper. Any update made before the posted showDialog has created mDialog is ignored.
 */
package com.lanmetro.base.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lanmetro.base.ui.R;
import com.lanmetro.debugtools.DebugLog;

public class QBU_ProgressDialog
{
    private Context     mContext            = null;
    private AlertDialog mDialog             = null;
    /**
     * True only while the dialog is on screen; it routes each update to the dialog or to the
     * notification.
     */
    private boolean     mIsDialogShowing    = false;

    private String      mTitle              = "";
    private CharSequence mMessage            = "";
    private boolean     mIsShowProgress     = true;
    private boolean     mIsProgressIndeterminate    = true;
    private boolean     mCanceledOnTouchOutside     = false;
    /**
     * Last progress value on a 0 to 100 scale; showNotification treats 100 as the completed case.
     */
    private int         mProgressValue      = 0;


    /**
     * Serves as the notification id, the PendingIntent request code and the broadcast extra that
     * the receiver checks. It stays 10001 unless setDialogParam changes it.
     */
    private int         mNotificationId     = 10001;
    private NotificationManager     mNotificationManager = null;
    private NotificationCompat.Builder mNotificationBuilder = null;
    /**
     * 0 until setDialogParam sets it; setDialogProgressCompleted switches it to
     * NOTIFI_ICON_COMPLETED.
     */
    private int         mNotificationIconResId      = 0;

    private int         mPositiveButtonResId        = 0;
    private View.OnClickListener mPositiveButtonOnClickListener  = null;

    private int         mNegativeButtonResId        = 0;
    private View.OnClickListener mNegativeButtonOnClickListener  = null;

    private int         mNeutralButtonResId         = 0;
    private View.OnClickListener mNeutralButtonButtonOnClickListener  = null;


    public static final int NOTIFI_ICON_COMPLETED = android.R.drawable.ic_input_get;

    public static final String NOTIFI_ACTION = "com.android.qnap.Qsync.NotificationReceiver";
    public static final String INTENT_EXTRA_NOTIFI_ID = "com.android.qnap.Qsync.intent_extra_notifi_id";

    /**
     * Restores the dialog only when the broadcast carries this instance's notification id. An
     * intent without the extra yields -1 and is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int iId = -1;

            if (intent != null)
            {
                iId = intent.getIntExtra(INTENT_EXTRA_NOTIFI_ID, -1);
            }

            if (iId == mNotificationId) // If matched the specific Id
            {
                DebugLog.log("BroadcastReceiver, intent");

                if (mDialog != null)
                {
                    resumeDialog();
                }
            }
        }
    };

    /**
     * Reused by every showDialog call and released in setDialogTerminated.
     */
    private AlertDialog.Builder builder;

    public QBU_ProgressDialog(@NonNull Context context)
    {
        mContext = context;
        builder = new AlertDialog.Builder(context);

        IntentFilter oIntentFilter = new IntentFilter(NOTIFI_ACTION);
        // setDialogTerminated is the only place that unregisters this receiver, so it must be
        // called to release it.
        mContext.registerReceiver(mBroadcastReceiver, oIntentFilter);
    }

    /**
     * Only stores the configuration, which takes effect at the next showDialog or
     * showNotification. A button resource id of 0 hides that button.
     */
    public void setDialogParam (String sTitle, String sMessage,
            boolean isShowProgress, boolean isProgressIndeterminate,
            boolean canceledOnTouchOutside, int notificationId, int notificationIconResId,
            int positiveButtonResId, View.OnClickListener positiveButtonOnClickListener,
            int negativeButtonResId, View.OnClickListener negativeButtonOnClickListener,
            int neutralButtonResId, View.OnClickListener neutralButtonOnClickListener)
    {
        mTitle = sTitle;
        mMessage = sMessage;
        mIsShowProgress = isShowProgress;
        mIsProgressIndeterminate = isProgressIndeterminate;
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        mNotificationId = notificationId;
        mNotificationIconResId = notificationIconResId;

        mPositiveButtonResId = positiveButtonResId;
        mPositiveButtonOnClickListener = positiveButtonOnClickListener;
        mNegativeButtonResId = negativeButtonResId;
        mNegativeButtonOnClickListener = negativeButtonOnClickListener;
        mNeutralButtonResId = neutralButtonResId;
        mNeutralButtonButtonOnClickListener = neutralButtonOnClickListener;
    }

    private void showDialog()
    {
        mIsDialogShowing = true;

        // A fresh layout is inflated on each call, so the buttons are wired again every time the
        // dialog is built.
        View dialogView = View.inflate(mContext, R.layout.qbu_progress_dialog, null);

        ViewGroup oBtnPanelPositive = (ViewGroup) dialogView.findViewById(R.id.button_positive_layout);
        ViewGroup oBtnPanelNegative = (ViewGroup) dialogView.findViewById(R.id.button_negative_layout);
        ViewGroup oBtnPanelNeutral = (ViewGroup) dialogView.findViewById(R.id.button_neutral_layout);

        Button btn = (Button) dialogView.findViewById(R.id.button_positive);

        // The positive button acts as "continue in background": it dismisses the dialog, runs the
        // caller's listener, then posts the notification.
        if (mPositiveButtonResId > 0)
        {
            btn.setText(mPositiveButtonResId);
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Dismissing fires the dismiss listener rather than the cancel listener, so
                    // the notification has to be shown explicitly below.
                    mDialog.dismiss();

                    if (mPositiveButtonOnClickListener != null)
                    {
                        mPositiveButtonOnClickListener.onClick(v);
                    }

                    showNotification();
                }
            });
            oBtnPanelPositive.setVisibility(View.VISIBLE);
        }
        else
        {
            oBtnPanelPositive.setVisibility(View.GONE);
        }

        btn = (Button) dialogView.findViewById(R.id.button_negative);
        if (mNegativeButtonResId > 0)
        {
            btn.setText(mNegativeButtonResId);
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The negative and neutral buttons only dismiss the dialog and run their
                    // listener; no notification follows.
                    mDialog.dismiss();

                    if (mNegativeButtonOnClickListener != null)
                    {
                        mNegativeButtonOnClickListener.onClick(v);
                    }
                }
            });
            oBtnPanelNegative.setVisibility(View.VISIBLE);
        }
        else
        {
            oBtnPanelNegative.setVisibility(View.GONE);
        }

        btn = (Button) dialogView.findViewById(R.id.button_neutral);
        if (mNeutralButtonResId > 0)
        {
            btn.setText(mNeutralButtonResId);
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mDialog.dismiss();

                    if (mNeutralButtonButtonOnClickListener != null)
                    {
                        mNeutralButtonButtonOnClickListener.onClick(v);
                    }
                }
            });
            oBtnPanelNeutral.setVisibility(View.VISIBLE);
        }
        else
        {
            oBtnPanelNeutral.setVisibility(View.GONE);
        }


        // -----------------------------------------------------
        builder.setTitle(mTitle);
        builder.setMessage(mMessage);

        // Each call builds a new AlertDialog and replaces the previous mDialog reference.
        mDialog = builder.create();
        mDialog.setView(dialogView);
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // setDialogProgress posts to the main looper, so the bar update runs after show() below,
        // when mIsDialogShowing is already true.
        setDialogProgress(mProgressValue);

        // TYPE_SYSTEM_ALERT lets the dialog appear without an activity window, which requires the
        // system alert window permission.
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        // Cancelling, by the back key or by an outside touch when allowed, moves the task into the
        // notification.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                mIsDialogShowing = false;

                showNotification();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                mIsDialogShowing = false;
            }
        });
        mDialog.show();
    }

    // ----------------------------------------------------
    // For background tasks to modify the Dialog
    public final void setDialogProgress(int value)
    {
        // This check runs on the caller's thread, so any call made before the dialog exists is
        // dropped.
        if (mDialog != null)
        {
            Handler oHandler = new Handler(mContext.getMainLooper());
            oHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Stored before branching so that a later rebuild of the dialog or
                    // notification uses the newest value.
                    mProgressValue = value;

                    if (mIsDialogShowing && mDialog != null)
                    {
                        ProgressBar pb = (ProgressBar) mDialog.findViewById(R.id.qbu_dialog_progressBar);
                        if (pb != null)
                        {
                            // Indeterminate mode forces the stored value to 100. Example: value 40
                            // is stored as 100, so showNotification takes its completed branch and
                            // keeps an indeterminate bar.
                            if (mIsProgressIndeterminate)
                            {
                                mProgressValue = 100;
                                pb.setIndeterminate(true);
                                pb.setProgress(100);
                            }
                            else
                            {
                                pb.setIndeterminate(false);
                                pb.setProgress(value);
                            }

                            pb.setVisibility(mIsShowProgress ? View.VISIBLE : View.GONE);
                        }
                    }
                    else    // Notification show
                    {
                        if (mNotificationBuilder != null)
                        {
                            if (mIsShowProgress)
                            {
                                // Scale is 0 to 100, so value 40 shows as 40 of 100.
                                mNotificationBuilder.setProgress(100, value, mIsProgressIndeterminate);
                            }
                            else
                            {
                                // A maximum of 0 removes the bar from the notification.
                                mNotificationBuilder.setProgress(0, 0, mIsProgressIndeterminate);
                            }

                            // Notifying again with the same id replaces the existing notification
                            // instead of adding a new one.
                            mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                        }
                    }
                }
            });
        }
    }

    public final void setDialogMessage(CharSequence message)
    {
        if (mDialog != null)
        {
            Handler oHandler = new Handler(mContext.getMainLooper());
            oHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mMessage = message;

                    if (mIsDialogShowing && mDialog != null)
                    {
                        mDialog.setMessage(message);
                    }
                    else    // Notification show
                    {
                        if (mNotificationBuilder != null)
                        {
                            // Updates the notification text only once showNotification has created
                            // the builder; before that the message is just cached.
                            mNotificationBuilder.setContentText(message);
                            mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                        }
                    }
                }
            });
        }
    }

    public final void setDialogProgressCompleted(String sTitle, String sMsg, boolean isShowProgress)
    {
        if (mDialog != null)
        {
            Handler oHandler = new Handler(mContext.getMainLooper());
            oHandler.post(new Runnable()
            {
                @Override
                public void run()
                {

                    mTitle = sTitle;
                    mMessage = sMsg;
                    // Caching 100 and the completed icon makes a later notification or resumed
                    // dialog show the finished state.
                    mProgressValue = 100;
                    mIsShowProgress = isShowProgress;
                    mNotificationIconResId = NOTIFI_ICON_COMPLETED;

                    if (mIsDialogShowing && mDialog != null)
                    {
                        mDialog.setTitle(sTitle);
                        mDialog.setMessage(sMsg);

                        ProgressBar pb = (ProgressBar) mDialog.findViewById(R.id.qbu_dialog_progressBar);
                        if (pb != null)
                        {
                            if (mIsProgressIndeterminate)
                            {
                                // The indeterminate bar is hidden on completion whatever
                                // isShowProgress says.
                                pb.setVisibility(View.GONE);
                            }
                            else
                            {
                                pb.setProgress(mProgressValue);
                                pb.setVisibility(isShowProgress ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                    else    // Notification show
                    {
                        if (mNotificationBuilder != null)
                        {
                            mNotificationBuilder.setContentTitle(sTitle);
                            mNotificationBuilder.setContentText(sMsg);
                            mNotificationBuilder.setSmallIcon(mNotificationIconResId);
                            // A maximum of 0 with indeterminate false removes the bar.
                            mNotificationBuilder.setProgress(0, 0, false); // Remove progress bar

                            mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                        }
                    }
                }
            });
        }
    }

    public final void setDialogProgressFailed(String sTitle, String sMsg, boolean isShowProgress)
    {
        if (mDialog != null)
        {
            Handler oHandler = new Handler(mContext.getMainLooper());
            oHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Failure leaves mProgressValue and the icon as they are, so a determinate bar
                    // stays at its last value.
                    mTitle = sTitle;
                    mMessage = sMsg;
                    mIsShowProgress = isShowProgress;

                    if (mIsDialogShowing && mDialog != null)
                    {
                        mDialog.setTitle(sTitle);
                        mDialog.setMessage(sMsg);

                        ProgressBar pb = (ProgressBar) mDialog.findViewById(R.id.qbu_dialog_progressBar);
                        if (pb != null)
                        {
                            if (mIsProgressIndeterminate)
                            {
                                pb.setVisibility(View.GONE);
                            }
                            else
                            {
                                pb.setProgress(mProgressValue);
                                pb.setVisibility(isShowProgress ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                    else    // Notification show
                    {
                        if (mNotificationBuilder != null)
                        {
                            // Only the text changes here; the notification keeps its earlier
                            // title.
                            mNotificationBuilder.setContentText(sMsg);
                            mNotificationBuilder.setSmallIcon(mNotificationIconResId);

                            mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
                        }
                    }
                }
            });
        }
    }

    public final void setDialogTerminated()
    {
        // Unregisters the receiver from the constructor. This must be the last call, because
        // mContext is cleared below and a second unregister throws IllegalArgumentException.
        mContext.unregisterReceiver(mBroadcastReceiver);

        // Release objects
        if (builder != null)
            builder = null;

        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }

        if (mNotificationManager != null)
        {
            // Removes any notification still showing for this id.
            mNotificationManager.cancel(mNotificationId);
            mNotificationManager = null;
            mNotificationBuilder = null;
        }

        mContext = null;
    }


    // Show NotificationManager
    private void showNotification()
    {
        // A new builder is made on each call, so the notification reflects only the cached fields,
        // not earlier builder settings.
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null)
        {
            mNotificationBuilder = new NotificationCompat.Builder(mContext);

            mNotificationBuilder.setContentTitle(mTitle)
                              .setContentText(mMessage);
            mNotificationBuilder.setSmallIcon(mNotificationIconResId);

            if (mIsShowProgress)
            {
                // At 100, a determinate bar is removed, while an indeterminate one, whose stored
                // value was forced to 100, keeps spinning.
                if (mProgressValue == 100)    // Completed case
                {
                    if (!mIsProgressIndeterminate)
                    {
                        mNotificationBuilder.setProgress(0, 0, false); // Remove Progress Bar
                    }
                    else
                    {
                        mNotificationBuilder.setProgress(100, mProgressValue, true);    // Set Indeterminate progress
                    }
                }
                else
                {
                    // Example: progress 40 shows a determinate bar at 40 of 100.
                    mNotificationBuilder.setProgress(100, mProgressValue, false);
                }
            }

            // Pending Intent
            Intent notificationIntent = new Intent(NOTIFI_ACTION);

            notificationIntent.putExtra(INTENT_EXTRA_NOTIFI_ID, mNotificationId);

            // The request code equals the notification id, and FLAG_UPDATE_CURRENT refreshes the
            // extras of an existing PendingIntent that has the same code.
            PendingIntent piResult = PendingIntent.getBroadcast(mContext, mNotificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mNotificationBuilder.setContentIntent(piResult);


            mNotificationManager.notify(mNotificationId, mNotificationBuilder.build());
        }
    }

    public void show()
    {
        // Posting lets show() be called from any thread, while the dialog is always built on the
        // main thread.
        Handler oHandler = new Handler(mContext.getMainLooper());
        oHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                showDialog();
            }
        });
    }


    private void resumeDialog()
    {
        // Called from the receiver: it removes the notification and shows the same dialog object
        // again, reapplying the cached title, message and progress.
        Handler oHandler = new Handler(mContext.getMainLooper());
        oHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mNotificationManager != null)
                {
                    mNotificationManager.cancel(mNotificationId);
                }

                // Set before setDialogProgress so that its posted update goes to the progress bar
                // rather than the notification.
                mIsDialogShowing = true;

                if (mDialog != null)
                {
                    mDialog.setTitle(mTitle);
                    mDialog.setMessage(mMessage);

                    // The update is posted, so it runs after mDialog.show() below has put the
                    // views on screen.
                    setDialogProgress(mProgressValue);

                    mDialog.show();
                }
            }
        });
    }
}
