/*
 * Holds seven collection settings as a mutable bean. Each private field is read and written only
 * through its own getter and setter, with no validation, copying or cross-field checks.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

public class VSCollectionConfig {
    /**
     * Defaults are empty strings, 0 and false, so a fresh instance never returns null. A setter
     * given null stores it as is, and the matching getter then returns null.
     */
    private String collectionName = "";
    private int collectionType = 0;
    private boolean isShared = false;
    private boolean isOpened = false;
    private boolean hasEditRightByOwner = false;
    private String expire = "";
    private String config = "";

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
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
     * Accessor names follow the field names literally, as in isHasEditRightByOwner, setIsShared
     * and setIsOpened, so callers must use these exact names.
     */
    public boolean isHasEditRightByOwner() {
        return hasEditRightByOwner;
    }

    public void setHasEditRightByOwner(boolean hasEditRightByOwner) {
        this.hasEditRightByOwner = hasEditRightByOwner;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
