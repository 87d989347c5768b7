/*
 * Carries one add-on's metadata and capability flags. Only the name can be read back; every other
 * field has just a setter.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import java.util.HashMap;

public class DSAddonEntry {
    private String name = "";
    private String displayName = "";
    private String author = "";
    private String version = "";
    private String website = "";
    private String dependencies = "";
    private String username = "";
    private HashMap<String,String> description;
    /**
     * enable and the four has-flags below all default to false until they are set.
     */
    private boolean enable;
    private boolean hasSearch;
    private boolean hasRSS;
    private boolean hasDownload;
    private boolean hasVerify;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public void setAuthor(String author) { this.author = author; }
    public void setVersion(String version) { this.version = version; }
    public void setWebsite(String website) { this.website = website; }
    public void setDependencies(String dependencies) { this.dependencies = dependencies; }
    public void setUsername(String username) { this.username = username; }
    /**
     * Unlike the string fields, the description map starts as null. This setter stores the
     * caller's map itself, so later changes to that map show through here.
     */
    public void setDescription(HashMap<String,String> description) { this.description = description; }
    public void setIsEnable(boolean enable) { this.enable = enable; }
    public void setHasSearch(boolean hasSearch) { this.hasSearch = hasSearch; }
    public void setHasRSS(boolean hasRSS) { this.hasRSS = hasRSS; }
    public void setHasDownload(boolean hasDownload) { this.hasDownload = hasDownload; }
    public void setHasVerify(boolean hasVerify) { this.hasVerify = hasVerify; }
}
