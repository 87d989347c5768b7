/*
 * Root of the QDocRoot XML reply for broadcast history. Simple XML reads the version attribute and
 * the count and status elements as raw strings. The nested DataList element becomes a
 * BroadcastHistoryDataListModel holding the FileItem entries.
 */
package com.zendavel.mobile.dj2.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "QDocRoot")
public class BroadcastHistoryResponceModel
{
    /**
     * version has no getter or setter. It is filled only during parsing, and nothing in this class
     * reads it.
     */
    @Attribute(name = "version", required = false)
    private String version;
    @Element(required = false)
    private String DataCount;

    @Element(required = false)
    private String isSample;

    @Element(required = false)
    private String photoCount;

    @Element(required = false)
    private String status;

    @Element(required = false)
    private String videoCount;

    /**
     * With no name given, the element name comes from the field, so the XML child must be spelled
     * DataList. It stays null when that element is absent, so getDataList can return null.
     */
    @Element(required = false)
    private BroadcastHistoryDataListModel DataList;

    public String getDataCount() {
        return DataCount;
    }

    public void setDataCount(String dataCount) {
        DataCount = dataCount;
    }

    public BroadcastHistoryDataListModel getDataList() {
        return DataList;
    }

    public void setDataList(BroadcastHistoryDataListModel dataList) {
        DataList = dataList;
    }

    public String getIsSample() {
        return isSample;
    }

    public void setIsSample(String isSample) {
        this.isSample = isSample;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }
}
