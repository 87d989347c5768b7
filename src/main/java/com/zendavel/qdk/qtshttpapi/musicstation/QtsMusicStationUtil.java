/*
 * Converts the sort enums from QtsMusicStationDefineValue into the tag strings defined there, with
 * one static method per enum. Each method starts from "" and switches on its argument, so any
 * constant without a case, such as MusicSortingType.DEFAULT, returns the empty string. The methods
 * hold no state and can be called in any order.
 */
package com.zendavel.qdk.qtshttpapi.musicstation;

public class QtsMusicStationUtil {
	
    /**
     * For example, DURATION gives "audio_playtime" and TRACK gives "Tracknumber". A null argument
     * throws NullPointerException at the switch, as Java does for a switch on an enum.
     */
    public static String transferMusicSortTypeIntToString(QtsMusicStationDefineValue.MusicSortingType sortType) {
		String sortTypeString = "";
		switch (sortType) {
	    	case TITLE:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_TITLE;
	    		break;
	    	case ALBUM:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_ALBUM;
	    		break;
	    	case ARTIST:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_ARTIST;
	    		break;
	    	case ALBUM_ARTIST:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_ALBUMARTIST;
	    		break;
	    	case DURATION:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_DURATION;
	    		break;
	    	case GENRE:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_GENRE;
	    		break;
	    	case DISC:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_DISC;
	    		break;
	    	case TRACK:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_TRACK;
	    		break;
	    	case YEAR:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_YEAR;
	    		break;
	    	case FILE_TYPE:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_FILE_TYPE;
	    		break;
	    	case RATING:
	    		sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_RATING;
	    		break;
	    	// Reached for DEFAULT, giving "". Any constant added to the enum also lands here until
	    	// it gets its own case.
	    	default:
	    		break;
		}
		return sortTypeString;
	}
	
	/**
	 * ALBUM_ARTIST gives "Albumartist", the same tag the music converter uses.
	 */
	public static String transferAlbumSortTypeIntToString(QtsMusicStationDefineValue.AlbumSortingType sortType) {
		String sortTypeString = "";
		switch (sortType) {
			case TITLE:
				sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_TITLE;
				break;
			case ALBUM_ARTIST:
				sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_ALBUMARTIST;
				break;
			default:
				break;
		}
		return sortTypeString;
	}
	
	/**
	 * The artist, genre and playlist converters each handle only TITLE, so every non-null input
	 * returns "Title".
	 */
	public static String transferArtistSortTypeIntToString(QtsMusicStationDefineValue.ArtistSortingType sortType) {
		String sortTypeString = "";
		switch (sortType) {
			case TITLE:
				sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_TITLE;
				break;
			default:
				break;
		}
		return sortTypeString;
	}
	
	public static String transferGenreSortTypeIntToString(QtsMusicStationDefineValue.GenreSortingType sortType) {
		String sortTypeString = "";
		switch (sortType) {
			case TITLE:
				sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_TITLE;
				break;
			default:
				break;
		}
		return sortTypeString;
	}
	
	public static String transferPlaylistSortTypeIntToString(QtsMusicStationDefineValue.PlaylistSortingType sortType) {
		String sortTypeString = "";
		switch (sortType) {
			case TITLE:
				sortTypeString = QtsMusicStationDefineValue.SORTING_TYPE_NAME_TAG_TITLE;
				break;
			default:
				break;
		}
		return sortTypeString;
	}

    /**
     * ASC gives "asc" and DESC gives "desc". No current constant reaches the default branch.
     */
    static public String transferSortDirectionIntToString(QtsMusicStationDefineValue.SortingDirection sortDirection) {
		String sortDirectionString = "";
		switch (sortDirection) {
			case ASC:
				sortDirectionString = QtsMusicStationDefineValue.SORTING_DIRECTION_TAG_ASC;
				break;
			case DESC:
				sortDirectionString = QtsMusicStationDefineValue.SORTING_DIRECTION_TAG_DESC;
				break;
			default:
				break;
		}
		return sortDirectionString;
	}

}
