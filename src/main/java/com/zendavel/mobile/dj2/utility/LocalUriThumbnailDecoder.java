/*
 * Decodes a thumbnail for a local media URI for Universal Image Loader by trying sources in turn
 * until one gives a bitmap: the normal image decode, then the MediaStore video thumbnail looked up
 * by file path, then a frame built from the file, then the picture embedded in the file. Each
 * stage logs and swallows its own failure, so decode returns null rather than throwing when every
 * stage fails.
 */
package com.zendavel.mobile.dj2.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.IOException;

public class LocalUriThumbnailDecoder extends BaseImageDecoder{

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and the MediaStore and embedded-picture stages then fail inside their catch blocks.
     */
    private Context context;

    public LocalUriThumbnailDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    public LocalUriThumbnailDecoder(boolean loggingEnabled, Context ct){
        this(loggingEnabled);
        this.context = ct;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
        Bitmap decodedBitmap = null;
        try {
            decodedBitmap = super.decode(decodingInfo);
        }catch(IOException e){
            DebugLog.log(e);
        }

        // A value of -1 means no MediaStore row matched, so the thumbnail lookup is skipped.
        int queryResult = -1;
        String videoPath = decodingInfo.getImageUri().replace("file://", "");

        if(decodedBitmap == null) {
            try {
                String[] projection = {MediaStore.Video.Media._ID};
                String where = MediaStore.Video.Media.DATA + "=? ";
                String[] whereArgs = new String[]{videoPath};
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection, where, whereArgs, null);
                if (cursor != null) {
                    // If several rows share the path, only the first id is used.
                    if (cursor.moveToFirst()) {
                        queryResult = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    }
                    cursor.close();
                }
                if (queryResult > -1) {
                    decodedBitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                            queryResult,
                            MediaStore.Video.Thumbnails.MICRO_KIND, null);
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }

        if(decodedBitmap == null) {
            try {
                // Builds a frame thumbnail straight from the file when MediaStore has no entry for
                // it.
                decodedBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
            }catch(Exception e){
                DebugLog.log(e);
            }
        }

        // Fall back to the picture embedded in the media file
        if(decodedBitmap == null){
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                Uri uri = Uri.fromFile(new File(videoPath));
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                mmr.setDataSource(context, uri);
                byte[] rawArt;
                if ((rawArt = mmr.getEmbeddedPicture()) != null)
                    decodedBitmap = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, bfo);
            }catch(Exception e){
                DebugLog.log(e);
            }finally {
                // Runs in finally so the retriever is released even when setDataSource or decoding
                // throws.
                try {
                    mmr.release();
                }catch(Exception e){
                    DebugLog.log(e);
                }
            }
        }

        return decodedBitmap;
    }

    /**
     * Returns a copy of bmp1 with bmp2 stretched to the same size and drawn on top, scaled to the
     * decode target size, or null on any failure.
     */
    public static Bitmap bitmapOverlay(Bitmap bmp1, Bitmap bmp2, ImageDecodingInfo decodingInfo) {
        try {
            Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(),
                    bmp1.getHeight(), false);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp1, 0, 0, null);
            canvas.drawBitmap(bitmap2, 0, 0, null);
            // createScaledBitmap may return bmp2 itself when sizes already match, so only a new
            // copy is recycled and the caller's bitmap stays usable.
            if (bitmap2 != bmp2)
                bitmap2.recycle();
            return Bitmap.createScaledBitmap(bmOverlay, decodingInfo.getTargetSize().getWidth(), decodingInfo.getTargetSize().getHeight(), false);
        }catch(Exception e){
            DebugLog.log(e);
        }
        return null;
    }
}
