/*
 * Holds the text tags for sort direction, sort field and play mode, next to enums that name the
 * same choices. QtsMusicStationUtil maps the sort enums to these tags.
 */
package com.zendavel.qdk.qtshttpapi.musicstation;

public class QtsMusicStationDefineValue {
	
	public final static String SORTING_DIRECTION_TAG_ASC	= "asc";
	public final static String SORTING_DIRECTION_TAG_DESC	= "desc";
	/**
	 * ASC maps to "asc" and DESC to "desc" through transferSortDirectionIntToString.
	 */
	public enum SortingDirection {
		ASC, DESC
	}
	
	public final static String SORTING_TYPE_NAME_TAG_TITLE		= "Title";
	public final static String SORTING_TYPE_NAME_TAG_ALBUM		= "Album";
	public final static String SORTING_TYPE_NAME_TAG_ARTIST		= "Artist";
	public final static String SORTING_TYPE_NAME_TAG_ALBUMARTIST = "Albumartist";
	/**
	 * This tag is lower-case with an underscore, unlike its neighbours, so it must be copied
	 * exactly.
	 */
	public final static String SORTING_TYPE_NAME_TAG_DURATION	= "audio_playtime";
	public final static String SORTING_TYPE_NAME_TAG_GENRE		= "Genre";
	public final static String SORTING_TYPE_NAME_TAG_DISC		= "Disc";
	public final static String SORTING_TYPE_NAME_TAG_TRACK  	= "Tracknumber";
	public final static String SORTING_TYPE_NAME_TAG_YEAR		= "Year";
	public final static String SORTING_TYPE_NAME_TAG_FILE_TYPE 	= "Extension";
	public final static String SORTING_TYPE_NAME_TAG_RATING		= "Rating";
	
	/**
	 * DEFAULT has no tag, so the converter returns "" for it.
	 */
	public enum MusicSortingType {
		DEFAULT, TITLE, ALBUM, ARTIST, ALBUM_ARTIST, DURATION, GENRE, DISC, TRACK, YEAR, FILE_TYPE, RATING
	}
	
	public enum AlbumSortingType {
		TITLE, ALBUM_ARTIST
	}
	
	public enum ArtistSortingType {
		TITLE
	}
	
	public enum GenreSortingType {
		TITLE
	}
	
	public enum PlaylistSortingType {
		TITLE
	}
	
	public final static String PLAY_MODE_NORMAL				= "NORMAL";
	public final static String PLAY_MODE_SHUFFLE			= "SHUFFLE";
	public final static String PLAY_MODE_REPEAT				= "REPEAT";
	public final static String PLAY_MODE_REPEAT_ONE			= "REPEAT_ONE";
	public final static String PLAY_MODE_SHUFFLE_REPEAT		= "SHUFFLE_REPEAT";
	public final static String PLAY_MODE_SHUFFLE_REPEAT_ONE = "SHUFFLE_REPEAT_ONE";
	/**
	 * The constant names match the PLAY_MODE string values, so PlayMode.valueOf on one of those
	 * strings yields the matching constant.
	 */
	public enum PlayMode {
		NORMAL, SHUFFLE, REPEAT, REPEAT_ONE, SHUFFLE_REPEAT, SHUFFLE_REPEAT_ONE
	}
	
}
