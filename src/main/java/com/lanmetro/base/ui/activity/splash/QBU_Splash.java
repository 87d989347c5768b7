/*
 * Shows a splash image that matches the screen orientation, waits a timeout, then runs a subclass
 * task and moves on to the next screen. initControl chooses the landscape or portrait image by
 * comparing display width and height, then posts mainRunnable after m_nTimeout milliseconds.
 * onConfigurationChanged repeats the image choice, and onDestroy removes the pending runnable.
 * When mainTask returns true, mainRunnable may first show a blocking dialog about diagnostic
 * logging or an existing log file. Every answer, and the case with no dialog, ends in
 * gotoNextPage, which starts the subclass's Intent and finishes this screen.
 */
package com.lanmetro.base.ui.activity.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.activity.base.QBU_Base;
import com.lanmetro.debugtools.LogReporter;

abstract public class QBU_Splash extends QBU_Base
{
    /**
     * Delay in milliseconds before mainRunnable runs. A change only takes effect if made before
     * initControl posts the runnable.
     */
    protected int                m_nTimeout = 2000;
    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * activity, and the runnable runs on that thread.
     */
    protected Handler            m_Handler = new Handler();

    protected Point              m_pointDisplaySize = new Point();

    protected ImageView          m_imgSplash;

    @Override
    protected int getIdContentLayout()
    {
        return R.layout.qbu_activity_splash;
    }

    @Override
    protected boolean preLoadLayout()
    {
        return true;
    }

    /**
     * Runs when the timeout elapses. Returning false stops the splash from moving on.
     */
    protected boolean mainTask()
    {
        return true;
    }


    @Override
    protected boolean initControl()
    {
        boolean bReturn = super.initControl();

        if (bReturn)
        {
            try
            {
                //if activity instance is created another activity when Activity.startActivity()
                if (!isTaskRoot()) {
                    final Intent intent = getIntent();
                    final String intentAction = intent.getAction();
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                        finish();
                        return true;
                    }
                }
                if(mActionBar !=null)
                {
                    mActionBar.hide();
                }

                m_imgSplash = (ImageView)findViewById(R.id.qbu_imgSplash);

                Display display = getWindowManager().getDefaultDisplay();

                display.getSize(m_pointDisplaySize);

                // Wider than tall selects landscape: for example, 1920x1080 picks the landscape
                // image, while a square display picks portrait.
                if (m_pointDisplaySize.x > m_pointDisplaySize.y) {
                    m_imgSplash.setBackgroundResource(getIDimgLandscapeSplash());
                } else {
                    m_imgSplash.setBackgroundResource(getIDimgProtraitSplash());
                }

                // Posted only after setup succeeds. onDestroy removes it so it cannot fire after
                // the activity is gone.
                m_Handler.postDelayed(mainRunnable, m_nTimeout);
            }
            catch (Exception e)
            {
                // must call finish()
                Toast.makeText(this.getApplication(),
                        "Something error happens !", Toast.LENGTH_LONG)
                        .show();
                // Any setup failure shows a toast, finishes the activity and makes initControl
                // return false.
                e.printStackTrace();
                finish();
                bReturn = false;
            }
        }

        return bReturn;
    }

    public int getTimeout()
    {
        return m_nTimeout;
    }

    public void setTimeout(int nTimeout)
    {
        m_nTimeout = nTimeout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps the next-page step from running after destruction, for
        // example when the user leaves during the timeout.
        m_Handler.removeCallbacks(mainRunnable);
        if (m_imgSplash != null) {  }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        Display display = getWindowManager().getDefaultDisplay();

        // The size is read again because rotation changes which side is longer.
        display.getSize(m_pointDisplaySize);

        // m_imgSplash is still null if initControl finished early. The resulting exception is
        // caught here and the activity finishes.
        try
        {
            if (m_pointDisplaySize.x > m_pointDisplaySize.y) {
                m_imgSplash.setBackgroundResource(getIDimgLandscapeSplash());
            } else {
                m_imgSplash.setBackgroundResource(getIDimgProtraitSplash());
            }
        }
        catch (Exception e)
        {
            // must call finish()
            Toast.makeText(this.getApplication(),
                    "Something error happens !", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
            finish();
        }
    }

    abstract protected int getIDimgLandscapeSplash();

    abstract protected int getIDimgProtraitSplash();

    abstract protected Intent getNextPageIntent();

    protected Runnable mainRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // If mainTask returns false, nothing further happens and the splash stays on
                // screen.
                if (mainTask()) {
                    // With diagnostic logging on, the user chooses between disabling it and
                    // keeping it. Both buttons continue to the next page.
                    if (LogReporter.isLogReorterEnabled(getApplicationContext())) {
                        AlertDialog.Builder confirm = new AlertDialog.Builder(QBU_Splash.this, R.style.qbu_AlertDialogStyle);
                        confirm.setMessage(getString(R.string.qbu_message_diagnostic));
                        confirm.setPositiveButton(getString(R.string.qbu_disable), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                LogReporter.setLogReorter(QBU_Splash.this, false);
                                gotoNextPage();
                            }
                        });
                        confirm.setNegativeButton(getString(R.string.qbu_no_thanks), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                gotoNextPage();
                            }
                        });
                        // The dialog cannot be cancelled, so the only way forward is one of its
                        // two buttons.
                        confirm.setCancelable(false);
                        confirm.show();
                    }
                    else if (LogReporter.isExistLoggerFile(getApplicationContext())) {
                        AlertDialog.Builder confirm = new AlertDialog.Builder(QBU_Splash.this, R.style.qbu_AlertDialogStyle);
                        confirm.setMessage(getString(R.string.qbu_message_clean_logger));
                        confirm.setPositiveButton(getString(R.string.qbu_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                LogReporter.cleanLoggerFile(QBU_Splash.this);
                                gotoNextPage();
                            }
                        });
                        confirm.setNegativeButton(getString(R.string.qbu_no_thanks), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                gotoNextPage();
                            }
                        });
                        confirm.setCancelable(false);
                        confirm.show();
                    }
                    else {
                        gotoNextPage();
                    }
                }
            }
            catch (Exception e)
            {
                // Errors from the task or the dialogs show a toast but leave the activity open,
                // unlike the handler in initControl.
                Toast.makeText(QBU_Splash.this.getApplication(),
                        "Something error happens !", Toast.LENGTH_LONG)
                        .show();
                e.printStackTrace();
            }
        }
    };

    protected void gotoNextPage()
    {
        Intent IntentNextPage = getNextPageIntent();

        // A null Intent keeps the splash open. A non-null Intent starts the next screen and
        // finishes this one, so Back does not return here.
        if (null != IntentNextPage)
        {
            startActivity(IntentNextPage);
            finish();
        }
    }
}
