package com.zendavel.TransferHttpServer.Database;

/**
 * The Content-Type the NAS gave for one cache file, kept so the cached copy is served with it.
 */
public class CacheFileContentTypeInfo
{
	private long mId = -1L;
	private String mFileName = null;
	private String mFileContentType = null;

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

	public String getFileContentType()
	{
		return mFileContentType;
	}

	public void setFileContentType(String fileContentType)
	{
		this.mFileContentType = fileContentType;
	}
}
