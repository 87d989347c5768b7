/*
 * Stand-in for the yasea encoder (net.ossrs.yasea.SrsEncoder, a device: the phone's hardware video
 * encoder). It encodes nothing: it takes the frames it is given and counts them. Only the members the
 * app calls.
 */
package net.ossrs.yasea;

import android.graphics.Rect;

public class SrsEncoder {

    private volatile long frames;

    /** Takes one RGBA frame of width x height, cropped to crop and turned by rotation degrees. */
    public void onGetRGBAFrame(byte[] data, int width, int height, Rect crop, int rotation) {
        if (data != null && data.length > 0) {
            frames++;
        }
    }

    /** The frames taken so far. */
    public long getFrameCount() {
        return frames;
    }
}
