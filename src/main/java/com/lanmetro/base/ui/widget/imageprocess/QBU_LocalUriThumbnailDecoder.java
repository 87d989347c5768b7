/*
 * A Universal Image Loader decoder that falls back in turn to a MediaStore video thumbnail, a
 * frame taken from the file, and then any embedded picture. It uses these fallbacks for local
 * media when the library's normal decode gives no bitmap. Each stage runs only while the bitmap is
 * still null. Each stage logs its exceptions instead of throwing them, so decode returns null when
 * every route fails.
 */
package com.lanmetro.base.ui.widget.imageprocess;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

public class QBU_LocalUriThumbnailDecoder extends BaseImageDecoder {
	/**
	 * Set only by the two-argument constructor and null with the one-argument one; the MediaStore
	 * and retriever stages use it.
	 */
	private Context context;

	public QBU_LocalUriThumbnailDecoder(boolean loggingEnabled) {
		super(loggingEnabled);
	}

	public QBU_LocalUriThumbnailDecoder(boolean loggingEnabled, Context context) {
		this(loggingEnabled);
		// Keeps the application context rather than the caller's, so an Activity passed in is not
		// held by the decoder.
		this.context = context.getApplicationContext();
	}

	@Override
	public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
		Bitmap bitmap = null;
		String path = null;
		int id=-1;

		try {
			// Runs the normal decode first; an IO failure here is only logged, so the fallbacks
			// still run.
			bitmap = super.decode(decodingInfo);
		} catch (SocketTimeoutException sx) {
			DebugLog.log(sx);
		} catch (IOException ix) {
			DebugLog.log(ix);
		}

		path = decodingInfo.getImageUri().replace("file://", "");

		if (bitmap == null) {
			try {
				// Looks up the video's MediaStore id by its path; id stays -1 when no row matches.
				Cursor cursor = context.getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.Media._ID },
						MediaStore.Video.Media.DATA + "=? ",
						new String[] { path }, null);

				if (cursor != null) {
					if (cursor.moveToFirst()) {

						int column_index = cursor
								.getColumnIndex(MediaStore.Video.Media._ID);

						id = cursor.getInt(column_index);
					}
					cursor.close();
				}

				// Asks MediaStore for the micro-size thumbnail of that video id.
				if (id > -1)
					bitmap = MediaStore.Video.Thumbnails.getThumbnail(
							context.getContentResolver(), id,
							Images.Thumbnails.MICRO_KIND, null);
			} catch (Exception ex) {
				DebugLog.log(ex);
			}
		}

		if (bitmap == null) {
			try {
				// With no MediaStore entry, extracts a micro-size frame directly from the file.
				bitmap = ThumbnailUtils.createVideoThumbnail(path,
						Images.Thumbnails.MICRO_KIND);
			} catch (Exception ex) {
				DebugLog.log(ex);
			}
		}

		if (bitmap == null) {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			try {
				Uri uri = Uri.fromFile(new File(path));
				bitmap = null;
				BitmapFactory.Options bfo = new BitmapFactory.Options();

				mmr.setDataSource(context, uri);
				byte[] rawArt;

				rawArt = mmr.getEmbeddedPicture();
				// getEmbeddedPicture gives null when the file has no picture, which leaves the
				// bitmap null.
				if (rawArt != null) {
					bitmap = BitmapFactory.decodeByteArray(rawArt, 0,
							rawArt.length, bfo);
				}
			} catch (IllegalArgumentException ix) {
				DebugLog.log(ix);
			} catch (Exception ex) {
				DebugLog.log(ex);
			} finally {
				try {
					// Released in finally, so the retriever's native resources are freed on every
					// path.
					mmr.release();
				} catch (Exception ex) {
					DebugLog.log(ex);
				}
			}

		}

		return bitmap;
	}

	/**
	 * Stretches playBmp to urlBmp's size, draws it over a copy of urlBmp, and then scales the
	 * result to the decoding target size. Any failure yields null.
	 */
	public static Bitmap bitmapOverlay(Bitmap urlBmp,Bitmap playBmp, ImageDecodingInfo decodingInfo) {
		Bitmap bmOverlay = null;
		try{
			bmOverlay = Bitmap.createBitmap(urlBmp.getWidth(), urlBmp.getHeight(), urlBmp.getConfig());
			Bitmap startBmp = Bitmap.createScaledBitmap(playBmp, urlBmp.getWidth(), urlBmp.getHeight(), false);
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawBitmap(urlBmp, 0f, 0f, null);
			canvas.drawBitmap(startBmp, 0f, 0f, null);
			// createScaledBitmap returns the source itself when the sizes already match, so only a
			// new copy is recycled and the caller's playBmp stays usable.
			if (startBmp != playBmp)
				startBmp.recycle();
			bmOverlay = Bitmap.createScaledBitmap(bmOverlay, decodingInfo.getTargetSize().getWidth(), decodingInfo.getTargetSize().getHeight(), false);
		}catch (Exception e) {
			DebugLog.log(e);
			bmOverlay = null;
		}
		return bmOverlay; 
	}

}
