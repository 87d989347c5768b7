/*
 * Builds the custom notification view for an audio player as RemoteViews. It shows either a
 * waiting state, with only a progress bar, or a playback state with controls, status text, title
 * and artist. The caller supplies the PendingIntents fired by the previous, next, play/pause and
 * cancel buttons. Any exception is logged, and the view built so far is returned, or null if the
 * layout could not be created.
 */
package com.lanmetro.base.ui.widget.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.lanmetro.base.ui.R;

public class QBU_RemoteView_AudioPlayer {
    public static RemoteViews createRemoteView(Context context, boolean isWaitingTimeStartState, boolean isPlaying,  int imgIconId,  String audioTitle, String audioFileName, String audioArtist, PendingIntent prev, PendingIntent next, PendingIntent playpause, PendingIntent clearPlaylist){

        RemoteViews customView = null;

        try{

            customView = new RemoteViews(context.getPackageName(), R.layout.qbu_notification_base_audioplayer);

            // Below Lollipop each button is given a white drawable variant here; on later versions
            // the layout's own images are kept.
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
                customView.setImageViewResource(R.id.qbu_base_notification_audioplayer_btn_cancel, R.drawable.qbu_btn_notification_delete_white);

                customView.setImageViewResource(R.id.qbu_base_notification_imageButton_Previous, R.drawable.qbu_btn_notification_previous_white);

                customView.setImageViewResource(R.id.qbu_base_notification_imageButton_Next, R.drawable.qbu_btn_notification_next_white);

                customView.setImageViewResource(R.id.qbu_base_notification_imageButton_Play, R.drawable.qbu_btn_notification_play_white);

                customView.setImageViewResource(R.id.qbu_base_notification_imageButton_Pause, R.drawable.qbu_btn_notification_pause_white);
            }

            // While waiting to start, the control row is hidden and the progress bar shown, and no
            // status, title or artist text is set.
            if( isWaitingTimeStartState ){
                customView.setViewVisibility(R.id.qbu_base_notification_audioplayer_PlayCtrl, View.GONE);

                customView.setViewVisibility(R.id.qbu_base_notification_audioplayer_progressBar, View.VISIBLE);
            }
            else {
                customView.setViewVisibility(R.id.qbu_base_notification_audioplayer_PlayCtrl, View.VISIBLE);

                customView.setViewVisibility(R.id.qbu_base_notification_audioplayer_progressBar, View.GONE);

                // Exactly one of Play and Pause is visible, so the single playpause intent bound
                // to both below is always reachable through the shown button.
                if (isPlaying) {
                    customView.setViewVisibility(R.id.qbu_base_notification_imageButton_Play, View.GONE);
                    customView.setViewVisibility(R.id.qbu_base_notification_imageButton_Pause, View.VISIBLE);
                } else {
                    customView.setViewVisibility(R.id.qbu_base_notification_imageButton_Play, View.VISIBLE);
                    customView.setViewVisibility(R.id.qbu_base_notification_imageButton_Pause, View.GONE);
                }

                customView.setTextViewText(R.id.qbu_base_notification_textView_CurrentStatus, isPlaying ? "Play:" : "Pause:");
                // Falls back to the file name when the title is empty: title "" with file "a.mp3"
                // shows "a.mp3". A null title throws here, and the catch then returns a view with
                // no icon and no click intents.
                customView.setTextViewText(R.id.qbu_base_notification_textView_Title, (!audioTitle.equals("") ? audioTitle : audioFileName));
                customView.setTextViewText(R.id.qbu_base_notification_textView_AlbumAtristInfo, audioArtist);
            }

            // The icon and click intents are set in both states, even while the controls are
            // hidden.
            customView.setImageViewResource(R.id.qbu_base_notification_audioplayer_imageView_Qicon , imgIconId);

            customView.setOnClickPendingIntent(R.id.qbu_base_notification_imageButton_Previous, prev);
            customView.setOnClickPendingIntent(R.id.qbu_base_notification_imageButton_Next, next);
            customView.setOnClickPendingIntent(R.id.qbu_base_notification_imageButton_Play, playpause);
            customView.setOnClickPendingIntent(R.id.qbu_base_notification_imageButton_Pause, playpause);
            customView.setOnClickPendingIntent(R.id.qbu_base_notification_audioplayer_btn_cancel, clearPlaylist);
        }
        catch (Exception ex){
            Log.e( "QBU_RV_AudioPlayer", "Create Fail, Exception :" + ex);
        }
        return customView;
    }
}
