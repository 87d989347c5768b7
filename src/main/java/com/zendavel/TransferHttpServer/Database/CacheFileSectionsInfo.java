/*
 * One row of the sections table: a section's begin and end address plus the id of its file record,
 * all -1 until set.
 */
package com.zendavel.TransferHttpServer.Database;

public class CacheFileSectionsInfo
{
	private long mId = -1L;
	private long mFileId = -1L;
	private long mBeginAddr = -1L;
	private long mEndAddr = -1L;
	
	public CacheFileSectionsInfo()
	{
		
	}
	
	/**
	 * Leaves id and file id at -1; updateCacheFileSectionsInfo sets the file id before it inserts
	 * the row.
	 */
	public CacheFileSectionsInfo(long beginAddr, long endAddr)
	{
		mBeginAddr = beginAddr;
		mEndAddr = endAddr;
	}

	public long getId()
	{
		return mId;
	}

	public void setId(long id)
	{
		this.mId = id;
	}

	public long getFileId()
	{
		return mFileId;
	}

	public void setFileId(long fileId)
	{
		this.mFileId = fileId;
	}
	
	public long getBeginAddr()
	{
		return mBeginAddr;
	}

	public void setBeginAddr(long beginAddr)
	{
		this.mBeginAddr = beginAddr;
	}

	public long getEndAddr()
	{
		return mEndAddr;
	}

	public void setEndAddr(long endAddr)
	{
		this.mEndAddr = endAddr;
	}
}
