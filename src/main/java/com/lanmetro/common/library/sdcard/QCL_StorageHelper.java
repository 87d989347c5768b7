package com.lanmetro.common.library.sdcard;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.lanmetro.common.library.util.QCL_AndroidVersion;
import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

/**
 * 本程式目的為將 External SD 偵測到做使用。
 */
public class QCL_StorageHelper
{
	private static final String TAG = "StorageHelper -- ";

	/** 可用空間：KB */
	public static final long SIZE_KB = 1024;
	/** 可用空間：MB */
	public static final long SIZE_MB = SIZE_KB * SIZE_KB;
	/** 可用空間：GB */
	public static final long SIZE_GB = SIZE_MB * SIZE_KB;
	/** 外接式 SD Card Root Path.*/
	private static String mDefaultSdPath;

	/** 所有的 Mount Point.*/
	private static ArrayList<String> mMounts = new ArrayList<String>();
	/** 所有的 Real SD Card Point.*/
	private static ArrayList<String> mVold = new ArrayList<String>();

	/** 需要列出的 External SD 名稱 ex: External SD Card 1 */
	private static String[] mLabels;
	/** 需要列出的 External SD Path。*/
	private static String[] mPaths;
	/** External SD Count。*/
	private static int count = 0;

	/** 外部儲存寫入權限 */
	private final static String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
	private static List<QCL_StorageInfo> storageInfoList = null;

	/**
	 * 執行顯示 External SD 的決策工作。
	 */
	public static void determineStorageOptions(Context context)
	{
		// Order matters: getStorageInfo fills mMounts and setProperties turns it into labels and
		// paths, then clears it so the next call starts fresh.
		getStorageInfo(context);
		setProperties();
	}

	private static void getStorageInfo(Context context)
	{
		if (context == null)
			return;

		// mMounts is never cleared here, only by setProperties, so calling this alone twice would
		// list every path twice.
		storageInfoList = QCL_SAFFunc.getStorageInfo(context);

		// On a null or empty list mPaths keeps whatever it held before, and setProperties then
		// sees whatever mMounts already holds.
		if (storageInfoList == null || storageInfoList.size() <= 0)
			return;
		
		for (QCL_StorageInfo info : storageInfoList){
			mMounts.add(info.mAbsolutePath);
		}
		
		// mPaths is built here and rebuilt in setProperties from the same list, so getPaths sees
		// these paths even before labels exist.
		mPaths = new String[mMounts.size()];
        mMounts.toArray(mPaths);
	}

	private static void readMountsFile()
	{
		/**
		 * Scan the /proc/mounts file and look for lines like this: /dev/block/vold/179:1 /mnt/sdcard vfat rw,dirsync,nosuid,nodev,noexec,relatime,uid=1000,gid=1015,fmask=0602,dmask=0602,allow_utime=0020,codepage=cp437,iocharset=iso8859-1,shortname=mixed,utf8,errors=remount-ro 0 0
		 * When one is found, split it into its elements
		 * and then pull out the path to the that mount point
		 * and add it to the arraylist
		 */
		mDefaultSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		mMounts.add(mDefaultSdPath);
		// some devices are missing the vold file entirely
		// so we add a path here to make sure the list always
		// includes the path to the first sdcard,
		try
		{
			// Each mount line is split on single spaces; field 1 is the mount point, so
			// "/dev/block/vold/179:1 /mnt/sdcard vfat ..." gives "/mnt/sdcard".
			Scanner scanner = new Scanner(new File("/proc/mounts"));
			while (scanner.hasNext())
			{
				String line = scanner.nextLine();
				DebugLog.log(TAG + "/proc/mounts - line: " + line);
				
				if (line.startsWith("/dev/block/vold/"))
				{
					String[] lineElements = line.split(" ");
					String element = lineElements[1];
					DebugLog.log(TAG + "element: " + element);
					// don't add the default mount path
					// it's already in the list.
					if (!element.equals(mDefaultSdPath)) {
						mMounts.add(element);
						DebugLog.log(TAG + "mMounts.add(element):" + element);
					}
				}
			}
		}
		catch (Exception e)
		{
			DebugLog.log(e);
		}
	}

	private static void readVoldFile()
	{
		/**
		 * Scan the /system/etc/vold.fstab file and look for lines like this: dev_mount sdcard /mnt/sdcard 1 /devices/platform/s3c-sdhci.0/mmc_host/mmc0 When one is found, split it into its elements and then pull out the path to the that mount point and add it to the arraylist some devices are missing the vold file entirely so we add a path here to make sure the list always includes the path to the first sdcard, whether real or emulated.
		 */
		mVold.add(mDefaultSdPath);
		try
		{
			Scanner scanner = new Scanner(new File("/system/etc/vold.fstab"));
			while (scanner.hasNext())
			{
				String line = scanner.nextLine();
				DebugLog.log(TAG + "/system/etc/vold.fstab - line: " + line);
				
				if (line.startsWith("dev_mount"))
				{
					String[] lineElements = line.split(" ");
					String element = lineElements[2];
					DebugLog.log(TAG + "element: " + element);
					// A mount point written as "/mnt/sdcard:auto" is cut at the first colon to
					// "/mnt/sdcard" so it can match the default path.
					if (element.contains(":"))
						element = element.substring(0, element.indexOf(":"));
					
					if (!element.equals(mDefaultSdPath)) {
						mVold.add(element);
						DebugLog.log(TAG + "mVold.add(element):" + element);
					}
				}
			}
		}
		catch (Exception e)
		{
			DebugLog.log(e);
		}
	}

	private static void compareMountsWithVold()
	{
		// Only clears the vold list; the mount list is left as it is.
		mVold.clear();
	}

	private static void testAndCleanMountsList()
	{
		/**
		 * Test each mount path to make sure it's a valid path. If it is not valid then we remove it from the list.
		 */
		ArrayList<String> removePasthList = new ArrayList<String>();
		
		for (int i = 0; i < mMounts.size(); i++)
		{
			String mount = mMounts.get(i);
			File root = new File(mount);
			
			if (!root.exists() || !root.isDirectory() || !root.canWrite())
			{
				// i-- keeps the index on the element that slid into the removed slot, so no entry
				// is skipped.
				String removePath = mMounts.remove(i--);
				if (removePath != null)
				{
					DebugLog.log(TAG + "removePath: " + removePath);
					removePasthList.add(removePath);
				}
			}
		}
		
		// Re-add removed paths whose last element exists under /storage.
		for (int i = 0; i < removePasthList.size(); i++)
		{
			String removePath = removePasthList.get(i);
			String[] elements = removePath.split("/");
			
			if (elements != null && elements.length > 0)
			{
				// A path ending in "/" gives a split with no trailing empty string, so the last
				// element is still the folder name; "/" alone gives an empty array and is skipped.
				String isRealPath = elements[elements.length - 1];
				if (!(isRealPath.equals("")))
				{
					File addPath = new File("/storage/" + isRealPath);
					// to check path exists and is a directory
					if (addPath.exists() && addPath.isDirectory())
					{
						DebugLog.log("TAG + addPath: " + addPath.toString());
						mMounts.add(addPath.toString());
					}
				}
			}
		}

	}

	private static void setProperties()
	{
		/**
		 * At this point all the paths in the list should be valid. Build the public properties.
		 */
		ArrayList<String> labels = new ArrayList<String>();
		// j shifts later card numbers by one when the first entry is itself a removable card, so
		// labels run 1, 2, 3 instead of repeating 1.
		int j = 0;
		
		if (mMounts.size() > 0)
		{
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD)
			{
				labels.add("Auto");
			}
			else
			{
				if (!Environment.isExternalStorageRemovable())
				{
					labels.add("Internal Storage");
				}
				else
				{
					labels.add("External SD Card " + 1);
					j = 1; // add one more to the label
				}
			}
			
			if (mMounts.size() > 1)
			{
				// Index 0 already has a label; each further mount gets "External SD Card n", e.g.
				// three mounts with a removable primary give cards 1, 2, 3.
				for (int i = 1; i < mMounts.size(); i++)
				{
					labels.add("External SD Card " + (i + j));
				}
			}
		}
		
		mLabels = new String[labels.size()];
        labels.toArray(mLabels);
		
		mPaths = new String[mMounts.size()];
		mMounts.toArray(mPaths);
		
		// Labels and paths both have one entry per mount, so count equals mMounts.size() whenever
		// that list is non-empty, and 0 otherwise.
		count = Math.min(mLabels.length, mPaths.length);
		
		// clean up
		mMounts.clear();
	}

	public static long getExternalAvailableSpaceInBytes()
	{
		long availableSpace = -1L;
		
		try
		{
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Both values are widened to long before multiplying so large volumes do not overflow
			// int; -1 is returned if StatFs throws.
			availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		}
		catch (Exception e)
		{
			DebugLog.log(e);
		}
		
		return availableSpace;
	}

	public static long getExternalAvailableSpaceInKB()
	{
		// The -1 error value divides to 0 here, so callers of the KB, MB and GB forms cannot tell
		// an error from a full disk.
		return (getExternalAvailableSpaceInBytes() / SIZE_KB);
	}

	public static long getExternalAvailableSpaceInMB()
	{
		return (getExternalAvailableSpaceInBytes() / SIZE_MB);
	}

	public static long getExternalAvailableSpaceInGB()
	{
		return (getExternalAvailableSpaceInBytes() / SIZE_GB);
	}

	public static long getExternalStorageAvailableBlocks()
	{
		long availableBlocks = -1L;
		try
		{
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			availableBlocks = (long) stat.getAvailableBlocks();
		}
		catch (Exception e)
		{
			DebugLog.log(e);
		}
		return availableBlocks;
	}

	public static long getSystemFreeSpaceInBytes()
	{
		long bytesAvailable = -1L;
		
		try
		{
			StatFs stat1 = new StatFs(Environment.getDataDirectory().getPath());
			bytesAvailable = (long) stat1.getAvailableBlocks() * (long) stat1.getBlockSize();
		}
		catch (Exception e)
		{
			DebugLog.log(e);
		}
		
		return bytesAvailable;
	}

	/**
	 * Returns own cache directory. <br />
	 * <br />
	 * <strong>ATTENTION</strong><br />
	 * Be sure to add permissions to your AndroidManifest.xml:
	 * 
	 * <pre>
	 * &lt;uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/&gt;
	 * </pre>
	 * 
	 * @param context
	 *            Application context
	 * @param dir
	 *            Directory for files caching, relative to Environment.getExternalStorageDirectory()
	 * @return External directory on the SDCard if SDCard is mounted and WRITE_EXTERNAL_STORAGE permission is granted. Otherwise internal cache dir
	 */
	public static File getOwnCacheDirectory(Context context, String dir)
	{
		File appCacheDir = null;
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context))
			appCacheDir = new File(Environment.getExternalStorageDirectory(), dir);

		// Falls back to the internal cache when external storage is absent, the permission is
		// missing, or the folder cannot be created.
		if (appCacheDir == null || !appCacheDir.exists() && !appCacheDir.mkdirs())
			appCacheDir = context.getCacheDir();
		
		return appCacheDir;
	}

	/**
	 * Returns application cache directory on SD card <i>("/Android/data/[app_package_name]/cache")</i>, creating it if needed.
	 * 
	 * @param context
	 *            Application context
	 * @return Cache {@link File directory}, or <b>null</b> if it doesn't exist and can't be created.
	 */
	private static File getExternalCacheDir(Context context)
	{
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
		
		if (!appCacheDir.exists())
		{
			if (!appCacheDir.mkdirs())
			{
				DebugLog.log("Unable to create external cache directory");
				return null;
			}
			
			try
			{
				// An empty .nomedia file is written only when the folder is first created; failure
				// to write it is logged but the folder is still returned.
				new File(appCacheDir, ".nomedia").createNewFile();
			}
			catch (IOException e)
			{
				DebugLog.log("Can't create \".nomedia\" file in application external cache directory");
			}
		}
		return appCacheDir;
	}

	private static boolean hasExternalStoragePermission(Context context)
	{
		if (context != null)
		{
			// Checks the permission held by the caller or by this process, whichever applies.
			int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
			return perm == PackageManager.PERMISSION_GRANTED;
		}
		return false;
	}

	/**
	 * Returns application cache directory. Cache directory will be created on SD card <i>("/Android/data/[app_package_name]/cache")</i> (if card is mounted and app has appropriate permission) or on internal memory if SD card is unavailable.
	 * 
	 * @param context
	 *            Application context
	 * @return Cache {@link File directory}.
	 */
	public static File getCacheDirectory(Context context)
	{
		File appCacheDir = null;
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasExternalStoragePermission(context))
			appCacheDir = getExternalCacheDir(context);
		
		if (appCacheDir == null)
			appCacheDir = context.getCacheDir();
		
		if (appCacheDir == null)
			DebugLog.log("Can't define system cache directory! The app should be re-installed.");
		
		return appCacheDir;
	}

	public static long getCacheAvailableSpaceInBytes(String cacheDir)
	{
		long availableSpace = -1L;
		
		try
		{
			StatFs stat = new StatFs(cacheDir);
			availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		}
		catch (Exception e)
		{
			DebugLog.log(e);
		}
		return availableSpace;
	}

	public static boolean isHasSubPath(String path, String subPath)
	{
		boolean isHasSubPath = false;
		
		try
		{
			// Null or empty arguments return false.
			if (path == null || path.isEmpty() || subPath == null || subPath.isEmpty())
				return false;

			// Both sides get a trailing separator so "/a/bc" does not count as under "/a/b", while
			// "/a/b" matches itself.
			if (path.lastIndexOf(File.separator) != (path.length()-1))
				path = path + File.separator;

			if (subPath.lastIndexOf(File.separator) != (subPath.length() - 1))
				subPath = subPath + File.separator;
			
			// Note the direction: true when path lies inside subPath, not the reverse.
			isHasSubPath = (path.startsWith(subPath));
		}
		catch (Exception e)
		{
			DebugLog.log(e);
		}
		return isHasSubPath;
	}

	public static boolean canWrite(String path)
	{
		return canWrite(null, path);
	}
	
	public static boolean canWrite(Context context, String path)
	{
		boolean result = false;
		if(path == null || path.equals(""))
			return false;
		
		String externalFolderPath = path; 
		// Only one trailing "/" is removed, e.g. "/sdcard/" becomes "/sdcard".
		if(externalFolderPath.lastIndexOf("/") == (externalFolderPath.length() - 1) )
			externalFolderPath = path.substring( 0, externalFolderPath.length() - 1 );
		
		// From Lollipop on, folders covered by a granted document-tree permission are tested by
		// writing and deleting a probe file through that grant; only the first matching grant is
		// tried.
		if( context != null && QCL_AndroidVersion.isLolliPopOrLater() )
		{
			List<QCL_ExternalStoragePermissionInfo> infoList = QCL_SAFFunc.getExternalStoragePermissionInfo( context );
			if( infoList != null && infoList.size() > 0 )
				for( QCL_ExternalStoragePermissionInfo info : infoList )
				{
					if( isHasSubPath( externalFolderPath, info.mAbsolutePath ) )
					{
						String fileName = ".dummy0f3a81hu";
						OutputStream os = QCL_SAFFunc.openExternalStorageDocumentFile( context, 
																					   info, 
																					   externalFolderPath + "/" + fileName, 
																					   false );
						if( os != null )
						{
							try
							{
								os.close();
							}
							catch (IOException e)
							{
								DebugLog.log(e);
							}
							boolean isSuccess = QCL_SAFFunc.deleteExternalStorageDocumentFile( context,
																								info,
																								externalFolderPath,
																								fileName );
							DebugLog.log( "canWrite create ok > delete externalFolderPath > "  + externalFolderPath );
							DebugLog.log( "canWrite create ok > delete fileName > "  + fileName );
							DebugLog.log( "canWrite create ok > delete file ok ?> " + isSuccess);
							// Writable once the stream opens, whether or not the probe file is
							// deleted.
							return true;
						}
						else
						{
							DebugLog.log( "canWrite os == null: path > " + externalFolderPath + "/" + fileName );
						}
						break;
					}
				}
		}

		File externalFolder = new File( externalFolderPath );

		if (externalFolder != null)
		{
			if (externalFolder.exists())
			{
				File mExternalDummy = null;
				
				try
				{
					String dummyFileName = ".dummy0f3a81hu";
					
					File exitDummyFile = new File( externalFolderPath + "/" + dummyFileName);
					
					// If a probe file with the fixed name is already there, a name with a random 0
					// to 79 number is used instead; createTempFile adds its own unique digits in
					// either case.
					if (exitDummyFile.exists())
					{
						Random random = new Random();
						int rand = random.nextInt(80);
						String postfixString = Integer.toString(rand);						
						mExternalDummy = File.createTempFile(".dummy0f3a" + postfixString + "hu", "", externalFolder);
					}
					else
					{
						mExternalDummy = File.createTempFile( dummyFileName, "", externalFolder );
					}

					if (mExternalDummy != null && mExternalDummy.exists())
					{
						result = true;
					}
				}
				catch (Exception e)
				{
					DebugLog.log(e);
					result = false; 
				}

				// The probe file is removed whether or not the check succeeded.
				if (mExternalDummy != null)
					mExternalDummy.delete();
			}
			else
			{
				try
				{
					// A missing folder counts as writable if it can be created; it is then
					// deleted, which only succeeds if it is still empty.
					result = externalFolder.mkdirs();
				}
				catch (Exception e)
				{
					DebugLog.log(e);
					result = false;
				}

				if (externalFolder != null)
					externalFolder.delete();
			}
		}
		else
			result = false;

		return result;
	}

	@SuppressLint("NewApi")
	private static ArrayList<String> getMultiStorage()
	{
		ArrayList<ClipData.Item> array = new ArrayList<ClipData.Item>();
		int multiDeviceDirCount = 0;
		int multiDeviceFileCount = 0;
		double multiDeviceFileSize = 0;
		String multiDevicePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		if (multiDevicePath != null && multiDevicePath != "")
		{
			File multiFile = new File(multiDevicePath);
			if (multiFile != null)
			{
				try
				{
					ClipData.Item itemExternalDir = new ClipData.Item(multiFile.getCanonicalPath());
					array.add(itemExternalDir);
					
					File[] multiFiles = multiFile.listFiles();
					if (multiFiles != null && multiFiles.length > 0)
					{
						for (File file : multiFiles)
						{
							if (file.isDirectory())
								++multiDeviceDirCount;
							else
								++multiDeviceFileCount;

							// Entry count and total size of the primary storage form a
							// fingerprint, used below to skip other mount points that show the
							// same content.
							multiDeviceFileSize += file.length();

						}
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		File mntFile = new File("/mnt");

		if (mntFile != null)
		{
			File[] mntFiles = mntFile.listFiles();
			if (mntFiles != null && mntFiles.length > 0)
			{
				for (File file : mntFiles)
				{
					try
					{
						ClipData.Item mntItem = new ClipData.Item(file.getCanonicalPath());
						if (file.canWrite())
						{
							if (checkContainPath(array,mntItem.getText().toString()))
							{
							}
							else
							{
								
								int dirCount = 0;
								int fileCount = 0;
								double fileSize = 0;
								
								// listFiles can return null for an unreadable folder, which would
								// throw a NullPointerException that this IOException catch does
								// not handle.
								for (File mnt : file.listFiles())
								{

									if (mnt.isDirectory())
										++dirCount;
									else
										++fileCount;

									fileSize += mnt.length();

								}
								
								// A folder with the same directory count, file count and total
								// size as the primary storage is treated as the same volume and
								// skipped.
								if (dirCount == multiDeviceDirCount && fileCount == multiDeviceFileCount && fileSize == multiDeviceFileSize)
								{
									
								}
								else
								{
									array.add(mntItem);								
								}							
								
							}
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		File storageFile = new File("/storage");
		if (storageFile != null)
		{
			File[] storageFiles = storageFile.listFiles();
			if (storageFiles != null && storageFiles.length > 0)
			{
				for (File file : storageFiles)
				{
					try
					{
						ClipData.Item storageItem = new ClipData.Item(file.getCanonicalPath());
						if (file.canWrite())
						{
							if (checkContainPath(array,storageItem.getText().toString()))
							{
							}
							else
							{
								int dirCount = 0;
								int fileCount = 0;
								double fileSize = 0;
								
								for (File storage : file.listFiles())
								{

									if (storage.isDirectory())
										++dirCount;
									else
										++fileCount;

									fileSize += storage.length();

								}
								
								if (dirCount == multiDeviceDirCount && fileCount == multiDeviceFileCount && fileSize == multiDeviceFileSize)
								{
									
								}
								else
								{
									array.add(storageItem);								
								}
									
							}
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		
		File RemovableFile = new File("/Removable");
		if (RemovableFile != null)
		{
			File[] removableFiles = RemovableFile.listFiles();
			if (removableFiles != null && removableFiles.length > 0)
			{
				for (File file : removableFiles)
				{
					try
					{
						ClipData.Item RemovableItem = new ClipData.Item(file.getCanonicalPath());
						if (file.canWrite())
						{
							if (checkContainPath(array,RemovableItem.getText().toString()))
							{
							}
							else
							{
								int dirCount = 0;
								int fileCount = 0;
								double fileSize = 0;
								
								for (File removable : file.listFiles())
								{

									if (removable.isDirectory())
										++dirCount;
									else
										++fileCount;

									fileSize += removable.length();

								}
								
								if (dirCount == multiDeviceDirCount && fileCount == multiDeviceFileCount && fileSize == multiDeviceFileSize)
								{
									
								}
								else
								{
									array.add(RemovableItem);								
								}							
								
							}
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		// Returns null rather than an empty list when nothing is found.
		if (array == null || array.size() == 0)
        {
            return null;
        }
        else
        {
            ArrayList<String> tempArray = new ArrayList<String>();

            for (ClipData.Item item : array)
            {
            	tempArray.add(item.getText().toString());
            }

            return tempArray;
        }
	}
	
	@SuppressLint("NewApi")
	private static boolean checkContainPath(ArrayList<ClipData.Item> list,String str)
	{
		boolean isContain = false;
		
		for (int i = 0; i < list.size(); i++)
		{
			// CharSequence equals against a String; this matches only when getText returns a
			// String with the same characters.
			if(list.get(i).getText().equals(str))
			{
				isContain = true;
				break;
			}
		}
		
		return isContain;
	}
	
	public static String [] getPaths(){
		return mPaths;
	}
}
