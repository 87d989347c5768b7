/*
 * Builds and shows the app's dialogs from static helpers: plain and yes/no message dialogs, list
 * dialogs with an optional remember-setting checkbox, single-choice and sorting pickers, icon
 * alerts, text and rating input dialogs, and a transparent waiting dialog driven by a Handler.
 * Most helpers cast the given Context to Activity and build the dialog inside runOnUiThread, so a
 * context that is not an Activity fails the cast in the catch block and nothing is shown. Button
 * handlers created in this class dismiss their dialog first and then call the caller's listener,
 * if any. The list dialogs share the static alertDialog field, so each new one replaces the dialog
 * that getMultiItemDialog and the list buttons refer to, and the waiting dialog lives in
 * mWaitingDialog between a show message and a dismiss message.
 */
package com.lanmetro.base.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmetro.base.ui.R;
import com.lanmetro.base.ui.widget.listener.QBU_SortingDialogOnClickListener;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class QBU_DialogManager
{
    /**
     * Map keys for each list row's first and second text lines; the list dialogs bind them, in
     * this order, to the master and slave TextViews of the row layout, and showChoiceDialog fills
     * only the first key.
     */
    public static final String LISTVIEW_ITEM_MASTER_INFO = "item_master_info";
    public static final String LISTVIEW_ITEM_SLAVE_INFO = "item_slave_info";
    /**
     * The list dialog last built by showMultiItemDialog, showMultiItemDialog2 or showChoiceDialog.
     * Each of those calls overwrites it, and their click handlers read this field at click time
     * instead of keeping their own reference, so they act on whichever dialog is stored here when
     * the click happens.
     */
    private static AlertDialog alertDialog = null;
    /**
     * Position picked in the most recent showSingleChoiceDialog; it is reset to the starting index
     * each time that dialog is built, updated on every row tap, and handed to the positive
     * listener as its which argument.
     */
    private static int mQualitySelectedItem = 0;
    /**
     * The waiting dialog created by a getWaitingDialogHandler handler on a show message and set
     * back to null on a dismiss message. Because it is static, every handler from that method sees
     * the same dialog, so at most one waiting dialog is tracked at a time.
     */
    private static Dialog mWaitingDialog = null;
    /**
     * msg.what values understood by the handler from getWaitingDialogHandler: 1 shows the waiting
     * dialog and 2 dismisses it; any other value falls through the switch and is ignored.
     */
    public static final int WAITING_DIALOG_SHOW=1;
    public static final int WAITING_DIALOG_DISMISS=2;

    /**
     * Shows a non-cancelable message dialog with a single OK button that only closes it. A null or
     * empty title leaves the title off entirely, so a message-only dialog has no title area at
     * all.
     */
    public static void showMessageDialog(final Context ct, final String title, final String message)
    {
        if (ct != null)
        {
            // This catch only sees exceptions thrown before or during runOnUiThread: when called
            // on the UI thread the Runnable runs at once and its failures land here, but from
            // another thread it is posted and a failure inside it is not caught by this block. A
            // context that is not an Activity fails the cast and is only logged.
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // The dialog is built on the application context wrapped in the AppCompat
                        // light theme rather than on the activity, so it does not pick up the
                        // activity's theme; the TYPE_SYSTEM_ALERT window type set below makes it a
                        // system-level window instead of one tied to the activity's window.
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(applicationContext, R.style.Theme_AppCompat_Light));

                            // Not cancelable, so back and outside touches leave it open; the OK
                            // button is the only way the user closes it.
                            builder.setCancelable(false);

                            if (title != null && !title.equals(""))
                            {
                                builder.setTitle(title);
                            }

                            builder.setMessage(message);
                            builder.setPositiveButton(applicationContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = builder.create();
                            // The window type is changed after create() and before show(), because
                            // it has to be in place before the dialog's window is added to the
                            // screen.
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alert.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Same as the plain message dialog, but the OK label can be replaced by a string resource and
     * the caller is told about the press. For example, passing 0 as positiveBtnStringResId keeps
     * R.string.ok, while a positive id such as a caller's R.string value replaces it.
     */
    public static void showMessageDialog(final Context ct, final String title, final String message, final int positiveBtnStringResId, final DialogInterface.OnClickListener positiveBtnClickListener)
    {
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(applicationContext, R.style.Theme_AppCompat_Light));

                            builder.setCancelable(false);

                            if (title != null && !title.equals(""))
                            {
                                builder.setTitle(title);
                            }

                            builder.setMessage(message);
                            int posBtnStringResID = R.string.ok;

                            // Only positive ids count as overrides, since 0 means no resource; any
                            // positive value is used as a string id, and one that does not exist
                            // throws from getString inside the Runnable.
                            if (positiveBtnStringResId > 0)
                            {
                                posBtnStringResID = positiveBtnStringResId;
                            }

                            builder.setPositiveButton(applicationContext.getResources().getString(posBtnStringResID), new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Dismissing first means the listener runs with this dialog
                                    // already closing; the same order is used by every button
                                    // handler this class builds.
                                    dialog.dismiss();

                                    if (positiveBtnClickListener != null)
                                    {
                                        positiveBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alert.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Shortcut for a list dialog with no icon list and the cancel button shown; it goes through
     * the nine-argument overload, which in turn calls the full ten-argument one.
     */
    public static void showMultiItemDialog(Context ct, String title, ArrayList<HashMap<String, Object>> arrayItemList, boolean rememberSettingShow, boolean isRememberSetting, CompoundButton.OnCheckedChangeListener rememberSettingChangeListener, android.view.View.OnClickListener cancelBtnClickListener, android.view.View.OnClickListener listViewItemClickListener)
    {
        showMultiItemDialog(ct, title, arrayItemList, null, rememberSettingShow, isRememberSetting, rememberSettingChangeListener, cancelBtnClickListener, listViewItemClickListener);
    }

    /**
     * Builds the list dialog like the ten-argument showMultiItemDialog except that the cancel
     * button is always shown and the icon list is passed to the adapter. Any dialog still held in
     * alertDialog is cancelled first, on the calling thread, before the new one is built on the UI
     * thread.
     */
    public static void showMultiItemDialog2(final Context ct, final String title, final ArrayList<HashMap<String, Object>> arrayItemList, final ArrayList<Integer> arrayItemIconList, final boolean rememberSettingShow, final boolean isRememberSetting, final CompoundButton.OnCheckedChangeListener rememberSettingChangeListener, final android.view.View.OnClickListener cancelBtnClickListener, final android.view.View.OnClickListener listViewItemClickListener)
    {
        try
        {
            // The old dialog is cancelled here, outside the Runnable, so it goes away even if
            // building the new one later fails; the field itself is replaced only once the new
            // dialog has been created.
            if (alertDialog != null)
            {
                alertDialog.cancel();
            }

            if (ct != null)
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            View dialog = View.inflate(ct, R.layout.qbu_multi_item_dialog, null);
                            ListView listViewItems = (ListView)dialog.findViewById(R.id.listView_Items);

                            CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.checkBox_RememberSetting);
                            // The checked state is set before the listener is attached, so
                            // restoring isRememberSetting does not fire
                            // rememberSettingChangeListener; only later changes to the checkbox
                            // reach it.
                            checkBox.setChecked(isRememberSetting);
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                            {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                                {
                                    if (rememberSettingChangeListener != null)
                                    {
                                        rememberSettingChangeListener.onCheckedChanged(buttonView, isChecked);
                                    }
                                }
                            });

                            // The remember-setting row is shown, and its checkbox made focusable
                            // and focused, only when rememberSettingShow is true; otherwise the
                            // row is set to GONE so it takes no space in the layout.
                            if (true == rememberSettingShow)
                            {
                                RelativeLayout relativeLayout_RememberSetting = (RelativeLayout)dialog.findViewById(R.id.relativeLayout_RememberSetting);
                                relativeLayout_RememberSetting.setVisibility(View.VISIBLE);
                                checkBox.setFocusable(true);
                                checkBox.requestFocus();
                            }
                            else
                            {
                                RelativeLayout relativeLayout_RememberSetting = (RelativeLayout)dialog.findViewById(R.id.relativeLayout_RememberSetting);
                                relativeLayout_RememberSetting.setVisibility(View.GONE);
                            }

                            Button btnCancel = (Button)dialog.findViewById(R.id.button_Cancel);
                            btnCancel.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Uses the shared field rather than a captured reference, so
                                    // the button closes the dialog that alertDialog holds at the
                                    // moment of the click, then tells the caller.
                                    alertDialog.dismiss();

                                    if (cancelBtnClickListener != null)
                                    {
                                        cancelBtnClickListener.onClick(v);
                                    }
                                }
                            });
                            btnCancel.setFocusable(true);

                            // With the remember row visible, pressing up from the cancel button
                            // moves focus to the checkbox, which keeps keypad or remote navigation
                            // moving between the two controls.
                            if (true == rememberSettingShow)
                            {
                                btnCancel.setNextFocusUpId(R.id.checkBox_RememberSetting);
                            }

                            // Rows come from the maps in arrayItemList, keyed by the two
                            // LISTVIEW_ITEM constants and bound in order to the master and slave
                            // TextViews of the two-line row layout; the icon list is handed to the
                            // adapter alongside them.
                            QBU_CustomizedSimpleAdapter simpleAdapter = new QBU_CustomizedSimpleAdapter(
                                    ct,
                                    arrayItemList,
                                    arrayItemIconList,
                                    R.layout.qbu_two_line_info_item,
                                    new String[] {
                                            LISTVIEW_ITEM_MASTER_INFO,
                                            LISTVIEW_ITEM_SLAVE_INFO
                                    },
                                    new int[] { R.id.textView_MasterDescriptor, R.id.textView_SlaveDescriptor }
                            );

                            // Row clicks reach the caller through the adapter's click listener,
                            // not through an OnItemClickListener, which this method never sets on
                            // the ListView.
                            simpleAdapter.setClickListener(listViewItemClickListener);
                            listViewItems.setAdapter(simpleAdapter);

                            // Moves focus along with selection for keypad navigation: the
                            // previously focused row is made unfocusable, the newly selected row
                            // is made focusable and focused, and on the last row the down key is
                            // pointed at the remember checkbox. For example, with three items,
                            // selecting position 2 while the remember row is shown links down from
                            // that row to the checkbox.
                            listViewItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                            {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                {
                                    if (parent.getFocusedChild() != null)
                                    {
                                        parent.getFocusedChild().setFocusable(false);
                                    }

                                    if (view != null)
                                    {
                                        view.setFocusable(true);
                                        view.requestFocus();
                                    }

                                    // position equals size() - 1 only on the last row; this lines
                                    // up with the adapter because the same arrayItemList object
                                    // was given to it above.
                                    if (position == arrayItemList.size() - 1 && true == rememberSettingShow)
                                    {
                                        view.setNextFocusDownId(R.id.checkBox_RememberSetting);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent)
                                {
                                }
                            });

                            // Lets the row views themselves take focus and turns off list choice
                            // marking, so the focus moves made in onItemSelected decide which row
                            // looks active.
                            listViewItems.setItemsCanFocus(true);
                            listViewItems.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                            listViewItems.setFocusable(true);
                            listViewItems.requestFocus();

                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ct);

                            if (title != null && !title.equals(""))
                            {
                                alertBuilder.setTitle(title);
                            }

                            // Not cancelable, so back does not close the list; the cancel button,
                            // or a caller listener that closes the dialog through
                            // getMultiItemDialog, is the way out.
                            alertBuilder.setCancelable(false);
                            alertDialog = alertBuilder
                                    .setView(dialog)
                                    .create();

                            // The dialog is stored in the shared field before show(), so
                            // getMultiItemDialog returns it once this Runnable has run; a call
                            // made from another thread right after this method returns may still
                            // see the previous, cancelled dialog or null.
                            alertDialog.show();
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
    }

    /**
     * Forwards to the ten-argument overload with cancelBtnShow set to true and a null icon list.
     */
    public static void showMultiItemDialog(Context ct, String title, ArrayList<HashMap<String, Object>> arrayItemList, ArrayList<Integer> arrayItemIconList, boolean rememberSettingShow, boolean isRememberSetting, CompoundButton.OnCheckedChangeListener rememberSettingChangeListener, View.OnClickListener cancelBtnClickListener, View.OnClickListener listViewItemClickListener)
    {
        showMultiItemDialog(ct, title, arrayItemList, null, rememberSettingShow, isRememberSetting, rememberSettingChangeListener, cancelBtnClickListener, true, listViewItemClickListener);
    }

    /**
     * Full list dialog: an optional remember-setting checkbox, an optional cancel button and a
     * focus-navigable list of two-line rows whose clicks go to listViewItemClickListener. Any
     * previous shared dialog is cancelled first, and the new one is kept in alertDialog, which
     * getMultiItemDialog exposes so callers can close it from their row listener.
     */
    public static void showMultiItemDialog(final Context ct, final String title, final ArrayList<HashMap<String, Object>> arrayItemList, final ArrayList<Integer> arrayItemIconList, final boolean rememberSettingShow, final boolean isRememberSetting, final CompoundButton.OnCheckedChangeListener rememberSettingChangeListener, final android.view.View.OnClickListener cancelBtnClickListener, final boolean cancelBtnShow, final android.view.View.OnClickListener listViewItemClickListener)
    {
        try
        {
            if (alertDialog != null)
            {
                alertDialog.cancel();
            }

            if (ct != null)
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            View dialog = View.inflate(ct, R.layout.qbu_multi_item_dialog, null);
                            ListView listViewItems = (ListView)dialog.findViewById(R.id.listView_Items);

                            CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.checkBox_RememberSetting);
                            checkBox.setChecked(isRememberSetting);
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                            {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                                {
                                    if (rememberSettingChangeListener != null)
                                    {
                                        rememberSettingChangeListener.onCheckedChanged(buttonView, isChecked);
                                    }
                                }
                            });

                            if (true == rememberSettingShow)
                            {
                                RelativeLayout relativeLayout_RememberSetting = (RelativeLayout)dialog.findViewById(R.id.relativeLayout_RememberSetting);
                                relativeLayout_RememberSetting.setVisibility(View.VISIBLE);
                                checkBox.setFocusable(true);
                                checkBox.requestFocus();
                            }
                            else
                            {
                                RelativeLayout relativeLayout_RememberSetting = (RelativeLayout)dialog.findViewById(R.id.relativeLayout_RememberSetting);
                                relativeLayout_RememberSetting.setVisibility(View.GONE);
                            }

                            Button btnCancel = (Button)dialog.findViewById(R.id.button_Cancel);

                            // Hiding the cancel button with GONE still leaves its listener
                            // attached; with the button hidden and the dialog not cancelable, it
                            // closes only through code such as getMultiItemDialog().dismiss().
                            if (false == cancelBtnShow)
                            {
                                btnCancel.setVisibility(View.GONE);
                            }

                            btnCancel.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    alertDialog.dismiss();

                                    if (cancelBtnClickListener != null)
                                    {
                                        cancelBtnClickListener.onClick(v);
                                    }
                                }
                            });
                            btnCancel.setFocusable(true);

                            if (true == rememberSettingShow)
                            {
                                btnCancel.setNextFocusUpId(R.id.checkBox_RememberSetting);
                            }

                            QBU_CustomizedSimpleAdapter simpleAdapter = new QBU_CustomizedSimpleAdapter(
                                    ct,
                                    arrayItemList,
                                    arrayItemIconList,
                                    R.layout.qbu_two_line_info_item,
                                    new String[] {
                                            LISTVIEW_ITEM_MASTER_INFO,
                                            LISTVIEW_ITEM_SLAVE_INFO
                                    },
                                    new int[] { R.id.textView_MasterDescriptor, R.id.textView_SlaveDescriptor }
                            );

                            simpleAdapter.setClickListener(listViewItemClickListener);
                            listViewItems.setAdapter(simpleAdapter);

                            listViewItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                            {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                {
                                    if (parent.getFocusedChild() != null)
                                    {
                                        parent.getFocusedChild().setFocusable(false);
                                    }

                                    if (view != null)
                                    {
                                        view.setFocusable(true);
                                        view.requestFocus();
                                    }

                                    if (position == arrayItemList.size() - 1 && true == rememberSettingShow)
                                    {
                                        view.setNextFocusDownId(R.id.checkBox_RememberSetting);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent)
                                {
                                }
                            });

                            listViewItems.setItemsCanFocus(true);
                            listViewItems.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                            listViewItems.setFocusable(true);
                            listViewItems.requestFocus();

                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ct);

                            if (title != null && !title.equals(""))
                            {
                                alertBuilder.setTitle(title);
                            }

                            alertBuilder.setCancelable(false);
                            alertDialog = alertBuilder
                                    .setView(dialog)
                                    .create();

                            alertDialog.show();
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
    }

    /**
     * Returns the shared list dialog from the last showMultiItemDialog, showMultiItemDialog2 or
     * showChoiceDialog. It is null until one of them has built a dialog and is never cleared on
     * dismiss, so the dialog returned may already be closed.
     */
    public static AlertDialog getMultiItemDialog()
    {
        return alertDialog;
    }

    /**
     * Yes/no dialog with a custom title view, an optional checkbox footer and caller-supplied
     * button labels; null or empty labels fall back to R.string.yes and R.string.no. The title
     * text is set as given, even when null or empty.
     */
    public static void showMessageDialog2(final Context ct, final String title, final String message, final boolean checkboxShow, final String checkboxDescriptor, final CompoundButton.OnCheckedChangeListener checkboxChangeListener, final String positiveBtnString, final DialogInterface.OnClickListener positiveBtnClickListener, final String negativeBtnString, final DialogInterface.OnClickListener negativeBtnClickListener)
    {
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            View checkBoxView = View.inflate(ct, R.layout.qbu_checkbox_footer_item, null);
                            CheckBox checkBox = (CheckBox)checkBoxView.findViewById(R.id.checkBox_RememberSetting);

                            // A null or empty descriptor keeps whatever text the footer layout
                            // already holds.
                            if (checkboxDescriptor != null && !checkboxDescriptor.equals(""))
                            {
                                ((TextView)checkBoxView.findViewById(R.id.textView_RememberSetting_Descriptor)).setText(checkboxDescriptor);
                            }

                            // The listener is wired even when checkboxShow is false; in that case
                            // the footer is never added to the dialog, so the checkbox cannot be
                            // toggled and the listener never fires.
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                            {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                                {
                                    if (checkboxChangeListener != null)
                                    {
                                        checkboxChangeListener.onCheckedChanged(buttonView, isChecked);
                                    }
                                }
                            });

                            View dialogTitleView = View.inflate(ct, R.layout.qbu_component_custom_dialog_title, null);
                            TextView textViewTitle = (TextView)dialogTitleView.findViewById(R.id.textView_AlertTitle);
                            textViewTitle.setText(title);
                            textViewTitle.setTextAppearance(ct, android.R.style.TextAppearance_Medium);

                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);

                            builder.setCancelable(false);
                            builder.setCustomTitle(dialogTitleView);
                            builder.setMessage(message);

                            if (true == checkboxShow)
                            {
                                builder.setView(checkBoxView);
                            }

                            // The divider under the custom title is hidden whenever there is
                            // message text, and stays visible only when the message is null or
                            // empty.
                            if (message != null && !message.isEmpty())
                            {
                                dialogTitleView.findViewById(R.id.imageView_TitleDivider).setVisibility(View.GONE);
                            }

                            String posBtnString = positiveBtnString;

                            if (positiveBtnString == null || positiveBtnString.equals(""))
                            {
                                posBtnString = applicationContext.getResources().getString(R.string.yes);
                            }

                            builder.setPositiveButton(posBtnString, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (positiveBtnClickListener != null)
                                    {
                                        positiveBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            String negBtnString = negativeBtnString;

                            if (negativeBtnString == null || negativeBtnString.equals(""))
                            {
                                negBtnString = applicationContext.getResources().getString(R.string.no);
                            }

                            builder.setNegativeButton(negBtnString, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (negativeBtnClickListener != null)
                                    {
                                        negativeBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alert.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Yes/no message dialog through configMessageDialog with the default R.string.yes and
     * R.string.no labels.
     */
    public static void showMessageDialog3(Context ct, String title, String message, boolean checkboxShow, String checkboxDescriptor, CompoundButton.OnCheckedChangeListener checkboxChangeListener, DialogInterface.OnClickListener positiveBtnClickListener, DialogInterface.OnClickListener negativeBtnClickListener)
    {
        configMessageDialog(ct, title, message, checkboxShow, checkboxDescriptor, checkboxChangeListener, R.string.yes, R.string.no, positiveBtnClickListener, negativeBtnClickListener);
    }

    /**
     * Passes its arguments straight to configMessageDialog; a label id of 0 or below selects the
     * default yes or no label.
     */
    public static void showMessageDialog(Context ct, String title, String message, boolean checkboxShow, String checkboxDescriptor, CompoundButton.OnCheckedChangeListener checkboxChangeListener, int positiveBtnStringResId, int negativeBtnStringResId, DialogInterface.OnClickListener positiveBtnClickListener, DialogInterface.OnClickListener negativeBtnClickListener)
    {
        configMessageDialog(ct, title, message, checkboxShow, checkboxDescriptor, checkboxChangeListener, positiveBtnStringResId, negativeBtnStringResId, positiveBtnClickListener, negativeBtnClickListener);
    }

    /**
     * Single-choice dialog with an empty subtitle, so the builder's plain title is used, and with
     * both buttons shown.
     */
    public static void showSingleChoiceDialog(Context ct, String title, String[] messageList, int selectIndex, DialogInterface.OnClickListener singChoiceClickListener, DialogInterface.OnClickListener positiveBtnClickListener, DialogInterface.OnClickListener negativeBtnClickListener)
    {
        showSingleChoiceDialog(ct, title, "", messageList, selectIndex, singChoiceClickListener, positiveBtnClickListener, negativeBtnClickListener);
    }

    /**
     * Adds a subtitle and shows both buttons; a non-empty subtitle switches the dialog to the
     * two-line custom title.
     */
    public static void showSingleChoiceDialog(Context ct, String title, String subtitle, String[] messageList, int selectIndex, DialogInterface.OnClickListener singChoiceClickListener, DialogInterface.OnClickListener positiveBtnClickListener, DialogInterface.OnClickListener negativeBtnClickListener)
    {
        showSingleChoiceDialog(ct, title, subtitle, messageList, selectIndex, singChoiceClickListener, positiveBtnClickListener, negativeBtnClickListener, true, true);
    }

    /**
     * Shows a single-choice list whose current pick is kept in mQualitySelectedItem and handed to
     * the positive listener when OK is pressed. Unlike most helpers it posts to a Handler on ct's
     * main looper and makes no cast to Activity. A negative selectIndex becomes 0, so -1 opens
     * with the first row checked, while an index past the end is passed through unchanged.
     */
    public static void showSingleChoiceDialog(final Context ct, final String title, final String subtitle, final String[] messageList, final int selectIndex, final DialogInterface.OnClickListener singChoiceClickListener, final DialogInterface.OnClickListener positiveBtnClickListener, final DialogInterface.OnClickListener negativeBtnClickListener, final boolean showPositiveBtn, final boolean showNegativeBtn)
    {
        if (ct != null)
        {
            int userSelectIndex = 0;
            if (selectIndex >= 0)
            {
                userSelectIndex = selectIndex;
            }

            try
            {
                // Handler.post always queues the Runnable, even when the caller is already on the
                // main thread, so the dialog appears only after this method has returned, unlike
                // runOnUiThread, which runs at once on the UI thread.
                Handler h = new Handler(ct.getMainLooper());
                // A final copy is needed because userSelectIndex is reassigned above and the
                // anonymous Runnable can only capture effectively final locals.
                final int initialIndex = userSelectIndex;

                h.post(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);
                            builder.setCancelable(false);
                            /* 2 lines title */
                            if(subtitle == null || subtitle.isEmpty()){
                                builder.setTitle(title);
                            }

                            // Reset before the dialog appears so a value left by an earlier dialog
                            // is not reported when the user presses OK without touching the list.
                            mQualitySelectedItem = initialIndex;
                            builder.setSingleChoiceItems(messageList, initialIndex, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int listPosition)
                                {
                                    // Each tap only records the position and forwards it to the
                                    // optional listener; the dialog stays open until a button is
                                    // pressed.
                                    mQualitySelectedItem = listPosition;

                                    if (singChoiceClickListener != null)
                                    {
                                        singChoiceClickListener.onClick(dialog, listPosition);
                                    }
                                }
                            });

                            if (showPositiveBtn)
                            {
                                builder.setPositiveButton(applicationContext.getResources().getString(R.string.qbu_ok), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();

                                        if (positiveBtnClickListener != null)
                                        {
                                            // The positive listener receives null as its dialog
                                            // and the chosen position as which, not the button id.
                                            // For example, opening at index 1, tapping the row at
                                            // position 3 and then pressing OK calls onClick(null,
                                            // 3).
                                            positiveBtnClickListener.onClick(null, mQualitySelectedItem);
                                        }
                                    }
                                });
                            }

                            if (showNegativeBtn)
                            {
                                builder.setNegativeButton(applicationContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();

                                        // The negative listener, unlike the positive one, gets the
                                        // real dialog and the button id.
                                        if (negativeBtnClickListener != null)
                                        {
                                            negativeBtnClickListener.onClick(dialog, which);
                                        }
                                    }
                                });
                            }

                            AlertDialog singChoiceDialog = builder.create();
                            // Outside touches are ignored and the builder made it non-cancelable,
                            // so the dialog closes through its buttons or from code in a listener.
                            singChoiceDialog.setCanceledOnTouchOutside(false);
                            singChoiceDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            /* 2 lines title */
                            if(subtitle != null && !subtitle.isEmpty())
                            {
                                LayoutInflater layoutInflater = LayoutInflater.from(ct);
                                // No parent is passed to inflate because the view is handed to
                                // setCustomTitle, which is why the InflateParams lint warning is
                                // suppressed here.
                                @SuppressLint("InflateParams") View mTitleView = layoutInflater.inflate(R.layout.qbu_choice_twoline_title, null);

                                TextView textViewTitle = (TextView) mTitleView.findViewById(R.id.txtTitle);
                                textViewTitle.setText(title);
                                TextView textViewSubTitle = (TextView)mTitleView.findViewById(R.id.txtSubTitle);
                                textViewSubTitle.setText(subtitle);

                                singChoiceDialog.setCustomTitle(mTitleView);
                            }

                            singChoiceDialog.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Single-choice picker that closes as soon as a row is tapped and reports that row's position.
     * selectIndex is passed to the builder as is, so -1 opens with no row checked, and the dialog
     * ignores outside touches and back.
     */
    public static void showSingleChoiceDialog2(final Context ct, final String title, final String[] messageList, final int selectIndex, final DialogInterface.OnClickListener singChoiceClickListener)
    {
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);
                            builder.setCancelable(false);
                            builder.setTitle(title);
                            builder.setSingleChoiceItems(messageList, selectIndex, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int listPosition)
                                {
                                    dialog.dismiss();

                                    if (singChoiceClickListener != null)
                                    {
                                        singChoiceClickListener.onClick(dialog, listPosition);
                                    }
                                }
                            });
                            // A null listener on an AlertDialog button still closes the dialog
                            // when pressed, so Cancel simply dismisses without telling the caller.
                            builder.setNegativeButton(applicationContext.getResources().getString(R.string.cancel), null);
                            AlertDialog singChoiceDialog = builder.create();
                            singChoiceDialog.setCanceledOnTouchOutside(false);
                            singChoiceDialog.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /*-------------------------------------------------
     * showSortingDialog
     *-------------------------------------------------
     * I: context, sorting option String Array Id, default selected index, default direction
     * O: return boolean result.
     *-------------------------------------------------*/
    public static boolean showSortingDialog(Context context, int sortingOptionArrayId, int defaultSelectIndex, int defaultDirection, QBU_SortingDialogOnClickListener singChoiceClickListener)
    {
        // Same sorting dialog with cancelableOnTouchOutside defaulting to true.
        return showSortingDialog(context, sortingOptionArrayId, defaultSelectIndex, defaultDirection, true, singChoiceClickListener);
    }
    /**
     * Loads the options from a string-array resource; a null context returns false without
     * touching resources, and an unknown array id throws from getStringArray.
     */
    public static boolean showSortingDialog(Context context, int sortingOptionArrayId, int defaultSelectIndex, int defaultDirection, boolean cancelableOnTouchOutside, QBU_SortingDialogOnClickListener singChoiceClickListener)
    {
        boolean bReturn = false;
        if (context != null)
        {
            String[] sortingOptionList = context.getResources().getStringArray(sortingOptionArrayId);
            bReturn = showSortingDialog(context, sortingOptionList, defaultSelectIndex, defaultDirection, cancelableOnTouchOutside, singChoiceClickListener);
        }
        return bReturn;
    }
    /**
     * Same sorting dialog from an option array, with cancelableOnTouchOutside defaulting to true.
     */
    public static boolean showSortingDialog(Context context, String[] sortingOptionList, int defaultSelectIndex, int defaultDirection, QBU_SortingDialogOnClickListener singChoiceClickListener)
    {
        return showSortingDialog(context, sortingOptionList, defaultSelectIndex, defaultDirection, true, singChoiceClickListener);
    }
    /**
     * Shows the sorting dialog directly, with no hop to the UI thread, so the caller has to be on
     * the UI thread already. It returns true once the dialog is shown, and false when the context,
     * options or listener is missing, when the options are empty, or when any step throws.
     */
    public static boolean showSortingDialog(Context context, String[] sortingOptionList, int defaultSelectIndex, int defaultDirection, boolean cancelableOnTouchOutside, QBU_SortingDialogOnClickListener singChoiceClickListener)
    {
        try
        {
            boolean bReturn = true;
            if (context != null && sortingOptionList != null && sortingOptionList.length != 0 && singChoiceClickListener != null)
            {
                // Out-of-range defaults fall back to the first option: with three options, an
                // index of 3 or -1 becomes 0.
                if (defaultSelectIndex < 0 || defaultSelectIndex >= sortingOptionList.length)
                {
                    defaultSelectIndex = 0;
                }
                // pass the default selected index & direction to the singChoiceClickListener
                singChoiceClickListener.setDefaultValue(sortingOptionList, defaultSelectIndex, defaultDirection);

                // The listener was given the option list, the clamped index and the direction
                // before the dialog is built, so its state is ready before the first tap.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                mBuilder.setTitle(R.string.sorting);
                // One listener object gets row taps with the row index and button presses with
                // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, which are negative numbers
                // and cannot clash with a row index. Positive is labelled descending and negative
                // ascending.
                mBuilder.setSingleChoiceItems(sortingOptionList, defaultSelectIndex, singChoiceClickListener)
                        .setPositiveButton(R.string.str_sorting_dialog_descending, singChoiceClickListener)
                        .setNegativeButton(R.string.str_sorting_dialog_ascending, singChoiceClickListener);
                AlertDialog dialog = mBuilder.create();
                dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
                dialog.show();

                // set the buttons color, selected button:blue; not selected button:black.
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // getButton returns the buttons only after show(), which is why colouring follows
                // show(); the null check guards the case where they are missing.
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (positiveButton != null && negativeButton != null)
                {
                    // Direction 1 highlights the descending (positive) button in blue, 0
                    // highlights the ascending (negative) one, and any other value leaves both
                    // black; for example -1 marks neither.
                    if (defaultDirection == 1) // descending
                    {
                        positiveButton.setTextColor(context.getResources().getColor(R.color.qbu_holo_blue_light));
                        negativeButton.setTextColor(context.getResources().getColor(R.color.qbu_black));
                    }
                    else if (defaultDirection == 0) // ascending
                    {
                        positiveButton.setTextColor(context.getResources().getColor(R.color.qbu_black));
                        negativeButton.setTextColor(context.getResources().getColor(R.color.qbu_holo_blue_light));
                    }
                    else
                    {
                        positiveButton.setTextColor(context.getResources().getColor(R.color.qbu_black));
                        negativeButton.setTextColor(context.getResources().getColor(R.color.qbu_black));
                    }
                }
            }
            else
            {
                bReturn = false;
            }
            return bReturn;
        }
        catch (Exception e)
        {
            // An exception after show() still returns false even though the dialog may already be
            // on screen.
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Returns a Handler that shows or dismisses the shared waiting dialog on WAITING_DIALOG_SHOW
     * and WAITING_DIALOG_DISMISS messages, or null for a null activity. The no-argument Handler
     * binds to the looper of the thread that calls this method, and messages are acted on only
     * when that looper is the main one, so it has to be created on the UI thread for anything to
     * happen. HandlerLeak is suppressed for this anonymous Handler.
     */
    @SuppressLint("HandlerLeak")
    public static Handler getWaitingDialogHandler(final Activity activity, final CharSequence message, final boolean dialogCanceledOnTouchOutside, final DialogInterface.OnKeyListener onKeyListener)
    {
        if (activity == null)
            return null;
        return new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {

                // On any other looper every message is dropped without logging.
                if (Looper.myLooper() == Looper.getMainLooper())
                {
                    switch (msg.what)
                    {
                        case WAITING_DIALOG_SHOW: // Show dialog
                        {
                            try
                            {
                                // A new waiting dialog is built only while the activity is not
                                // finishing and no waiting dialog is showing, so repeated show
                                // messages do not stack dialogs. It is always cancelable by back
                                // here, and onKeyListener hears back presses.
                                if (!activity.isFinishing() && (mWaitingDialog == null || !mWaitingDialog.isShowing()))
                                {
                                    // showTransparentDialog already shows the dialog and applies
                                    // the touch rule; the calls below repeat both on the returned
                                    // dialog, and they also apply when showTransparentDialog
                                    // returned a dialog whose setup threw before its own show().
                                    mWaitingDialog = QBU_DialogManager.showTransparentDialog(activity, dialogCanceledOnTouchOutside, true, "", onKeyListener);
                                    if (mWaitingDialog != null)
                                    {
                                        mWaitingDialog.setCanceledOnTouchOutside(dialogCanceledOnTouchOutside);
                                        mWaitingDialog.show();
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                DebugLog.log(e);
                            }
                        }
                        break;
                        case WAITING_DIALOG_DISMISS: // Dismiss dialog
                        {
                            try
                            {
                                // The dismiss is skipped while the activity is finishing, but the
                                // field is cleared in every case, so the next show message builds
                                // a fresh dialog.
                                if (mWaitingDialog != null && mWaitingDialog.isShowing() && !activity.isFinishing())
                                {
                                    mWaitingDialog.dismiss();
                                }
                            }
                            catch (Exception e)
                            {
                                DebugLog.log(e);
                            }
                            mWaitingDialog = null;
                        }
                        break;

                    }
                }
            }
        };
    }

    /**
     * using alertDialog to create custom view for listview item
     */
    public static void showChoiceDialog(final Context ct, final String title, final String message, final CharSequence[] itemList, final DialogInterface.OnClickListener itemClickListener, final DialogInterface.OnKeyListener onKeyListener, final boolean dialogCanceledOnTouchOutside, final DialogInterface.OnCancelListener onCancelListener)
    {
        // Shows a plain list of one-line rows with an optional message above it; tapping a row
        // closes the dialog and reports the row position. Back and cancel both dismiss the dialog
        // and forward to the caller's listeners, and the dialog is stored in the shared
        // alertDialog field.
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            View dialog = View.inflate(ct, R.layout.qbu_choice_item_dialog, null);
                            ListView listViewItems = (ListView)dialog.findViewById(R.id.listView_Items);

                            TextView textViewMessage = (TextView)dialog.findViewById(R.id.textView_error_info);

                            // A null or empty message removes the message TextView with GONE so it
                            // takes no space.
                            if (null != message && !message.equals(""))
                            {
                                textViewMessage.setVisibility(View.VISIBLE);
                                textViewMessage.setText(message);
                            }
                            else
                            {
                                textViewMessage.setVisibility(View.GONE);
                            }

                            // The choice layout also holds a remember-setting row and a button
                            // bar; both are hidden, so the dialog has no buttons and closes by a
                            // row tap, back, or an outside touch when allowed.
                            View relativeLayout_RememberSetting = dialog.findViewById(R.id.relativeLayout_RememberSetting);
                            relativeLayout_RememberSetting.setVisibility(View.GONE);
                            View relativLayout_Buttons = dialog.findViewById(R.id.relativLayout_Buttons);
                            relativLayout_Buttons.setVisibility(View.GONE);

                            // Each item becomes a one-entry map under LISTVIEW_ITEM_MASTER_INFO in
                            // the same order, so list position i is itemList[i]; a null itemList
                            // gives an empty list and an empty dialog body.
                            ArrayList<HashMap<String, Object>> arrayItemList = new ArrayList<>();

                            if (itemList != null)
                            {
                                for (int i=0; i<itemList.length; i++)
                                {
                                    HashMap<String, Object> choiceList = new HashMap<>();
                                    choiceList.put(LISTVIEW_ITEM_MASTER_INFO, itemList[i]);
                                    arrayItemList.add(choiceList);
                                }
                            }

                            QBU_CustomizedSimpleAdapter simpleAdapter = new QBU_CustomizedSimpleAdapter(
                                    ct,
                                    arrayItemList,
                                    null,
                                    R.layout.qbu_one_line_info_item,
                                    new String[] {
                                        LISTVIEW_ITEM_MASTER_INFO
                                    },
                                    new int[] { R.id.textView_MasterDescriptor }
                            );

                            simpleAdapter.setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    alertDialog.dismiss();

                                    int position = 0;
                                    // The row position comes from the QBU_UtilViewHolder stored as
                                    // the clicked view's tag; with no tag the position stays 0, so
                                    // the first item is reported.
                                    QBU_UtilViewHolder holder = (QBU_UtilViewHolder)v.getTag();
                                    if(holder != null) {
                                        position = holder.position;
                                    }

                                    if (itemClickListener != null)
                                    {
                                        // The listener gets the shared alertDialog, already
                                        // dismissed above, along with the row position.
                                        itemClickListener.onClick(alertDialog, position);
                                    }
                                }
                            });
                            listViewItems.setAdapter(simpleAdapter);

                            listViewItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                            {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                {
                                    if(null != parent.getFocusedChild()) {
                                        parent.getFocusedChild().setFocusable(false);
                                    }

                                    if(null != view) 
                                    {
                                        view.setFocusable(true);
                                        view.requestFocus();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent)
                                {
                                }
                            });

                            listViewItems.setItemsCanFocus(true);
                            listViewItems.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                            listViewItems.setFocusable(true);
                            listViewItems.requestFocus();

                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ct);

                            if (title != null && !title.equals(""))
                            {
                                alertBuilder.setTitle(title);
                            }
                            // Back dismisses the dialog and then forwards to onKeyListener;
                            // returning false leaves the event unconsumed. The listener runs for
                            // each back key event the dialog receives, which can include both the
                            // press and the release.
                            alertBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }

                                        if(onKeyListener != null){
                                            onKeyListener.onKey(dialog, keyCode, event);
                                        }
                                    }
                                    return false;
                                }
                            });

                            // Cancelling, by back or an outside touch when allowed, dismisses the
                            // dialog and then reports to onCancelListener.
                            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }

                                    if(onCancelListener != null){
                                        onCancelListener.onCancel(dialog);
                                    }
                                }
                            });


                            alertDialog = alertBuilder
                                    .setView(dialog)
                                    .create();

                            // Whether an outside touch cancels is up to the caller; when it does,
                            // the cancel listener above runs.
                            alertDialog.setCanceledOnTouchOutside(dialogCanceledOnTouchOutside);
                            alertDialog.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Non-cancelable OK/Cancel alert with a title and icon but no message; each button dismisses
     * and then calls its listener, if any.
     */
    public static void showAlertDialog(final Context ct, final String title, final int iconResID, final DialogInterface.OnClickListener positiveBtnClickListener, final DialogInterface.OnClickListener negativeBtnClickListener)
    {
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable() {
                    public void run() {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);
                            builder.setCancelable(false);
                            builder.setTitle(title);
                            builder.setIcon(iconResID);
                            builder.setPositiveButton(applicationContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (positiveBtnClickListener != null)
                                    {
                                        positiveBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            builder.setNegativeButton(applicationContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (negativeBtnClickListener != null)
                                    {
                                        negativeBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            // This local alertDialog shadows the static field, so the dialog is
                            // not stored and is not reachable through getMultiItemDialog.
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Same non-cancelable alert with a title and icon, but with only an OK button.
     */
    public static void showAlertDialog2(final Context ct, final String title, final int iconResID, final DialogInterface.OnClickListener positiveBtnClickListener)
    {
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable() {
                    public void run() {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {


                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);

                            builder.setCancelable(false);
                            builder.setTitle(title);
                            builder.setIcon(iconResID);
                            builder.setPositiveButton(applicationContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (positiveBtnClickListener != null)
                                    {
                                        positiveBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });


                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Alert with a message whose buttons are added only for non-null listeners; passing -1 as
     * iconResID leaves the icon off. With both listeners null it has no buttons and can then be
     * closed by an outside touch when isCancelableByTouchOutside allows it, or from code.
     */
    public static void showAlertDialog3(final Context ct, final String title, final String message, final int iconResID,  final boolean isCancelableByTouchOutside,final DialogInterface.OnClickListener positiveBtnClickListener, final DialogInterface.OnClickListener negativeBtnClickListener)
    {
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);
                            builder.setCancelable(false);
                            builder.setTitle(title);

                            // -1 is the value that skips the icon; 0 and other ids are passed to
                            // setIcon.
                            if(iconResID != -1) {
                                builder.setIcon(iconResID);
                            }

                            builder.setMessage(message);

                            if (positiveBtnClickListener != null)
                            {
                                builder.setPositiveButton(applicationContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();

                                        if (positiveBtnClickListener != null)
                                        {
                                            positiveBtnClickListener.onClick(dialog, which);
                                        }
                                    }
                                });
                            }

                            if (negativeBtnClickListener != null)
                            {
                                builder.setNegativeButton(applicationContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();

                                        if (negativeBtnClickListener != null)
                                        {
                                            negativeBtnClickListener.onClick(dialog, which);
                                        }
                                    }
                                });
                            }

                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(isCancelableByTouchOutside);
                            alertDialog.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Text input dialog around an EditText that the caller creates; the dialog never reads its
     * text, so the caller gets the input from its own EditText reference in the listener. The
     * initial text is set before the view is attached, and null or empty button labels fall back
     * to R.string.ok and R.string.cancel.
     */
    public static void showEditTextDialog(final Context ct, final String title, final String message, final EditText et, final String editTextString, final String positiveBtnString, final String negativeBtnString, final DialogInterface.OnClickListener positiveBtnClickListener, final DialogInterface.OnClickListener negativeBtnClickListener)
    {
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            // The EditText gets wrap-content layout params and becomes the
                            // dialog's view, so it must not already have a parent, since a view
                            // can be added to only one parent.
                            et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            et.setText(editTextString);

                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);

                            builder.setCancelable(false);
                            builder.setTitle(title);
                            builder.setMessage(message);
                            builder.setView(et);

                            String posBtnString = positiveBtnString;
                            if (positiveBtnString == null || positiveBtnString.equals(""))
                            {
                                posBtnString = applicationContext.getResources().getString(R.string.ok);
                            }

                            builder.setPositiveButton(posBtnString, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (positiveBtnClickListener != null)
                                    {
                                        positiveBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            String negBtnString = negativeBtnString;
                            if (negativeBtnString == null || negativeBtnString.equals(""))
                            {
                                negBtnString = applicationContext.getResources().getString(R.string.cancel);
                            }

                            builder.setNegativeButton(negBtnString, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (negativeBtnClickListener != null)
                                    {
                                        negativeBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            // After show(), the EditText is focused and the soft keyboard
                            // requested 200 ms later through a post on the EditText, giving the
                            // dialog window time to take input focus; called at once,
                            // showSoftInput may have no effect.
                            et.requestFocus();
                            et.postDelayed(new Runnable() { // show the soft keyboard for the edit text
                                @Override
                                public void run()
                                {
                                    InputMethodManager keyboard = (InputMethodManager)ct.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    keyboard.showSoftInput(et, 0);
                                }
                            }, 200);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Hosts the caller's customDialogView under a title with OK and Cancel buttons whose labels
     * fall back to R.string.ok and R.string.cancel when null or empty; any values shown in the
     * view are for the caller to read in its listeners.
     */
    public static void showEditRatingDialog(final Context ct, final String title, float rating, final View customDialogView, final String positiveBtnString, final String negativeBtnString, final DialogInterface.OnClickListener positiveBtnClickListener, final DialogInterface.OnClickListener negativeBtnClickListener)
    {
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);

                            builder.setCancelable(false);
                            builder.setTitle(title);
                            builder.setView(customDialogView);

                            String posBtnString = positiveBtnString;
                            if (positiveBtnString == null || positiveBtnString.equals(""))
                            {
                                posBtnString = applicationContext.getResources().getString(R.string.ok);
                            }

                            builder.setPositiveButton(posBtnString, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (positiveBtnClickListener != null)
                                    {
                                        positiveBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            String negBtnString = negativeBtnString;
                            if (negativeBtnString == null || negativeBtnString.equals(""))
                            {
                                negBtnString = applicationContext.getResources().getString(R.string.cancel);
                            }

                            builder.setNegativeButton(negBtnString, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (negativeBtnClickListener != null)
                                    {
                                        negativeBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            final AlertDialog alert = builder.create();
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alert.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Shared body of showMessageDialog3 and the ten-argument showMessageDialog: a non-cancelable
     * yes/no message dialog with an optional checkbox footer. Label ids of 0 or below fall back to
     * R.string.yes and R.string.no; for example (0, R.string.cancel) gives the yes string and the
     * cancel string.
     */
    private static void configMessageDialog(final Context ct, final String title, final String message, final boolean checkboxShow, final String checkboxDescriptor, final CompoundButton.OnCheckedChangeListener checkboxChangeListener, final int positiveBtnStringResId, final int negativeBtnStringResId, final DialogInterface.OnClickListener positiveBtnClickListener, final DialogInterface.OnClickListener negativeBtnClickListener)
    {
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            View checkBoxView = View.inflate(ct, R.layout.qbu_checkbox_footer_item, null);
                            CheckBox checkBox = (CheckBox)checkBoxView.findViewById(R.id.checkBox_RememberSetting);

                            if (checkboxDescriptor != null && !checkboxDescriptor.equals(""))
                            {
                                ((TextView)checkBoxView.findViewById(R.id.textView_RememberSetting_Descriptor)).setText(checkboxDescriptor);
                            }

                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                            {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                                {
                                    if (checkboxChangeListener != null)
                                    {
                                        checkboxChangeListener.onCheckedChanged(buttonView, isChecked);
                                    }
                                }
                            });
                            // Unlike showMessageDialog, the theme wrapper is applied to ct itself,
                            // while the button labels still come from the application context's
                            // resources.
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ct, R.style.Theme_AppCompat_Light));

                            builder.setCancelable(false);

                            if (title != null && !title.equals(""))
                            {
                                builder.setTitle(title);
                            }

                            builder.setMessage(message);

                            // Only when checkboxShow is true is the footer set as the dialog's
                            // view, so the descriptor and listener set up above take effect only
                            // then.
                            if (true == checkboxShow)
                            {
                                builder.setView(checkBoxView);
                            }
                            int posBtnStringResID = R.string.yes;

                            if (positiveBtnStringResId > 0)
                            {
                                posBtnStringResID = positiveBtnStringResId;
                            }

                            builder.setPositiveButton(applicationContext.getResources().getString(posBtnStringResID), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (positiveBtnClickListener != null)
                                    {
                                        positiveBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            int negBtnStringResId = R.string.no;
                            if (negativeBtnStringResId > 0)
                            {
                                negBtnStringResId = negativeBtnStringResId;
                            }

                            builder.setNegativeButton(applicationContext.getResources().getString(negBtnStringResId), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (negativeBtnClickListener != null)
                                    {
                                        negativeBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alert.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Yes/no dialog that puts the message into an inflated layout instead of the builder's message
     * area, under the custom title view with its divider always hidden; null or empty labels fall
     * back to R.string.yes and R.string.no.
     */
    public static void showMessageImageDialog(final Context ct, final String title, final String message, final String positiveBtnString, final DialogInterface.OnClickListener positiveBtnClickListener, final String negativeBtnString, final DialogInterface.OnClickListener negativeBtnClickListener)
    {
        if (ct != null)
        {
            try
            {
                ((Activity)ct).runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Context applicationContext = ct.getApplicationContext();

                        if (null != applicationContext)
                        {
                            View textImageView = View.inflate(ct, R.layout.qbu_choosesdcard_permission, null);

                            TextView textViewMessage = (TextView)textImageView.findViewById(R.id.textView_message);

                            textViewMessage.setText(message);

                            View dialogTitleView = View.inflate(ct, R.layout.qbu_component_custom_dialog_title, null);
                            TextView textViewTitle = (TextView)dialogTitleView.findViewById(R.id.textView_AlertTitle);
                            textViewTitle.setText(title);
                            textViewTitle.setTextAppearance(ct, android.R.style.TextAppearance_Medium);
                            AlertDialog.Builder builder = new AlertDialog.Builder(ct);

                            builder.setCancelable(false);
                            builder.setCustomTitle(dialogTitleView);

                            builder.setView(textImageView);

                            dialogTitleView.findViewById(R.id.imageView_TitleDivider).setVisibility(View.GONE);

                            String posBtnString = positiveBtnString;

                            if (positiveBtnString == null || positiveBtnString.equals(""))
                            {
                                posBtnString = applicationContext.getResources().getString(R.string.yes);
                            }

                            builder.setPositiveButton(posBtnString, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (positiveBtnClickListener != null)
                                    {
                                        positiveBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            String negBtnString = negativeBtnString;

                            if (negativeBtnString == null || negativeBtnString.equals(""))
                            {
                                negBtnString = applicationContext.getResources().getString(R.string.no);
                            }

                            builder.setNegativeButton(negBtnString, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();

                                    if (negativeBtnClickListener != null)
                                    {
                                        negativeBtnClickListener.onClick(dialog, which);
                                    }
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alert.show();
                        }
                    }
                });
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Creates and shows a QBU_TransparentDialog only on the main thread and returns it; on any
     * other thread it logs and returns null. Back cancels it only when cancelableByKeyBack is
     * true, and onKeyListener hears about back in either case. If a step after construction
     * throws, the error is logged and the dialog, possibly not shown, is still returned.
     */
    public static Dialog showTransparentDialog(Context context, boolean cancelableByTouchOutside, final boolean cancelableByKeyBack, String message, final DialogInterface.OnKeyListener onKeyListener)
    {
        Dialog dialog = null;
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
        {
            dialog = new QBU_TransparentDialog(context, R.style.Theme_AppCompat_NoActionBar);
            try
            {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        // Back cancels the dialog when it is cancelable by back, and then notifies
                        // the caller. It returns false so the event is not consumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK)
                        {
                            if (cancelableByKeyBack)
                                dialog.cancel();
                            if (onKeyListener != null)
                                onKeyListener.onKey(dialog, keyCode, event);
                        }

                        return false;
                    }
                });
                // setCancelable follows the same back flag, so the dialog's own back handling
                // agrees with the key listener above.
                dialog.setCancelable(cancelableByKeyBack);
                TextView text = (TextView)dialog.findViewById(R.id.load_wording);
                text.setText(message);
                // The touch-outside rule is applied after show() through the dialog's own setter
                // rather than before it.
                dialog.show();
                ((QBU_TransparentDialog)dialog).setDialogCanceledOnTouchOutside(cancelableByTouchOutside);
            }
            catch (Exception e)
            {
                DebugLog.log(e);
            }
        }
        else
        {
            DebugLog.log("Dialog should run on UI thread");
        }
        return dialog;
    }

    /**
     * Same transparent dialog with no key listener, so back is governed only by
     * cancelableByKeyBack.
     */
    public static Dialog showTransparentDialog(Context context, boolean cancelableByTouchOutside, boolean cancelableByKeyBack, String message)
    {
        return showTransparentDialog(context, cancelableByTouchOutside, cancelableByKeyBack, message, null);
    }
}
