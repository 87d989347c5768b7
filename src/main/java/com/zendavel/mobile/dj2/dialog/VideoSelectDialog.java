/*
 * Shows a list of two-line entries with icons and reports which entry was tapped, together with
 * the state of an optional remember-this-choice checkbox. show() first cancels any dialog this
 * object showed earlier. Then, on the UI thread of the context (cast to an Activity), it inflates
 * the layout and wires the adapter, checkbox and cancel button, plus the focus links for key
 * navigation. The created dialog is kept in alertDialog so the click handlers can dismiss it. The
 * dialog is cancelable, so the back key closes it without calling either callback method.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.adapters.QBU_CustomizedSimpleAdapter;
import com.zendavel.mobile.dj2.adapters.viewholder.QBU_UtilViewHolder;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoSelectDialog {
    /**
     * Map keys read from each item for the first and second text lines, bound in that order to the
     * master and slave text views.
     */
    private final static String LISTVIEW_ITEM_MASTER_INFO = "item_master_info";
    private final static String LISTVIEW_ITEM_SLAVE_INFO = "item_slave_info";

    /**
     * The dialog from the latest show(), cancelled at the start of the next call and dismissed by
     * the click handlers.
     */
    private AlertDialog alertDialog;
    private Context context;
    private String title;
    private ArrayList<HashMap<String, Object>> arrayItemList;
    /**
     * Icon ids handed to the adapter together with the item list.
     */
    private ArrayList<Integer> arrayItemIconList;
    /**
     * rememberSettingShow controls whether the checkbox row is visible, isRememberSetting is its
     * initial state, and cancelBtnShow controls the cancel button.
     */
    private boolean rememberSettingShow;
    private boolean isRememberSetting;
    private boolean cancelBtnShow;

    public VideoSelectDialog(Context context, String title, ArrayList<HashMap<String, Object>> arrayItemList, ArrayList<Integer> arrayItemIconList, boolean rememberSettingShow, boolean isRememberSetting, boolean cancelBtnShow) {
        this.context = context;
        this.title = title;
        this.arrayItemList = arrayItemList;
        this.arrayItemIconList = arrayItemIconList;
        this.rememberSettingShow = rememberSettingShow;
        this.isRememberSetting = isRememberSetting;
        this.cancelBtnShow = cancelBtnShow;
    }

    public void show(final VideoSelectDialog.VideoSelectDialogCallback videoSelectDialogCallback) {
        try {
            // This runs on the calling thread, before the new dialog is posted, so two show()
            // calls on one object leave only the newer dialog open.
            if (alertDialog != null) {
                alertDialog.cancel();
            }

            if (context != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context applicationContext = context.getApplicationContext();
                        if (applicationContext != null) {
                            final View dialog = View.inflate(context, R.layout.qbu_multi_item_dialog, null);
                            final ListView listViewItems = (ListView) dialog.findViewById(R.id.listView_Items);
                            final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkBox_RememberSetting);
                            // The initial state is set even when the row is hidden, so a hidden
                            // checkbox always reports isRememberSetting unchanged in onClick.
                            checkBox.setChecked(isRememberSetting);
                            if (rememberSettingShow) {
                                dialog.findViewById(R.id.relativeLayout_RememberSetting).setVisibility(View.VISIBLE);
                                checkBox.setFocusable(true);
                                checkBox.requestFocus();
                            } else {
                                dialog.findViewById(R.id.relativeLayout_RememberSetting).setVisibility(View.GONE);
                            }
                            Button btnCancel = (Button) dialog.findViewById(R.id.button_Cancel);
                            // The listener below is still attached when the button is hidden, but
                            // a view that is gone cannot be clicked.
                            if (!cancelBtnShow) {
                                btnCancel.setVisibility(View.GONE);
                            }
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    videoSelectDialogCallback.onCancel();
                                    // alertDialog already holds this dialog here, because it is
                                    // assigned before show() and user clicks come later.
                                    alertDialog.dismiss();
                                }
                            });
                            btnCancel.setFocusable(true);
                            if (rememberSettingShow) {
                                // Moving up with the D-pad from cancel lands on the checkbox only
                                // when that row is visible.
                                btnCancel.setNextFocusUpId(R.id.checkBox_RememberSetting);
                            }

                            final QBU_CustomizedSimpleAdapter simpleAdapter = new QBU_CustomizedSimpleAdapter(context, arrayItemList, arrayItemIconList, R.layout.qbu_two_line_info_item,
                                    new String[]{LISTVIEW_ITEM_MASTER_INFO, LISTVIEW_ITEM_SLAVE_INFO},
                                    new int[]{R.id.textView_MasterDescriptor, R.id.textView_SlaveDescriptor});

                            // Taps arrive through the adapter rather than the list; the row's tag
                            // must hold a QBU_UtilViewHolder, and a row without one is ignored.
                            simpleAdapter.setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    QBU_UtilViewHolder qbu_utilViewHolder = (QBU_UtilViewHolder) v.getTag();
                                    if (qbu_utilViewHolder != null) {
                                        // Reports the position stored in the row's holder and the
                                        // checkbox state at the moment of the tap.
                                        videoSelectDialogCallback.onClick(qbu_utilViewHolder.position, checkBox.isChecked());
                                        alertDialog.dismiss();
                                    }
                                }
                            });
                            listViewItems.setAdapter(simpleAdapter);
                            // Supports key navigation: on each selection, focusability moves from
                            // the previously focused row to the newly selected row.
                            listViewItems.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if (parent.getFocusedChild() != null) {
                                        parent.getFocusedChild().setFocusable(false);
                                    }
                                    if (view != null) {
                                        view.setFocusable(true);
                                        view.requestFocus();
                                    }
                                    // For the last row, for example position 2 of a three-item
                                    // list, moving down goes on to the checkbox when it is shown.
                                    if (position == arrayItemList.size() - 1) {
                                        if (rememberSettingShow) {
                                            view.setNextFocusDownId(R.id.checkBox_RememberSetting);
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            // Lets the rows, rather than the list as a whole, take focus, which
                            // the selection handler above depends on.
                            listViewItems.setItemsCanFocus(true);
                            listViewItems.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
                            listViewItems.setFocusable(true);
                            listViewItems.requestFocus();

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            // A null or empty title leaves the dialog without a header.
                            if (title != null && !title.equals("")) {
                                alertDialogBuilder.setTitle(title);
                            }
                            alertDialogBuilder.setCancelable(true);
                            // Assigned before show() so the handlers and the next show() call
                            // refer to this dialog.
                            alertDialog = alertDialogBuilder.setView(dialog).create();
                            alertDialog.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    public interface VideoSelectDialogCallback {
        void onClick(int position, boolean isChecked);

        void onCancel();
    }
}
