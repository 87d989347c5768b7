/*
 * Drives one row of a background transfer list, whose child views come from a layout inflated into
 * this RelativeLayout. The first setter that finds its view field null runs init(), which looks up
 * every child view and attaches the click handlers on the action buttons. The owner then fills in
 * text, sizes, speed, progress and image, and calls one show*Status method. That method sets which
 * buttons and size/speed texts are visible and records a status code; the overflow popup reads
 * that code to choose its entries. Button and popup clicks go to the matching
 * TransferItemActionNotifyListener with an ACTION_ code, the position stored by setData and this
 * row; a click on the whole row goes to the SelectedListener.
 */
package com.zendavel.mobile.dj2.backgroundtask.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.backgroundtask.listener.SelectedListener;
import com.zendavel.mobile.dj2.backgroundtask.listener.TransferItemActionNotifyListener;
import com.zendavel.mobile.dj2.backgroundtask.model.TransferItem;
import com.zendavel.mobile.dj2.utility.FileSizeConvert;

/**
 * A class to encapsulate the widgets for a background transfer list item
 */
public class TransferListItem extends RelativeLayout
{

    /**
     * Status codes recorded in menuStatus by hideMenu and matched by the popup switch. They run
     * from 1 to 6, so the field's default 0 matches none of them.
     */
    public static final int STATUS_WAIT = 1;
    public static final int STATUS_DOWNLOAD = 2;
    public static final int STATUS_SUCCESS =  3;
    public static final int STATUS_STOP = 4;
    public static final int STATUS_SKIP = 5;
    public static final int STATUS_FAIL = 6;



    /**
     * Action codes passed as the first argument of actionExecuted, so a listener can tell which
     * control fired. The pause button and the pause popup entry both send ACTION_CANCEL.
     */
    public static final int  ACTION_CANCEL = 1;
    public static final int  ACTION_REMOVE = 2;
    public static final int  ACTION_RETRY = 3;
    public static final int  ACTION_OPEN = 4;
    public static final int  ACTION_PLAY = 5;


    private ProgressBar progressBar;

    private TextView textViewItemStatus;
    private TextView textViewNASName;
    private TextView textViewTransferSize;
    private TextView textViewTotalSize;
    private TextView textViewFileNameInfo;
    private TextView textViewAverageSpeed;
    private TextView textViewFolderPathInfo;
    private TextView textViewStartTime;
    private TextView textViewSlash;
    /**
     * Public and filled by init(). Outside code should go through getItemImageView(), which runs
     * the lookup first if it has not happened yet.
     */
    public ImageView itemImage;

    private SelectedListener selectedListener;

    /**
     * Set only by setData and returned unchanged by getData, so it stays null until setData is
     * called.
     */
    private TransferItem data;
    private TransferItemActionNotifyListener actionNotifyListener;
    private TransferItemActionNotifyListener removeItemActionNotifyListener;
    private TransferItemActionNotifyListener retryItemActionNotifyListener;
    private TransferItemActionNotifyListener openItemActionNotifyListener;
    private TransferItemActionNotifyListener pauseItemActionNotifyListener;
    private TransferItemActionNotifyListener playItemActionNotifyListener;
    /**
     * Read only as a null check in BtnMoreOnClickListener. A non-null value lets the overflow
     * popup open; each chosen entry then calls the retry, pause, play, remove or open listener,
     * not this one.
     */
    private TransferItemActionNotifyListener moreItemActionNotifyListener;
    /**
     * Holds the most recently built popup, so hideMenu can dismiss it when the row changes to a
     * different status.
     */
    private PopupMenu mShowingPopupMenu;
    /**
     * Last status code passed to hideMenu; it sets which entries the next popup shows.
     */
    private int menuStatus;
    private View previousTouchItemView;
    /**
     * Row index from setData, passed unchanged to every action listener so the owner can find the
     * item.
     */
    private int position;
    private int status;
    /**
     * None of the constructors look up child views, because the children exist only after the
     * layout is inflated; each setter does the lookup on first use.
     */
    public TransferListItem(Context context)
    {
        super(context);
    }

    public TransferListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TransferListItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Binds every view field with findViewById and sets up the button handlers. Setters call it
     * when the field they need is null, so it must run only after the layout has been inflated
     * into this view. Each call makes fresh listener objects, so running it again just replaces
     * the handlers.
     */
    private void init()
    {
        itemImage = (ImageView) findViewById(R.id.imageView_ListItem_Icon);

        textViewNASName = (TextView) findViewById(R.id.textView_NASName);
        textViewAverageSpeed = (TextView) findViewById(R.id.textView_AverageSpeed);
        textViewFolderPathInfo = (TextView) findViewById(R.id.textView_MainInfo);
        textViewFileNameInfo = (TextView) findViewById(R.id.textView_SlaveInfo);
        textViewTransferSize = (TextView) findViewById(R.id.textView_TransferSize);
        // Both size labels start from the formatted text for 0 bytes, so a row that has not
        // received sizes yet shows zeros instead of leftover text.
        textViewTransferSize.setText(FileSizeConvert.convertToStringRepresentation(0));

        textViewTotalSize = (TextView) findViewById(R.id.textView_TotalSize);
        textViewTotalSize.setText(FileSizeConvert.convertToStringRepresentation(0));
        textViewStartTime = (TextView) findViewById(R.id.textView_ItemStartTime);
        textViewItemStatus = (TextView) findViewById(R.id.textView_ItemStatus);
        textViewSlash = (TextView) findViewById(R.id.textView_Slash);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_Transfer);





        // Action buttons that get a click handler. The layout may leave any of them out.
        int[] ids =
        {
            R.id.imageview_Retry, R.id.imageview_Pause, R.id.imageview_Play,R.id.imageview_Remove,
                R.id.img_more_action
        };





        for( int id : ids)
        {
            View v = findViewById(id);
            // A button missing from the layout gets no handler and is skipped without error.
            if( v != null)
            {
                switch(id)
                {
                    case R.id.imageview_Retry:
                    v.setOnClickListener(new ButtonRetryOnClickListener());
                    break;

                    case R.id.imageview_Pause:
                    v.setOnClickListener(new ButtonPauseOnClickListener());
                    break;

                    case R.id.imageview_Play:
                    v.setOnClickListener(new ButtonPlayOnClickListener());
                    break;

                    case R.id.imageview_Remove:
                    v.setOnClickListener(new BtnRemoveOnClickListener());
                    break;

                    case R.id.img_more_action:
                        v.setOnClickListener(new BtnMoreOnClickListener());
                    break;


                }
            }
        }













    }

    //each item set nasName
    public void setNasName(String nasName)
    {
        // Checking this one field stands in for the whole lookup: init() binds every view at once,
        // so the later calls find their fields set.
        if( this.textViewNASName == null )
        {
            init();
        }
        this.textViewNASName.setText(nasName);
    }
    public void setAverageSpeed(float averageSpeed)
    {
        if( this.textViewAverageSpeed == null )
        {
            init();
        }
        // The speed is truncated to whole bytes before formatting, so 1536.9 becomes 1536, and the
        // result is wrapped as "(" + text + "/s)".
        String averageSpeedStr = "("+ FileSizeConvert.convertToStringRepresentation((long) averageSpeed) + "/s)";
        this.textViewAverageSpeed.setText(averageSpeedStr);
    }
    public void setImage(String imgPath)
    {
        if( this.itemImage == null )
        {
            init();
        }
        // Glide loads the image asynchronously. The default thumbnail shows while loading and also
        // replaces an image that fails to load, and the loaded image is cropped to fill the view.
        Glide.with(getContext())
                .load(imgPath)
                .placeholder(R.drawable.schedule_default_thumbnail)
                .crossFade()
                .centerCrop()
                .error(R.drawable.schedule_default_thumbnail)
                .into(itemImage);

    }


    public ImageView getItemImageView()
    {
        if( this.itemImage == null )
        {
            init();
        }
        return this.itemImage;
    }
    public void setFileName(String fileName)
    {
        if( this.textViewFileNameInfo == null )
        {
            init();
        }
        this.textViewFileNameInfo.setText(fileName);
    }

    public void showProgress(boolean show)
    {
        if( this.progressBar == null )
        {
            init();
        }
        // The bar is hidden with INVISIBLE, so it keeps its space in the layout. The slash, speed
        // and size texts use GONE and collapse instead.
        if( show )
        {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            this.progressBar.setVisibility(View.INVISIBLE);
        }
    }
    public void setProgress(int progress)
    {
        if( this.progressBar == null )
        {
            init();
        }
        this.progressBar.setProgress(progress);
    }

    /**
     * Bytes are shown through FileSizeConvert, the same formatter init() uses for the zero value.
     */
    public void setTextTransferedSize(long transferSize)
    {
        if( this.textViewTransferSize == null )
        {
            init();
        }
        this.textViewTransferSize.setText(FileSizeConvert.convertToStringRepresentation(transferSize));
    }

    public void setTextTotalSize(long totalSize)
    {
        if( this.textViewTotalSize == null )
        {
            init();
        }
        this.textViewTotalSize.setText(FileSizeConvert.convertToStringRepresentation(totalSize));
    }

    public void setTextStartTime(String startTime)
    {
        if( this.textViewStartTime == null )
        {
            init();
        }
        this.textViewStartTime.setText(startTime);
    }
    public void setTextTargetPath(String targetPath)
    {
        if( this.textViewFolderPathInfo == null )
        {
            init();
        }
        this.textViewFolderPathInfo.setText(targetPath);
    }

    /**
     * resId is a string resource and colorId a color resource. The color is resolved first and
     * then the text is set.
     */
    public void setTextStatus(int resId, int colorId)
    {
        if( this.textViewItemStatus == null )
        {
            init();
        }
        this.textViewItemStatus.setTextColor(getResources().getColor(colorId));
        this.textViewItemStatus.setText(resId);
    }
    public void setTextStatus(String status, int colorId)
    {
        if( this.textViewItemStatus == null )
        {
            init();
        }
        this.textViewItemStatus.setTextColor(getResources().getColor(colorId));
        this.textViewItemStatus.setText(status);
    }

    /**
     * Hides every button and the progress bar but shows the slash, speed and size texts. It does
     * not call hideMenu, so the popup state stays as it was.
     */
    public void showDefaultButtonStatus()
    {
        showPlayButton( false );
        showPauseButton( false );
        showOpenButton( false );
        showRetryButton( false );
        showRemoveButton( false );
        showProgress( false );
        showSlashText( true );
        showAverageSpeed( true );
        showTransferSize( true );
    }
    /**
     * Dismisses an open popup only when the status really changes, so repeated progress updates
     * leave it open. Example: popup opened under STATUS_DOWNLOAD; showTransferringStatus again
     * keeps it open, but showTransferPausedStatus changes the code to STATUS_STOP and dismisses
     * it.
     */
    private void hideMenu(int status)
    {
        if(menuStatus != status)
        {
            menuStatus = status;
            if(mShowingPopupMenu != null)
                mShowingPopupMenu.dismiss();
        }
    }

    /**
     * Queued state: pause and remove buttons only, with no progress bar, speed or sizes.
     */
    public void showWaitingStatus()
    {
        hideMenu(STATUS_WAIT);
        showPlayButton( false );
        showPauseButton( true );
        showOpenButton( false );
        showRetryButton( false );
        showRemoveButton( true );
        showProgress( false );
        showSlashText( false );
        showAverageSpeed( false );
        showTransferSize( false );
    }

    /**
     * The only state that shows the progress bar. It also shows pause, remove, the speed and both
     * sizes joined by the slash.
     */
    public void showTransferringStatus()
    {
        hideMenu(STATUS_DOWNLOAD);
        showPlayButton(false);
        showPauseButton(true);
        showOpenButton(false);
        showRetryButton(false);
        showRemoveButton(true);
        showProgress(true);
        showSlashText(true);
        showAverageSpeed(true);
        showTransferSize(true);
    }

    /**
     * Same layout and status code as the download-success state, so switching between the two
     * keeps an open popup; only remove stays visible.
     */
    public void showUploadSuccessStatus()
    {
        hideMenu(STATUS_SUCCESS);
        showPlayButton(false);
        showPauseButton(false);
        showOpenButton(false);
        showRetryButton(false);
        showRemoveButton(true);
        showProgress(false);
        showSlashText(false);
        showAverageSpeed(false);
        showTransferSize(false);
    }

    /**
     * Only remove is shown. Progress, speed and sizes are hidden because the transfer has ended.
     */
    public void showDownloadSuccessStatus()
    {
        hideMenu(STATUS_SUCCESS);
        showPlayButton( false );
        showPauseButton( false );
        showOpenButton( false );
        showRetryButton( false );
        showRemoveButton(true);
        showProgress( false );
        showSlashText( false );
        showAverageSpeed( false );
        showTransferSize( false );
    }

    /**
     * The popup takes the stopped status, so it offers play and hides pause as the buttons here do.
     */
    public void showTransferPausedStatus()
    {
        // Matches the stopped state except that the slash, speed and size texts stay visible, so
        // the partial progress remains readable while paused.
        hideMenu(STATUS_STOP);
        showPlayButton( true );            //show play button
        showPauseButton( false );          //hide pause button
        showOpenButton( false );
        showRetryButton( false );
        showRemoveButton( true );
        showProgress( false );
        showSlashText( true );
        showAverageSpeed( true );
        showTransferSize( true );
    }

    /**
     * Play and remove buttons, with every progress detail hidden. It shares STATUS_STOP with the
     * paused state, so going from paused to stopped does not dismiss the popup.
     */
    public void showTransferStoppedStatus()
    {
        hideMenu(STATUS_STOP);
        showPlayButton( true );
        showPauseButton( false );
        showOpenButton( false );
        showRetryButton( false );
        showRemoveButton( true );
        showProgress( false );
        showSlashText( false );
        showAverageSpeed( false );
        showTransferSize( false );
    }

    /**
     * Same buttons as the stopped state but with code STATUS_SKIP, so moving between stopped and
     * skipped dismisses an open popup.
     */
    public void showTransferSkippedStatus()
    {
        hideMenu(STATUS_SKIP);
        showPlayButton( true );
        showPauseButton( false );
        showOpenButton( false );
        showRetryButton( false );
        showRemoveButton( true );
        showProgress( false );
        showSlashText( false );
        showAverageSpeed( false );
        showTransferSize( false );
    }

    /**
     * Shows pause, retry and remove, the same set the popup offers for STATUS_FAIL.
     */
    public void showTransferFailedStatus()
    {
        hideMenu(STATUS_FAIL);
        showPlayButton( false );
        showPauseButton( true );
        showOpenButton( false );
        showRetryButton( true );
        showRemoveButton( true );
        showProgress( false );
        showSlashText( false );
        showAverageSpeed( false );
        showTransferSize( false );

    }

    /**
     * Shows play and remove instead of pause and retry, but records the same STATUS_FAIL code, so
     * an open popup stays up when switching from the plain failed state.
     */
    public void showTransferFailedWifiOnlyStatus()
    {
        hideMenu(STATUS_FAIL);
        showPlayButton( true );
        showPauseButton( false );
        showOpenButton( false );
        showRetryButton( false );
        showRemoveButton( true );
        showProgress( false );
        showSlashText( false );
        showAverageSpeed( false);
        showTransferSize( false);

    }



    /**
     * The button lookups run on every call and do not call init(), so a layout without the button
     * is ignored quietly.
     */
    public void showPauseButton(boolean show)
    {
        View v = findViewById(R.id.imageview_Pause);
        if( v != null)
        {
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showPlayButton(boolean show)
    {
        View v = findViewById(R.id.imageview_Play);
        if( v != null)
        {
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showOpenButton(boolean show)
    {
    }

    public void showRetryButton(boolean show)
    {
        View v = findViewById(R.id.imageview_Retry);
        if( v != null)
        {
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showRemoveButton(boolean show)
    {
        View v = findViewById(R.id.imageview_Remove);
        if( v != null)
        {
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The slash sits between the transferred and total sizes, which is why the status methods
     * toggle it together with showTransferSize.
     */
    public void showSlashText(boolean show )
    {
        if( this.textViewSlash == null )
        {
            init();
        }
        if( show )
        {
            this.textViewSlash.setVisibility(View.VISIBLE);
        }
        else
        {
            this.textViewSlash.setVisibility(View.GONE);
        }
    }

    public void showAverageSpeed(boolean show )
    {
        if( this.textViewAverageSpeed == null )
        {
            init();
        }
        if( show )
        {
            this.textViewAverageSpeed.setVisibility(View.VISIBLE);
        }
        else
        {
            this.textViewAverageSpeed.setVisibility(View.GONE);
        }
    }

    /**
     * Only the transferred-size field is checked, but init() binds the total-size field in the
     * same call, so both are set after it runs.
     */
    public void showTransferSize(boolean show )
    {
        if( this.textViewTransferSize == null )
        {
            init();
        }
        if( show )
        {
            this.textViewTransferSize.setVisibility(View.VISIBLE);
            this.textViewTotalSize.setVisibility(View.VISIBLE);
        }
        else
        {
            this.textViewTransferSize.setVisibility(View.GONE);
            this.textViewTotalSize.setVisibility(View.GONE);
        }
    }

    /**
     * The lookup runs first so the row's views are bound before use. Only data and position are
     * stored; position is what every later action callback reports.
     */
    public void setData(TransferItem data, int position, int status)
    {
        if( this.textViewFolderPathInfo == null )
        {
            init();
        }
        this.data = data;
        this.position = position;
    }

    public TransferItem getData()
    {
        return this.data;
    }

    public int getPosition()
    {
        return this.position;
    }

    public void setTransferItemActionNotifyListener(TransferItemActionNotifyListener listener)
    {
        this.actionNotifyListener = listener;
    }

    public void setTransferItemRemoveActionNotifyListener(TransferItemActionNotifyListener listener)
    {
        this.removeItemActionNotifyListener = listener;
    }

    public void setTransferItemRetryActionNotifyListener(TransferItemActionNotifyListener listener)
    {
        this.retryItemActionNotifyListener = listener;
    }

    public void setTransferItemOpenActionNotifyListener(TransferItemActionNotifyListener listener)
    {
        this.openItemActionNotifyListener = listener;
    }

    public void setTransferItemPauseActionNotifyListener(TransferItemActionNotifyListener listener)
    {
        this.pauseItemActionNotifyListener = listener;
    }
    public void setTransferItemPlayActionNotifyListener(TransferItemActionNotifyListener listener)
    {
        this.playItemActionNotifyListener = listener;
    }
    public void setTransferItemMoreActionNotifyListener(TransferItemActionNotifyListener listener)
    {
        this.moreItemActionNotifyListener = listener;
    }

    /**
     * Attaches the row click handler only while a listener exists; passing null removes the
     * handler.
     */
    public void setSelectedListener(SelectedListener listener)
    {
        this.selectedListener = listener;
        if( listener == null )
        {
            this.setOnClickListener( null );
        }
        else
        {
            this.setOnClickListener(new ItemOnClickListener());
        }
    }

    /**
     * Checks the listener again at click time, so clearing it through the field still stops the
     * notification.
     */
    class ItemOnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if( TransferListItem.this.selectedListener != null )
            {
                TransferListItem.this.selectedListener.notifyItemSelected(TransferListItem.this);
            }
        }
    }

    /**
     * Sends ACTION_RETRY with the stored position. Nothing happens if no retry listener is
     * registered.
     */
    class ButtonRetryOnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if( TransferListItem.this.retryItemActionNotifyListener != null )
            {
                TransferListItem.this.retryItemActionNotifyListener.actionExecuted(TransferListItem.ACTION_RETRY, TransferListItem.this.position, TransferListItem.this);
            }
        }
    }
    class ButtonOpenOnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if( TransferListItem.this.openItemActionNotifyListener != null )
            {
                TransferListItem.this.openItemActionNotifyListener.actionExecuted(TransferListItem.ACTION_OPEN, TransferListItem.this.position, TransferListItem.this);
            }
        }
    }

    class ButtonPlayOnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if( TransferListItem.this.playItemActionNotifyListener != null )
            {
                TransferListItem.this.playItemActionNotifyListener.actionExecuted(TransferListItem.ACTION_PLAY, TransferListItem.this.position, TransferListItem.this);
            }
        }
    }
    /**
     * The pause button sends ACTION_CANCEL, not a separate pause code, so the owner must treat
     * ACTION_CANCEL as pause for this button.
     */
    class ButtonPauseOnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if( TransferListItem.this.pauseItemActionNotifyListener != null )
            {
                TransferListItem.this.pauseItemActionNotifyListener.actionExecuted(TransferListItem.ACTION_CANCEL, TransferListItem.this.position, TransferListItem.this);
            }
        }
    }
    class BtnRemoveOnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if( TransferListItem.this.removeItemActionNotifyListener != null )
            {
                TransferListItem.this.removeItemActionNotifyListener.actionExecuted(TransferListItem.ACTION_REMOVE, TransferListItem.this.position, TransferListItem.this);
            }
        }
    }

    /**
     * Each click builds a new popup anchored to the tapped button and stores it in
     * mShowingPopupMenu, so hideMenu can dismiss the latest one.
     */
    class BtnMoreOnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v) {

            if (TransferListItem.this.moreItemActionNotifyListener != null) {

                // Creating the instance of PopupMenu
                mShowingPopupMenu = new PopupMenu(getContext(), v);

                // Inflating the Popup using xml file
                mShowingPopupMenu.getMenuInflater().inflate(R.menu.background_menu, mShowingPopupMenu.getMenu());
                // The popup entries follow the same rules as the row buttons for each status code.
                if (mShowingPopupMenu != null) {
                    // menuStatus is only updated by hideMenu(), so this reflects the last
                    // show*Status call that passed a status. showDefaultButtonStatus leaves it
                    // unchanged. It starts at 0, which matches no case, so every item keeps its
                    // visibility from the menu resource.
                    switch (menuStatus) {
                        case STATUS_WAIT:
                            mShowingPopupMenu.getMenu().findItem(R.id.action_play).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_pause).setVisible(true);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_open).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_retry).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_remove).setVisible(true);
                            break;

                        case STATUS_DOWNLOAD:
                            mShowingPopupMenu.getMenu().findItem(R.id.action_play).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_pause).setVisible(true);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_open).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_retry).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_remove).setVisible(true);
                            break;

                        case STATUS_SUCCESS:
                            mShowingPopupMenu.getMenu().findItem(R.id.action_play).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_pause).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_open).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_retry).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_remove).setVisible(true);
                            break;

                        case STATUS_STOP:
                            mShowingPopupMenu.getMenu().findItem(R.id.action_play).setVisible(true);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_pause).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_open).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_retry).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_remove).setVisible(true);
                            break;

                        case STATUS_SKIP:
                            mShowingPopupMenu.getMenu().findItem(R.id.action_play).setVisible(true);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_pause).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_open).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_retry).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_remove).setVisible(true);
                            break;

                        case STATUS_FAIL:
                            mShowingPopupMenu.getMenu().findItem(R.id.action_play).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_pause).setVisible(true);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_open).setVisible(false);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_retry).setVisible(true);
                            mShowingPopupMenu.getMenu().findItem(R.id.action_remove).setVisible(true);
                            break;
                    }
                }

                // Registering popup with OnMenuItemClickListener
                mShowingPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Entries are matched by their visible title against string resources, so
                        // a title change in the menu resource must also change here. An entry
                        // titled with the download string sends ACTION_PLAY.
                        String actionKey = item.getTitle().toString();

                        // The branches are tested in order; if two resource strings had the same
                        // text, the earlier branch would win.
                        if (actionKey.equals(getResources().getString(R.string.retry))) {
                            if (TransferListItem.this.retryItemActionNotifyListener != null) {
                                TransferListItem.this.retryItemActionNotifyListener.actionExecuted(TransferListItem.ACTION_RETRY, TransferListItem.this.position, TransferListItem.this);
                            }
                        } else if (actionKey.equals(getResources().getString(R.string.str_pause))) {
                            if (TransferListItem.this.pauseItemActionNotifyListener != null) {
                                TransferListItem.this.pauseItemActionNotifyListener.actionExecuted(TransferListItem.ACTION_CANCEL, TransferListItem.this.position, TransferListItem.this);
                            }
                        } else if (actionKey.equals(getResources().getString(R.string.download))) {
                            if (TransferListItem.this.playItemActionNotifyListener != null) {
                                TransferListItem.this.playItemActionNotifyListener.actionExecuted(TransferListItem.ACTION_PLAY, TransferListItem.this.position, TransferListItem.this);
                            }
                        }else if (actionKey.equals(getResources().getString(R.string.remove))) {
                            if (TransferListItem.this.removeItemActionNotifyListener != null) {
                                TransferListItem.this.removeItemActionNotifyListener.actionExecuted(TransferListItem.ACTION_REMOVE, TransferListItem.this.position, TransferListItem.this);
                            }
                        }  else if (actionKey.equals(getResources().getString(R.string.str_open))) { //open
                            if (TransferListItem.this.openItemActionNotifyListener != null) {
                                TransferListItem.this.openItemActionNotifyListener.actionExecuted(TransferListItem.ACTION_OPEN, TransferListItem.this.position, TransferListItem.this);
                            }
                        }

                        // The click counts as handled even when no branch matched or no listener
                        // was registered.
                        return true;
                    }
                });

                // The popup opens only after its entries are set up for the status and the click
                // handler is attached, so the first frame already shows the right entries.
                mShowingPopupMenu.show();
            }
        }
    }

}
