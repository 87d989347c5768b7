package com.zendavel.TransferHttpServer.Database;

/**
 * One cached file: its ".tmp" name, its whole size on the NAS and the time its row was written.
 * The -1 defaults mark a row not yet stored and a size not yet known.
 */
public class CacheFileInfo
{
	private long mId = -1L;
	private String mFileName = null;
	private long mFileSize = -1L;
	private long mUpdateTime = 0L;

	public long getId()
	{
		return mId;
	}

	public void setId(long id)
	{
		this.mId = id;
	}

	public String getFileName()
	{
		return mFileName;
	}

	public void setFileName(String fileName)
	{
		this.mFileName = fileName;
	}

	public long getFileSize()
	{
		return mFileSize;
	}

	public void setFileSize(long fileSize)
	{
		this.mFileSize = fileSize;
	}

	public long getUpdateTime()
	{
		return mUpdateTime;
	}

	public void setUpdateTime(long updateTime)
	{
		this.mUpdateTime = updateTime;
	}
}
