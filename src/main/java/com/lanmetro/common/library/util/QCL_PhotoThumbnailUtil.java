/*
 * Creates scaled, orientation-corrected thumbnail files for local JPEG and PNG photos, and loads
 * bitmaps from app resources. make asks getScaleImageOptions for decode options, and
 * getScaleImageOptions calls getImageOptions to read only the image bounds through the
 * ContentResolver. It then turns the shorter side and the requested size into a density ratio, so
 * the real decode already comes out scaled. The decoded bitmap is rotated by the EXIF angle from
 * getOrientation, written in the source's format, and given the source's modification time.
 * canThumbnail gates the file paths by extension, and no state is kept between calls.
 */
package com.lanmetro.common.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description:
 * <p>
 * QCL_PhotoThumbnailUtil provides methods to create and load thumbnails for local photos.
 */
public class QCL_PhotoThumbnailUtil {

    public static final String THUMBNAIL_FOLDER = ".@__thumb";
    public static final String THUMBNAIL_EXTENSION_PNG = "png";
    public static final String THUMBNAIL_EXTENSION_JPG = "jpg";
    public static final String THUMBNAIL_EXTENSION_JPEG = "jpeg";
    public static final String THUMBNAIL_100 = "s100";
    public static final String THUMBNAIL_400 = "default";
    public static final String THUMBNAIL_800 = "s800";

    /**
     * Returns options whose outWidth and outHeight hold the source size, without decoding pixels.
     * It returns null when the context or path is missing, the extension fails canThumbnail, the
     * path is not an existing regular file, or the stream cannot be opened.
     */
    private static BitmapFactory.Options getImageOptions(Context context, String strSrcImg) {
        BitmapFactory.Options options = null;

        if (context != null && strSrcImg != null && strSrcImg.length() > 0) {
            if (!canThumbnail(strSrcImg) == true) {
                options = null;
            } else {
                File fSrcImg = new File(strSrcImg);
                if (fSrcImg == null || !fSrcImg.exists() || !fSrcImg.isFile()) {
                    options = null;
                } else {
                    ContentResolver resolver = context.getContentResolver();
                    InputStream is = null;
                    try {
                        is = resolver.openInputStream(Uri.fromFile(fSrcImg));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.d("ThumbnailTest", "Image not found.");
                        return null;
                    }

                    options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeStream allocates no bitmap and only fills
                    // the size fields, so even a large photo is measured cheaply.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options);

                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            options = null;
        }

        return options;
    }

    /**
     * Builds decode options that shrink the image so its shorter side becomes about nSize, and
     * returns null whenever getImageOptions does.
     */
    private static BitmapFactory.Options getScaleImageOptions(Context context, String strSrcImg, int nSize) {
        BitmapFactory.Options options = getImageOptions(context, strSrcImg);

        if (options == null) {
            options = null;
        } else {

            int shorterSide = 0;// shorter side

            if (options.outWidth > options.outHeight) {
                shorterSide = options.outHeight;
            } else {
                shorterSide = options.outWidth;
            }

            // For example, a 3000x2000 photo with nSize 400 gives shorterSide 2000 and a ratio of
            // 0.2.
            float dradio = (float) nSize / shorterSide; // scale ratio of the shorter side

            // Only downscaling happens. When the shorter side is already nSize or less, the ratio
            // is 1 or more and the image decodes at full size.
            if (dradio < 1.0f) {
                // BitmapFactory scales by inTargetDensity / inDensity, and a large base keeps the
                // integer target precise. A ratio of 0.2 gives 20000 / 100000, so 3000x2000
                // decodes to about 600x400.
                options.inDensity = 100000;
                options.inTargetDensity = (int) (options.inDensity * dradio);// scale through the density ratio
            }

            // This flag must be cleared, because these options come from the bounds-only pass and
            // make reuses them for the pixel decode.
            options.inJustDecodeBounds = false;
        }

        return options;
    }

    /**
     * Gets the photo direction.
     *
     * @param strFileName The source photo.
     * @return The photo direction.
     */
    public static int getOrientation(String strFileName) {
        // Returns the clockwise rotation in degrees: 90, 180 or 270. It returns 0 for non-JPEG
        // names, for a missing or other EXIF value such as a flip, and when reading fails.
        int nOrientation = 0;
        if (strFileName != null && strFileName.length() > 0) {
            // The extension is the text after the last dot. A name with no dot yields the whole
            // name, which then matches no extension.
            String[] as = strFileName.split("\\.");
            String strType = as[as.length - 1];
            if (THUMBNAIL_EXTENSION_JPG.equalsIgnoreCase(strType) || THUMBNAIL_EXTENSION_JPEG.equalsIgnoreCase(strType)) {
                try {
                    ExifInterface exifInterface = new ExifInterface(strFileName);
                    // The default of -1 marks a photo with no orientation tag, and that case
                    // leaves the result at 0.
                    int nOrientationType = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                    if (nOrientationType != -1) {
                        switch (nOrientationType) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                nOrientation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                nOrientation = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                nOrientation = 270;
                                break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return nOrientation;
    }

    /**
     * Checks whether we could create the thumbnail for this kind of photos.
     *
     * @param strFileName The source photo.
     * @return {@code true} if the photo extension is supported; {@code false} otherwise.
     */
    public static boolean canThumbnail(String strFileName) {
        // Matching ignores case, so "a/b.PNG" passes, while "photo.gif" and "photo" with no dot
        // both return false.
        boolean bResult = false;
        if (strFileName != null && strFileName.length() > 0) {
            String[] as = strFileName.split("\\.");
            String strType = as[as.length - 1];
            if (strType != null && strType.length() >= 3 && (strType.equalsIgnoreCase(THUMBNAIL_EXTENSION_JPG)
                    || strType.equalsIgnoreCase(THUMBNAIL_EXTENSION_JPEG)
                    || strType.equalsIgnoreCase(THUMBNAIL_EXTENSION_PNG))) {
                bResult = true;
            }
        }
        return bResult;
    }

    /**
     * Gets the maximum photo side.
     *
     * @param context     The context.
     * @param strSrcImage The source photo.
     * @return The length of the longest photo side.
     */
    public static int getMaxImageSide(Context context, String strSrcImage) {
        // Returns -1 in every case where getImageOptions returns null. Otherwise it returns the
        // larger bound, so a 3000x2000 photo gives 3000.
        BitmapFactory.Options options = getImageOptions(context, strSrcImage);

        if (options == null) {
            return -1;
        } else {
            return options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
        }
    }

    /**
     * Creates the photo thumbnail.
     *
     * @param context     The context.
     * @param strSrcImage The photo.
     * @param strDstImage The photo thumbnail.
     * @param nSize       The thumbnail size.
     * @return {@code true} if the thumbnail is created; {@code false} otherwise.
     */
    public static boolean make(Context context, String strSrcImage, String strDstImage, int nSize) {
        boolean bSuccess = false;

        // Any missing argument or a non-positive nSize returns false before any file is opened or
        // written.
        if (context != null && strSrcImage != null && strSrcImage.length() > 0 &&
                strDstImage != null && strDstImage.length() > 0 && nSize > 0) {
            BitmapFactory.Options options = getScaleImageOptions(context, strSrcImage, nSize);

            if (options == null) {
                bSuccess = false;
            } else {
                File fSrcImg = new File(strSrcImage);
                if (fSrcImg == null || !fSrcImg.exists() || !fSrcImg.isFile()) {
                    bSuccess = false;
                } else {
                    ContentResolver resolver = context.getContentResolver();
                    InputStream is = null;
                    try {
                        is = resolver.openInputStream(Uri.fromFile(fSrcImg));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.d("ThumbnailTest", "Image not found.");
                        return false;
                    }
                    // The options make the decoder scale while reading, so the full-size bitmap is
                    // never held in memory.
                    Bitmap resizeBmp = BitmapFactory.decodeStream(is, null, options);

                    /*
                     * Deal with direction
                     */
                    int nOrientation = getOrientation(strSrcImage);

                    // A 90-degree turn makes a 600x400 bitmap into 400x600. The unrotated bitmap
                    // is recycled only when createBitmap returned a replacement; otherwise the
                    // unrotated one is kept and written.
                    if (nOrientation > 0 && resizeBmp != null) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(nOrientation);
                        Bitmap TempBmp = resizeBmp;
                        resizeBmp = Bitmap.createBitmap(resizeBmp, 0, 0, resizeBmp.getWidth(), resizeBmp.getHeight(), matrix, true);
                        if (resizeBmp != null) {
                            TempBmp.recycle();
                        } else {
                            resizeBmp = TempBmp;
                        }
                        TempBmp = null;
                    }

                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        // The output format follows the source extension: png gives PNG and
                        // anything else gives JPEG. The destination's own name is not consulted.
                        String[] as = strSrcImage.split("\\.");
                        String strType = as[as.length - 1];
                        File file = new File(strDstImage);
                        FileOutputStream out = new FileOutputStream(file);

                        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                        if (strType != null && THUMBNAIL_EXTENSION_PNG.equalsIgnoreCase(strType)) {
                            compressFormat = Bitmap.CompressFormat.PNG;
                        }

                        // A failed compress is only logged, and the method still continues and can
                        // return true. A null bitmap throws here instead and ends in the catch
                        // below with false.
                        if (!resizeBmp.compress(compressFormat, 100, out)) {
                            Log.d("ThumbnailTest", "Fail to bitmap compress");
                        }

                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        /*
                         * Release the bitmap
                         */
                        resizeBmp.recycle();
                        // The bitmap is recycled only after out is closed, because compress needs
                        // its pixels until writing finishes.
                        resizeBmp = null;

                        /*
                         * Update Modified Date
                         */
                        boolean isModifySuccess = false;
                        File fileSrc = new File(strSrcImage);
                        File fileDst = new File(strDstImage);
                        long lmodifiedTime = fileSrc.lastModified();
                        // The thumbnail gets its source's timestamp, so the two files carry the
                        // same modification time. A failure here is only logged and does not
                        // change the result.
                        isModifySuccess = fileDst.setLastModified(lmodifiedTime);

                        if (isModifySuccess == false) {
                            Log.d("ThumbnailTest", "Fail to setLastModified");
                        }

                        bSuccess = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("ThumbnailTest", "Fail to scale file");
                        bSuccess = false;
                    }
                }
            }
        } else {
            bSuccess = false;
        }

        return bSuccess;
    }

    /**
     * Loads the bitmap from the resource.
     *
     * @param context The context.
     * @param nResId  The data resource.
     * @return The loaded bitmap.
     */
    public static Bitmap loadBitMapFromResID(Context context, int nResId) {
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, so transparent
        // areas are lost. inPurgeable and inInputShareable are deprecated hints that newer
        // platforms ignore.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream is = context.getResources().openRawResource(nResId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Loads the bitmap from the resource with specified size.
     *
     * @param context The context.
     * @param nResId  The data resource.
     * @param Width   Specify the width.
     * @param Height  Specify the height.
     * @return The loaded bitmap.
     */
    public static Bitmap loadBitMapFromResIDWithSize(Context context, int nResId, int Width, int Height) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // The decoder overwrites these out fields with the real image size, so they do not request
        // a size.
        opt.outHeight = Height;
        opt.outWidth = Width;

        InputStream is = context.getResources().openRawResource(nResId);
        Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
        // Width and Height take effect only through createScaledBitmap. A null decode or a
        // non-positive width or height returns the decoded bitmap unchanged.
        if (bmp == null || Width <= 0 || Height <= 0) {
            return bmp;
        }
        // The bitmap is stretched to exactly Width by Height with filtering, and its aspect ratio
        // is not kept, so a 64x64 icon with 32 and 48 becomes 32x48.
        return Bitmap.createScaledBitmap(bmp, Width, Height, true);
    }
}
