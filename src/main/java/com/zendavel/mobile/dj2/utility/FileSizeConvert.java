package com.zendavel.mobile.dj2.utility;

import com.lanmetro.common.library.util.QCL_FileSizeConvert;

/**
 * The app's name for the common library's file size helpers (sizes of files and folder trees,
 * sizes as text).
 */
public class FileSizeConvert extends QCL_FileSizeConvert {
}
