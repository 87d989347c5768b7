/*
 * Turns disk-usage XML into three results: a VolumeInfo per volume, a VolumeUseInfo per volumeUse
 * with its own list of FolderElement, and a storage_v2 flag. A start tag creates the record and,
 * lazily, its list. Child end tags are routed to the open record by the in* flags. The record's
 * end tag appends it to its list. Folder elements gather in folderElementList and are handed to
 * the enclosing volumeUse when it closes, after which a new empty list is started for the next
 * one.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersDiskUsageAll implements QCL_BaseSaxXMLParser {
    /**
     * Set from the storage_v2 element: "1" gives true and any other text gives false.
     */
    private boolean isStorageV2 = false;
    private ArrayList<VolumeInfo> volumeList = null;
    private boolean inVolume = false;
    private VolumeInfo volumeInfo = null;
    private ArrayList<VolumeUseInfo> volumeUseList = null;
    private boolean inVolumeUse = false;
    private VolumeUseInfo volumeUseInfo = null;
    /**
     * Working list for the volumeUse being parsed, not a running total across the document.
     */
    private ArrayList<FolderElement> folderElementList = null;
    private boolean inFolderElement = false;
    private FolderElement folderElementInfo = null;

    public XMLGettersSettersDiskUsageAll() {
    }

    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue) {
        // Start events with null text create nothing, so their children's values are then dropped
        // or written into the previous record.
        if (elementValue != null && localName != null) {
            // The else-if chain means each start event opens at most one kind of record.
            if (localName.equalsIgnoreCase("volume")) {
                this.inVolume = true;
                if (this.volumeList == null) {
                    this.volumeList = new ArrayList();
                }

                this.volumeInfo = new VolumeInfo();
            } else if (localName.equalsIgnoreCase("volumeUse")) {
                this.inVolumeUse = true;
                if (this.volumeUseList == null) {
                    this.volumeUseList = new ArrayList();
                }

                this.volumeUseInfo = new VolumeUseInfo();
            } else if (localName.equalsIgnoreCase("folder_element")) {
                this.inFolderElement = true;
                if (this.folderElementList == null) {
                    this.folderElementList = new ArrayList();
                }

                this.folderElementInfo = new FolderElement();
            }
        }

    }

    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue) {
        if (elementValue != null && localName != null) {
            if (localName.equalsIgnoreCase("storage_v2")) {
                if (elementValue.equals("1")) {
                    this.setStorageV2(true);
                } else {
                    this.setStorageV2(false);
                }
            } else if (localName.equalsIgnoreCase("volumeValue")) {
                // volumeValue is shared by both records. It goes to the volume when inVolume is
                // set, and to the volumeUse only when no volume is open.
                if (this.inVolume) {
                    this.volumeInfo.setVolumeValue(elementValue);
                } else if (this.inVolumeUse) {
                    this.volumeUseInfo.setVolumeValue(elementValue);
                }
            } else if (localName.equalsIgnoreCase("volumeStat")) {
                if (this.inVolume) {
                    this.volumeInfo.setVolumeStat(elementValue);
                }
            } else if (localName.equalsIgnoreCase("volumeDisks")) {
                if (this.inVolume) {
                    this.volumeInfo.setVolumeDisks(elementValue);
                }
            } else if (localName.equalsIgnoreCase("volumeStatus")) {
                if (this.inVolume) {
                    this.volumeInfo.setVolumeStatus(elementValue);
                }
            } else if (localName.equalsIgnoreCase("fstype")) {
                if (this.inVolume) {
                    this.volumeInfo.setFstype(elementValue);
                }
            } else if (localName.equalsIgnoreCase("volumeLabel")) {
                if (this.inVolume) {
                    this.volumeInfo.setVolumeLabel(elementValue);
                }
            } else if (localName.equalsIgnoreCase("total_size")) {
                if (this.inVolumeUse) {
                    this.volumeUseInfo.setTotal_size(elementValue);
                }
            } else if (localName.equalsIgnoreCase("free_size")) {
                if (this.inVolumeUse) {
                    this.volumeUseInfo.setFree_size(elementValue);
                }
            } else if (localName.equalsIgnoreCase("others_size")) {
                if (this.inVolumeUse) {
                    this.volumeUseInfo.setOthers_size(elementValue);
                }
            } else if (localName.equalsIgnoreCase("found_quota")) {
                if (this.inVolumeUse) {
                    this.volumeUseInfo.setFound_quota(elementValue);
                }
            } else if (localName.equalsIgnoreCase("sharename")) {
                // Folder fields need both inVolumeUse and inFolderElement, so a folder_element
                // outside a volumeUse is neither filled nor appended.
                if (this.inVolumeUse && this.inFolderElement) {
                    this.folderElementInfo.setSharename(elementValue);
                }
            } else if (localName.equalsIgnoreCase("used_size")) {
                if (this.inVolumeUse && this.inFolderElement) {
                    this.folderElementInfo.setUsed_size(elementValue);
                }
            } else if (localName.equalsIgnoreCase("type")) {
                if (this.inVolumeUse && this.inFolderElement) {
                    this.folderElementInfo.setType(elementValue);
                }
            } else if (localName.equalsIgnoreCase("volume")) {
                if (this.inVolume) {
                    this.volumeList.add(this.volumeInfo);
                    this.inVolume = false;
                }
            } else if (localName.equalsIgnoreCase("volumeUse")) {
                // The volumeUse is appended only after its last folder_element has closed. While a
                // folder is still open, the closing volumeUse is ignored and its flag stays set.
                if (this.inVolumeUse && !this.inFolderElement) {
                    // Hands over the accumulated list, then swaps in a new one, so each record
                    // owns a separate list. For example, a first volumeUse with two folders gets a
                    // list of 2, and the next starts from an empty list. A first volumeUse with no
                    // folders gets null, because no list exists yet.
                    this.volumeUseInfo.setFolderElementList(this.folderElementList);
                    this.volumeUseList.add(this.volumeUseInfo);
                    this.inVolumeUse = false;
                    this.folderElementList = new ArrayList();
                }
            } else if (localName.equalsIgnoreCase("folder_element")) {
                if (this.inVolumeUse && this.inFolderElement) {
                    // Clearing the flag here is what allows the enclosing volumeUse to close and
                    // be collected.
                    this.folderElementList.add(this.folderElementInfo);
                    this.inFolderElement = false;
                }
            }

        }
    }

    public boolean isStorageV2() {
        return this.isStorageV2;
    }

    public void setStorageV2(boolean isStorageV2) {
        this.isStorageV2 = isStorageV2;
    }

    public ArrayList<VolumeInfo> getVolumeList() {
        return this.volumeList;
    }

    public void setVolumeList(ArrayList<VolumeInfo> volumeList) {
        this.volumeList = volumeList;
    }

    public boolean isInVolume() {
        return this.inVolume;
    }

    public void setInVolume(boolean inVolume) {
        this.inVolume = inVolume;
    }

    public VolumeInfo getVolumeInfo() {
        return this.volumeInfo;
    }

    public void setVolumeInfo(VolumeInfo volumeInfo) {
        this.volumeInfo = volumeInfo;
    }

    public ArrayList<VolumeUseInfo> getVolumeUseList() {
        return this.volumeUseList;
    }

    public void setVolumeUseList(ArrayList<VolumeUseInfo> volumeUseList) {
        this.volumeUseList = volumeUseList;
    }

    public boolean isInVolumeUse() {
        return this.inVolumeUse;
    }

    public void setInVolumeUse(boolean inVolumeUse) {
        this.inVolumeUse = inVolumeUse;
    }

    public VolumeUseInfo getVolumeUseInfo() {
        return this.volumeUseInfo;
    }

    public void setVolumeUseInfo(VolumeUseInfo volumeUseInfo) {
        this.volumeUseInfo = volumeUseInfo;
    }

    /**
     * After a volumeUse closes, this returns the fresh empty list. Folders already parsed live
     * inside the VolumeUseInfo records.
     */
    public ArrayList<FolderElement> getFolderElementList() {
        return this.folderElementList;
    }

    public void setFolderElementList(ArrayList<FolderElement> folderElementList) {
        this.folderElementList = folderElementList;
    }

    public boolean isInFolderElement() {
        return this.inFolderElement;
    }

    /**
     * The in* setters change parser state. Changing them mid-parse alters where later values are
     * routed.
     */
    public void setInFolderElement(boolean inFolderElement) {
        this.inFolderElement = inFolderElement;
    }

    public FolderElement getFolderElementInfo() {
        return this.folderElementInfo;
    }

    public void setFolderElementInfo(FolderElement folderElementInfo) {
        this.folderElementInfo = folderElementInfo;
    }
}
