/*
 * Holds a subtitle list reply: status defaulting to "-1", an item counter, and parallel file name
 * and type lists that grow by one per set call. Getters return the stored lists, not copies.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import java.util.ArrayList;

public class VSXmlSubtitleInfoListResult {
	private int mItemCount = 0;
	private String mStatus = "-1";
	private ArrayList<String> mFileName = new ArrayList<>();
	private ArrayList<String> mType = new ArrayList<>();


    public int getItemCount() {
        return mItemCount;
    }
    public void increaseItemCount() { mItemCount++; }
    public String getStatus() {
		return mStatus;
	}
	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}
	public ArrayList<String> getFileName() {
		return mFileName;
	}
	public void setFileName(String fileName) {
		this.mFileName.add(fileName);
	}
	public ArrayList<String> getType() {
		return mType;
	}
	public void setType(String Type) {
		this.mType.add(Type);
	}


}
