package com.zendavel.mobile.dj2.activity;

import android.os.Bundle;
import android.view.View;

import com.zendavel.mobile.dj2.R;
import com.zendavel.mobile.dj2.apimodels.BroadcastSchedule;
import com.zendavel.mobile.dj2.apimodels.PostBroadcastAnnouncement;
import com.zendavel.mobile.dj2.networking.ApiInterface;
import com.zendavel.mobile.dj2.utility.CommonUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Edits a scheduled broadcast or an announcement ("FileItem", a BroadcastSchedule): its title,
 * category, video and start time, on the setting screen filled with what it holds.
 */
public class EditBroadcastActivity extends BroadcastSettingActivity {

    protected BroadcastSchedule broadcastSchedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "FileItem" extra must hold a BroadcastSchedule; it decides the mode and fills every
        // field below.
        broadcastSchedule = (BroadcastSchedule) getIntent().getSerializableExtra("FileItem");
        // The item itself tells a schedule from an announcement.
        setMode(broadcastSchedule.isAnnouncement());
        // Privacy, cloud streams, settings and the thumbnail are set when a broadcast is created
        // only.
        selectThumbnail.setVisibility(View.GONE);
        findViewById(R.id.rl_privacy).setVisibility(View.GONE);
        selectCloudStreamService.setVisibility(View.GONE);
        dividerCloudStream.setVisibility(View.GONE);
        txtSetting.setVisibility(View.GONE);
        allowChatting.setVisibility(View.GONE);
        dividerAllowChatting.setVisibility(View.GONE);
        encryptBroadcast.setVisibility(View.GONE);
        txtPrivacyValueNUsers.setVisibility(View.GONE);
        txtPrivacyValueNUsersValues.setVisibility(View.GONE);
        imgDeviderPrivacyValue.setVisibility(View.GONE);

        edtTitle.setText(broadcastSchedule.getTitle());
        categoryId = broadcastSchedule.getCategoryId();
        txtCategoryValue.setText(CommonUtils.getCategoryDisplayString(this, CommonUtils.getCategoryName(categoryId)));
        videoPath = broadcastSchedule.getVideoPath();
        if (videoPath != null) {
            // Only the file name is shown. With no '/', lastIndexOf gives -1 and the whole path
            // shows; "a/b/clip.mp4" shows "clip.mp4".
            txtVideoToBroadcastValue.setText(videoPath.substring(videoPath.lastIndexOf('/') + 1));
        }
        // The broadcast page hands the item on with its start time in the device's time zone.
        Date date = fromTime(broadcastSchedule.getStartTime(), TimeZone.getDefault());
        // With no readable date, setStartTime is not called and the start time stays as the
        // setting screen set it.
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            setStartTime(calendar);
        }
    }

    @Override
    protected void send(ApiInterface apiService, String channelId, String title) {
        // The start time is read in the device's time zone but goes back to the server as station
        // time.
        String time = toStationTime(startTime.getTime());
        // An announcement is sent as a new object with only title, category and start time. A
        // schedule sends the whole edited item, video path included.
        if (isAnnouncement) {
            PostBroadcastAnnouncement announcement = new PostBroadcastAnnouncement();
            announcement.setTitle(title);
            announcement.setCategoryId(categoryId);
            announcement.setStartTime(time);
            apiService.editBroadcastAnnouncement(channelId, broadcastSchedule.getId(), announcement).enqueue(this.<Void>savedCallback());
        } else {
            // The loaded item is changed before the request, so it keeps these edits even if the
            // save fails.
            broadcastSchedule.setTitle(title);
            broadcastSchedule.setCategoryId(categoryId);
            broadcastSchedule.setVideoPath(videoPath);
            broadcastSchedule.setStartTime(time);
            apiService.editBroadcastSchedule(channelId, broadcastSchedule.getId(), broadcastSchedule).enqueue(this.<Void>savedCallback());
        }
    }
}
