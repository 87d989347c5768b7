/*
 * Holds the thumbnail file for an upload request. It is null until setThumbnail is called.
 */
package com.zendavel.mobile.dj2.apimodels;

import java.io.File;

public class PostUploadThumbnail {
    private File thumbnail;

    public PostUploadThumbnail() {
    }

    public File getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(File thumbnail) {
        this.thumbnail = thumbnail;
    }
}
