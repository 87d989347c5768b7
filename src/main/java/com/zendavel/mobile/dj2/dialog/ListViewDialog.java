/*
 * Shows an AlertDialog holding a ListView backed by a caller-supplied SimpleAdapter, with an
 * optional message line under the title. Tapping a row reports its position to the
 * DialogWithListCallback and then dismisses the dialog. The context must be an Activity, since
 * show() casts it to get a LayoutInflater. The AlertDialog exists only after show(), so
 * setCancelable() must follow show().
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendavel.mobile.dj2.R;

public class ListViewDialog {
    private Context context;
    private String title;
    private String message;
    private SimpleAdapter simpleAdapter;
    private AlertDialog alertDialog;

    public ListViewDialog(Context context, String title, String message, SimpleAdapter simpleAdapter){
        this.context = context;
        this.title = title;
        this.message = message;
        this.simpleAdapter = simpleAdapter;
    }
    public void show(final DialogWithListCallback dialogCallback){
        AlertDialog.Builder dialog_list = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        dialog_list.setTitle(title);
        final View dialogView = inflater.inflate(R.layout.dialog_with_listview, null);
        dialog_list.setView(dialogView);

        ListView listView = (ListView) dialogView.findViewById(R.id.dialog_listview);
        listView.setAdapter(simpleAdapter);

        // handle listview item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // alertDialog is assigned by create() below, before show(), so it is already set by
            // the time any row can be tapped.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //do a callback
                dialogCallback.onClick(position);

                //dismiss the alert dialog
                alertDialog.dismiss();
            }
        });

        TextView messageTextView = (TextView) dialogView.findViewById(R.id.dialog_message);
        // A null message hides the TextView entirely, while an empty string keeps it visible.
        if(message != null) {
            messageTextView.setText(message);
        } else {
            //remove textview if there is no message
            messageTextView.setVisibility(View.GONE);
        }

        alertDialog = dialog_list.create();

        alertDialog.show();

    }
    public void setCancelable(boolean cancelable){
        alertDialog.setCancelable(cancelable);
    }
    /*
  This interface will help to implement on  button click interface
 */
    public interface DialogWithListCallback{
        void onClick(int position);
        void onNegativeButtonButtonClick();
    }
    public void dismiss(){
        // The null check lets dismiss() be called before show() with no effect.
        if(alertDialog != null){
            alertDialog.dismiss();
        }
    }
}
