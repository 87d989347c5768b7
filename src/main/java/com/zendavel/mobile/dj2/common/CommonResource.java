package com.zendavel.mobile.dj2.common;

public class CommonResource {

    /**
     * Returns the part after the last slash. "music/a.mp3" gives "a.mp3", and "music/" gives "".
     * Only a slash at index 0, as in "/a.mp3", leaves the input unchanged.
     */
    public static String getFileName(String fullpath){

        if (fullpath == null || fullpath.isEmpty())
                return "";

        String filename = fullpath;
        int pos = fullpath.lastIndexOf("/");
        if (pos > 0){
            filename = fullpath.substring(pos+1, fullpath.length());
        }

        return filename;
    }

    /**
     * Keeps everything up to and including the last slash, so "music/a.mp3" gives "music/". With
     * no slash, or only a leading one, the input comes back unchanged.
     */
    public static String getFolderPath(String fullpath){

        if (fullpath == null || fullpath.isEmpty())
            return "";

        String folderpath = fullpath;
        int pos = fullpath.lastIndexOf("/");
        if (pos > 0){
            folderpath = fullpath.substring(0, pos+1);
        }

        return folderpath;
    }
}
