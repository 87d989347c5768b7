/*
 * Static helpers that test, read, write and delete files by name in the app's private files
 * folder, plus one that turns a DOM document into XML text. Text is read and written as UTF-8.
 * Failures are logged and come back as an empty string or false rather than as exceptions.
 */
package com.lanmetro.common.library.datastruct;

import android.content.Context;

import com.lanmetro.debugtools.DebugLog;

import org.w3c.dom.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads and writes the app's private XML files (the server list and its sibling stores), by name,
 * in the app's files folder.
 */
public class QCL_FileController {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isFileExist(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }

    /** The whole file as text; "" when it is missing or can't be read. */
    public static String read(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // A missing file gives the same "" as a file that can't be read, so callers can't tell the
        // two apart.
        if (!file.exists())
            return "";
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the file's length at this moment. The loop fills it
                // because one read may return fewer bytes than asked.
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    // A negative count means the file ended early, for example because it shrank
                    // since its length was taken. Only the bytes read so far are decoded.
                    if (n < 0)
                        break;
                    read += n;
                }
                return new String(data, 0, read, UTF8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            DebugLog.log(e);
            return "";
        }
    }

    /** Replaces the file's content with text; false when it can't be written. */
    public static boolean write(Context context, String fileName, String text) {
        try {
            // Opening without append truncates the file, so its old content is gone even if the
            // write then fails.
            OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
            try {
                // The finally block closes the stream even when the write throws.
                out.write(text.getBytes(UTF8));
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    public static boolean deleteFile(Context context, String fileName) {
        // Returns false both when the file is missing and when it can't be deleted.
        return new File(context.getFilesDir(), fileName).delete();
    }

    /** The document as XML text. */
    public static String xmltoStr(Document document) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Only the declared encoding is set; all other output properties keep the
            // transformer's defaults.
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            DebugLog.log(e);
            // On failure the caller gets "", just as read returns for a missing file.
            return "";
        }
    }
}
