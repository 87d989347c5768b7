/*
 * Holds one list of timeline items that is only ever cleared and refilled in place, so a reference
 * taken from getTimelineList sees every later clear, append and replacement.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import java.util.ArrayList;

public class XMLGetTimelineListData {
    private ArrayList<XMLTimelineItem> timelineList = new ArrayList();

    public void clear() {
        timelineList.clear();
    }

    public void set(XMLGetTimelineListData data){
        setAllItem(data.getTimelineList());
    }

    public ArrayList<XMLTimelineItem> getTimelineList() {
        return timelineList;
    }

    public void setList(XMLTimelineItem list) {
        timelineList.add(list);
    }

    public void setAllItem(ArrayList<XMLTimelineItem> list) {
        timelineList.clear();

        for(int i = 0; i < list.size(); i++){
            // The new instance is replaced as soon as list.get(i) is assigned, so both lists end
            // up holding the same item objects rather than copies.
            XMLTimelineItem item = new XMLTimelineItem();
            item = list.get(i);
            timelineList.add(item);
        }
    }
}
