/*
 * Pairs a granted storage-access tree Uri with the absolute path it covers.
 */
package com.lanmetro.common.library.sdcard;

import android.net.Uri;

public class QCL_ExternalStoragePermissionInfo
{
	public Uri mTreeUri = null;
	public String mAbsolutePath = "";

	public QCL_ExternalStoragePermissionInfo()
	{
		super();
	}
}
