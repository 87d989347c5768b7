/*
 * Holds the metadata of one file, folder or media entry, local or remote, as a mutable set of
 * fields whose strings mostly start as "" rather than null. Items move between Android components
 * through the Parcelable pair writeToParcel and fileItem(Parcel), which must write and read every
 * field in the same order. The copy constructor duplicates an item through fileItem(QCL_FileItem).
 * Static factories build items from a path string or a java.io.File and derive a type label from
 * the extension through the lookup tables in QCL_FileListDefineValue. The video support map is
 * flattened to a "key,value;" string for the parcel and rebuilt when the parcel is read.
 */
package com.lanmetro.common.library.datastruct;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * CREATOR always rebuilds a plain QCL_FileItem. A subclass that adds fields has to extend
 * writeToParcel and both fileItem overloads itself, and still comes back from a parcel as the base
 * class.
 */
public class QCL_FileItem implements Parcelable {
    /**
     * The strings in this block start as "" and are parcelled in declaration order. A new field
     * has to be added at the same position in writeToParcel and fileItem(Parcel).
     */
    protected String name = "";
    /**
     * Constructors store the extension exactly as passed. Only setExtention recomputes type from
     * it.
     */
    protected String extention = "";
    protected String image = "";
    protected String path = "";
    protected String webDavPath = "";
    protected String httpPath = "";
    protected String time = "";
    protected String insertTime = "";
    protected String completeTime = "";
    /**
     * type holds one of three kinds of value: a filterType label ("audio", "video", "image",
     * "document" or ""), "Folder" from the valueOf factories, or whatever a constructor or
     * convertToMediaFileItem passed in.
     */
    protected String type = "";
    protected String searchPath = "";
    protected String destName = "";
    protected String album = "";
    protected String artist = "";
    protected String title = "";
    protected String trackNumber = "";
    protected String did = "";
    protected String audioPlaytime = "";
    /**
     * size is text. valueOf(File) fills it with the decimal byte count from File.length(), e.g.
     * "2048".
     */
    protected String size = "";
    protected String convertStatus = "";
    protected String length = "";
    protected String description = "";
    protected String originalPath = "";
    protected String targetPath = "";
    protected String downloadDestPath = "";
    protected String airplayPath = "";

    protected String duration = "";
    protected String bitrate = "";
    protected String videoCodec = "";
    protected String audioCodec = "";
    protected String rotate = "";
    protected String folderPath = "";
    protected String genre = "";
    protected String linkID = "";
    protected String year = "";
    protected String albumArtist = "";
    protected String discNumber = "";
    protected String serverUniqueId = "";
    protected String localLastModifyTime = "";
    /**
     * Unlike the other strings, actionTodo starts as null. writeString and readString carry that
     * null through the parcel unchanged.
     */
    protected String actionTodo = null;

    protected boolean hasSubFolder = false;
    protected boolean convertFileExist = false;
    protected boolean videoSupport = false;
    protected boolean downloadThumbFail = false;

    protected boolean isAlbumReady = false;
    protected boolean isReady = false;
    protected boolean isLocalFile = false;

    protected int height = 0;
    protected int width = 0;
    protected int listType = 0;

    protected int transferStatus = 0;
    protected int thumbRetryCount = 0;

    protected int subthumbnail = 0;
    /**
     * progress starts at -1 rather than 0, so an item whose progress was never set differs from
     * one set to 0.
     */
    protected int progress = -1;

    /**
     * May be null. The video getters then return "". After a parcel round trip it is an empty map
     * instead, and the same getters return null for missing keys.
     */
    protected HashMap<String, String> videoSupportInfo = null;

    /**
     * Goes into the parcel through writeValue, so the bitmap travels with the item. The copy
     * constructor shares the same Bitmap instance.
     */
    protected Bitmap thumbnail = null;

    /**
     * These five fields have no initializer, so they start at the Java defaults 0, null, 0, 0.0f
     * and 0.
     */
    protected int itemId;
    protected String serverName;
    protected long transferTotalSize;
    protected float transferRate;
    protected long transferredSize;

    protected boolean isSelected = false;

    /**
     * These fields are private, so subclasses reach them only through the getters and setters
     * below. Each starts as "".
     */
    private String remoteOwnerName = "", remoteUuid = "", remoteProtocol = "", remoteAccount = "", remoteEmail = "", remoteDisplay = "", remoteCreationTime = "", remoteLastUmount = "", remoteUri = "", remoteFolder = "", remoteUser = "", remoteCodepage = "";

    /**
     * remoteQnas and remoteConnectStatus start at 1. The other five start at 0.
     */
    private int remoteOwnerUid = 0, remoteSecured = 0, remoteQnas = 1, remoteType = 0, remoteAnonymous = 0,remoteThumbnail = 0, remoteConnectStatus = 1;

    /**
     * iconType and realPath are the last two values in the parcel, in this order.
     */
    private String iconType = "", realPath = "";

    /**
     * Leaves every field at its declared default, so type is "" and isLocalFile is false until
     * set.
     */
    public QCL_FileItem() {}

    /**
     * The only constructor that turns isLocalFile on directly; the copy and parcel constructors
     * only restore it. The factory methods use it with path as the full path and originalPath as
     * the parent directory. type is stored as given and is not derived from extention.
     */
    public QCL_FileItem(String name, String extention, String type, String path, String originalPath) {
        this.name = name;
        this.extention = extention;
        this.type = type;
        this.path = path;
        this.originalPath = originalPath;
        isLocalFile = true;
    }

    /**
     * type, image and originalPath keep their "" defaults here.
     */
    public QCL_FileItem(String name, String extention, String path, String time, boolean isHasSubFolder, String size) {
        this.name = name;
        this.extention = extention;
        this.path = path;
        this.time = time;
        hasSubFolder = isHasSubFolder;
        this.size = size;
    }

    /**
     * Takes image and type instead of size, so size stays "".
     */
    public QCL_FileItem(String name, String extention, String image, String path, String time, boolean isHasSubFolder, String type) {
        this.name = name;
        this.extention = extention;
        this.image = image;
        this.path = path;
        this.time = time;
        hasSubFolder = isHasSubFolder;
        this.type = type;
    }

    /**
     * The map is kept by reference. Later changes the caller makes to it therefore show through
     * getVideoSupportInfo and the getVideoTranscoded getters.
     */
    public QCL_FileItem(String name, String extention, String image, String path, String originalPath, String time, boolean isHasSubFolder, String type, String album, String artist, String title, String trackNumber, String size, HashMap<String, String> videoSupportInfo) {
        this.name = name;
        this.extention = extention;
        this.image = image;
        this.path = path;
        this.time = time;
        hasSubFolder = isHasSubFolder;
        this.type = type;
        this.album = album;
        this.artist = artist;
        this.title = title;
        this.trackNumber = trackNumber;
        this.originalPath = originalPath;
        this.size = size;
        this.videoSupportInfo = videoSupportInfo;
    }

    /**
     * Same arguments as the previous overload minus size and videoSupportInfo, which keep "" and
     * null.
     */
    public QCL_FileItem(String name, String extention, String image, String path, String originalPath, String time, boolean isHasSubFolder, String type, String album, String artist, String title, String trackNumber) {
        this.name = name;
        this.extention = extention;
        this.image = image;
        this.path = path;
        this.time = time;
        hasSubFolder = isHasSubFolder;
        this.type = type;
        this.album = album;
        this.artist = artist;
        this.title = title;
        this.trackNumber = trackNumber;
        this.originalPath = originalPath;
    }

    /**
     * searchPath is the extra first argument. The remaining eleven strings and the boolean match
     * the previous overload in order.
     */
    public QCL_FileItem(String searchPath, String name, String extention, String image, String path, String originalPath, String time, boolean isHasSubFolder, String type, String album, String artist, String title, String trackNumber) {
        this.name = name;
        this.extention = extention;
        this.image = image;
        this.path = path;
        this.time = time;
        hasSubFolder = isHasSubFolder;
        this.type = type;
        this.album = album;
        this.artist = artist;
        this.title = title;
        this.trackNumber = trackNumber;
        this.originalPath = originalPath;
        this.searchPath = searchPath;
    }

    /**
     * Like the previous overload, with a trailing size.
     */
    public QCL_FileItem(String searchPath, String name, String extention, String image, String path, String originalPath, String time, boolean isHasSubFolder, String type, String album, String artist, String title, String trackNumber, String size) {
        this.name = name;
        this.extention = extention;
        this.image = image;
        this.path = path;
        this.time = time;
        hasSubFolder = isHasSubFolder;
        this.type = type;
        this.album = album;
        this.artist = artist;
        this.title = title;
        this.trackNumber = trackNumber;
        this.originalPath = originalPath;
        this.size = size;
        this.searchPath = searchPath;
    }

    /**
     * did and audioPlaytime go through their setters, which only assign. extention, image and type
     * stay "".
     */
    public QCL_FileItem(String did, String name, String path, String originalPath, String time, String audioPlaytime, String album, String artist, String title, String trackNumber) {
        setDid(did);
        this.name = name;
        this.path = path;
        this.time = time;
        setAudioPlaytime(audioPlaytime);
        this.album = album;
        this.artist = artist;
        this.title = title;
        this.trackNumber = trackNumber;
        this.originalPath = originalPath;
    }

    /**
     * Called by CREATOR. All reading is done in fileItem(Parcel).
     */
    public QCL_FileItem(Parcel in) {
        fileItem(in);
    }

    /**
     * A null source leaves every field at its default, because fileItem(QCL_FileItem) copies
     * nothing when item is null.
     */
    public QCL_FileItem(QCL_FileItem item) {
        fileItem(item);
    }

    @Override
    public int describeContents() {
        // 0 marks the parcel as carrying no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(extention);
        dest.writeString(image);
        dest.writeString(path);
        dest.writeString(webDavPath);
        dest.writeString(httpPath);
        dest.writeString(time);
        dest.writeString(insertTime);
        dest.writeString(completeTime);
        dest.writeString(type);
        dest.writeString(searchPath);
        dest.writeString(destName);
        dest.writeString(album);
        dest.writeString(artist);
        dest.writeString(title);
        dest.writeString(trackNumber);
        dest.writeString(did);
        dest.writeString(audioPlaytime);
        dest.writeString(size);
        dest.writeString(convertStatus);
        dest.writeString(length);
        dest.writeString(description);
        dest.writeString(originalPath);
        dest.writeString(targetPath);
        dest.writeString(downloadDestPath);
        dest.writeString(airplayPath);
        dest.writeString(duration);
        dest.writeString(bitrate);
        dest.writeString(videoCodec);
        dest.writeString(audioCodec);
        dest.writeString(rotate);
        dest.writeString(folderPath);
        dest.writeString(genre);
        dest.writeString(linkID);
        dest.writeString(year);
        dest.writeString(albumArtist);
        dest.writeString(discNumber);
        dest.writeString(serverUniqueId);
        dest.writeString(localLastModifyTime);
        dest.writeString(actionTodo);
        // Booleans go out as the ints 1 or 0. The reader treats only 1 as true.
        dest.writeInt(hasSubFolder?1:0);
        dest.writeInt(convertFileExist?1:0);
        dest.writeInt(videoSupport?1:0);
        dest.writeInt(downloadThumbFail?1:0);
        dest.writeInt(isAlbumReady?1:0);
        dest.writeInt(isReady?1:0);
        dest.writeInt(isLocalFile?1:0);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(listType);
        dest.writeInt(transferStatus);
        dest.writeInt(thumbRetryCount);
        // ConverHashMapToString flattens the map to "key,value;" pairs. A null map becomes "".
        dest.writeString(ConverHashMapToString(videoSupportInfo));
        // writeValue records the value's kind along with it, so a null thumbnail is written and
        // read back as null.
        dest.writeValue(thumbnail);
        dest.writeInt(subthumbnail);
        dest.writeInt(progress);
        dest.writeInt(itemId);
        dest.writeString(serverName);
        dest.writeFloat(transferRate);
        dest.writeLong(transferredSize);
        dest.writeLong(transferTotalSize);
        // isSelected travels too, so a received item keeps its selection state.
        dest.writeInt((isSelected)?1:0);

        // The remote block follows the transfer fields and must keep this order in both parcel
        // methods.
        dest.writeString(remoteOwnerName);
        dest.writeString(remoteUuid);
        dest.writeString(remoteProtocol);
        dest.writeString(remoteAccount);
        dest.writeString(remoteEmail);
        dest.writeString(remoteDisplay);
        dest.writeString(remoteCreationTime);
        dest.writeString(remoteLastUmount);
        dest.writeString(remoteUri);
        dest.writeString(remoteFolder);
        dest.writeString(remoteUser);
        dest.writeString(remoteCodepage);
        dest.writeInt(remoteOwnerUid);
        dest.writeInt(remoteSecured);
        dest.writeInt(remoteQnas);
        dest.writeInt(remoteType);
        dest.writeInt(remoteAnonymous);
        dest.writeInt(remoteThumbnail);
        dest.writeInt(remoteConnectStatus);
        dest.writeString(iconType);
        dest.writeString(realPath);
    }

    /**
     * Copies field by field. Strings and the Bitmap are shared references. The video map gets its
     * own HashMap, so later puts on one item's map do not reach the other.
     */
    protected void fileItem(QCL_FileItem item) {
        if(item != null) {
            name = item.name;
            extention = item.extention;
            image = item.image;
            path = item.path;
            webDavPath = item.webDavPath;
            httpPath = item.httpPath;
            time = item.time;
            insertTime = item.insertTime;
            completeTime = item.completeTime;
            type = item.type;
            searchPath = item.searchPath;
            destName = item.destName;
            album = item.album;
            artist = item.artist;
            title = item.title;
            trackNumber = item.trackNumber;
            did = item.did;
            audioPlaytime = item.audioPlaytime;
            size = item.size;
            convertStatus = item.convertStatus;
            length = item.length;
            description = item.description;
            originalPath = item.originalPath;
            targetPath = item.targetPath;
            downloadDestPath = item.downloadDestPath;
            airplayPath = item.airplayPath;
            duration = item.duration;
            bitrate = item.bitrate;
            videoCodec = item.videoCodec;
            audioCodec = item.audioCodec;
            rotate = item.rotate;
            folderPath = item.folderPath;
            genre = item.genre;
            linkID = item.linkID;
            year = item.year;
            albumArtist = item.albumArtist;
            discNumber = item.discNumber;
            serverUniqueId = item.serverUniqueId;
            localLastModifyTime = item.localLastModifyTime;
            actionTodo = item.actionTodo;

            hasSubFolder = item.hasSubFolder;
            convertFileExist = item.convertFileExist;
            videoSupport = item.videoSupport;
            downloadThumbFail = item.downloadThumbFail;

            isAlbumReady = item.isAlbumReady;
            isReady = item.isReady;
            isLocalFile = item.isLocalFile;

            height = item.height;
            width = item.width;
            listType = item.listType;

            transferStatus = item.transferStatus;
            thumbRetryCount = item.thumbRetryCount;


            // When the source map is null nothing is assigned, so this item keeps its current map.
            // In a newly built copy that map is null.
            if(item.videoSupportInfo != null) {
                videoSupportInfo = new HashMap<String, String>();
                videoSupportInfo.putAll(item.videoSupportInfo);
            }

            // Same Bitmap instance as the source, so changing or recycling it through one item
            // affects both.
            thumbnail = item.thumbnail;

            subthumbnail = item.subthumbnail;
            progress = item.progress;
            itemId = item.itemId;
            serverName = item.serverName;
            transferRate = item.transferRate;
            transferredSize = item.transferredSize;
            transferTotalSize = item.transferTotalSize;
            isSelected = item.isSelected;

            this.remoteOwnerName = item.remoteOwnerName;
            this.remoteUuid = item.remoteUuid;
            this.remoteProtocol = item.remoteProtocol;
            this.remoteAccount = item.remoteAccount;
            this.remoteEmail = item.remoteEmail;
            this.remoteDisplay = item.remoteDisplay;
            this.remoteCreationTime = item.remoteCreationTime;
            this.remoteLastUmount = item.remoteLastUmount;
            this.remoteUri = item.remoteUri;
            this.remoteFolder = item.remoteFolder;
            this.remoteUser = item.remoteUser;
            this.remoteCodepage = item.remoteCodepage;
            this.remoteOwnerUid = item.remoteOwnerUid;
            this.remoteSecured = item.remoteSecured;
            this.remoteQnas = item.remoteQnas;
            this.remoteType = item.remoteType;
            this.remoteAnonymous = item.remoteAnonymous;
            this.remoteThumbnail = item.remoteThumbnail;
            this.remoteConnectStatus = item.remoteConnectStatus;

            this.iconType = item.iconType;
            this.realPath = item.realPath;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any change to one needs the matching change
     * in the other.
     */
    protected void fileItem(Parcel in) {
        name = in.readString();
        extention = in.readString();
        image = in.readString();
        path = in.readString();
        webDavPath = in.readString();
        httpPath = in.readString();
        time = in.readString();
        insertTime = in.readString();
        completeTime = in.readString();
        type = in.readString();
        searchPath = in.readString();
        destName = in.readString();
        album = in.readString();
        artist = in.readString();
        title = in.readString();
        trackNumber = in.readString();
        did = in.readString();
        audioPlaytime = in.readString();
        size = in.readString();
        convertStatus = in.readString();
        length = in.readString();
        description = in.readString();
        originalPath = in.readString();
        targetPath = in.readString();
        downloadDestPath = in.readString();
        airplayPath = in.readString();
        duration = in.readString();
        bitrate = in.readString();
        videoCodec = in.readString();
        audioCodec = in.readString();
        rotate = in.readString();
        folderPath = in.readString();
        genre = in.readString();
        linkID = in.readString();
        year = in.readString();
        albumArtist = in.readString();
        discNumber = in.readString();
        serverUniqueId = in.readString();
        localLastModifyTime = in.readString();
        actionTodo = in.readString();

        // readInt()==1 turns every value other than 1 into false.
        hasSubFolder = in.readInt()==1;
        convertFileExist = in.readInt()==1;
        videoSupport = in.readInt()==1;
        downloadThumbFail = in.readInt()==1;
        isAlbumReady = in.readInt()==1;
        isReady = in.readInt()==1;
        isLocalFile = in.readInt()==1;
        height = in.readInt();
        width = in.readInt();
        listType = in.readInt();
        transferStatus = in.readInt();
        thumbRetryCount = in.readInt();
        // ConverStringToHashMap returns an empty map for "". A null map therefore comes back as an
        // empty map, not null.
        videoSupportInfo = ConverStringToHashMap(in.readString());
        // The Bitmap class loader is passed so readValue can rebuild the bitmap from the parcel.
        thumbnail = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
        subthumbnail = in.readInt();
        progress = in.readInt();
        itemId = in.readInt();
        serverName = in.readString();
        transferRate = in.readFloat();
        transferredSize = in.readLong();
        transferTotalSize = in.readLong();
        isSelected = (in.readInt()==1);

        remoteOwnerName = in.readString();
        remoteUuid = in.readString();
        remoteProtocol = in.readString();
        remoteAccount = in.readString();
        remoteEmail = in.readString();
        remoteDisplay = in.readString();
        remoteCreationTime = in.readString();
        remoteLastUmount = in.readString();
        remoteUri = in.readString();
        remoteFolder = in.readString();
        remoteUser = in.readString();
        remoteCodepage = in.readString();
        remoteOwnerUid = in.readInt();
        remoteSecured = in.readInt();
        remoteQnas = in.readInt();
        remoteType = in.readInt();
        remoteAnonymous = in.readInt();
        remoteThumbnail = in.readInt();
        remoteConnectStatus = in.readInt();

        iconType = in.readString();
        realPath = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor. newArray only allocates an array of
     * the requested length filled with nulls.
     */
    public static final Parcelable.Creator<QCL_FileItem> CREATOR = new Parcelable.Creator<QCL_FileItem>() {
        @Override
        public QCL_FileItem createFromParcel(Parcel in) {
            return new QCL_FileItem(in);
        }

        @Override
        public QCL_FileItem[] newArray(int size) {
            return new QCL_FileItem[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtention() {
        return extention;
    }

    /**
     * Also resets type through filterType. An extension found only in the video table sets type to
     * "video"; one found in no table sets it to "". A null extension throws NullPointerException
     * inside filterType.
     */
    public void setExtention(String extention) {
        this.extention = extention;
        type = filterType(extention);
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getHttpPath() {
        return httpPath;
    }

    public void setHttpPath(String httpPath) {
        this.httpPath = httpPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String time) {
        insertTime = time;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String time) {
        completeTime = time;
    }

    public String getType() {
        return type;
    }

    /**
     * Does not touch extention, so type and extention can disagree after this call.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getSearchPath() {
        return searchPath;
    }

    public void setSearchPath(String path) {
        searchPath = path;
    }

    public void setHasSubFolder(boolean hasSubFolder) {
        this.hasSubFolder = hasSubFolder;
    }

    public boolean isHasSubFolder() {
        return hasSubFolder;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public boolean isReady() {
        return isReady;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(String trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDid() {
        return this.did;
    }

    public void setAudioPlaytime(String audioPlaytime) {
        this.audioPlaytime = audioPlaytime;
    }

    public String getAudioPlaytime() {
        return audioPlaytime;
    }

    public void setLocalFile(boolean localFile) {
        isLocalFile = localFile;
    }

    public boolean isLocalFile() {
        return isLocalFile;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setConvertStatus(String convertStatus) {
        this.convertStatus = convertStatus;
    }

    public String getConvertStatus() {
        return convertStatus;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLength() {
        return length;
    }

    public void setConvertFileExist(boolean convertFileExist) {
        this.convertFileExist = convertFileExist;
    }

    public boolean isConvertFileExist() {
        return convertFileExist;
    }

    public void setVideoSupport(boolean videoSupport) {
        this.videoSupport = videoSupport;
    }

    public boolean isVideoSupport() {
        return videoSupport;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAlbumReady(boolean albumReady) {
        isAlbumReady = albumReady;
    }

    public boolean isAlbumReady() {
        return isAlbumReady;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setWebDavPath(String webDavPath) {
        this.webDavPath = webDavPath;
    }

    public String getWebDavPath() {
        return webDavPath;
    }

    /**
     * Compares identity only, and hashCode is not overridden, which keeps the two consistent. Two
     * items with equal fields still differ for contains, indexOf and remove, so those lookups need
     * the same instance.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    public void setDownloadDestPath(String path) {
        downloadDestPath = path;
    }

    public String getDownloadDestPath() {
        return downloadDestPath;
    }

    public void setTargetPath(String path) {
        targetPath = path;
    }

    public String getTargetPath() {
        return targetPath;
    }

    /**
     * Replaces every occurrence of the first literal in targetPath with the second. For example,
     * the first literal followed by "/docs/a.txt" becomes the second literal followed by
     * "/docs/a.txt". A path without the literal comes back unchanged. targetPath must not be null.
     */
    public String getDisplayTargetPath() {
        String displayPath = targetPath.replace("/home/.Qsync", "/Qsync");
        return displayPath;
    }

    /**
     * Returns "" only when the map is null. When the map exists but lacks the key, HashMap.get
     * returns null, so callers must handle both "" and null.
     */
    public String getSupportRealTimeTranscoding() {
        return (videoSupportInfo != null) ? videoSupportInfo.get("rtt_support") : "";
    }

    /**
     * Same lookup pattern as getSupportRealTimeTranscoding, keyed by the tag for this resolution.
     */
    public String getVideoTranscoded240P() {
        return (videoSupportInfo != null) ? videoSupportInfo.get("mp4_240") : "";
    }

    public String getVideoTranscoded360P() {
        return (videoSupportInfo != null) ? videoSupportInfo.get("mp4_360") : "";
    }

    public String getVideoTranscoded480P() {
        return (videoSupportInfo != null) ? videoSupportInfo.get("mp4_480") : "";
    }

    public String getVideoTranscoded720P() {
        return (videoSupportInfo != null) ? videoSupportInfo.get("mp4_720") : "";
    }

    public String getVideoTranscoded1080P() {
        return (videoSupportInfo != null) ? videoSupportInfo.get("mp4_1080") : "";
    }

    public String getVideoTranscodedFLV720P() {
        return (videoSupportInfo != null) ? videoSupportInfo.get("flv_720") : "";
    }

    /**
     * Returns the live map, not a copy, so edits through it change this item.
     */
    public HashMap<String, String> getVideoSupportInfo() {
        return videoSupportInfo;
    }

    public void setVideoSupportInfo(HashMap<String, String> videoSupportInfo) {
        this.videoSupportInfo = videoSupportInfo;
    }

    /**
     * destName is shared with getDestName and setDestName; both pairs read and write the same
     * field.
     */
    public void setDestFileName(String fileName) {
        destName = fileName;
    }

    public String getDestFileName() {
        return destName;
    }

    public void setListType(int type) {
        listType = type;
    }

    public int getListType() {
        return listType;
    }

    public String getAirplayPath() {
        return airplayPath;
    }

    public void setAirplayPath(String airplayPath) {
        this.airplayPath = airplayPath;
    }

    /**
     * Returns null for directories and for files whose lowercased extension is in neither the
     * photo nor the video table, so audio and documents give null here. For a match, path becomes
     * the absolute path and originalPath the parent directory.
     */
    public static QCL_FileItem convertToMediaFileItem(String path) {
        QCL_FileItem result = null;
        File mediaFile = new File(path);
        String name = "";
        String extention = "";
        String type = "";
        String originPath = "";

        // isDirectory is false for a path that does not exist, so a missing file with a media
        // extension still produces an item.
        if(!mediaFile.isDirectory()) {
            name = mediaFile.getName();
            // The extension is taken only when the dot is neither the first nor the last
            // character. "IMG_1.JPG" gives "jpg", while ".nomedia" and "clip." give "".
            int index = name.lastIndexOf('.');
            if (index > 0 && index < (name.length() - 1)) {
                extention = name.substring(index + 1).toLowerCase();
            }

            if (QCL_FileListDefineValue.PHOTO_TYPE_LIST.get(extention) != null) {
                // type is the value stored in the table, not a filterType label.
                type = QCL_FileListDefineValue.PHOTO_TYPE_LIST.get(extention);

                File file = new File(path);
                originPath = mediaFile.getAbsolutePath();
                result = new QCL_FileItem(name, extention, type, originPath, file.getParent());
            } else if (QCL_FileListDefineValue.VIDEO_TYPE_LIST.get(extention) != null) {
                type = QCL_FileListDefineValue.VIDEO_TYPE_LIST.get(extention);

                File file = new File(path);
                originPath = mediaFile.getAbsolutePath();
                result = new QCL_FileItem(name, extention, type, originPath, file.getParent());
            }
        }

        return result;
    }

    /**
     * Returns null when the file does not exist. Folders get type "Folder"; files get the
     * filterType label. The extension is stored with its original case: "Song.MP3" keeps "MP3",
     * while filterType looks up "mp3".
     */
    public static QCL_FileItem valueOf(File file) {
        QCL_FileItem item = null;
        if(file.exists()) {
            String type;
            if(file.isDirectory()) {
                type = "Folder";
            } else {
                String extension = FilenameUtils.getExtension(file.getName());
                type = filterType(extension);
            }
            item = new QCL_FileItem(file.getName(), FilenameUtils.getExtension(file.getName()), type, file.getAbsolutePath(), file.getParent());
            // For a directory File.length() does not give a content size, so size is only
            // meaningful for files.
            item.setSize(Long.toString(file.length()));
        }

        return item;
    }

    /**
     * Works on the string alone without touching the file system. size therefore stays "", and a
     * real folder path without a trailing separator is treated as a file.
     */
    public static QCL_FileItem valueOf(String path) {
        boolean isDirectory;
        String parent = FilenameUtils.getFullPath(path);
        String name;
        String extension;
        String type;

        // getFullPath keeps everything up to and including the last separator, so it equals path
        // only when path ends with one. "/music/rock/" is a folder whose name and extension are
        // "". "/music/a.mp3" gives parent "/music/", name "a.mp3" and extension "mp3".
        isDirectory = path.equals(parent);
        name = FilenameUtils.getName(path);
        extension = FilenameUtils.getExtension(name);

        if(isDirectory) {
            type = "Folder";
        } else {
            type = filterType(extension);
        }

        // parent keeps its trailing separator here, unlike the File.getParent value used by the
        // other factories.
        QCL_FileItem item = new QCL_FileItem(name, extension, type, path, parent);

        return item;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public String getLinkID() {
        return linkID;
    }

    public void setLinkID(String linkID) {
        this.linkID = linkID;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getAlbumArtist() {
        return albumArtist;
    }

    public void setAlbumArtist(String albumArtist) {
        this.albumArtist = albumArtist;
    }

    public String getDiscNumber() {
        return discNumber;
    }

    public void setDiscNumber(String discNumber) {
        this.discNumber = discNumber;
    }

    public int getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(int transferStatus) {
        this.transferStatus = transferStatus;
    }

    public boolean isDownloadThumbFail() {
        return downloadThumbFail;
    }

    public void setDownloadThumbFail(boolean downloadThumbFail) {
        this.downloadThumbFail = downloadThumbFail;
    }

    public int getThumbRetryCount() {
        return thumbRetryCount;
    }

    public void setThumbRetryCount(int thumbRetryCount) {
        this.thumbRetryCount = thumbRetryCount;
    }

    public int getSubthumbnail() {return subthumbnail;}

    public void setSubthumbnail(int subthumbnail) {this.subthumbnail = subthumbnail;}

    /**
     * Increments without an upper bound. Any retry limit is enforced by the caller.
     */
    public void addThumbRetryCount() {
        thumbRetryCount++;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumb) {
        thumbnail = thumb;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Accepts any int without a range check; -1 is the initial value.
     */
    public void setProgress(int prog) {
        progress = prog;
    }

    public String getServerUniqueId() {
        return serverUniqueId;
    }

    public void setServerUniqueId(String uid) {
        serverUniqueId = uid;
    }

    public String getLocalLastModifyTime() {
        return localLastModifyTime;
    }

    public void setLocalLastModifyTime(String time) {
        localLastModifyTime = time;
    }

    public String getActionTodo() {
        return actionTodo;
    }

    public void setActionTodo(String todo) {
        actionTodo = todo;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getTransferTotalSize() {
        return transferTotalSize;
    }

    public void setTransferTotalSize(long totalSize) {
        transferTotalSize = totalSize;
    }

    public float getTransferRate() {
        return transferRate;
    }

    public void setTransferRate(float rate) {
        transferRate = rate;
    }

    /**
     * transferredSize is not checked against transferTotalSize.
     */
    public long getTransferredSize() {
        return transferredSize;
    }

    public void setTransferredSize(long size) {
        transferredSize = size;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Checks the audio, video, photo and document tables in that order and returns the label of
     * the first that holds the lowercased extension. An extension listed in two tables therefore
     * gets the earlier label, and no match gives "". The argument must not be null.
     */
    private static String filterType(String type) {
        String result = "";

        if(QCL_FileListDefineValue.AUDIO_TYPE_LIST.get(type.toLowerCase()) != null) {
            result = "audio";
        } else if(QCL_FileListDefineValue.VIDEO_TYPE_LIST.get(type.toLowerCase()) != null) {
            result = "video";
        } else if(QCL_FileListDefineValue.PHOTO_TYPE_LIST.get(type.toLowerCase()) != null) {
            result = "image";
        } else if(QCL_FileListDefineValue.DOCUMENT_TYPE_LIST.get(type.toLowerCase()) != null){
            result = "document";
        }

        return result;
    }

    /**
     * For input "A:B:rest&source_path=%2Fdir&source_file=f" it returns "A:B:" + port + "/dir/f".
     * The first two colon-separated parts are kept and the rest is rebuilt from the two query
     * values. Null or empty input, or input without a colon, gives "".
     */
    private String converFileManagerPathToWebDavPath(String fullPath, String port) {
        String webDavPath = "";
        if(fullPath != null && !fullPath.equals(""))
        {
            String[] part1 = fullPath.split(":");
            // Splits the whole input on "&". Only pieces that contain a parameter name are used.
            String[] include_File = fullPath.split("&");
            String source_path = "";
            String source_file = "";
            for(int index = 0; index < include_File.length; index++)
            {
                if(include_File[index].contains("source_path"))
                {
                    // substring(12) drops the 12 characters of "source_path=", which assumes the
                    // piece starts with that name. "%2F" is the only escape decoded.
                    source_path = include_File[index].substring(12).replace("%2F","/");
                }
                if(include_File[index].contains("source_file"))
                {
                    // "source_file=" is also 12 characters long. The file name is taken without
                    // decoding.
                    source_file = include_File[index].substring(12);
                }
            }
            if(part1.length > 1)
            {
                // The text before the second colon is kept. port replaces everything after it, and
                // the decoded path and file name follow, joined by "/".
                webDavPath = part1[0] + ":" + part1[1] + ":" +
                        port + source_path + "/" + source_file;
            }
        }
        return webDavPath;
    }

   /**
    * Appends "key,value;" for each entry in HashMap iteration order, which is not fixed;
    * {"mp4_720":"1"} becomes "mp4_720,1;". A null map gives "". Keys and values must not contain
    * "," or ";" to parse back unchanged, and a null value is written as the text "null".
    */
   private String ConverHashMapToString( HashMap< String, String > hashMap ) {
       String convertString = "";
       if(hashMap != null) {
           for(Map.Entry<String, String> hash : hashMap.entrySet())
           {
               String key = hash.getKey();
               String value = hash.getValue();
               convertString += key + "," + value + ";" ; // Example : "Key1,Value1;Key2,Value2"
           }
       }
       return convertString;
   }

   /**
    * Reverses ConverHashMapToString: "mp4_720,1;flv_720,0;" gives two entries. Null or empty input
    * gives an empty map, never null.
    */
   private HashMap< String, String > ConverStringToHashMap( String string ) {
       HashMap< String, String > hashMap = new HashMap<String, String>();
       if(string != null && !string.isEmpty()) {
           // split drops trailing empty strings, so the final ";" adds no empty piece.
           String[] list = string.split(";");

           for (int i = 0; i < list.length; i++) {
               // Limit -1 keeps an empty value, so "k," maps k to "". Only the first two comma
               // parts are used. A piece with no comma makes values[1] throw
               // ArrayIndexOutOfBoundsException.
               String[] values = list[i].split(",", -1);
               // A repeated key keeps its last value.
               hashMap.put(values[0], values[1]);
           }

           // The map can be empty here only when the input is made entirely of ";" characters,
           // since split then returns no pieces. In that case ";;" is stored as both key and
           // value.
           if (hashMap.size() == 0)
               hashMap.put(string, string);
       }

       return hashMap;
   }

    public String getRemoteOwnerName() {
        return remoteOwnerName;
    }

    public void setRemoteOwnerName(String remoteOwnerName) {
        this.remoteOwnerName = remoteOwnerName;
    }

    public String getRemoteUuid() {
        return remoteUuid;
    }

    public void setRemoteUuid(String remoteUuid) {
        this.remoteUuid = remoteUuid;
    }

    public String getRemoteProtocol() {
        return remoteProtocol;
    }

    public void setRemoteProtocol(String remoteProtocol) {
        this.remoteProtocol = remoteProtocol;
    }

    public String getRemoteAccount() {
        return remoteAccount;
    }

    public void setRemoteAccount(String remoteAccount) {
        this.remoteAccount = remoteAccount;
    }

    public String getRemoteEmail() {
        return remoteEmail;
    }

    public void setRemoteEmail(String remoteEmail) {
        this.remoteEmail = remoteEmail;
    }

    public String getRemoteDisplay() {
        return remoteDisplay;
    }

    public void setRemoteDisplay(String remoteDisplay) {
        this.remoteDisplay = remoteDisplay;
    }

    public String getRemoteCreationTime() {
        return remoteCreationTime;
    }

    public void setRemoteCreationTime(String remoteCreationTime) {
        this.remoteCreationTime = remoteCreationTime;
    }

    public String getRemoteLastUmount() {
        return remoteLastUmount;
    }

    public void setRemoteLastUmount(String remoteLastUmount) {
        this.remoteLastUmount = remoteLastUmount;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getRemoteFolder() {
        return remoteFolder;
    }

    public void setRemoteFolder(String remoteFolder) {
        this.remoteFolder = remoteFolder;
    }

    public String getRemoteUser() {
        return remoteUser;
    }

    public void setRemoteUser(String remoteUser) {
        this.remoteUser = remoteUser;
    }

    public String getRemoteCodepage() {
        return remoteCodepage;
    }

    public void setRemoteCodepage(String remoteCodepage) {
        this.remoteCodepage = remoteCodepage;
    }

    /**
     * remoteOwnerUid starts at 0 and is parcelled as an int after the remote strings.
     */
    public int getRemoteOwnerUid() {
        return remoteOwnerUid;
    }

    public void setRemoteOwnerUid(int remoteOwnerUid) {
        this.remoteOwnerUid = remoteOwnerUid;
    }

    public int getRemoteSecured() {
        return remoteSecured;
    }

    public void setRemoteSecured(int remoteSecured) {
        this.remoteSecured = remoteSecured;
    }

    /**
     * remoteQnas starts at 1, not 0, in a new item.
     */
    public int getRemoteQnas() {
        return remoteQnas;
    }

    public void setRemoteQnas(int remoteQnas) {
        this.remoteQnas = remoteQnas;
    }

    public int getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(int remoteType) {
        this.remoteType = remoteType;
    }

    public int getRemoteAnonymous() {
        return remoteAnonymous;
    }

    public void setRemoteAnonymous(int remoteAnonymous) {
        this.remoteAnonymous = remoteAnonymous;
    }

    public int getRemoteThumbnail() {
        return remoteThumbnail;
    }

    public void setRemoteThumbnail(int remoteThumbnail) {
        this.remoteThumbnail = remoteThumbnail;
    }

    /**
     * remoteConnectStatus also starts at 1 in a new item.
     */
    public int getRemoteConnectStatus() {
        return remoteConnectStatus;
    }

    public void setRemoteConnectStatus(int remoteConnectStatus) {
        this.remoteConnectStatus = remoteConnectStatus;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    /**
     * realPath is the last value in the parcel. A field added after it has to be written and read
     * after it in both parcel methods.
     */
    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }
}
