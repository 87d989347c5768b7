/*
 * Holds one audio track's metadata as strings on top of the inherited file-item record, and
 * carries it between Android components through a Parcel. Three constructors fill it: from a
 * parcel, from another entry, or from a plain file item whose tag fields are copied across. Many
 * setters write both this class's field and a matching inherited field. The matching getters
 * return this class's value unless it is null or empty, and then fall back to the inherited one,
 * so either layer can supply the value. writeToParcel and the parcel constructor must keep exactly
 * the same field order.
 */
package com.lanmetro.common.library.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

public class QCL_AudioEntry extends QCL_FileItem implements Parcelable {
	//***************** Audio File information (start) *******************
	// audio file name
	private String fileName = "";
	// audio file type, for example, wma,mp3,flac,alac,... 
	private String fileType = "";
	// audio file extension
	private String extension = "";
	// audio file linkID.
	private String linkID = "";
	// audio file songID.
	private String songID = "";
	// audio album photo path.
	private String imagePath = "";
	// audio file play time.
	private String audioPlayTime = "";
	// audio file title information.
	private String title = "";
	// audio file artist information.
	private String artist = "";
	// audio file album name information.
	private String album = "";
	// audio file album track number.
	private String trackNumber = "";
	// audio file genre information.
	private String genre = "";
	// audio file year information.
	private String year = "";
	// audio file is marked as favorite.
	private String favorite = "";
	// audio folder path.
	private String path = "";
	// URL path for audio file. 
	private String url = "";
	// audio file is public.
	private String publicValue = "";
	// audio album artist information.
	private String albumArtist = "";
	// audio file play count.
	private String useCount = "";
	// audio file path.
	private String filePath = "";
	// audio file format id. 
	private String formatID = "";
	// public, personal or group audio folder.
	private String mediaType = "";
	// audio file iOrderNr.
	private String iOrderNr = "";
	// folder did which the audio file is directly in.
	private String did = "";
	// audio file rating.
	private String rating = "";
	// audio file expiration date.
    private String expiration = "";
    // audio file is expired.
    private String isExpired = "";
    // audio file creator.
    private String owner = "";
    // audio file is shared file.
    private String shared = "";
	// audio file is modified by owner.
    private String editbyo = "";
    // audio file is type of play list.
    private String plType = "";
    // audio file created date time.
    private String dateCreated = "";
    // audio file album disc number.
    private String disc = "";
    // audio file + folder order number.
    private String order = "";
    // audio file prefix or encoding tag.
    private String prefix = "";
    // audio file size.
    private String fileSize = "";
    // audio file real path.
    private String realPath = "";
	// *****************************************************
    
    public QCL_AudioEntry() {
    }

	/**
	 * Rebuilds an entry written by writeToParcel. A null parcel leaves every field at its
	 * empty-string default instead of throwing.
	 */
	public QCL_AudioEntry(Parcel a_oIn) {
    	if ( a_oIn != null )
    	{
    		// writeToParcel writes the inherited state before this class's strings, so that state
    		// must be consumed first. Each readString then takes the next value in sequence, and
    		// inserting, removing or reordering any line here without the same change in
    		// writeToParcel shifts every later field.
    		super.fileItem(a_oIn);
    		fileName = a_oIn.readString();
    		fileType = a_oIn.readString();
    		extension = a_oIn.readString();
    		linkID = a_oIn.readString();
    		songID = a_oIn.readString();
    		imagePath = a_oIn.readString();
    		audioPlayTime = a_oIn.readString();
    		title = a_oIn.readString();
    		artist = a_oIn.readString();
    		album = a_oIn.readString();
    		trackNumber = a_oIn.readString();
    		genre = a_oIn.readString();
    		year = a_oIn.readString();
    		favorite = a_oIn.readString();
    		path = a_oIn.readString();
    		url = a_oIn.readString();
    		publicValue = a_oIn.readString();
    		albumArtist = a_oIn.readString();
    		useCount = a_oIn.readString();
    		filePath = a_oIn.readString();
    		formatID = a_oIn.readString();
    		mediaType = a_oIn.readString();
    		iOrderNr = a_oIn.readString();
    		did = a_oIn.readString();
    		rating = a_oIn.readString();
    		expiration = a_oIn.readString();
    		isExpired = a_oIn.readString();
    		owner = a_oIn.readString();
    		shared = a_oIn.readString();
    		editbyo = a_oIn.readString();
    		plType = a_oIn.readString();
    		dateCreated = a_oIn.readString();
    		disc = a_oIn.readString();
    		order = a_oIn.readString();
    		prefix = a_oIn.readString();
    		fileSize = a_oIn.readString();
    		realPath = a_oIn.readString();
    	}
    }
	
	/**
	 * Copies through the getters, not the raw fields, so fallbacks are resolved during the copy.
	 * For example, a source with an empty fileName but an inherited name of "a.mp3" gives a copy
	 * whose own fileName is "a.mp3". A null source yields an entry with all empty strings.
	 */
	public QCL_AudioEntry(QCL_AudioEntry a_oAudioEntry) {
    	if ( a_oAudioEntry != null )
    	{
    		super.fileItem(a_oAudioEntry);
    		fileName = a_oAudioEntry.getFileName();
    		fileType = a_oAudioEntry.getFileType();
    		extension = a_oAudioEntry.getExtention();
    		linkID = a_oAudioEntry.getLinkID();
    		songID = a_oAudioEntry.getSongID();
    		imagePath = a_oAudioEntry.getImagePath();
    		audioPlayTime = a_oAudioEntry.getAudioPlaytime();
    		title = a_oAudioEntry.getTitle();
    		artist = a_oAudioEntry.getArtist();
    		album = a_oAudioEntry.getAlbum();
    		trackNumber = a_oAudioEntry.getTrackNumber();
    		genre = a_oAudioEntry.getGenre();
    		year = a_oAudioEntry.getYear();
    		favorite = a_oAudioEntry.getFavorite();
    		path = a_oAudioEntry.getPath();
    		url = a_oAudioEntry.getUrl();
    		publicValue = a_oAudioEntry.getPublicValue();
    		albumArtist = a_oAudioEntry.getAlbumArtist();
    		useCount = a_oAudioEntry.getUseCount();
    		filePath = a_oAudioEntry.getFilePath();
    		formatID = a_oAudioEntry.getFormatID();
    		mediaType = a_oAudioEntry.getMediaType();
    		iOrderNr = a_oAudioEntry.getiOrderNr();
    		did = a_oAudioEntry.getDid();
    		rating = a_oAudioEntry.getRating();
    		expiration = a_oAudioEntry.getExpiration();
    		isExpired = a_oAudioEntry.getIsExpired();
    		owner = a_oAudioEntry.getOwner();
    		shared = a_oAudioEntry.getShared();
    		editbyo = a_oAudioEntry.getEditbyo();
    		plType = a_oAudioEntry.getPlType();
    		dateCreated = a_oAudioEntry.getDateCreated();
    		disc = a_oAudioEntry.getDisc();
    		order = a_oAudioEntry.getOrder();
    		prefix = a_oAudioEntry.getPrefix();
    		fileSize = a_oAudioEntry.getFileSize();
    		realPath = a_oAudioEntry.getRealPath();
    	}
    }
	
	/**
	 * Lifts a generic file item into an audio entry by taking only its tag and location fields.
	 * Fields it does not touch, such as title, songID and url, keep their "" defaults.
	 */
	public QCL_AudioEntry(QCL_FileItem a_oFile) {
    	if ( a_oFile != null )
    	{
    		super.fileItem(a_oFile);
    		fileName = a_oFile.getName();
    		extension = a_oFile.getExtention();
    		// Prefers the item's audio play time and uses its duration only when the play time is
    		// null or empty. For example, play time "" and duration "03:25" gives "03:25".
    		audioPlayTime = a_oFile.getAudioPlaytime() != null && !a_oFile.getAudioPlaytime().equals("") ? a_oFile.getAudioPlaytime() : a_oFile.getDuration();
    		artist = a_oFile.getArtist();
    		album = a_oFile.getAlbum();
    		trackNumber = a_oFile.getTrackNumber();
    		genre = a_oFile.getGenre();
    		path = a_oFile.getPath();
    		linkID = a_oFile.getLinkID();
    		year = a_oFile.getYear(); 
    		albumArtist = a_oFile.getAlbumArtist();
    		discNumber = a_oFile.getDiscNumber();
    		// Builds the full path from folder and name, e.g. path "/Music" and name "a.mp3" give
    		// "/Music/a.mp3". The separator is always added, so a path that already ends in "/"
    		// produces a double slash.
    		filePath = a_oFile.getPath() + "/" + a_oFile.getName();
    		fileSize = a_oFile.getSize();
    	}
    }


	@Override
	public int describeContents() {
		// Zero tells Android the parcel holds no special objects such as file descriptors, only
		// plain strings.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel a_oDestparcel, int flags) {
		// Inherited fields go first, matching the read order in the parcel constructor. The
		// strings below must stay in the same order as the reads there.
		super.writeToParcel(a_oDestparcel, flags);
		a_oDestparcel.writeString(fileName);
		a_oDestparcel.writeString(fileType);
		a_oDestparcel.writeString(extension);
		a_oDestparcel.writeString(linkID);
		a_oDestparcel.writeString(songID);
		a_oDestparcel.writeString(imagePath);
		a_oDestparcel.writeString(audioPlayTime);
		a_oDestparcel.writeString(title);
		a_oDestparcel.writeString(artist);
		a_oDestparcel.writeString(album);
		a_oDestparcel.writeString(trackNumber);
		a_oDestparcel.writeString(genre);
		a_oDestparcel.writeString(year); 
		a_oDestparcel.writeString(favorite);
		a_oDestparcel.writeString(path);
		a_oDestparcel.writeString(url);
		a_oDestparcel.writeString(publicValue);
		a_oDestparcel.writeString(albumArtist);
		a_oDestparcel.writeString(useCount);
		a_oDestparcel.writeString(filePath);
		a_oDestparcel.writeString(formatID);
		a_oDestparcel.writeString(mediaType);
		a_oDestparcel.writeString(iOrderNr);
		a_oDestparcel.writeString(did);
		a_oDestparcel.writeString(rating);
		a_oDestparcel.writeString(expiration);
		a_oDestparcel.writeString(isExpired);
		a_oDestparcel.writeString(owner);
		a_oDestparcel.writeString(shared);
		a_oDestparcel.writeString(editbyo);
		a_oDestparcel.writeString(plType);
		a_oDestparcel.writeString(dateCreated);
		a_oDestparcel.writeString(disc);
		a_oDestparcel.writeString(order);
		a_oDestparcel.writeString(prefix);
		a_oDestparcel.writeString(fileSize);
		a_oDestparcel.writeString(realPath);
	}
	
	/**
	 * Android looks up this static field by name to unmarshal the class. createFromParcel
	 * delegates to the parcel constructor, and newArray returns an array whose slots are all null.
	 */
	public static final Parcelable.Creator<QCL_AudioEntry> CREATOR = new Parcelable.Creator<QCL_AudioEntry>() {
        public QCL_AudioEntry createFromParcel(Parcel in) {
            return new QCL_AudioEntry(in);
        }

        public QCL_AudioEntry[] newArray(int size) {
            return new QCL_AudioEntry[size];
        }
    };

	public String getFileName() {
		// Falls back to the inherited name when this class's copy is null or "". For example,
		// fileName "" and name "song.flac" returns "song.flac".
		return fileName != null && !fileName.equals("") ? fileName : name;
	}

	public void setFileName(String fileName) {
		// Writing both copies keeps code that reads the inherited name consistent with this entry.
		this.fileName = fileName;
		this.name = fileName;
	}

	public String getFileType() {
		return fileType != null && !fileType.equals("") ? fileType : type;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
		this.type = fileType;
	}

	public String getExtension() {
		return extension != null && !extension.equals("") ? extension : extention;
	}

	public void setExtension(String extension) {
		this.extension = extension;
		this.extention = extension;
	}

	@Override
	public String getLinkID() {
		// super.linkID is needed because this class declares its own linkID field, which hides the
		// inherited one. A plain linkID here would refer to this class's field only.
		return linkID != null && !linkID.equals("") ? linkID : super.linkID;
	}

	@Override
	public void setLinkID(String linkID) {
		this.linkID = linkID;
		super.linkID = linkID;
	}

	public String getSongID() {
		return songID;
	}

	public void setSongID(String songID) {
		this.songID = songID;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getAudioPlayTime() {
		// Same fallback rule as the other paired getters: the inherited audioPlaytime is returned
		// only when audioPlayTime is null or empty.
		return audioPlayTime != null && !audioPlayTime.equals("") ? audioPlayTime : audioPlaytime;
	}

	public void setAudioPlayTime(String audioPlayTime) {
		this.audioPlayTime = audioPlayTime;
		this.audioPlaytime = audioPlayTime;
	}

	@Override
	public String getTitle() {
		return title != null && !title.equals("") ? title : super.title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
		super.title = title;
	}

	@Override
	public String getArtist() {
		return artist != null && !artist.equals("") ? artist : super.artist;
	}

	@Override
	public void setArtist(String artist) {
		this.artist = artist;
		super.artist = artist;
	}

	@Override
	public String getAlbum() {
		// Unlike getArtist and getGenre, this getter has no fallback. It returns this class's
		// album as is, even when only the inherited album was set.
		return album;
	}

	@Override
	public void setAlbum(String album) {
		this.album = album;
		super.album = album;
	}

	@Override
	public String getTrackNumber() {
		// Track number comes from this class when non-empty, otherwise from the inherited track
		// number.
		return trackNumber != null && !trackNumber.equals("") ? trackNumber : super.trackNumber;
	}

	@Override
	public void setTrackNumber(String trackNumber) {
		this.trackNumber = trackNumber;
		super.trackNumber = trackNumber;
	}

	@Override
	public String getGenre() {
		return genre != null && !genre.equals("") ? genre : super.genre;
	}

	@Override
	public void setGenre(String genre) {
		this.genre = genre;
		super.genre = genre;
	}

	@Override
	public String getYear() {
		// Returns this class's year with no fallback, although setYear writes both copies.
		return year;
	}

	@Override
	public void setYear(String year) {
		this.year = year;
		super.year = year;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	@Override
	public String getPath() {
		// Folder path falls back to the inherited path when this class's copy is null or empty.
		// The copy constructor relies on this through getPath.
		return path != null && !path.equals("") ? path : super.path;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
		super.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPublicValue() {
		return publicValue;
	}

	public void setPublicValue(String publicValue) {
		this.publicValue = publicValue;
	}

	@Override
	public String getAlbumArtist() {
		return albumArtist;
	}

	@Override
	public void setAlbumArtist(String albumArtist) {
		// Only this class's field changes here. The inherited album-artist value is left as it
		// was.
		this.albumArtist = albumArtist;
	}

	public String getUseCount() {
		return useCount;
	}

	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFormatID() {
		return formatID;
	}

	public void setFormatID(String formatID) {
		this.formatID = formatID;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getiOrderNr() {
		return iOrderNr;
	}

	public void setiOrderNr(String iOrderNr) {
		this.iOrderNr = iOrderNr;
	}

	@Override
	public String getDid() {
		return did;
	}

	@Override
	public void setDid(String did) {
		// Writes only this class's did, so the inherited value and this one can differ after a
		// call.
		this.did = did;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getIsExpired() {
		return isExpired;
	}

	public void setIsExpired(String isExpired) {
		this.isExpired = isExpired;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getShared() {
		return shared;
	}

	public void setShared(String shared) {
		this.shared = shared;
	}

	public String getEditbyo() {
		return editbyo;
	}

	public void setEditbyo(String editbyo) {
		this.editbyo = editbyo;
	}

	public String getPlType() {
		return plType;
	}

	public void setPlType(String plType) {
		this.plType = plType;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getDisc() {
		return disc;
	}

	public void setDisc(String disc) {
		this.disc = disc;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getFileSize() {
		// Falls back to the inherited size. The QCL_FileItem constructor fills fileSize from
		// getSize, so both usually agree there.
		return fileSize != null && !fileSize.equals("") ? fileSize : size;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
		this.size = fileSize;
	}

	@Override
	public String getRealPath() {
		// No fallback: returns this class's realPath, which only setRealPath and the parcel or
		// copy constructors fill.
		return realPath;
	}

	@Override
	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}
}
