// Stand-in for org.openintent.filemanager.util.MimeTypes (OI File Manager, served by no registry):
// a table from file extension to MIME type, filled by MimeTypeParser.
package org.openintent.filemanager.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MimeTypes {
    private final Map<String, String> byExtension = new HashMap<>();

    void put(String extension, String mimeType) {
        byExtension.put(extension.toLowerCase(Locale.ROOT), mimeType);
    }

    /** The MIME type for the file name's extension, or the wildcard type when the extension is unknown. */
    public String getMimeType(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        String type = dot < 0 ? null : byExtension.get(filename.substring(dot).toLowerCase(Locale.ROOT));
        return type != null ? type : "*/*";
    }
}
