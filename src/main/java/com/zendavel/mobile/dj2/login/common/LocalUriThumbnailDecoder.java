/*
 * Decodes images for Universal Image Loader, with fallbacks for local video files. It tries the
 * base decoder first, then the MediaStore thumbnail found by file path, then a newly generated
 * micro thumbnail. Results with implausible sizes are replaced by the video file-type icon. The
 * separate static bitmapOverlay draws one bitmap over another and scales the result to the
 * request's target size.
 */
package com.zendavel.mobile.dj2.login.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.zendavel.mobile.dj2.R;
import com.lanmetro.debugtools.DebugLog;

import java.io.IOException;

public class LocalUriThumbnailDecoder extends BaseImageDecoder {
    /**
     * Used by the MediaStore lookup and the icon swap in decode; only the two-argument constructor
     * sets it.
     */
    private Context context;

    public LocalUriThumbnailDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    public LocalUriThumbnailDecoder(boolean loggingEnabled, Context context) {
        this(loggingEnabled);
        this.context = context;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
        Bitmap bm = null;
        int id = -1;
        try {
            // An IOException is only logged, so the fallbacks below still run.
            bm = super.decode(decodingInfo);
        } catch (IOException e) {
            DebugLog.log(e);
        }
        String filePath = decodingInfo.getImageUri().replace("file://", "");
        if (bm == null) {
            //get video file
            try {
                Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=? ", new String[]{filePath}, null);
                if (c != null && c.moveToFirst()) {
                    id = c.getInt(c.getColumnIndex(MediaStore.Video.Media._ID));
                    c.close();
                }
                // id stays -1 when no row matched, which skips the system thumbnail lookup.
                if (id > -1) {
                    //get thumbnail from local system
                    bm = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        if (bm == null) {
            //create thumbnail
            bm = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MICRO_KIND);
        }
        // A result 1 pixel wide, wider than 1000 or taller than 2000 is replaced by the icon; for
        // example, a 1920x1080 frame is replaced because 1920 exceeds 1000.
        if (bm != null && ((bm.getWidth() == 1) || (bm.getWidth() > 1000) || (bm.getHeight() > 2000))) {
            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.qbu_ic_filetype_video);
        }
        return bm;
    }

    public static Bitmap bitmapOverlay(Bitmap bmp1, Bitmap bmp2, ImageDecodingInfo decodingInfo) {
        Bitmap bmOverlay = null;
        Bitmap bmOverlayScale = null;
        try {
            bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
            Bitmap original = bmp2;
            // createScaledBitmap can return the same object when the sizes already match, so the
            // identity check below keeps the caller's bmp2 from being recycled.
            bmp2 = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), false);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp1, 0, 0, null);
            canvas.drawBitmap(bmp2, 0, 0, null);
            if (bmp2 != original) {
                bmp2.recycle();
            }
            bmp2 = null;
            // Any exception leaves the result null, so callers must handle a null return.
            bmOverlayScale = Bitmap.createScaledBitmap(bmOverlay, decodingInfo.getTargetSize().getWidth(), decodingInfo.getTargetSize().getHeight(), false);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return bmOverlayScale;
    }
}
