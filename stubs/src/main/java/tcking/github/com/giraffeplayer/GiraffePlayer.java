// Stand-in for tcking.github.com.giraffeplayer.GiraffePlayer (the IJK-based video player device): a plain
// player that keeps its settings and play state and decodes nothing, so the screens that use it can run.
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Keeps the player's settings and a playing flag but decodes and shows nothing, unlike the real
 * GiraffePlayer, which plays the stream in its view; the callbacks are stored, and only play fires
 * them.
 */
public class GiraffePlayer {
    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    private final Activity activity;
    private boolean looping, live, muted, playing, fullScreenOnly, showNavIcon = true, controlEnabled = true;
    private String scaleType, url;
    private Runnable onComplete;
    private OnInfoListener onInfo;
    private OnErrorListener onError;

    public GiraffePlayer(Activity activity) {
        this.activity = activity;
    }

    public void setLooping(boolean looping) { this.looping = looping; }
    public void disablePlayerControl() { controlEnabled = false; }
    public void setShowNavIcon(boolean show) { showNavIcon = show; }
    public void setFullScreenOnly(boolean fullScreenOnly) { this.fullScreenOnly = fullScreenOnly; }
    public void live(boolean live) { this.live = live; }
    public void setScaleType(String scaleType) { this.scaleType = scaleType; }
    public void mute() { muted = true; }
    public void unmute() { muted = false; }
    public boolean isPlaying() { return playing; }
    public void onConfigurationChanged(Configuration newConfig) { }

    public GiraffePlayer onComplete(Runnable onComplete) { this.onComplete = onComplete; return this; }
    public GiraffePlayer onInfo(OnInfoListener onInfo) { this.onInfo = onInfo; return this; }
    public GiraffePlayer onError(OnErrorListener onError) { this.onError = onError; return this; }

    /** Starts "playing" the url; an empty url is reported to the error listener. */
    public void play(String url) {
        this.url = url;
        if (url == null || url.isEmpty()) {
            playing = false;
            if (onError != null) onError.onError(1, 0);
            return;
        }
        playing = true;
        if (onInfo != null) onInfo.onInfo(3, 0);
    }

    public void stop() { playing = false; }

    public void onDestroy() {
        playing = false;
        url = null;
    }
}
