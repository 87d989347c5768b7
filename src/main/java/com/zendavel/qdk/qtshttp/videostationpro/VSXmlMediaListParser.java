/*
 * Turns a media list XML response into a static VSXmlMediaListResult through SAX callbacks. A
 * QDocRoot start creates the result, characters() buffers text that each start tag clears, and
 * endElement() routes that text by case-insensitive name to the matching setter. Closing a
 * FileItem raises the item count and pads each per-item field so every field stays indexed by
 * item. getXMLData() pads once more and returns the shared result to the caller after parsing.
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import com.zendavel.qdk.qtshttpapi.photostation.XMLGettersSettersListV2;
import com.zendavel.qdk.qtshttpapi.photostation.XMLHandlerListV2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the media list XML
 */
public class VSXmlMediaListParser extends DefaultHandler
{
	/**
	 * Shared by every instance; each QDocRoot start replaces it, so getXMLData() returns only the
	 * latest document.
	 */
	public static VSXmlMediaListResult data = null;

	String				elementValue	= null;
	/**
	 * Cleared only at start tags; at a parent's end tag it still holds the text of its last child.
	 */
	StringBuffer 		sb				= new StringBuffer();

	/**
	 * Pads before returning so the field lists match getItemCount(). Returns null if nothing has
	 * been parsed yet.
	 */
	public static VSXmlMediaListResult getXMLData()
	{
		if (data != null)
			fillEmptyString();
		return data;
	}

	public static void setXMLData(XMLGettersSettersListV2 data)
	{
		XMLHandlerListV2.data = data;
	}

	@Override
	public void startElement( String uri, String localName, String qName, Attributes attributes ) throws SAXException
	{
		// Reset StringBuffer
		sb.delete(0, sb.length());
		
		// endElement() discards every element while data is still null.
		if (localName.equals("QDocRoot")) {
			data = new VSXmlMediaListResult();
		}
	}

	@Override
	public void endElement( String uri, String localName, String qName ) throws SAXException
	{
		if (data != null) {
			// Take the element value collected in sb
			elementValue = sb.toString();

			if (localName.equalsIgnoreCase("status")) {
				// While getStatus() equals "-1", a status element sets the document status; once
				// it holds anything else, later status elements go to setItmeStatus(). Example:
				// with status "-1", a root status "0" sets it to "0", and each item's status after
				// that takes the item path. If the text received is itself "-1", the next status
				// is again treated as the document's.
				if(data.getStatus().equals("-1")){
					data.setStatus(elementValue);
				}else{
					data.setItmeStatus(elementValue);
				}
			} else if (localName.equalsIgnoreCase("folderCount")) {
				// folderCount and videoCount are not among the fields fillEmptyString() pads;
				// matching ignores case, so a VideoCount element also lands here.
				data.setFolderCount(elementValue);
			} else if (localName.equalsIgnoreCase("videoCount")) {
				data.setVideoCount(elementValue);
			} else if (localName.equalsIgnoreCase("FileItem")) {
				// Count before padding, so the comparison in fillEmptyString() includes the item
				// that just closed.
				data.increaseItemCount();
				fillEmptyString();
			} else if (localName.equalsIgnoreCase("id")) {
				data.setId(elementValue);
			} else if (localName.equalsIgnoreCase("cFileName")) {
				data.setFileName(elementValue);
			} else if (localName.equalsIgnoreCase("cPictureTitle")) {
				data.setPictureTitle(elementValue);
			} else if (localName.equalsIgnoreCase("comment")) {
				data.setComment(elementValue);
			} else if (localName.equalsIgnoreCase("mime")) {
				data.setMime(elementValue);
			} else if (localName.equalsIgnoreCase("iFileSize")) {
				data.setFileSize(elementValue);
			} else if (localName.equalsIgnoreCase("iWidth")) {
				data.setWidth(elementValue);
			} else if (localName.equalsIgnoreCase("iHeight")) {
				data.setHeight(elementValue);
			} else if (localName.equalsIgnoreCase("Duration")) {
				data.setDuration(elementValue);
			} else if (localName.equalsIgnoreCase("YearMonth")) {
				data.setYearMonth(elementValue);
			} else if (localName.equalsIgnoreCase("YearMonthDay")) {
				data.setYearMonthDay(elementValue);
			} else if (localName.equalsIgnoreCase("dateTime")) {
				data.setDateTime(elementValue);
			} else if (localName.equalsIgnoreCase("DateCreated")) {
				data.setDateCreated(elementValue);
			} else if (localName.equalsIgnoreCase("DateModified")) {
				data.setDateModified(elementValue);
			} else if (localName.equalsIgnoreCase("AddToDbTime")) {
				data.setAddToDbTime(elementValue);
			} else if (localName.equalsIgnoreCase("ColorLevel")) {
				data.setColorLevel(elementValue);
			} else if (localName.equalsIgnoreCase("Orientation")) {
				data.setOrientation(elementValue);
			} else if (localName.equalsIgnoreCase("mask")) {
				data.setMask(elementValue);
			} else if (localName.equalsIgnoreCase("prefix")) {
				data.setPrefix(elementValue);
			}  else if (localName.equalsIgnoreCase("keywords")) {
				data.setKeywords(elementValue);
			}  else if (localName.equalsIgnoreCase("rating")) {
				data.setRating(elementValue);
			} else if (localName.equalsIgnoreCase("MediaType")) {
				data.setMediaType(elementValue);
			} else if (localName.equalsIgnoreCase("uid")) {
				data.setUid(elementValue);
			} else if (localName.equalsIgnoreCase("ImportYearMonthDay")) {
				data.setImportYearMonthDay(elementValue);
			}else if (localName.equalsIgnoreCase("new")) {
				data.setNew(elementValue);
			}else if (localName.equalsIgnoreCase("realpath")) {
				data.setRealPath(elementValue);
			}else if (localName.equalsIgnoreCase("V1080P")) {
				data.setV1080P(elementValue);
			}else if (localName.equalsIgnoreCase("V720P")) {
				data.setV720P(elementValue);
			}else if (localName.equalsIgnoreCase("V480P")) {
				data.setV480P(elementValue);
			}else if (localName.equalsIgnoreCase("V360P")) {
				data.setV360P(elementValue);
			}else if (localName.equalsIgnoreCase("V240P")) {
				data.setV240P(elementValue);
			}

			// Clear element value
			elementValue = "";
		}
	}

	/**
	 * SAX may call this several times for one element's text, so chunks accumulate until the end
	 * tag.
	 */
	@Override
	public void characters( char[] ch, int start, int length ) throws SAXException
	{
		// Save element value into sb
		sb.append(ch, start, length);
	}

	/**
	 * Fill empty string if data is lack.
	 */
	private static void fillEmptyString()
	{
		// Each check adds at most one entry, so lists stay aligned only when every field appears
		// at most once per item; values passed to setItmeStatus() are not padded here. Example:
		// after the third FileItem dataItemCnt is 3, and an item without Duration leaves that list
		// at 2, so "" is appended to reach 3.
		int dataItemCnt = data.getItemCount();
		if( data.getId().size() <				dataItemCnt){ data.setId(""); }
		if( data.getFileName().size() <			dataItemCnt){ data.setFileName(""); }
		if( data.getPictureTitle().size() <		dataItemCnt){ data.setPictureTitle(""); }
		if( data.getComment().size() < 			dataItemCnt){ data.setComment(""); }
		if( data.getMime().size() <				dataItemCnt){ data.setMime(""); }
		if( data.getFileSize().size() < 		dataItemCnt){ data.setFileSize(""); }
		if( data.getWidth().size() < 			dataItemCnt){ data.setWidth(""); }
		if( data.getHeight().size() < 			dataItemCnt){ data.setHeight(""); }
		if( data.getDuration().size() < 		dataItemCnt){ data.setDuration(""); }
		if( data.getYearMonth().size() < 		dataItemCnt){ data.setYearMonth(""); }
		if( data.getYearMonthDay().size() < 	dataItemCnt){ data.setYearMonthDay(""); }
		if( data.getDateTime().size() < 		dataItemCnt){ data.setDateTime(""); }
		if( data.getDateCreated().size() < 		dataItemCnt){ data.setDateCreated(""); }
		if( data.getDateModified().size() < 	dataItemCnt){ data.setDateModified(""); }
		if( data.getAddToDbTime().size() < 		dataItemCnt){ data.setAddToDbTime(""); }
		if( data.getColorLevel().size() < 		dataItemCnt){ data.setColorLevel(""); }
		if( data.getOrientation().size() < 		dataItemCnt){ data.setOrientation(""); }
		if( data.getMask().size() < 			dataItemCnt){ data.setMask(""); }
		if( data.getPrefix().size() < 			dataItemCnt){ data.setPrefix(""); }
		if( data.getKeywords().size() < 		dataItemCnt){ data.setKeywords(""); }
		if( data.getRating().size() < 			dataItemCnt){ data.setRating(""); }
		if( data.getMediaType().size() < 		dataItemCnt){ data.setMediaType(""); }
		if( data.getUid().size() < 				dataItemCnt){ data.setUid(""); }
		if( data.getImportYearMonthDay().size() < 	dataItemCnt){ data.setImportYearMonthDay(""); }
		if( data.getNew().size() < 				dataItemCnt){ data.setNew(""); }
		if( data.getRealPath().size() < 		dataItemCnt){ data.setRealPath(""); }
		// Missing resolution flags become "0", not "": an item lacking V720P reads "0" at its
		// index, while an item lacking mime reads "".
		if( data.getV240P().size() < 			dataItemCnt){ data.setV240P("0"); }
		if( data.getV360P().size() < 			dataItemCnt){ data.setV360P("0"); }
		if( data.getV480P().size() < 			dataItemCnt){ data.setV480P("0"); }
		if( data.getV720P().size() < 			dataItemCnt){ data.setV720P("0"); }
		if( data.getV1080P().size() < 			dataItemCnt){ data.setV1080P("0"); }
	}
}
