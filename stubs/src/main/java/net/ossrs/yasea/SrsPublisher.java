/*
 * Stand-in for the yasea publisher (net.ossrs.yasea.SrsPublisher, a device: camera and microphone
 * encoded and sent to an RTMP server). It publishes nothing: it reports each step of a publish to the
 * listener the app sets (connecting, connected, stopped) as the real one does. Only the members the
 * app calls.
 */
package net.ossrs.yasea;

public class SrsPublisher {

    /** What a publish reports. */
    public interface RtmpListener {
        void onRtmpConnecting(String url);

        void onRtmpConnected(String url);

        void onRtmpStopped();
    }

    private final SrsCameraView cameraView;
    private final SrsEncoder encoder = new SrsEncoder();
    private RtmpListener listener;
    private String url;
    private int outputWidth, outputHeight;

    /** cameraView is null when the screen, not the camera, is published. */
    public SrsPublisher(SrsCameraView cameraView) {
        this.cameraView = cameraView;
    }

    public void setRtmpListener(RtmpListener listener) {
        this.listener = listener;
    }

    public void setOutputResolution(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** The encoder frames are handed to (the screen recorder's frames). */
    public SrsEncoder getEncoder() {
        return encoder;
    }

    public void startPublish(String rtmpUrl) {
        url = rtmpUrl;
        if (cameraView != null) {
            cameraView.startCamera();
        }
        if (listener != null) {
            listener.onRtmpConnecting(rtmpUrl);
            listener.onRtmpConnected(rtmpUrl);
        }
    }

    public void stopPublish() {
        if (url == null) {
            return;
        }
        url = null;
        if (cameraView != null) {
            cameraView.stopCamera();
        }
        if (listener != null) {
            listener.onRtmpStopped();
        }
    }

    public boolean isPublishing() {
        return url != null;
    }
}
