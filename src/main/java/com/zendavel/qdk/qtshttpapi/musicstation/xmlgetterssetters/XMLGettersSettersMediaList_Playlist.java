/*
 * Collects a paged playlist listing from SAX end-element callbacks. Page-level values (status,
 * total count, current page, page size) are stored as single strings, and each per-item value is
 * appended to its own list. When each data element closes, the item counter rises and
 * fillEmptyString adds an empty entry to any list that lacks one for that item, so index i of
 * every list describes the same item. Callers read the results through the getters once parsing
 * ends.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersMediaList_Playlist implements QCL_BaseSaxXMLParser {

    /**
     * Header values keep the raw element text. They start empty, and a later element with the same
     * name overwrites an earlier one.
     */
    private String status = "";
    private String totalCounts = "";
    private String currentPage = "";
    private String pageSize = "";
    /**
     * These are the per-item columns. After each data element closes, all thirteen lists hold at
     * least dataCount entries.
     */
    private ArrayList<String> fileName = new ArrayList<>();
    private ArrayList<String> fileType = new ArrayList<>();
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<String> linkID = new ArrayList<>();
    private ArrayList<String> imagePath = new ArrayList<>();
    private ArrayList<String> expiration = new ArrayList<>();
    private ArrayList<String> isExpired = new ArrayList<>();
    private ArrayList<String> owner = new ArrayList<>();
    private ArrayList<String> shared = new ArrayList<>();
    private ArrayList<String> publicValue = new ArrayList<>();
    private ArrayList<String> editbyo = new ArrayList<>();
    private ArrayList<String> plType = new ArrayList<>();
    private ArrayList<String> dateCreated = new ArrayList<>();
    /**
     * Number of data elements closed so far. fillEmptyString pads every list up to this count.
     */
    private int dataCount = 0;

    public XMLGettersSettersMediaList_Playlist()
    {}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(String totalCounts) {
        this.totalCounts = totalCounts;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns the live list, not a copy, so any change the caller makes shows up in this object.
     */
    public ArrayList<String> getFileName() {
        return fileName;
    }

    /**
     * Despite the set prefix, each per-item setter appends one entry instead of replacing the
     * list.
     */
    public void setFileName(String filename) {
        this.fileName.add(filename);
    }

    public ArrayList<String> getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType.add(fileType);
    }

    public ArrayList<String> getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title.add(title);
    }

    public ArrayList<String> getLinkID() {
        return linkID;
    }

    public void setLinkID(String linkID) {
        this.linkID.add(linkID);
    }

    public ArrayList<String> getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath.add(imagePath);
    }

    public ArrayList<String> getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration.add(expiration);
    }

    public ArrayList<String> getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired.add(isExpired);
    }

    public ArrayList<String> getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner.add(owner);
    }

    public ArrayList<String> getShared() {
        return shared;
    }

    public void setShared(String shared) {
        this.shared.add(shared);
    }

    public ArrayList<String> getPublicValue() {
        return publicValue;
    }

    public void setPublicValue(String publicValue) {
        this.publicValue.add(publicValue);
    }

    public ArrayList<String> getEditbyo() {
        return editbyo;
    }

    public void setEditbyo(String editbyo) {
        this.editbyo.add(editbyo);
    }

    public ArrayList<String> getPlType() {
        return plType;
    }

    public void setPlType(String plType) {
        this.plType.add(plType);
    }

    public ArrayList<String> getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated.add(dateCreated);
    }

    public int getDataCount()
    {
        return dataCount;
    }

    public void increaseDataCount()
    {
        ++ dataCount;
    }

    /**
     * Resets only the counter. The per-item lists keep all their entries.
     */
    public void ResetDataCount()
    {
        dataCount = 0;
    }

    /**
     * Start tags do nothing here. Every value is taken when its end tag arrives.
     */
    public void parserStartElement(String uri, String localName, String qName, String elementValue)
    {

    }

    /**
     * Matches tag names ignoring case and sends the element text to the matching field; tags that
     * match nothing are dropped. An item's child tags close before its data tag, so their values
     * are already appended when the padding step runs.
     */
    public void parserEndElement(String uri, String localName, String qName, String elementValue)
    {
        if(localName.equalsIgnoreCase("status"))
        {
            setStatus(elementValue);
        }
        else if(localName.equalsIgnoreCase("TotalCounts"))
        {
            setTotalCounts(elementValue);
        }
        else if(localName.equalsIgnoreCase("CurrPage"))
        {
            setCurrentPage(elementValue);
        }
        else if(localName.equalsIgnoreCase("PageSize"))
        {
            setPageSize(elementValue);
        }
        else if(localName.equalsIgnoreCase("data"))
        {
            // The data end tag marks one finished item. The count is raised before padding so
            // fillEmptyString pads up to the new total.
            increaseDataCount();
            fillEmptyString();
        }
        else if(localName.equalsIgnoreCase("FileName"))
        {
            setFileName(elementValue);
        }
        else if(localName.equalsIgnoreCase("FileType"))
        {
            setFileType(elementValue);
        }
        else if(localName.equalsIgnoreCase("Title"))
        {
            setTitle(elementValue);
        }
        else if(localName.equalsIgnoreCase("LinkID"))
        {
            setLinkID(elementValue);
        }
        else if(localName.equalsIgnoreCase("ImagePath"))
        {
            setImagePath(elementValue);
        }
        else if(localName.equalsIgnoreCase("expiration"))
        {
            setExpiration(elementValue);
        }
        else if(localName.equalsIgnoreCase("isExpired"))
        {
            setIsExpired(elementValue);
        }
        else if(localName.equalsIgnoreCase("owner"))
        {
            setOwner(elementValue);
        }
        else if(localName.equalsIgnoreCase("shared"))
        {
            setShared(elementValue);
        }
        else if(localName.equalsIgnoreCase("Public"))
        {
            setPublicValue(elementValue);
        }
        else if(localName.equalsIgnoreCase("editbyo"))
        {
            setEditbyo(elementValue);
        }
        else if(localName.equalsIgnoreCase("pl_type"))
        {
            setPlType(elementValue);
        }
        else if(localName.equalsIgnoreCase("DateCreated"))
        {
            setDateCreated(elementValue);
        }
    }

    /**
     * Adds one empty string to each list shorter than the count. Example: the first item has only
     * FileName and Title. When its data tag closes, dataCount is 1, those two lists already have
     * size 1 and are left alone, and the other eleven lists each get "" at index 0.
     */
    private void fillEmptyString()
    {
        // Reads the counter once into a local; this local hides the field of the same name.
        int dataCount = getDataCount();
        if(getFileName().size() < dataCount)
        {
            setFileName("");
        }
        if(getFileType().size() < dataCount)
        {
            setFileType("");
        }
        if(getTitle().size() < dataCount)
        {
            setTitle("");
        }
        if(getLinkID().size() < dataCount)
        {
            setLinkID("");
        }
        if(getImagePath().size() < dataCount)
        {
            setImagePath("");
        }
        if(getExpiration().size() < dataCount)
        {
            setExpiration("");
        }
        if(getIsExpired().size() < dataCount)
        {
            setIsExpired("");
        }
        if(getOwner().size() < dataCount)
        {
            setOwner("");
        }
        if(getShared().size() < dataCount)
        {
            setShared("");
        }
        if(getPublicValue().size() < dataCount)
        {
            setPublicValue("");
        }
        if(getEditbyo().size() < dataCount)
        {
            setEditbyo("");
        }
        if(getPlType().size() < dataCount)
        {
            setPlType("");
        }
        if(getDateCreated().size() < dataCount)
        {
            setDateCreated("");
        }
    }

}
