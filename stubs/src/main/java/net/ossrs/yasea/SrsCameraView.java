/*
 * Stand-in for the yasea camera preview (net.ossrs.yasea.SrsCameraView, a device: the phone's camera
 * shown on a GL surface). A plain view that keeps the camera settings it is given and shows no picture.
 * Only the members the app calls.
 */
package net.ossrs.yasea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SrsCameraView extends View {

    private int cameraId;
    private int previewOrientation;
    private int previewWidth, previewHeight;
    private boolean started;

    public SrsCameraView(Context context) {
        super(context);
    }

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewOrientation(int orientation) {
        previewOrientation = orientation;
    }

    /**
     * Echoes the asked size; yasea returns the nearest size the camera supports.
     */
    public int[] setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        return new int[]{width, height};
    }

    public boolean startCamera() {
        started = true;
        return true;
    }

    public void stopCamera() {
        started = false;
    }

    public boolean isCameraStarted() {
        return started;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int id) {
        cameraId = id;
    }
}
