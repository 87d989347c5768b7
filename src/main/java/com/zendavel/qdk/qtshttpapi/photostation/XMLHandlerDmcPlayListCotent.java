/*
 * Builds a list of photo playlist items from a SAX response, each item paired with a media entry
 * made when its item tag opens. An item is added to the list as soon as it starts, so the setters
 * called at later end tags fill an object already in the list. Playlist fields are matched by
 * exact tag name against the current item; other tags go, case-insensitively, to the media entry
 * only while an item is open.
 */
package com.zendavel.qdk.qtshttpapi.photostation;

import com.lanmetro.common.library.datastruct.QCL_MediaEntry;
import com.lanmetro.common.library.datastruct.multizone.QCL_PhotoPlayListItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * use http SAX handler to handle playlistcontent http response 
 */
public class XMLHandlerDmcPlayListCotent extends DefaultHandler {
	/**
	 * Cleared at every start tag, so each end tag reads just the text since the latest start tag.
	 */
	StringBuffer sb = new StringBuffer();
	/**
	 * Null until a QDocRoot tag starts, so getData returns null for a response without one.
	 */
	ArrayList<QCL_PhotoPlayListItem> data = null;
	QCL_PhotoPlayListItem tPhotoListItem = null;
	QCL_MediaEntry mMediaEntry = null; 
	int itemCount = 0;

	public ArrayList<QCL_PhotoPlayListItem> getData(){
		return data;
	}
	
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		sb.delete(0, sb.length() );
		if (localName.equals( "QDocRoot")) {
			data = new ArrayList<QCL_PhotoPlayListItem>();
		}else if (localName.equals("item")) {
			tPhotoListItem = new QCL_PhotoPlayListItem();
			data.add(tPhotoListItem);
		}
		
		// Checked after the branch above has made tPhotoListItem, so the new media entry always
		// has an item to attach to.
		if (localName.equals("item")) {
			mMediaEntry = new QCL_MediaEntry();
			tPhotoListItem.setMediaEntry(mMediaEntry);
		}

	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		String v = sb.toString();
		// These branches compare the tag name with the field names.
		if (localName.equals("playlistID")) {
			tPhotoListItem.setplaylistID(v);
		} else if (localName.equals("uuid")) {
			tPhotoListItem.setUuid(v);
		} else if (localName.equals("mediaType")) {
			tPhotoListItem.setMediaType(v);
		} else if (localName.equals("contentType")) {
			tPhotoListItem.setcontentType(v);
		} else if (localName.equals("content")) {
			tPhotoListItem.setContent(v);
		} else if (localName.equals("upnpID")) {
			tPhotoListItem.setUpnpID(v);
		} else if (localName.equals("orderNum")) {
			tPhotoListItem.setOrderNum(v);
		} else if (localName.equals("item")) {
			// Clearing the entry closes the item scope: media tags after this point are not copied
			// anywhere until the next item opens.
			mMediaEntry = null;
		}else if (mMediaEntry != null ){
			// These use equalsIgnoreCase, so "ISO" and "iso" both set the ISO field; the first
			// matching branch wins.
			if (localName.equalsIgnoreCase("id")) {
				mMediaEntry.setId(v);
			} else if (localName.equalsIgnoreCase("cFileName")) {
				mMediaEntry.setFileName(v);
			} else if (localName.equalsIgnoreCase("cPictureTitle")) {
				mMediaEntry.setPictureTitle(v);
			} else if (localName.equalsIgnoreCase("comment")) {
				mMediaEntry.setComment(v);
			} else if (localName.equalsIgnoreCase("mime")) {
				mMediaEntry.setMime(v);
			} else if (localName.equalsIgnoreCase("iFileSize")) {
				mMediaEntry.setFileSize(v);
			} else if (localName.equalsIgnoreCase("iWidth")) {
				mMediaEntry.setWidth(v);
			} else if (localName.equalsIgnoreCase("iHeight")) {
				mMediaEntry.setHeight(v);
			} else if (localName.equalsIgnoreCase("Duration")) {
				mMediaEntry.setDuration(v);
			} else if (localName.equalsIgnoreCase("YearMonth")) {
				mMediaEntry.setYearMonth(v);
			} else if (localName.equalsIgnoreCase("YearMonthDay")) {
				mMediaEntry.setYearMonthDay(v);
			} else if (localName.equalsIgnoreCase("dateTime")) {
				mMediaEntry.setDateTime(v);
			} else if (localName.equalsIgnoreCase("DateCreated")) {
				mMediaEntry.setDateCreated(v);
			} else if (localName.equalsIgnoreCase("DateModified")) {
				mMediaEntry.setDateModified(v);
			} else if (localName.equalsIgnoreCase("AddToDbTime")) {
				mMediaEntry.setAddToDbTime(v);
			} else if (localName.equalsIgnoreCase("ColorLevel")) {
				mMediaEntry.setColorLevel(v);
			} else if (localName.equalsIgnoreCase("longitude")) {
				mMediaEntry.setLongitude(v);
			} else if (localName.equalsIgnoreCase("latitude")) {
				mMediaEntry.setLatitude(v);
			} else if (localName.equalsIgnoreCase("location")) {
				mMediaEntry.setLocation(v);
			} else if (localName.equalsIgnoreCase("Orientation")) {
				mMediaEntry.setOrientation(v);
			} else if (localName.equalsIgnoreCase("ProtectionStatus")) {
				mMediaEntry.setProtectionStatus(v);
			} else if (localName.equalsIgnoreCase("lensInfo")) {
				mMediaEntry.setLensInfo(v);
			} else if (localName.equalsIgnoreCase("Aperture")) {
				mMediaEntry.setAperture(v);
			} else if (localName.equalsIgnoreCase("Exposure")) {
				mMediaEntry.setExposure(v);
			} else if (localName.equalsIgnoreCase("ISO")) {
				mMediaEntry.setISO(v);
			} else if (localName.equalsIgnoreCase("Maker")) {
				mMediaEntry.setMaker(v);
			} else if (localName.equalsIgnoreCase("Model")) {
				mMediaEntry.setModel(v);
			} else if (localName.equalsIgnoreCase("FocalLength")) {
				mMediaEntry.setFocalLength(v);
			} else if (localName.equalsIgnoreCase("WhiteBalance")) {
				mMediaEntry.setWhiteBalance(v);
			} else if (localName.equalsIgnoreCase("FlashFiring")) {
				mMediaEntry.setFlashFiring(v);
			} else if (localName.equalsIgnoreCase("MeteringMode")) {
				mMediaEntry.setMeteringMode(v);
			} else if (localName.equalsIgnoreCase("prefix")) {
				mMediaEntry.setPrefix(v);
			} else if (localName.equalsIgnoreCase("keyword")) {
				// The singular "keyword" tag fills setKeywords.
				mMediaEntry.setKeywords(v);
			} else if (localName.equalsIgnoreCase("rating")) {
				mMediaEntry.setRating(v);
			} else if (localName.equalsIgnoreCase("MediaType")) {
				mMediaEntry.setMediaType(v);
			} else if (localName.equalsIgnoreCase("uid")) {
				mMediaEntry.setUid(v);
			} else if (localName.equalsIgnoreCase("ImportYearMonthDay")) {
				mMediaEntry.setImportYearMonthDay(v);
			} else if (localName.equalsIgnoreCase("new")) {
				mMediaEntry.setNew(v);
			}else if (localName.equalsIgnoreCase("V1080P")) {
				mMediaEntry.setV1080P(false);				
			} else if (localName.equalsIgnoreCase("V720P")) {
				mMediaEntry.setV720P(false);
			} else if (localName.equalsIgnoreCase("V480P")) {
				mMediaEntry.setV480P(false);
			} else if (localName.equalsIgnoreCase("V360P")) {
				mMediaEntry.setV360P(false);
			} else if (localName.equalsIgnoreCase("V240P")) {
				mMediaEntry.setV240P(false);
			}
		}
	
	}
	
	/**
	 * SAX may split one element's text across several calls, so the chunks are appended until
	 * endElement reads them.
	 */
	public void characters( char ch[], int start, int length ) throws SAXException
	{
		sb.append( ch, start, length );        
	}
}
