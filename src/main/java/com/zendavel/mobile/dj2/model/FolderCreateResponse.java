package com.zendavel.mobile.dj2.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The file station's answer to createdir: status 1 means the folder was made.
 */
@Root(strict = false)
public class FolderCreateResponse {

    /**
     * A missing element leaves status at 0, which reads as failure.
     */
    @Element(required = false)
    private int status;

    public boolean isSuccess() {
        return status == 1;
    }
}
