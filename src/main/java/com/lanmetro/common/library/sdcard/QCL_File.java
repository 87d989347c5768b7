/*
 * Extends File so that create, rename, delete, mkdir and output-stream calls go either to plain
 * java.io.File behaviour or to QCL_SAFFunc storage-access calls. Each of these first asks
 * shouldGetPermission, which finds the emulated storage root once per object and, on API 21 and
 * up, flags any path outside it. It then asks getPermissionInfo for a granted tree whose absolute
 * path contains this file's folder. When no grant matches, the method logs and falls back to the
 * File call. listFiles and getParentFile wrap their results as QCL_File with the same Context, so
 * those objects keep this routing.
 */
package com.lanmetro.common.library.sdcard;

import android.content.Context;
import android.os.Build;

import com.lanmetro.debugtools.DebugLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class QCL_File extends File
{
	/**
	 * Passed unchanged to every QCL_SAFFunc and QCL_StorageHelper call.
	 */
	private Context mContext;
	private QCL_ExternalStoragePermissionInfo mPermissionInfo = null;	// 紀錄有權存取的目錄
	private String mPath = null;	// 紀錄此檔案的路徑
	private String mLocalStorageRoot = null;	// 內部儲存的根目錄

	public QCL_File(Context context, File file)
	{
		super(file.getPath());
		this.mContext = context;
		// Captured once from getPath(); getAbsolutePath returns it as is, so a relative path stays
		// relative.
		this.mPath = this.getPath();
	}

	public QCL_File(Context context, String path)
	{
		super(path);
		this.mContext = context;
		this.mPath = this.getPath();
	}

	public QCL_File(Context context, String dirPath, String name)
	{
		super(dirPath, name);
		this.mContext = context;
		this.mPath = this.getPath();
	}

	public Context getContext()
	{
		return this.mContext;
	}

	/**
	 * 路徑不在內部儲存 (emulated) 之下時需要透過 SAF 取得權限
	 *
	 * @return	boolean
	 */
	public boolean shouldGetPermission()
	{
		if (Build.VERSION.SDK_INT < 21) return false;
		// Only the first storage entry whose mIsEmulated equals "Yes" sets the root, and it is
		// kept for later calls.
		if (mLocalStorageRoot == null)
		{
			List<QCL_StorageInfo> list = QCL_SAFFunc.getStorageInfo(mContext);
			for (QCL_StorageInfo info : list)
			{
				if (info.mIsEmulated.equals("Yes"))
				{
					mLocalStorageRoot = info.mAbsolutePath;
					break;
				}
			}
		}

		if (mPath.startsWith(mLocalStorageRoot)) return false;

		boolean result = true;
		return result;
	}

	/**
	 * @return	QCL_ExternalStoragePermissionInfo
	 * <pre>
	 * null 沒有權限
	 * </pre>
	 */
	public QCL_ExternalStoragePermissionInfo getPermissionInfo()
	{
		if (Build.VERSION.SDK_INT < 21) return null;

		// Only a found grant stays cached; a null result leaves the field null, so the list is
		// scanned again on the next call.
		if (mPermissionInfo == null)
		{
			String path = this.mPath;
			// Anything not an existing directory, including a path not yet created, is matched by
			// its folder: /storage/X/dir/a.txt becomes /storage/X/dir/ with the trailing separator
			// kept.
			if (!this.isDirectory()) path = FilenameUtils.getFullPath(this.mPath);

			QCL_ExternalStoragePermissionInfo qcl_ExternalStoragePermissionInfo = null;
			List<QCL_ExternalStoragePermissionInfo> list = QCL_SAFFunc.getExternalStoragePermissionInfo(this.mContext);
			if (list != null && list.size() > 0)
			{
				for (QCL_ExternalStoragePermissionInfo info : list)
				{
					// The first grant in list order that contains the path wins.
					if (QCL_StorageHelper.isHasSubPath(path, info.mAbsolutePath))
					{
						qcl_ExternalStoragePermissionInfo = info;
						break;
					}
				}
			}

			mPermissionInfo = qcl_ExternalStoragePermissionInfo;
		}

		return mPermissionInfo;
	}

	public OutputStream seek(long pos)
	{
		// Opens a non-append stream positioned at pos; on failure the caller gets null, not an
		// exception.
		OutputStream outputStream = null;

		try
		{
			outputStream = getOutputStream(false, pos);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

		return outputStream;
	}

	public boolean canWrite()
	{
		if (Build.VERSION.SDK_INT < 21) return super.canWrite();
		// On API 21 and up the decision comes from QCL_StorageHelper using the stored path, not
		// from File.
		return QCL_StorageHelper.canWrite(mContext, this.mPath);
	}

	@Override
	public String getAbsolutePath()
	{
		return mPath;
	}

	@Override
	public boolean createNewFile() throws IOException
	{
		boolean result = false;

		if (!shouldGetPermission())
		{
			result = super.createNewFile();
		}
		else
		{
			// Called for its side effect of filling mPermissionInfo, which the next line tests.
			getPermissionInfo();
			if (mPermissionInfo == null)
			{
				DebugLog.log("CreateNewFile not get permission");
				result = super.createNewFile();
			}
			else
			{
				// Success means a stream could be opened; it is closed again at once.
				OutputStream outputStream = getOutputStream(false);
				// getOutputStream returns null instead of throwing, so a failed open leaves result
				// false.
				if (outputStream != null)
				{
					outputStream.close();
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public boolean renameTo(File newPath)
	{
		boolean result = false;

		if (!shouldGetPermission())
		{
			result = super.renameTo(newPath);
		}
		else
		{
			getPermissionInfo();
			if (mPermissionInfo == null)
			{
				DebugLog.log("Rename not get permission");
				result = super.renameTo(newPath);
			}
			else
			{
				// The SAF rename takes only this file's folder and the new name, so a move to another
				// folder uses the plain File call.
				String folderDir = FilenameUtils.getFullPath(this.getPath());
				// Same folder case: /storage/X/a/old.txt to /storage/X/a/new.txt passes folder
				// /storage/X/a/ with names old.txt and new.txt.
				if (!folderDir.equals(FilenameUtils.getFullPath(newPath.getPath()))) result = super.renameTo(newPath);
				else result = QCL_SAFFunc.renameExternalStorageDocumentFile(mContext, mPermissionInfo, folderDir, this.getName(), newPath.getName());
			}
		}

		return result;
	}

	@Override
	public boolean delete()
	{
		boolean result = false;
		if (!shouldGetPermission())
		{
			result = super.delete();
		}
		else
		{
			getPermissionInfo();
			if (mPermissionInfo == null)
			{
				DebugLog.log("Delete not get permission");
				result = super.delete();
			}
			else
			{
				String folderDir = FilenameUtils.getFullPath(this.getPath());
				// The SAF delete is addressed by parent folder, with trailing separator, plus this
				// file's name.
				result = QCL_SAFFunc.deleteExternalStorageDocumentFile(mContext, mPermissionInfo, folderDir, this.getName());
			}
		}
		return result;
	}

	@Override
	public void deleteOnExit()
	{
		super.deleteOnExit();
	}

	@Override
	public boolean mkdir()
	{
		boolean result = false;

		if (!shouldGetPermission())
		{
			result = super.mkdir();
		}
		else
		{
			getPermissionInfo();
			if (mPermissionInfo == null)
			{
				DebugLog.log("mkdir not get permission");
				result = super.mkdir();
			}
			else
			{
				String folderDir = FilenameUtils.getFullPath(this.getPath());
				// A single folder named getName() is created inside folderDir; missing ancestors
				// are not created here.
				result = QCL_SAFFunc.mkdirExternalStorageDocumentFile(mContext, mPermissionInfo, folderDir, this.getName());
			}
		}

		return result;
	}

	@Override
	public boolean mkdirs()
	{
		boolean result = false;

		if (!shouldGetPermission())
		{
			result = super.mkdirs();
		}
		else
		{
			getPermissionInfo();
			if (mPermissionInfo == null)
			{
				DebugLog.log("mkdirs not get permission");
				result = super.mkdirs();
			}
			else
			{
				String folderDir = FilenameUtils.getFullPath(this.getPath());
				// Missing parent folders are created first, then the same SAF call as mkdir.
				File parent = this.getParentFile();
				// getParentFile returns a QCL_File, so this mkdirs goes through the same SAF
				// routing up the tree; its result is ignored.
				if (parent != null && !parent.exists()) parent.mkdirs();
				result = QCL_SAFFunc.mkdirExternalStorageDocumentFile(mContext, mPermissionInfo, folderDir, this.getName());
			}
		}

		return result;
	}

	/**
	 * Builds a QCL_File for each entry's path in the same order, all sharing this object's
	 * Context.
	 */
	private File[] convertToQCLFile(File[] files)
	{
		int length = files.length;
		ArrayList<QCL_File> list = new ArrayList<>();
		for (int i = 0; i < length; i++)
		{
			QCL_File file = new QCL_File(this.mContext, files[i].getPath());
			list.add(file);
		}
		QCL_File[] result = list.toArray(new QCL_File[length]);
		list.clear();
		return result;
	}

	@Override
	public File[] listFiles()
	{
		File[] files = super.listFiles();
		if (files != null)
		{
			File[] result = convertToQCLFile(files);
			// The raw array is cleared once its entries have been copied into wrappers.
			Arrays.fill(files, null);
			files = result;
		}
		return files;
	}

	@Override
	public File[] listFiles(FilenameFilter filter)
	{
		File[] files = super.listFiles(filter);
		File[] result = files;

		// With a null filter the super result is returned as is, so its entries are plain File
		// objects.
		if (filter != null && files != null)
		{
			result = convertToQCLFile(files);
			Arrays.fill(files, null);
		}

		return result;
	}

	@Override
	public File[] listFiles(FileFilter filter)
	{
		// this.listFiles() has already wrapped each entry, so the filter sees QCL_File objects and
		// storing them in a QCL_File array works.
		File[] files = this.listFiles();
		File[] result = files;

		if (filter != null && files != null)
		{
			List<File> rawResult = new ArrayList<>(files.length);
			int length = files.length;
			for (int i = 0; i <length; i++)
			{
				File file = files[i];
				if (filter.accept(file))
				{
					rawResult.add(file);
				}
			}

			result = rawResult.toArray(new QCL_File[rawResult.size()]);
		}

		return result;
	}

	@Override
	public File getParentFile()
	{
		File file = super.getParentFile();
		// A path with no parent part, such as a single name, yields null as in File.
		if (file == null) return null;
		QCL_File qclFile = new QCL_File(mContext, file.getPath());
		return qclFile;
	}

	public OutputStream getOutputStream(boolean isAppend) throws FileNotFoundException
	{
		// A seek of -1 means no positioning; any negative value takes the plain stream path.
		return getOutputStream(isAppend, -1);
	}

	public OutputStream getOutputStream(boolean isAppend, long seek) throws FileNotFoundException
	{
		OutputStream outputStream = null;

		// SAF is used only when the path is outside internal storage and a matching grant exists.
		boolean isUseSAF = shouldGetPermission();

		if (!isUseSAF)
		{
			isUseSAF = false;
		}
		else
		{
			getPermissionInfo();
			if (mPermissionInfo == null)
			{
				isUseSAF = false;
			}
			else
			{
				isUseSAF = true;
			}
		}

		try
		{
			if (isUseSAF)
			{
				outputStream = QCL_SAFFunc.openExternalStorageDocumentFile(mContext, this.mPermissionInfo, this.getPath(), isAppend, seek);
			}
			else
			{
				// Without SAF, a plain stream appends if isAppend is set, else truncates the file.
				if (seek >= 0)
				{
					// Mode "rw" creates the file if missing; the FileOutputStream shares the
					// descriptor, so writing starts at seek without truncating and isAppend is not
					// used.
					RandomAccessFile randomAccessFile = new RandomAccessFile(this, "rw");
					randomAccessFile.seek(seek);
					outputStream = new FileOutputStream(randomAccessFile.getFD());
				}
				else
				{
					outputStream = new FileOutputStream(this, isAppend);
				}
			}
		}
		catch (IOException e)
		{
			// FileNotFoundException is an IOException, so it is caught here too and the method
			// returns null rather than throwing it.
			e.printStackTrace();
		}

		return outputStream;
	}
}
