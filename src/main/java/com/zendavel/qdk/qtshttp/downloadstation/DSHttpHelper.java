/*
 * Sends files from the device to a NAS as multipart/form-data POST requests over
 * HttpURLConnection. uplaodFile builds the URL from a QtsHttpSession: it uses HTTPS with the
 * session's SSL port and certificate settings, or HTTP with the plain port. It then writes the
 * part framing, streams the file in 4 KB chunks while polling the cancel controller, and reads the
 * body only on a 200 status. The static serverID and keepCertificateInDB are shared by all
 * callers: setConnectionInfo writes them and the two shorter setSSLConnectionInfo overloads read
 * them, while uplaodFile passes session values to the three-argument overload instead.
 * uploadFileTest posts to a caller-supplied full URL with no session, timeout or certificate
 * setup.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpResponse;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.util.HttpRequestSSLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

public class DSHttpHelper {
    
    /**
     * Server ID passed to HttpRequestSSLUtil by the two-argument setSSLConnectionInfo; empty until
     * setConnectionInfo runs, and shared by every caller.
     */
    private static String serverID = "";
    /**
     * Keep-certificate flag read by the one-argument setSSLConnectionInfo; false until
     * setConnectionInfo changes it.
     */
    private static boolean keepCertificateInDB = false;
    /**
     * Posts the file at pathSDmmc as a single multipart part named "file". The returned response
     * code is the server's HTTP status, and the body is empty unless the server answered 200.
     * Socket, EOF, handshake and other IO failures are rethrown; any other exception is logged and
     * an empty response is returned.
     */
    public static QtsHttpResponse uplaodFile(QtsHttpSession httpSession, String pUrl, String pathSDmmc, QtsHttpCancelController controller)throws Exception {
        
        BufferedReader in = null;
        StringBuilder response = null;
        HttpURLConnection conn=null;

        DataOutputStream dos = null;
        DataInputStream inStream = null;

        boolean isLocalFileOpen = false;
        int rc = 0;
        
        String fpath = pathSDmmc;
        // Takes the text after the last separator as the part's filename, e.g. "/sdcard/a.torrent"
        // gives "a.torrent"; with no separator lastIndexOf returns -1, so the whole path is used.
        String fname = fpath.substring(fpath.lastIndexOf(File.separatorChar) + 1, fpath.length());
        String url;
        if (httpSession.isSecureConnection()) {
            url = "https://" + httpSession.getHostName() + ":" + httpSession.getSSLPortNum() + "/" + pUrl;
            URL serverUrl = new URL(url);
            conn = (HttpsURLConnection) serverUrl.openConnection();

            // Certificate handling is set up before any I/O on conn, so it is in place when
            // getOutputStream opens the connection; errors inside it are only logged and the
            // upload goes on.
            setSSLConnectionInfo((HttpsURLConnection) conn, httpSession.getServerID(), httpSession.isKeepCertificate());
        } else {
            url ="http://" + httpSession.getHostName() + ":" + httpSession.getPortNum() + "/" + pUrl;
            URL serverUrl = new URL(url);
            conn= (HttpURLConnection) serverUrl.openConnection();
        }
        
        String crlf = "\r\n";
        String twoHyphens = "--";
        String boundary =  "------WebKitFormBoundarygiDSO8qQfJyuOPMm";

        // The opening delimiter is two hyphens plus the same boundary announced in the
        // Content-Type header; the server splits the body on it, so both must stay identical.
        String requestHeader = twoHyphens + boundary + crlf;
        String requestHeaderContent = String.format("Content-Disposition: form-data; name=\"file\"; filename=\"%s\"", fname) + crlf;
               // The second CRLF makes the empty line that ends the part headers, and the raw file
               // bytes follow at once.
               requestHeaderContent += "Content-Type: application/x-bittorrent" + crlf + crlf;
        // The leading CRLF separates the file bytes from the closing delimiter, whose two trailing
        // hyphens mark the last part.
        String requestTailer = crlf + twoHyphens + boundary + twoHyphens + crlf + crlf;
        File uploadFile  = new File(fpath);


        DebugLog.log("requestHeader : "+requestHeader);
        DebugLog.log("requestHeaderContent : "+requestHeaderContent);
        DebugLog.log("requestTailer : "+requestTailer);
        long transferedFileLengthInBytes= 0;
        // Measured once before sending; it sizes Content-Length and caps the copy loop.
        long totalFileLengthInBytes = uploadFile.length();
        
        int bytesRead;
        
        int maxBufferSize = 1024*4;
        
        byte[] buffer = new byte[maxBufferSize];
        try {
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setReadTimeout(httpSession.getTimeOutMilliseconds());
            conn.setConnectTimeout(httpSession.getTimeOutMilliseconds());
            // The length is computed from the UTF-8 byte counts of the framing strings. Casting the
            // file size to int makes files over 2 GB
            // produce a wrong or negative length. Example: header 45, content 90, a 1000-byte file
            // and tail 49 give 1184.
            conn.setRequestProperty("Content-Length",String.valueOf(requestHeader.getBytes("UTF-8").length+requestHeaderContent.getBytes("UTF-8").length + (int)totalFileLengthInBytes + requestTailer.getBytes("UTF-8").length));
            conn.setRequestProperty("Content-Type", "multipart/form-data;charset=utf-8;boundary=" + boundary);
            conn.setRequestProperty("User-agent", httpSession.getAgentName());
            conn.setRequestProperty("Connection", "Keep-Alive");
            
            // getOutputStream opens the connection, so every request property above has to be set
            // before this point; setRequestProperty fails on a connected HttpURLConnection.
            dos = new DataOutputStream(conn.getOutputStream());
            if (dos != null) {
                dos.write(requestHeader.getBytes("UTF-8"));
                dos.write(requestHeaderContent.getBytes("UTF-8"));
                RandomAccessFile tempUploadRandomAccessFile = new RandomAccessFile(uploadFile, "r");
                tempUploadRandomAccessFile.seek(0);
                // The cancel flag is checked before each read; when it is set the loop stops
                // early, but the closing delimiter is still written and the status still read.
                while (true) {
                    if (controller.isCancelled()) {
                        break;
                    }
                    bytesRead = tempUploadRandomAccessFile.read(buffer);

                    // Stops at end of file or once the measured size has been sent, e.g. a
                    // 10,000-byte file goes out as 4096, 4096 and 1808 bytes and the next pass
                    // ends the loop.
                    if (bytesRead == -1 || transferedFileLengthInBytes >= totalFileLengthInBytes) {
                        break;
                    }

                    dos.write(buffer, 0, bytesRead);
                    transferedFileLengthInBytes+= bytesRead;
                }
                tempUploadRandomAccessFile.close();
                dos.write(requestTailer.getBytes("UTF-8"));

                dos.flush();
                dos.close();
                dos = null;

                // getResponseCode waits for the server's answer; a failure here is an IOException
                // and is rethrown below.
                rc = conn.getResponseCode();
                switch (rc) {
                    case HttpURLConnection.HTTP_OK: {
                        DebugLog.log("HTTP_OK : ");

                        in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line;
                        response = new StringBuilder();

                        // The body is decoded with the platform default charset and lines are
                        // joined without separators, so a body of the two lines "a" and "b" comes
                        // back as "ab".
                        while ((line = in.readLine()) != null) {
                            response.append(line);

                        } // end while
                        // The trimmed copy is only logged; the returned response is built from the
                        // untrimmed builder.
                        String responseString = response.toString().trim();
                        DebugLog.log("response : " + responseString);
                        break;
                    }
                    // For 401 and any status other than 200 the body is not read, so response
                    // stays null and the returned body is empty.
                    case HttpURLConnection.HTTP_UNAUTHORIZED: {
                        break;
                    }
                    default: {
                        break;
                    }
                }


            }
        }catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            throw ste;
        }catch (EOFException eofe) {
            eofe.printStackTrace();
            throw eofe;
        }catch (SSLHandshakeException she) {
            she.printStackTrace();
            throw she;
        }catch (IOException ie) {
            ie.printStackTrace();
            throw ie;
        }catch (Exception e) {
            DebugLog.log(e.getMessage());
            
        }finally {
            // Close failures are printed, not thrown, so they do not replace an exception already
            // being propagated.
            try {
                if (in != null)
                    in.close();

                if (dos != null)
                    dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (isLocalFileOpen) {
                try {
                    inStream.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Releases the connection on every exit from the try block, rethrows included.
            if(conn!=null) {
                conn.disconnect();
                conn=null;
            }

        }
        // rc is the server's HTTP status, or 0 when no answer was read.
        QtsHttpResponse httpResponse = new QtsHttpResponse(rc, (response != null) ? response.toString() : "");
        return httpResponse;
    }

    /**
     * Applies certificate handling with the shared static serverID and the given flag; any
     * exception is logged and swallowed.
     */
    public static void setSSLConnectionInfo(HttpsURLConnection connection, boolean KeepCertificate){
        try{
            HttpRequestSSLUtil sslCheck = new HttpRequestSSLUtil(null, serverID, KeepCertificate);
            sslCheck.setConnectionInfo(connection);
        }
        catch(Exception e){
            DebugLog.log(e);
        }
    }
    /**
     * Uses both shared values, so the outcome depends on the latest setConnectionInfo call.
     */
    public static  void setSSLConnectionInfo(HttpsURLConnection connection){
        setSSLConnectionInfo(connection,  keepCertificateInDB);
    }
    /**
     * Stores process-wide values for the two shorter setSSLConnectionInfo overloads; each call
     * overwrites them for every caller.
     */
    public static void setConnectionInfo(String serverid ,boolean KeepCertificate){
        serverID = serverid;
        keepCertificateInDB = KeepCertificate;
    }
    /**
     * The serverID parameter shadows the static field, so this overload neither reads nor changes
     * the shared value; exceptions are logged and swallowed.
     */
    public static void setSSLConnectionInfo(HttpsURLConnection connection, String serverID, boolean KeepCertificate){
        try{
            HttpRequestSSLUtil sslCheck = new HttpRequestSSLUtil(null, serverID, KeepCertificate);
            sslCheck.setConnectionInfo(connection);
        }
        catch(Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * Posts one part named "attachments[]" to pUrl as a complete URL and returns the body with a
     * newline after each line. Any exception in the try block is logged and yields an empty
     * string, including a null bitmap when BitmapFactory cannot decode the file; only closing the
     * stream in finally can throw.
     */
    public static String uploadFileTest(QtsHttpSession httpSession, String pUrl, String pathSDmmc, QtsHttpCancelController controller)throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(pathSDmmc);
        String attachmentName = "attachments[]";
        String crlf = "\r\n";
        String twoHyphens = "--";
        String boundary =  "*****";

        String response = "";

        HttpURLConnection conn = null;

        InputStream is = null;
        try {

            int idx = pathSDmmc.lastIndexOf(File.separatorChar);
            String filePath = pathSDmmc.substring(idx+1,pathSDmmc.length());

            URL url = new URL(pUrl);
            conn = (HttpURLConnection) url.openConnection();

            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);

            DataOutputStream request = new DataOutputStream(
                    conn.getOutputStream());

            // writeBytes keeps only the low byte of each char, so a filename with non-ASCII
            // characters does not arrive as written.
            request.writeBytes(twoHyphens + boundary + crlf);

            request.writeBytes("Content-Disposition: form-data; name=\"" +
                    attachmentName + "\";filename=\"" +
                    filePath + "\"" + crlf);


            request.writeBytes(crlf);
             // One byte per pixel, and the whole array is written, so the part holds width times
             // height bytes, e.g. 100 by 50 pixels gives 5000 bytes.
             byte[] data = new byte[bitmap.getWidth()*bitmap.getHeight()];
            for(int i=0;i<bitmap.getWidth();i++) {
                for(int j=0;j<bitmap.getHeight();j++) {

                    // Android pixels are packed ARGB, so masking 0x80 and shifting by 7 gives the
                    // top bit of the blue channel as 0 or 1; e.g. 0xFF0000FF gives 1.
                    int value = (bitmap.getPixel(i, j)&0x80)>>7;
                    data[i+j] = (byte)value;

                }
            }
            request.write(data);
            // send multipart form data necesssary after file
            // data...
            request.writeBytes(crlf);
            // The boundary followed by two hyphens ends the multipart body.
            request.writeBytes(twoHyphens + boundary +
                    twoHyphens + crlf);

            // close streams
            request.flush();
            request.close();

            is = new BufferedInputStream(conn.getInputStream());

            // Pull data from the response
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine;
            StringBuilder builder = new StringBuilder();
            while ((inputLine = br.readLine()) != null) {
                builder.append(inputLine).append("\n");
            }
            br.close();
            response = builder.toString();

        } catch (Exception e) {
            DebugLog.log(e.getMessage());

        } finally {
            if (is != null) {
                is.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }
}
