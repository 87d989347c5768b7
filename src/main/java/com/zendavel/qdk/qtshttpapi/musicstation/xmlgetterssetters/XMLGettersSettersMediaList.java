/*
 * Builds a paged media listing from a SAX-style parse. Four page-level values are kept as single
 * strings, and each per-item field is kept as a list of strings, one entry per item.
 * parserEndElement routes each closing element by its local name, ignoring case, to a setter:
 * scalar setters overwrite and list setters append. When a data element closes, the item counter
 * goes up and fillEmptyString pads every list still shorter than the counter with an empty string,
 * so index i of each list refers to the same item even when that item left out some fields.
 * parserStartElement does nothing.
 */
package com.zendavel.qdk.qtshttpapi.musicstation.xmlgetterssetters;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersMediaList implements QCL_BaseSaxXMLParser {
    /**
     * Page-level values start as empty strings and are overwritten on each match, so each holds
     * only the last value seen.
     */
    private String status = "";
    private String totalCounts = "";
    private String currentPage = "";
    private String pageSize = "";
    /**
     * Per-item lists: right after each data element closes, every one of these holds at least as
     * many entries as dataCount, because of the padding step.
     */
    private ArrayList<String> fileName = new ArrayList<>();
    private ArrayList<String> fileType = new ArrayList<>();
    private ArrayList<String> extension = new ArrayList<>();
    private ArrayList<String> linkID = new ArrayList<>();
    private ArrayList<String> songID = new ArrayList<>();
    private ArrayList<String> imagePath = new ArrayList<>();
    private ArrayList<String> audioPlayTime = new ArrayList<>();
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<String> artist = new ArrayList<>();

    private ArrayList<String> album = new ArrayList<>();
    private ArrayList<String> trackNumber = new ArrayList<>();
    private ArrayList<String> genre = new ArrayList<>();
    private ArrayList<String> year = new ArrayList<>();
    private ArrayList<String> favorite = new ArrayList<>();
    private ArrayList<String> path = new ArrayList<>();
    private ArrayList<String> url = new ArrayList<>();
    private ArrayList<String> publicValue = new ArrayList<>();
    private ArrayList<String> albumArtist = new ArrayList<>();
    private ArrayList<String> useCount = new ArrayList<>();
    private ArrayList<String> filePath = new ArrayList<>();
    private ArrayList<String> formatID = new ArrayList<>();
    private ArrayList<String> mediaType = new ArrayList<>();
    private ArrayList<String> iOrderNr = new ArrayList<>();
    private ArrayList<String> did = new ArrayList<>();
    private ArrayList<String> rating = new ArrayList<>();
    private ArrayList<String> disc = new ArrayList<>();
    private ArrayList<String> order = new ArrayList<>();
    private ArrayList<String> prefix = new ArrayList<>();
    private ArrayList<String> fileSize = new ArrayList<>();
    private ArrayList<String> realPath = new ArrayList<>();

    /**
     * Number of closing data elements seen; fillEmptyString uses it as the target length for every
     * per-item list.
     */
    private int dataCount = 0;
    /**
     * Returns the status from the last matching element, or an empty string if none has been seen.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Returns the stored list, not a copy made here; entries a caller adds to it count toward the
     * length that fillEmptyString compares against.
     */
    public ArrayList<String> getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName.add(fileName);
    }


    public ArrayList<String> getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType.add(fileType);
    }


    public ArrayList<String> getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year.add(year);
    }


    public ArrayList<String> getTitle() {
        return title;
    }

    /**
     * fillEmptyString pads through this same setter, so a padding entry and a real empty title
     * look the same in the list.
     */
    public void  setTitle(String title) {
        this.title.add(title);
    }


    public ArrayList<String> getArtist() {
        return artist;
    }

    public void  setArtist(String artist) {
        this.artist.add(artist);
    }

    public ArrayList<String> getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension.add(extension);
    }

    public ArrayList<String> getLinkID() {
        return linkID;
    }

    public void setLinkID(String linkID) {
        this.linkID.add(linkID);
    }

    public ArrayList<String> getSongID() {
        return songID;
    }

    public void setSongID(String songId) {
        this.songID.add(songId);
    }

    public ArrayList<String> getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath.add(imagePath);
    }

    public ArrayList<String> getAudioPlayTime() {
        return audioPlayTime;
    }

    public void setAudioPlayTime(String audioPlayTime) {
        this.audioPlayTime.add(audioPlayTime);
    }

    public ArrayList<String> getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album.add(album);
    }

    public ArrayList<String> getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(String trackNumber) {
        this.trackNumber.add(trackNumber);
    }

    public ArrayList<String> getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre.add(genre);
    }

    public ArrayList<String> getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite.add(favorite);
    }

    public ArrayList<String> getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path.add(path);
    }

    public ArrayList<String> getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url.add(url);
    }

    public ArrayList<String> getPublicValue() {
        return publicValue;
    }

    public void setPublicValue(String publicValue) {
        this.publicValue.add(publicValue);
    }

    public ArrayList<String> getAlbumArtist() {
        return albumArtist;
    }

    public void setAlbumArtist(String albumArtist) {
        this.albumArtist.add(albumArtist);
    }

    /**
     * Kept as raw text; no conversion to a number happens here, so callers parse it themselves.
     */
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
     * After each data close this equals the number of items seen so far, and it is the minimum
     * length of every per-item list.
     */
    public int getDataCount() {
        return dataCount;
    }

    public void increaseDataCount() {
        dataCount++;
    }

    /**
     * Resets only the counter. The lists keep their entries, so after three items and a reset, the
     * next data element gives a count of 1 while the lists already hold 3. No padding happens
     * until the count catches up.
     */
    public void ResetDataCount() {
        dataCount = 0;
    }

    public ArrayList<String> getUseCount() {
        return useCount;
    }

    public void setUseCount(String userCount) {
        this.useCount.add(userCount);
    }

    public ArrayList<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath.add(filePath);
    }

    public ArrayList<String> getFormatId() {
        return formatID;
    }

    public void setFormatID(String formatid) {
        this.formatID.add(formatid);
    }

    public ArrayList<String> getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType.add(mediaType);
    }
    public ArrayList<String> getIOrderNr() {
        return iOrderNr;
    }

    public void setIOrderNr(String iOrderNr) {
        this.iOrderNr.add(iOrderNr);
    }

    public ArrayList<String> getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did.add(did);
    }

    public ArrayList<String> getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating.add(rating);
    }

    public ArrayList<String> getDisc() {
        return disc;
    }

    public void setDisc(String disc) {
        this.disc.add(disc);
    }

    public ArrayList<String> getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order.add(order);
    }

    public ArrayList<String> getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix.add(prefix);
    }

    public ArrayList<String> getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize.add(fileSize);
    }

    public ArrayList<String> getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath.add(realPath);
    }

    /**
     * Nothing happens when an element opens; values are taken only when it ends.
     */
    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue) {

    }

    /**
     * Requires a non-null localName, since equalsIgnoreCase is called on it without a check;
     * elementValue is stored as given, null included.
     */
    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue) {

        // The chain is tested top to bottom and the first match wins. status, TotalCounts,
        // CurrPage and PageSize are checked first, so an element with one of those names always
        // updates the page-level string, wherever it appears.
        if (localName.equalsIgnoreCase("status"))
            setStatus(elementValue);
        else if (localName.equalsIgnoreCase("TotalCounts"))
            setTotalCounts(elementValue);
        else if (localName.equalsIgnoreCase("CurrPage"))
            setCurrentPage(elementValue);
        else if (localName.equalsIgnoreCase("PageSize"))
            setPageSize(elementValue);
        else if (localName.equalsIgnoreCase("data")) {
            // The counter must rise before padding. With one item closed, dc becomes 1 and any
            // list still at size 0 gets its empty entry; padding first would compare against the
            // old count of 0 and add nothing.
            increaseDataCount();
            fillEmptyString();
        } else if (localName.equalsIgnoreCase("Title"))
            setTitle(elementValue);
        else if (localName.equalsIgnoreCase("Artist"))
            setArtist(elementValue);
        else if (localName.equalsIgnoreCase("Album"))
            setAlbum(elementValue);
        else if (localName.equalsIgnoreCase("FileName"))
            setFileName(elementValue);
        else if (localName.equalsIgnoreCase("FileType"))
            setFileType(elementValue);
        else if (localName.equalsIgnoreCase("Extension"))
            setExtension(elementValue);
        else if (localName.equalsIgnoreCase("audio_playtime"))
            setAudioPlayTime(elementValue);
        else if (localName.equalsIgnoreCase("favorite"))
            setFavorite(elementValue);
        else if (localName.equalsIgnoreCase("Genre"))
            setGenre(elementValue);
        else if (localName.equalsIgnoreCase("ImagePath"))
            setImagePath(elementValue);
        else if (localName.equalsIgnoreCase("LinkID"))
            setLinkID(elementValue);
        else if (localName.equalsIgnoreCase("Path"))
            setPath(elementValue);
        else if (localName.equalsIgnoreCase("SongID"))
            setSongID(elementValue);
        else if (localName.equalsIgnoreCase("Tracknumber"))
            setTrackNumber(elementValue);
        else if (localName.equalsIgnoreCase("Year"))
            setYear(elementValue);
        else if (localName.equalsIgnoreCase("url"))
            setURL(elementValue);
        else if (localName.equalsIgnoreCase("Public"))
            setPublicValue(elementValue);
        else if (localName.equalsIgnoreCase("Albumartist"))
            setAlbumArtist(elementValue);
        else if (localName.equalsIgnoreCase("UseCount"))
            setUseCount(elementValue);
        else if (localName.equalsIgnoreCase("FilePath"))
            setFilePath(elementValue);
        else if (localName.equalsIgnoreCase("Formatid"))
            setFormatID(elementValue);
        else if (localName.equalsIgnoreCase("MediaType"))
            setMediaType(elementValue);
        else if (localName.equalsIgnoreCase("iOrderNr"))
            setIOrderNr(elementValue);
        else if (localName.equalsIgnoreCase("did"))
            setDid(elementValue);
        else if (localName.equalsIgnoreCase("Rating"))
            setRating(elementValue);
        else if (localName.equalsIgnoreCase("Disc"))
            setDisc(elementValue);
        else if (localName.equalsIgnoreCase("Order"))
            setOrder(elementValue);
        else if (localName.equalsIgnoreCase("prefix"))
            setPrefix(elementValue);
        else if (localName.equalsIgnoreCase("FileSize"))
            setFileSize(elementValue);
        else if (localName.equalsIgnoreCase("realpath"))
            setRealPath(elementValue);
    }

    /**
     * Keeps the per-item lists aligned by adding at most one empty string to each list shorter
     * than the current count. For example, an item gives Title and Artist but no Album: at its
     * data close, title and artist have size 1 and dc is 1, while album has size 0 and gets "", so
     * index 0 is that item in all three lists. Padding never removes entries, so a field repeated
     * within one item leaves that list longer than the count, and its later indexes no longer
     * match the other lists.
     */
    private void fillEmptyString(){
        // Read once so every check below compares against the same count.
        int dc = getDataCount();
        // One added entry per list is enough as long as every data close is padded in turn and
        // nothing removes entries, since a list can then fall at most one behind the count.
        if(getTitle().size() < dc)
            setTitle("");

        if(getAlbum().size() < dc)
            setAlbum("");

        if(getArtist().size() < dc)
            setArtist("");

        if(getFileName().size() < dc)
            setFileName("");

        if(getFileType().size() < dc)
            setFileType("");

        if(getExtension().size() < dc)
            setExtension("");

        if(getAudioPlayTime().size() < dc)
            setAudioPlayTime("");

        if(getFavorite().size() < dc)
            setFavorite("");

        if(getGenre().size() < dc)
            setGenre("");

        if(getImagePath().size() < dc)
            setImagePath("");

        if(getLinkID().size() < dc)
            setLinkID("");

        if(getPath().size() < dc)
            setPath("");

        if(getSongID().size() < dc)
            setSongID("");

        if(getTrackNumber().size() < dc)
            setTrackNumber("");

        if(getYear().size() < dc)
            setYear("");

        if(getURL().size() < dc)
            setURL("");

        if(getPublicValue().size() < dc)
            setPublicValue("");

        if(getAlbumArtist().size() < dc)
            setAlbumArtist("");

        if(getUseCount().size() < dc)
            setUseCount("");

        if(getFilePath().size() < dc)
            setFilePath("");

        if(getFormatId().size() < dc)
            setFormatID("");

        if(getMediaType().size() < dc)
            setMediaType("");

        if(getIOrderNr().size() < dc)
            setIOrderNr("");

        if(getDid().size() < dc)
            setDid("");

        if(getRating().size() < dc)
            setRating("");

        if(getDisc().size() < dc)
            setDisc("");

        if(getOrder().size() < dc)
            setOrder("");

        if(getPrefix().size() < dc)
            setPrefix("");

        if(getFileSize().size() < dc)
            setFileSize("");

        // Last of the padded lists. A new per-item field needs its own check here as well as a
        // branch in parserEndElement, or its list will drift out of line with the others.
        if(getRealPath().size() < dc)
            setRealPath("");
    }
}
