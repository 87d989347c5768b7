/*
 * Gathers string constants for photo station requests: sort keys, query-string filter prefixes,
 * tag markers, sort orders and two special album ids.
 */
package com.zendavel.qdk.qtshttp.photostation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PSDefineValue {
    /**
     * The sort keys are short lowercase words, and the constant name does not always match the
     * word, for example SORT_BY_TITLE is "name".
     */
    final static public String SORT_BY_TYPE = "type";
    final static public String SORT_BY_TITLE = "name";
    final static public String SORT_BY_RATING = "rating";
    final static public String SORT_BY_FILE_SIZE = "size";
    final static public String SORT_BY_MODIFY_TIME = "modify";
    final static public String SORT_BY_COLOR = "color";
    final static public String SORT_BY_DATE_TAKEN = "time";
    final static public String SORT_BY_DATE_IMPORTED = "dbtime";

    /**
     * Each filter constant starts with "&" and ends with "=", so it is appended straight onto an
     * existing query string and the value follows it. For example, FILTER_BY_RATING + "5" gives
     * "&m=5".
     */
    final static public String FILTER_BY_TIME = "&r=";
    final static public String FILTER_BY_TAG = "&k=";
    final static public String FILTER_BY_RATING = "&m=";
    final static public String FILTER_BY_COLOR_LABEL = "&l=";
    final static public String FILTER_BY_TITTLE = "&mt=";
    final static public String FILTER_BY_HEIGHT = "&fh=";
    final static public String FILTER_BY_FILE_SIZE = "&fs=";
    final static public String FILTER_BY_MAKER = "&maker=";
    final static public String FILTER_BY_DESCRIPTION = "&md=";
    final static public String FILTER_BY_WIDTH = "&fw=";
    final static public String FILTER_DELIMITER = ";";

    final static public String TAG_TYPE_UNTAGGED = "//untagged";
    final static public String TAG_TYPE_ALL_TAGGED = "//tagged";

    final static public String SORT_ORDER_ASC = "ASC";
    final static public String SORT_ORDER_DESC = "DESC";

    /**
     * These special album ids are negative numbers kept as strings.
     */
    final static public String ALBUM_ID_RECENTLY_IMPORTED = "-2";
    final static public String ALBUM_ID_RECENTLY_TAKEN = "-3";

    /**
     * With SOURCE retention the compiler discards these annotations, so they cannot be read at
     * runtime. Both have no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PS_SORT_TYPE {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface PS_SORT_ORDER {}
}
