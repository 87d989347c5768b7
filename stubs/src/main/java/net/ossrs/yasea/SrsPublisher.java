/*
 * Stand-in for the yasea publisher (net.ossrs.yasea.SrsPublisher, a device: camera and microphone
 * encoded and sent to an RTMP server). It encodes nothing: it connects to the server of the rtmp:// URL,
 * announces the stream with one line "publish PATH WIDTH HEIGHT" (the stand-in NAS's ingest reads it),
 * holds the connection while publishing and closes it on stop; it reports each step of a publish to the
 * listener the app sets (connecting, connected, stopped) as the real one does. Only the members the
 * app calls.
 */
package net.ossrs.yasea;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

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
    private Socket connection;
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
        // Reports connected before the socket opens, even if no server answers; yasea reports it
        // only after the RTMP handshake.
        if (listener != null) {
            listener.onRtmpConnecting(rtmpUrl);
            listener.onRtmpConnected(rtmpUrl);
        }
        final URI uri = URI.create(rtmpUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket(uri.getHost(), uri.getPort());
                    socket.getOutputStream().write(("publish " + uri.getRawPath() + " " + outputWidth + " " + outputHeight + "\n")
                            .getBytes(StandardCharsets.UTF_8));
                    socket.getOutputStream().flush();
                    synchronized (SrsPublisher.this) {
                        if (url == null) {
                            socket.close();
                        } else {
                            connection = socket;
                        }
                    }
                } catch (IOException e) {
                    // no server at that address: nothing is sent
                }
            }
        }, "rtmp-publish").start();
    }

    public void stopPublish() {
        if (url == null) {
            return;
        }
        synchronized (this) {
            url = null;
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException ignored) {
            }
            connection = null;
        }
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
