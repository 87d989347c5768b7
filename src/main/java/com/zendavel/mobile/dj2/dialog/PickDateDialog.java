/*
 * Shows a two-step date and time picker in an AlertDialog and returns the choice as a "yyyy-MM-dd
 * HH:mm:ss" string through DateDialogCallback. The date page shows Next, which swaps to the time
 * page with Set and Back; Back swaps back again. Each swap only toggles the visibility of the
 * pickers and buttons. The pickers start from the constructor's date string when it parses,
 * otherwise from the current time plus thirty minutes.
 */
package com.zendavel.mobile.dj2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zendavel.mobile.dj2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PickDateDialog {
    private Context context;
    private String date;

    public PickDateDialog(Context context, String date){
        this.context = context;
        this.date = date;
    }
    public void show(final DateDialogCallback dialogCallback){
        View dialogView = View.inflate(context, R.layout.date_time_picker, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
        final Button setButton = (Button) dialogView.findViewById(R.id.date_time_set);
        final Button nextButton = (Button) dialogView.findViewById(R.id.date_time_next);
        final Button backButton = (Button) dialogView.findViewById(R.id.date_time_back);
        // The time picker shows a 12-hour AM/PM clock, but the result is formatted with HH, so 2
        // PM comes out as 14.
        timePicker.setIs24HourView(false);

        datePicker.setVisibility(View.VISIBLE);
        timePicker.setVisibility(View.GONE);
        setButton.setVisibility(View.GONE);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DatePicker months are zero-based like Calendar's, so they pass through
                // unchanged. Seconds are always zero, so hour 14 and minute 5 give a time part of
                // 14:05:00.
                Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                dialogCallback.onClick(sdf.format(calendar.getTimeInMillis()));
                // Set is the only button that closes the dialog; Next and Back only swap pages.
                alertDialog.dismiss();
            }
        });

        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.setVisibility(View.GONE);
                timePicker.setVisibility(View.VISIBLE);
                setButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }
        });
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                datePicker.setVisibility(View.VISIBLE);
                timePicker.setVisibility(View.GONE);
                setButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }
        });

        alertDialog.setView(dialogView);

        //set default value for the date dialog
        if(date == null) {
            setDefaultTime(datePicker, timePicker);

        } else {
            //set the value based on the current end date if available
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date startTime;
            try {
                startTime = sdf.parse(date);
                Calendar cal = Calendar.getInstance();
                // Hour and minute come from the parsed Date, and the day from a Calendar set to
                // it, both in the device's default time zone.
                timePicker.setCurrentHour(startTime.getHours());
                timePicker.setCurrentMinute(startTime.getMinutes());
                cal.setTime(startTime);
                datePicker.updateDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            } catch (Exception e) {
                setDefaultTime(datePicker, timePicker);
            }
        }
        alertDialog.show();

    }
    /*
  This interface will help to implement on  button click interface
 */
    public interface DateDialogCallback{
        void onClick(String date);
    }

    /**
     * Moves only the time picker to now plus thirty minutes and leaves the date picker at its own
     * starting value. The time wraps past midnight, so 23:45 becomes 00:15 without changing the
     * date.
     */
    private void setDefaultTime(DatePicker datePicker, TimePicker timePicker){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 30);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }
}
