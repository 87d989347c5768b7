/*
 * Singleton that, while enabled, runs a background thread that copies this app's logcat output
 * into dated .log files under the external Log directory and clears the buffer about every second.
 * The on/off choice is stored in shared preferences, and isLogReorterEnabled and setLogReorter
 * both start or stop the thread to match it. Files roll over when the day changes or once about
 * MAX_LOG_FILE_SIZE has been written, using -1, -2 suffixes. Static helpers zip every log file
 * into the external cache for sharing, delete them, or check whether any exist.
 */
package com.lanmetro.debugtools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogReporter {

	public static final String PREFERENCE_LOGREPORT_NAME = "QBU_LOGREPORT_PROPERTY";
	public static final String PREFERENCE_LOGREPORT_KEY = "bEnableLogReport";
	private static LogReporter mSingleInstance = null;
	private String mLogFile = "";

	private Thread mThread = null;
	/**
	 * Checked by the writer thread before each line and each pass; StartRecord clears it, while
	 * StopRecord and an interrupted sleep set it.
	 */
	private boolean bCanceledThread = false;

	/**
	 * 10 * 1024 * 1024 = 10,485,760; it is compared against mFileSize, which counts characters
	 * written rather than encoded bytes.
	 */
	private static long MAX_LOG_FILE_SIZE = (10) * 1024 * 1024;
 	/**
 	 * Shared between getLogFileName, which seeds it from an existing file's length, and the writer
 	 * loop, which adds to it.
 	 */
 	private long mFileSize = 0;
 	private static final String processId = Integer.toString(android.os.Process.myPid());

	/**
	 * Lazily creates the one instance; synchronized so that concurrent first calls cannot create
	 * two.
	 */
	public static synchronized LogReporter sharedInstance() {
		if (mSingleInstance == null){
			mSingleInstance = new LogReporter();
		}
		return mSingleInstance;
	}

	Context mContext = null;

	/**
	 * Reads the stored flag, which is false when absent, and as a side effect starts or stops
	 * recording to match it; any exception returns false.
	 */
	public static boolean isLogReorterEnabled(Context context) {

		boolean result = false;
		try {
			SharedPreferences myLogReportPrefs = context.getSharedPreferences(PREFERENCE_LOGREPORT_NAME, Context.MODE_PRIVATE);
			result = myLogReportPrefs.getBoolean(PREFERENCE_LOGREPORT_KEY, false);
			if (result) {
				sharedInstance().StartRecord(context);
			}
			else {
				sharedInstance().StopRecord();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * commit writes the preference synchronously before recording is started or stopped; returns
	 * false for a null context or on an exception.
	 */
	public static boolean setLogReorter(Context context, boolean bEnable) {
		boolean result = false;
		if (context != null) {
			try {
				SharedPreferences settings = context.getSharedPreferences(PREFERENCE_LOGREPORT_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean(PREFERENCE_LOGREPORT_KEY, bEnable);
				editor.commit();

				if (bEnable) {
					sharedInstance().StartRecord(context);
				}
				else {
					sharedInstance().StopRecord();
				}

				result = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Walks suffix indexes from 0 and returns the first name that is missing or not over the
	 * limit. If app-day.log holds 12 MB and app-day-1.log holds 3 MB, it returns the -1 name and
	 * leaves mFileSize at 3 MB, so counting continues from there.
	 */
	private String getLogFileName(Context context) {

		int fileIndex = 0;
		String appName = context.getString(context.getApplicationInfo().labelRes);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String strFilename = context.getExternalFilesDir("Log") + "/" + appName + "-" + formatter.format(curDate) + (fileIndex==0?"":("-"+ fileIndex)) + ".log";
		File file = new File(strFilename);
		while ( file.exists()){
			mFileSize = file.length();
			if (mFileSize <= MAX_LOG_FILE_SIZE) {
				break;
			}
			fileIndex++;
			strFilename = context.getExternalFilesDir("Log") + "/" + appName + "-" + formatter.format(curDate) + (fileIndex==0 ?"":("-"+ fileIndex)) + ".log";
			file = new File(strFilename);
		}
		return strFilename;
	}

	private Runnable writeLogRunnable = new Runnable() {
		@Override
		public void run() {
			if (mContext == null)
				return;
			// Each pass dumps the logcat buffer, clears it, then sleeps a second, so each line is
			// appended once.
			while (bCanceledThread == false) {
				try {
					// The name is recomputed on every pass, so a new day or a full file is picked
					// up between passes.
					mLogFile = getLogFileName(mContext);
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date curDate = new Date(System.currentTimeMillis());		
					String strDate = formatter.format(curDate);
					try {
						String strPackageName = mContext.getPackageName();
						String[] command = new String[] {"logcat", "-d", strPackageName};
						FileWriter fw = new FileWriter(mLogFile, true);  //the true will append the new data
						BufferedWriter bW = new BufferedWriter(fw);
						Process process = Runtime.getRuntime().exec(command);
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
						String line;
						while((line = bufferedReader.readLine()) != null) {
							if (bCanceledThread == true) {
								break;
							}
							Date curDate1 = new Date(System.currentTimeMillis());
							
							// A change in the formatted date means midnight has passed, so the
							// writer is closed and a file for the new day is opened.
							if (strDate.compareTo(formatter.format(curDate1)) != 0) {
								bW.flush();
								bW.close();
								strDate = formatter.format(curDate1);
								mLogFile = getLogFileName(mContext);
								mFileSize = 0;
								FileWriter fw1 = new FileWriter(mLogFile, true);  //the true will append the new data
								bW = new BufferedWriter(fw1);
							}
							else if (mFileSize > MAX_LOG_FILE_SIZE){
								bW.flush();
								bW.close();
								mLogFile = getLogFileName(mContext);
								mFileSize = 0;
								FileWriter fw1 = new FileWriter(mLogFile, true);  //the true will append the new data
								bW = new BufferedWriter(fw1);
							}
							// These lines are dropped and are not counted in mFileSize.
							if (line.contains("dalvikvm") || line.contains("AbsListView")) {
								continue;
							}
							bW.append(line);
							bW.newLine();
							mFileSize += (line.length() + 1);
						}
						bW.flush();
						bW.close();
						// waitFor blocks until the clear has finished, so the sleep begins only
						// once the buffer is empty.
						Runtime.getRuntime().exec(new String[] {"logcat", "-c"}).waitFor();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					bCanceledThread = true;
				}
			}
		}
	};

	/**
	 * Starts a thread only when none exists or the previous one has finished, and then returns
	 * true; while a thread is alive it returns false and the stored context is not replaced.
	 */
	public synchronized boolean StartRecord(Context context) {
		boolean result = false;
		if (mThread == null || !mThread.isAlive()) {
			mContext = context;
			mThread = new Thread(writeLogRunnable);
			bCanceledThread = false;
			mThread.start();
			result = true;
		}
		return result;
	}

	/**
	 * Returns false only when no thread was ever started; mThread is kept, and StartRecord uses
	 * isAlive to decide when a new thread may start.
	 */
	public synchronized boolean StopRecord() {
		boolean result = true;
		try {
			if (mThread == null) {
				result = false;
			} else {
				bCanceledThread = true;
				mThread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null when the Log directory is empty or when any step throws, including a missing
	 * directory, whose listFiles result of null makes files.length throw.
	 */
	public static Uri zipLogger(Context context) {
		Uri uri = null;
		try {
			String strLogFolder = context.getExternalFilesDir("Log") + "/";
			File srcFile = new File(strLogFolder);
			File[] files = srcFile.listFiles();

			if (files.length == 0){
				return null;
			}

			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String appName = context.getString(context.getApplicationInfo().labelRes);
			String versionName = pInfo.versionName;
			File outputDir = context.getExternalCacheDir();
			// createTempFile inserts a unique part between the prefix and .zip, so repeated
			// exports do not overwrite each other.
			File outputFile = File.createTempFile(appName + "-" + versionName + "-" + Build.MANUFACTURER + "." + Build.MODEL+"-" + Build.VERSION.RELEASE + "-Log-", ".zip", outputDir);
			FileOutputStream fos = new FileOutputStream(outputFile);
			ZipOutputStream zos = new ZipOutputStream(fos);
			for (int i = 0; i < files.length; i++) {
				byte[] buffer = new byte[1024];

				FileInputStream fis = new FileInputStream(files[i]);
				// Entries use only the file name, so the archive has no folders.
				zos.putNextEntry(new ZipEntry(files[i].getName()));

				int length;

				while((length = fis.read(buffer)) > 0) {
					zos.write(buffer, 0, length);
				}

				zos.closeEntry();
				fis.close();
			}
			zos.close();
			// The URI uses the package name as its authority and the zip's file name as the last
			// path segment under SHARE.
			uri = Uri.parse("content://" + context.getPackageName() + "/SHARE/" + outputFile.getAbsolutePath().substring(outputFile.getAbsolutePath().lastIndexOf("/")+1));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return uri;

	}

	/**
	 * Deletes every entry in the Log directory; a null context does nothing.
	 */
	public static void cleanLoggerFile(Context context) {

		if (context != null) {
			File dataDir = context.getExternalFilesDir("Log");
			for (File f : dataDir.listFiles()) {
				try {
					f.delete();
				}

				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * True when the Log directory lists at least one entry; a null listing or an exception gives
	 * false.
	 */
	public static boolean isExistLoggerFile(Context context) {
		boolean result = false;

		if (context != null) {
			try {
				File dataDir = context.getExternalFilesDir("Log");
				File[] fileList = dataDir.listFiles();
				if (fileList != null && fileList.length >0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;

	}
}
