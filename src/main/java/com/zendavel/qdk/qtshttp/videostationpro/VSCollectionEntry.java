/*
 * Carries one collection's attributes as a mutable record with a getter and setter per field,
 * doing no parsing or validation. String fields start as "", numbers as 0 and flags as false, so
 * an entry made with the no-argument constructor and filled only in part still returns non-null
 * strings. The no-argument constructor also creates a fresh VSSmartCollectionConfig, while the
 * full constructor overwrites every field, including config, with exactly what it is given.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

public class VSCollectionEntry {
    /**
     * The "" initializers run before either constructor body, so the full constructor and the
     * setters can still replace them with null.
     */
    private String collecionId = "";
    private String collectionTitle = "";
    private String dateCreated = "";
    private String dateModified = "";
    /**
     * The default 0 equals VSDefineValue.COLLECTION_TYPE_COLLECTION, while
     * VSDefineValue.COLLECTION_TYPE_SMART_COLLECTION is 1.
     */
    private int collectionType = 0;
    private String collectionCover = "";
    private String invalidFlag = "";
    private String protectionStatus = "";
    private String owner = "";
    private String expiration = "";
    private int videoCount = 0;
    /**
     * Cover dimensions stay 0 until set, so an integer ratio such as coverWidth / coverHeight on a
     * fresh entry throws ArithmeticException.
     */
    private int coverWidth = 0;
    private int coverHeight = 0;
    private String coverCode = "";
    private boolean isQtsWall = false;
    private boolean isShared = false;
    private boolean isOpened = false;
    private boolean hasEditRightByOwner = false;
    /**
     * This field has no initializer, so only the no-argument constructor guarantees a non-null
     * config.
     */
    private VSSmartCollectionConfig config;

    public VSCollectionEntry(){
        config = new VSSmartCollectionConfig();
    }

    /**
     * Takes config as the seventh argument, between collectionCover and invalidFlag rather than in
     * field order, so positional callers must follow this signature and not the field list.
     */
    public VSCollectionEntry(String collecionId, String collectionTitle, String dateCreated, String dateModified, int collectionType,
                             String collectionCover, VSSmartCollectionConfig config, String invalidFlag, String protectionStatus,
                             String owner, String expiration, int videoCount, int coverWidth, int coverHeight, String coverCode,
                             boolean isQtsWall, boolean isShared, boolean isOpened, boolean hasEditRightByOwner){
        this.collecionId = collecionId;
        this.collectionTitle = collectionTitle;
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
        this.collectionType = collectionType;
        this.collectionCover = collectionCover;
        this.config = config;
        this.invalidFlag = invalidFlag;
        this.protectionStatus = protectionStatus;
        this.owner = owner;
        this.expiration = expiration;
        this.videoCount = videoCount;
        this.coverWidth = coverWidth;
        this.coverHeight = coverHeight;
        this.coverCode = coverCode;
        this.isQtsWall = isQtsWall;
        this.isShared = isShared;
        this.isOpened = isOpened;
        this.hasEditRightByOwner = hasEditRightByOwner;

    }

    public String getCollecionId() {
        return collecionId;
    }

    public void setCollecionId(String collecionId) {
        this.collecionId = collecionId;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public String getCollectionCover() {
        return collectionCover;
    }

    public void setCollectionCover(String collectionCover) {
        this.collectionCover = collectionCover;
    }

    /**
     * Returns the held reference itself, so changes made through it show up in this entry.
     */
    public VSSmartCollectionConfig getConfig(){
        return config;
    }

    /**
     * Stores the reference as given, with no copy and no null check, so passing null here makes
     * getConfig return null.
     */
    public void setConfig(VSSmartCollectionConfig config){
        this.config = config;
    }

    public String getInvalidFlag(){
        return invalidFlag;
    }

    public void setInvalidFlag(String invalidFlag){
        this.invalidFlag = invalidFlag;
    }

    public String getProtectionStatus(){
        return protectionStatus;
    }

    public void setProtectionStatus(String protectionStatus){
        this.protectionStatus = protectionStatus;
    }

    public String getOwner(){
        return owner;
    }

    public void setOwner(String owner){
        this.owner = owner;
    }

    public String getExpiration(){
        return expiration;
    }

    public void setExpiration(String expiration){
        this.expiration = expiration;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public String getCoverCode() {
        return coverCode;
    }

    public void setCoverCode(String coverCode) {
        this.coverCode = coverCode;
    }

    public boolean isQtsWall() {
        return isQtsWall;
    }

    public void setIsQtsWall(boolean isQtsWall) {
        this.isQtsWall = isQtsWall;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setIsShared(boolean isShared) {
        this.isShared = isShared;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setIsOpened(boolean isOpened) {
        this.isOpened = isOpened;
    }

    /**
     * Getter for hasEditRightByOwner; its setter leaves out the "Is" that setIsQtsWall,
     * setIsShared and setIsOpened carry.
     */
    public boolean isHasEditRightByOwner() {
        return hasEditRightByOwner;
    }

    public void setHasEditRightByOwner(boolean hasEditRightByOwner) {
        this.hasEditRightByOwner = hasEditRightByOwner;
    }
}
