package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class DiskUsageInfoAll {
	private boolean isStorageV2=false;
	private ArrayList<VolumeInfo> volumeList=null;//array list of volume info
	private ArrayList<VolumeUseInfo> volumeUseList=null;//array list of volume use info
	private ArrayList<FolderElement> folderElementList=null;//every folder size
	
	public boolean isStorageV2() {
		return isStorageV2;
	}
	public void setStorageV2(boolean isStorageV2) {
		this.isStorageV2 = isStorageV2;
	}
	public ArrayList<VolumeInfo> getVolumeList() {
		return volumeList;
	}
	public void setVolumeList(ArrayList<VolumeInfo> volumeList) {
		this.volumeList = volumeList;
	}
	public ArrayList<VolumeUseInfo> getVolumeUseList() {
		return volumeUseList;
	}
	public void setVolumeUseList(ArrayList<VolumeUseInfo> volumeUseList) {
		this.volumeUseList = volumeUseList;
	}
	public ArrayList<FolderElement> getFolderElementList() {
		return folderElementList;
	}
	public void setFolderElementList(ArrayList<FolderElement> folderElementList) {
		this.folderElementList = folderElementList;
	}
	/**
	 * Rebuilds this object's folderElementList from the chosen volume's folders, largest used_size
	 * first, and writes it back to that volume. diskNumber indexes volumeUseList and must be in
	 * range; a volume with a null folder list throws. A non-empty used_size that is not a number
	 * throws NumberFormatException.
	 */
	public void sortVolumeFolderListSize(int diskNumber) {
		// One slot longer than the folder count, so the last slot stays 0.0 and is sorted along
		// with the real sizes.
		double[] folderSize=new double[getVolumeUseList().get(diskNumber).getFolderElementList().size()+1];	
		for(int j=0;j<getVolumeUseList().get(diskNumber).getFolderElementList().size();j++){
			if(getVolumeUseList().get(diskNumber).getFolderElementList().get(j).getUsed_size()!=null&&getVolumeUseList().get(diskNumber).getFolderElementList().get(j).getUsed_size().length()>0)
				folderSize[j]=Double.parseDouble(getVolumeUseList().get(diskNumber).getFolderElementList().get(j).getUsed_size());
			else
				folderSize[j]=0.0;
		}
		// Ascending in place; the loop below walks it from the end to get descending order.
		quickSort(folderSize,0,folderSize.length-1);
		folderElementList=new ArrayList<FolderElement>();
		// A size is matched by comparing its rounded whole-number text with used_size, e.g. 2048.0
		// becomes "2048". A folder whose used_size is "2048.5" or empty never matches and is left
		// out of the result.
		for(int k=folderSize.length-1;k>=0;k--){
			for(int l=0;l<folderSize.length-1;l++){
				// The contains check lets two folders of equal size each be taken once instead of
				// the first one twice.
				if(String.valueOf(Math.round(folderSize[k])).equals(getVolumeUseList().get(diskNumber).getFolderElementList().get(l).getUsed_size())
						&&!folderElementList.contains(getVolumeUseList().get(diskNumber).getFolderElementList().get(l))){
					folderElementList.add(getVolumeUseList().get(diskNumber).getFolderElementList().get(l));
					break;
				}
			}
		}
		getVolumeUseList().get(diskNumber).setFolderElementList(folderElementList);
		DebugLog.log("getFolderElementList = "+getVolumeUseList().get(diskNumber).getFolderElementList());
	}
	/**
	 * Sorts array[left..right] ascending in place, taking array[left] as the pivot and recursing
	 * on each side. A range of zero or one element returns at once.
	 */
	public void quickSort(double array[], int left, int right)
	{
		int i=left;//start 
		int j=right;//end
		double pivot; 
		if(j-i>=1){ 
			pivot=array[i];//the first one is suppose to the pivot
			while(j>i){ 
				//left one and right one compare to pivot. 
				//if left one is small then right one, left + 1
				//if left one is big then right one, swap both. 
				//after scanning through, put the pivot to the last one swapping. 
				while(array[i]<=pivot&&i<=right&&j>i) i++;
				while(array[j] > pivot && j >= left && j >= i) j--; 
				// Swaps only while the scans have not crossed, so items left of j are at most the
				// pivot.
				if(j > i) swap(array,i, j);
			}
			// Puts the pivot at j, its final position, before the two sides are sorted.
			swap(array,left, j); 
			quickSort(array,left, j - 1); 
			quickSort(array,j + 1, right); 
		} 
	}
	public void swap(double array[], int x, int y)
	{
		double temp=array[x];
		array[x]=array[y];
		array[y]=temp;
	}
}
