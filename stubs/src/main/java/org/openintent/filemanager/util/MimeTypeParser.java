// Stand-in for org.openintent.filemanager.util.MimeTypeParser (OI File Manager, served by no registry):
// reads <type extension=".mp4" mimetype="video/mp4"/> entries of an XML resource into a MimeTypes table.
package org.openintent.filemanager.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class MimeTypeParser {
    public MimeTypes fromXmlResource(XmlPullParser in) throws XmlPullParserException, IOException {
        MimeTypes mimeTypes = new MimeTypes();
        for (int event = in.getEventType(); event != XmlPullParser.END_DOCUMENT; event = in.next()) {
            if (event == XmlPullParser.START_TAG && "type".equals(in.getName())) {
                String extension = in.getAttributeValue(null, "extension");
                String mimeType = in.getAttributeValue(null, "mimetype");
                if (extension != null && mimeType != null) {
                    mimeTypes.put(extension, mimeType);
                }
            }
        }
        return mimeTypes;
    }
}
