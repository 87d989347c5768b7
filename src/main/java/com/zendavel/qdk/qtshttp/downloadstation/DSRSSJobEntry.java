/*
 * Mutable record of one RSS download job: a job hash, an RSS hash, a title, include and exclusion
 * text, an episode string with an on/off filter, a quality number, an interval and an owner UID.
 * Strings start empty, the filter off, quality and owner at 0 and interval at 12.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

public class DSRSSJobEntry {

    private String jobHash = "";
    private String rssHash = "";
    private String title = "";
    private String include = "";
    private String exclusion = "";
    private String episode = "";
    private boolean episodeFilterEnable = false;
    private int quality = 0;
    /**
     * Default 12; setInterval stores any value without a check.
     */
    private int interval = 12;

    private int ownerUID = 0;
    /**
     * Resets every field to the same values as the initializers, so a new entry gets these
     * defaults either way.
     */
    public DSRSSJobEntry(){
        jobHash = "";
        rssHash = "";
        title = "";
        include = "";
        exclusion = "";
        episode = "";
        episodeFilterEnable  = false;
        quality = 0;
        interval = 12;

        ownerUID = 0;
    }

    public String getJobHash() {
        return jobHash;
    }

    public void setJobHash(String jobHash) {
        this.jobHash = jobHash;
    }

    public String getRssHash() {
        return rssHash;
    }

    public void setRssHash(String rssHash) {
        this.rssHash = rssHash;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The inclusion accessors read and write the field named include.
     */
    public String getInclusion() {
        return include;
    }

    public void setInclusion(String inc) {
        this.include = inc;
    }

    public String getExclusion() {
        return exclusion;
    }

    public void setExclusion(String exc) {
        this.exclusion = exc;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public boolean isEpisodeFilterEnable() {
        return episodeFilterEnable;
    }

    public void setEpisodeFilterEnable(boolean episodeFilterEnable) {
        this.episodeFilterEnable = episodeFilterEnable;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getOwnerUID() {
        return ownerUID;
    }

    public void setOwnerUID(int ownerUID) {
        this.ownerUID = ownerUID;
    }
}
