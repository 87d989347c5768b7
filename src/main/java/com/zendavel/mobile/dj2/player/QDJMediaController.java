/*
 * Android MediaController subclass that only forwards the context constructor to its superclass.
 */
package com.zendavel.mobile.dj2.player;

import android.content.Context;
import android.widget.MediaController;

public class QDJMediaController extends MediaController {
    public QDJMediaController(Context context) {
        super(context);
    }
}
