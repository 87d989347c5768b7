/*
 * Constant table for a file-list feature: integer codes for transfer states, storage warnings,
 * sort order and list-row kinds, string keys and type labels, and static maps from lowercase file
 * extensions to a media-type label. The class has no instance state. Its maps are filled by static
 * initializers when the class is first loaded, so they are complete before any caller can read
 * them. Callers compare against these literal values, so changing one breaks every comparison, and
 * every saved setting, that used the old value.
 */
package com.lanmetro.common.library.datastruct;

import java.util.HashMap;

public class QCL_FileListDefineValue {
	//local download state.
	public static final int WAITING = 0;
	/**
	 * The state codes run 0 to 15 with no gaps or repeats, but the failure outcomes are spread
	 * over 3, 7 to 9 and 12 to 15. Code that tests for failure must therefore name each
	 * DONE_FAILED value; a single range check will not work.
	 */
	public static final int UPLOADING = 1;
	public static final int DONE_SUCCESS = 2;
	public static final int DONE_FAILED = 3;
	public static final int DOWNLOADING = 4;
	public static final int STOPPED = 5;
	public static final int SKIPPED = 6;
	public static final int DONE_FAILED_WIFI_ONLY = 7;
	public static final int DONE_FAILED_PERMISSION_DENIED = 8;
	public static final int DONE_FAILED_AUTHENTICATION_FAILURE = 9;
	public static final int PROCESSING = 10;
	public static final int DELETED = 11;
	public static final int DONE_FAILED_SSLCERTIFICATE_FAILURE = 12;
	public static final int DONE_FAILED_OUT_OF_SPACE = 13;
	public static final int DONE_FAILED_TWOSTEP_VERIFY_FAILURE = 14;
	public static final int DONE_FAILED_SYNC_CONFLICT = 15;
	
	//file manager.
	public static final String DOCUMENT_TYPE = "document";
	/**
	 * These labels are the values held in the extension maps below, so a map lookup returns one of
	 * these strings, or null for an extension that is not a key.
	 */
	public static final String AUDIO_TYPE = "audio";
	public static final String PHOTO_TYPE = "image";
	public static final String VIDEO_TYPE = "video";
	public static final String ARCHIVE_TYPE = "archive";
	
	/**
	 * The folder labels are capitalized while the media labels are lowercase; String equality is
	 * case-sensitive, so each must be compared exactly as written.
	 */
	public static final String FOLDER_TYPE = "Folder";
	public static final String QSYNC_FOLDER_TYPE = "QSyncFolder";
	
	//storage warning levels
	public static final int CONFIG_SIZE_GREATER_THAN_DOWNLOAD_FOLDER_USED_SIZE = 0;
	/**
	 * Warning levels 0 to 3: levels 0 and 1 compare the configured size with the space the
	 * download folder already uses, and levels 2 and 3 concern the device itself running short.
	 */
	public static final int CONFIG_SIZE_LESS_THAN_DOWNLOAD_FOLDER_USED_SIZE = 1;
	public static final int STORAGE_SIZE_LESS_THAN_CONFIG_SIZE = 2;
	public static final int NO_SPACE_LEFT_ON_DEVICE = 3;
	
	//value for file list config
	public static final String FILELIST_VIDEOINFO_RTT_SUPPORT = "rtt_support";
	public static final String FILELIST_VIDEOINFO_FLV_720 = "flv_720";
	public static final String FILELIST_VIDEOINFO_MP4_240 = "mp4_240";
	public static final String FILELIST_VIDEOINFO_MP4_360 = "mp4_360";
	public static final String FILELIST_VIDEOINFO_MP4_480 = "mp4_480";
	public static final String FILELIST_VIDEOINFO_MP4_720 = "mp4_720";
	public static final String FILELIST_VIDEOINFO_MP4_1080 = "mp4_1080";
	
	/**
	 * Sort-field codes and direction codes are separate sets that reuse the same numbers, so 0
	 * means file name as a field but A to Z as a direction.
	 */
	public static final int FILELIST_SORTING_TYPE_FILE_NAME = 0;
	public static final int FILELIST_SORTING_TYPE_DATE_MODIFIED = 1;
	public static final int FILELIST_SORTING_TYPE_FILE_SIZE = 2;
	public static final int FILELIST_SORTING_TYPE_FILE_TYPE = 3;
	
	public static final int FILELIST_SORTING_DIRECTION_A2Z = 0;
	public static final int FILELIST_SORTING_DIRECTION_Z2A = 1;
	
	
	//preference keys for the file list
	public static final String FILELIST_PREFERENCES_NAME = "filelist_manager_preferences";
    /**
     * These are keys inside the preference store named by FILELIST_PREFERENCES_NAME. Renaming one
     * leaves values saved under the old key unread.
     */
    public static final String FILELIST_PREFERENCES_FILE_LIST_SORTING_TYPE = "file_list_sorting_type";
	public static final String FILELIST_PREFERENCES_FILE_LIST_SORTING_DIRECTION = "file_list_sorting_direction";
	public static final String FILELIST_PREFERENCES_IS_LIST_VIEW_TYPE = "is_list_view";
	public static final String FILELIST_PREFERENCES_SHOW_HIDDEN_FILES = "show_hidden_files";
	public static final String FILELIST_PREFERENCES_FOLDER_SIZE = "folder_size";
	public static final String FILELIST_PREFERENCES_DOWNLOAD_FOLDER_PATH = "download_folder_path";


	//task type for progress manager.
	public static final int LIST_TYPE_TASK = 0;
	/**
	 * Row kinds for a progress list: ordinary task rows plus two header rows, one for incomplete
	 * tasks and one for completed tasks.
	 */
	public static final int LIST_TYPE_INCOMPLETE_HEADER = 1;
	public static final int LIST_TYPE_COMPLETED_HEADER = 2;
	
	public static final String DEFAULT_DOWNLOAD_FOLDER_NAME = "localfolder";
	
	//audio type
	public static final HashMap<String, String> AUDIO_TYPE_LIST = new HashMap<String, String>();
	static{
		// Keys are lowercase extensions without the dot, and HashMap lookups are case-sensitive,
		// so MP3 matches only after the caller lowercases it to mp3.
		AUDIO_TYPE_LIST.put("mp3", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("m4a", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("aac", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("wav", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("flac", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("ogg", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("wma", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("mid", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("midi", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("amr", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("aif", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("aiff", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("aifc", AUDIO_TYPE);
		// 3gp is also a key in VIDEO_TYPE_LIST, so the type reported for a .3gp file depends on
		// which map a caller checks first.
		AUDIO_TYPE_LIST.put("3gp", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("au", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("ape", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("ac3", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("m4r", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("dsf", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("dff", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("m4b", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("mka", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("wv", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("dts", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("ra", AUDIO_TYPE);
		AUDIO_TYPE_LIST.put("ram", AUDIO_TYPE);
	}
	
	//photo type
	public static final HashMap<String, String> PHOTO_TYPE_LIST = new HashMap<String, String>();
	static{
		// Only these six image extensions are keys; any other image extension, such as tif, gets
		// null from this map.
		PHOTO_TYPE_LIST.put("jpg", PHOTO_TYPE);
		PHOTO_TYPE_LIST.put("jpeg", PHOTO_TYPE);
		PHOTO_TYPE_LIST.put("png", PHOTO_TYPE);
		PHOTO_TYPE_LIST.put("gif", PHOTO_TYPE);
		PHOTO_TYPE_LIST.put("bmp", PHOTO_TYPE);
		PHOTO_TYPE_LIST.put("webp", PHOTO_TYPE);
	}
	
	//video type
	public static final HashMap<String, String> VIDEO_TYPE_LIST = new HashMap<String, String>();
	static{
		VIDEO_TYPE_LIST.put("3gp", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("mp4", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("avi", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("mpg", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("mpeg", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("ts", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("m2ts", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("wmv", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("divx", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("mov", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("mkv", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("flv", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("rm", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("rmvb", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("vob", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("m4v", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("asf", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("trp", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("m1v", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("m2t", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("mts", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("mod", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("tod", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("m2v", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("tp", VIDEO_TYPE);
		VIDEO_TYPE_LIST.put("rmp4", VIDEO_TYPE);
	}
	
	//document type
	public static final HashMap<String, String> DOCUMENT_TYPE_LIST = new HashMap<String, String>();
	static{
		DOCUMENT_TYPE_LIST.put("txt", DOCUMENT_TYPE);
		DOCUMENT_TYPE_LIST.put("doc", DOCUMENT_TYPE);
		DOCUMENT_TYPE_LIST.put("docx", DOCUMENT_TYPE);
		DOCUMENT_TYPE_LIST.put("xls", DOCUMENT_TYPE);
		DOCUMENT_TYPE_LIST.put("xlsx", DOCUMENT_TYPE);
		DOCUMENT_TYPE_LIST.put("pdf", DOCUMENT_TYPE);
		DOCUMENT_TYPE_LIST.put("htm", DOCUMENT_TYPE);
		DOCUMENT_TYPE_LIST.put("html", DOCUMENT_TYPE);
		DOCUMENT_TYPE_LIST.put("ppt", DOCUMENT_TYPE);
		DOCUMENT_TYPE_LIST.put("pptx", DOCUMENT_TYPE);
	}
	
	//archive type
	public static final HashMap<String, String> ARCHIVE_TYPE_LIST = new HashMap<String, String>();
	static{
		// Short and long spellings are both keys, so gz and gzip map to the same label, as do bz2
		// and bzip2. The whole string tar.gz is not a key and matches only once it is reduced to
		// gz.
		ARCHIVE_TYPE_LIST.put("7z", ARCHIVE_TYPE);
		ARCHIVE_TYPE_LIST.put("gzip", ARCHIVE_TYPE);
		ARCHIVE_TYPE_LIST.put("gz", ARCHIVE_TYPE);
		ARCHIVE_TYPE_LIST.put("zip", ARCHIVE_TYPE);
		ARCHIVE_TYPE_LIST.put("bzip2", ARCHIVE_TYPE);
		ARCHIVE_TYPE_LIST.put("bz2", ARCHIVE_TYPE);
		ARCHIVE_TYPE_LIST.put("tar", ARCHIVE_TYPE);
		ARCHIVE_TYPE_LIST.put("rar", ARCHIVE_TYPE);
		ARCHIVE_TYPE_LIST.put("tgz", ARCHIVE_TYPE);
	}
	
	public static final HashMap<String, String> SUBTITLE_TYPE_LIST = new HashMap<String, String>();
	
	
	public static final int COMMON_VALUE_LAST_ONE = 99;
}
