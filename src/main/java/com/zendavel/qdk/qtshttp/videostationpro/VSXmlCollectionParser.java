/*
 * Gathers the per-item fields of a collection XML response through SAX callbacks into a static
 * VSXmlCollectionResult. A QDocRoot start tag creates a new result, characters() collects text
 * into a buffer that each start tag clears, and endElement() files that text under the field whose
 * name matches, ignoring case. Each closing FileItem raises the item count and pads every field
 * list that lacks an entry for it, so the lists stay aligned by item. Callers parse first, then
 * read the shared result through getXMLData().
 */
package com.zendavel.qdk.qtshttp.videostationpro;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VSXmlCollectionParser extends DefaultHandler
{
	/**
	 * Shared by every instance and thread; replaced at each QDocRoot start and by setXMLData(),
	 * and null until one of those runs.
	 */
	public static VSXmlCollectionResult data = null;
	
	String				elementValue	= null;
	/**
	 * Cleared only at start tags, so at a parent's end tag it still holds the text of its last
	 * child.
	 */
	StringBuffer 		sb				= new StringBuffer();
	
	/**
	 * Pads the lists before returning, so each field list has at least getDataCount() entries even
	 * when the last FileItem lacked a field. Returns null if no document has been parsed yet.
	 */
	public static VSXmlCollectionResult getXMLData()
	{
		// Padding here covers fields closed after the last FileItem; when every list already
		// matches the count, nothing is added.
		if (data != null)
			fillEmptyString();
		return data;
	}

	public static void setXMLData(VSXmlCollectionResult data)
	{
		VSXmlCollectionParser.data = data;
	}
	
	@Override
	public void startElement( String uri, String localName, String qName, Attributes attributes ) throws SAXException
	{
		sb.delete(0, sb.length());
		
		// Exact, case-sensitive match, unlike the field names below; endElement() ignores elements
		// while data is still null.
		if (localName.equals("QDocRoot")) {
			data = new VSXmlCollectionResult();
		}
	}

	@Override
	public void endElement( String uri, String localName, String qName ) throws SAXException
	{
		if (data != null) {
			// Take the element value collected in sb
			elementValue = sb.toString();

			// Status keeps one value that each later status element overwrites; every other field
			// below appends one entry per element.
			if (localName.equalsIgnoreCase("status")) {
				data.setStatus(elementValue);
			} else if (localName.equalsIgnoreCase("FileItem")) {
				// Count first, then pad: with dataCount now 2 and an owner list of size 1 because
				// the second item had no owner, one "" is appended so both reach 2.
				data.increaseDataCount();
				fillEmptyString();
			} else if (localName.equalsIgnoreCase("iVideoAlbumId")) {
				data.setiVideoAlbumId(elementValue);
			} else if (localName.equalsIgnoreCase("cAlbumTitle")) {
				data.setcAlbumTitle(elementValue);
			} else if (localName.equalsIgnoreCase("DateCreated")) {
				data.setDateCreated(elementValue);
			} else if (localName.equalsIgnoreCase("DateModified")) {
				data.setDateModified(elementValue);
			} else if (localName.equalsIgnoreCase("albumType")) {
				data.setAlbumType(elementValue);
			} else if (localName.equalsIgnoreCase("iAlbumCover")) {
				data.setiAlbumCover(elementValue);
			}  else if (localName.equalsIgnoreCase("Config")) {
				data.setConfig(elementValue);
			}  else if (localName.equalsIgnoreCase("InvalidFlag")) {
				data.setInvalidFlag(elementValue);
			}  else if (localName.equalsIgnoreCase("ProtectionStatus")) {
				data.setProtectionStatus(elementValue);
			}  else if (localName.equalsIgnoreCase("owner")) {
				data.setOwner(elementValue);
			}  else if (localName.equalsIgnoreCase("expiration")) {
				data.setExpiration(elementValue);
			}  else if (localName.equalsIgnoreCase("VideoCount")) {
				data.setVideoCount(elementValue);
			}  else if (localName.equalsIgnoreCase("coverWidth")) {
				data.setCoverWidth(elementValue);
			}  else if (localName.equalsIgnoreCase("coverHeight")) {
				data.setCoverHeight(elementValue);
			}  else if (localName.equalsIgnoreCase("coverCode")) {
				data.setCoverCode(elementValue);
			} else if (localName.equalsIgnoreCase("qts")) {
				data.setQts(elementValue);
			}  else if (localName.equalsIgnoreCase("public")) {
				data.setOpened(elementValue);
			} else if (localName.equalsIgnoreCase("shared")) {
				data.setShared(elementValue);
			} else if (localName.equalsIgnoreCase("editbyo")) {
				data.setEditbyo(elementValue);
			}
			
			// Clear element value
			elementValue = "";
		}
	}

	@Override
	public void characters( char[] ch, int start, int length) throws SAXException
	{
		// SAX may split one element's text over several calls, so chunks are appended rather than
		// assigned.
		sb.append(ch, start, length);
	}
	
	private static void fillEmptyString()
	{
		// Adds at most one entry per list, so lists stay aligned only when each field occurs at
		// most once per FileItem; a field repeated inside one item leaves its list longer than the
		// count.
		int dataCount =		   data.getDataCount();
		
		if( data.getiVideoAlbumId().size() <			dataCount){data.setiVideoAlbumId("");}
		if( data.getcAlbumTitle().size() <			dataCount){data.setcAlbumTitle("");}
		if( data.getDateCreated().size() < 			dataCount) {data.setDateCreated("");}
		if( data.getDateModified().size() <			dataCount){data.setDateModified("");}
		if( data.getAlbumType().size() <			dataCount){data.setAlbumType("");}
		if( data.getiAlbumCover().size() < 			dataCount){data.setiAlbumCover("");}
		if( data.getConfig().size() < 				dataCount){data.setConfig("");}
		if( data.getInvalidFlag().size() < 			dataCount){data.setInvalidFlag("");}
		if( data.getProtectionStatus().size() < 	dataCount){data.setProtectionStatus("");}
		if( data.getOwner().size() < 				dataCount){data.setOwner("");}
		if( data.getExpiration().size() < 			dataCount){data.setExpiration("");}
		if( data.getVideoCount().size() < 			dataCount){data.setVideoCount("");}
		if( data.getCoverWidth().size() < 			dataCount){data.setCoverWidth("");}
		if( data.getCoverHeight().size() < 			dataCount){data.setCoverHeight("");}
		if( data.getCoverCode().size() < 			dataCount){data.setCoverCode("");}
		if( data.getQts().size() < 					dataCount){data.setQts("");}
		if( data.getOpened().size() < 				dataCount){data.setOpened("");}
		if( data.getShared().size() < 				dataCount){data.setShared("");}
		if( data.getEditbyo().size() < 				dataCount){data.setEditbyo("");}
	}
}
