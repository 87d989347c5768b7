/*
 * Wraps a mutable list of PhotoTimeLineEntry items: getTimelineList exposes the live list, setList
 * appends one entry, and set and setAllItem replace the contents with another list's entries.
 */
package com.zendavel.qdk.qtshttp.photostation;

import java.util.ArrayList;

public class PhotoTimelineListData {

	private ArrayList<PhotoTimeLineEntry>	timelineList = new ArrayList<PhotoTimeLineEntry>();
	
	public PhotoTimelineListData() {
		
	}
	
	public void clear() {
		timelineList.clear();
	}

	public void set(PhotoTimelineListData data) {
		setAllItem(data.getTimelineList());
	}
	
	public ArrayList<PhotoTimeLineEntry> getTimelineList() {
		return timelineList;
	}
	
	/**
	 * @exclude
	 * hide the method, use setAllItem instead.
	 */
	public void setList(PhotoTimeLineEntry list){
    	// Appends rather than replaces.
    	timelineList.add(list);
    }
    
    /**
     * Clears first, then adds the same entry objects, not copies, since the newly built entry is
     * overwritten at once; passing this object's own list, as set(this) does, empties it.
     */
    public void setAllItem(ArrayList<PhotoTimeLineEntry> list){
    	timelineList.clear();
    	
    	for(int i=0;i<list.size();i++){
    		PhotoTimeLineEntry item = new PhotoTimeLineEntry();
    	   	item			= list.get(i);
    		timelineList.add(item);
    	}
    }
	
}
