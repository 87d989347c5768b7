/*
 * Tracks whether the parser is inside a folder_element, as seen by SAX callbacks. A folder_element
 * start with non-null text raises the flag, creates the list if needed and makes a fresh
 * FolderElement. The end handler changes state only when a volume element closes, at which point
 * it clears the flag. Only the flag is exposed through the accessors.
 */
package com.zendavel.qdk.qtshttpapi.nassystem;

import com.lanmetro.common.library.parser.QCL_BaseSaxXMLParser;

import java.util.ArrayList;

public class XMLGettersSettersDiskUsage implements QCL_BaseSaxXMLParser {
    private boolean inFolderElement = false;
    private ArrayList<FolderElement> folderElementArrayList = null;
    private FolderElement folderElement = null;

    public XMLGettersSettersDiskUsage() {
    }

    @Override
    public void parserStartElement(String uri, String localName, String qName, String elementValue) {
        // A start event whose text is null leaves the flag and objects untouched.
        if (elementValue != null && localName != null && localName.equalsIgnoreCase("folder_element")) {
            this.inFolderElement = true;
            if (this.folderElementArrayList == null) {
                this.folderElementArrayList = new ArrayList();
            }

            this.folderElement = new FolderElement();
        }

    }

    @Override
    public void parserEndElement(String uri, String localName, String qName, String elementValue) {
        if (elementValue != null && localName != null) {
            // A closing volumeValue falls through without any effect.
            if (!localName.equalsIgnoreCase("volumeValue")) {
                if (localName.equalsIgnoreCase("volumeValue")) {
                    if (this.inFolderElement) {
                    }
                } else if (localName.equalsIgnoreCase("volumeStat")) {
                    if (this.inFolderElement) {
                    }
                } else if (localName.equalsIgnoreCase("volumeDisks")) {
                    if (this.inFolderElement) {
                    }
                } else if (localName.equalsIgnoreCase("volume")) {
                    // The flag is cleared by the closing volume tag, not by the closing
                    // folder_element tag.
                    if (this.inFolderElement) {
                        this.inFolderElement = false;
                    }
                }
            }

        }
    }

    /**
     * Reports the flag as the end handler left it, so it stays true after a folder_element until a
     * volume closes.
     */
    public boolean isInFolderElement() {
        return this.inFolderElement;
    }

    public void setInFolderElement(boolean inFolderElement) {
        this.inFolderElement = inFolderElement;
    }
}
