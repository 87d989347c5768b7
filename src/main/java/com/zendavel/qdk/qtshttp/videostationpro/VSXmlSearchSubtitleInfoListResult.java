/*
 * Holds a subtitle search reply: a status string that defaults to "-1", an item counter, and five
 * parallel lists for movie name, type, language, sites and url. The set methods append to their
 * list, and the getters return the stored lists, which the parser reads to pad short lists against
 * the counter.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSXmlSearchSubtitleInfoListResult {
	private int mItemCount = 0;
	private String mStatus = "-1";
	private ArrayList<String> mMovieName = new ArrayList<>();
	private ArrayList<String> mType = new ArrayList<>();
	private ArrayList<String> mLanguage = new ArrayList<>();
	private ArrayList<String> mSites = new ArrayList<>();
	private ArrayList<String> mUrl = new ArrayList<>();


    public int getItemCount() {
        return mItemCount;
    }
    /**
     * Only increments; nothing here resets the counter.
     */
    public void increaseItemCount() { mItemCount++; }
    public String getStatus() {
		return mStatus;
	}
	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}
	public ArrayList<String> getMovieName() {
		return mMovieName;
	}
	public void setMovieName(String fileName) {
		this.mMovieName.add(fileName);
	}
	public ArrayList<String> getType() {
		return mType;
	}
	public void setType(String Type) {
		this.mType.add(Type);
	}

    public ArrayList<String> getLanguage() {
        return mLanguage;
    }
    public void setLanguage(String language) {
        this.mLanguage.add(language);
    }

    public ArrayList<String> getSites() {
        return mSites;
    }
    public void setSites(String sites) {
        this.mSites.add(sites);
    }

    public ArrayList<String> getUrl() {
        return mUrl;
    }
    public void setUrl(String url) {
        this.mUrl.add(url);
    }



}
