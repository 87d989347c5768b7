/*
 * Sends files to a server and fetches files from it over HttpURLConnection, switching to
 * HttpsURLConnection and handing it to HttpRequestSSLUtil when the session is secure. uploadFile
 * streams a file as one multipart/form-data part and returns the status with the body.
 * doDownloadFile posts form data and writes the reply to a local file, reporting progress as it
 * goes. uploadFileTest posts a bitmap reduced to one bit per pixel. Cancellation is checked
 * between buffered chunks through QtsHttpCancelController. SSL setup reads either the session's
 * server ID or the static serverID and keepCertificateInDB, which setConnectionInfo sets for every
 * later caller.
 */
package com.zendavel.qdk.qtshttp.mailstation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zendavel.qdk.qtshttp.IQtsHttpTransferedProgressListener;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

public class MMSHTTTPHelper {
    /**
     * Process-wide SSL settings written by setConnectionInfo and read by the one- and two-argument
     * setSSLConnectionInfo overloads; uploadFile depends on them, so they apply to every upload
     * until they are changed.
     */
    private static String serverID = "";
    private static boolean keepCertificateInDB = false;

    /**
     * Posts the file as one multipart part and returns the status with the body. The status stays
     * 0 and the body stays empty when no response code is read, and the body is only read for a
     * 200. The body's lines are joined with no separators. Every failure is logged and rethrown
     * after the finally block closes whatever is still open.
     */
    public static QtsHttpResponse uploadFile(QtsHttpSession qtsHttpSession, String urlString, String filePath, QtsHttpCancelController cancel) throws Exception {
		QtsHttpResponse httpResponse = null;
        BufferedReader reader = null;
        StringBuilder stringBuilder = null;
		HttpURLConnection urlConnection = null; //Open a HTTP connection to the URL
		OutputStream outputStream = null;
		int httpStatus = 0;
        boolean inputStreamFlag = false;
        DataInputStream inputStream = null;
        
        // Takes the text after the last separator, or the whole path when there is none:
        // "/sdcard/a.txt" gives "a.txt".
        int idx = filePath.lastIndexOf(File.separatorChar);
        String fileName = filePath.substring(idx+1, filePath.length());

        String mimetype = "application/x-www-form-urlencoded";
        int nIdx = fileName.lastIndexOf(".");
        if (nIdx>=0 && nIdx<fileName.length()-1) {
            String ext = fileName.substring(nIdx+1);
        }
        // The boundary here must match the one in the Content-Type header set below; the tailer
        // closes the part by adding two extra hyphens.
        String requestHeader = "------WebKitFormBoundarykCf4Umj9A8lfTCEM\r\n";
        String requestHeaderContent = String.format("Content-Disposition: form-data; name=\"attachments[]\"; filename=\"%s\"", fileName)+"\r\n";
        requestHeaderContent += "Content-Type: " + mimetype + "\r\n\r\n";
        String requestTailer = "\r\n" + "------WebKitFormBoundarykCf4Umj9A8lfTCEM" + "--\r\n\r\n";

        File uploadFile = new File(filePath);
        DebugLog.log("requestHeader : "+requestHeader);
        DebugLog.log("requestHeaderContent : "+requestHeaderContent);
        DebugLog.log("requestTailer : "+requestTailer);

        long transferedFileLengthInBytes = 0;
        // The length is read once, before sending, and the send loop uses it as an upper bound.
        long totalFileLengthInBytes = uploadFile.length();
        int maxBufferSize = 4096;
        byte[] data = new byte[maxBufferSize];
        int byteRead = 0;

		try
		{
			if(qtsHttpSession.isSecureConnection())
			{
				URL url = new URL(urlString);
				urlConnection = (HttpsURLConnection) url.openConnection();
                // Uses the static serverID and keepCertificateInDB, not the session's values, so
                // setConnectionInfo must already have been called for these to take effect.
                setSSLConnectionInfo((HttpsURLConnection)urlConnection);
			} else
			{
				URL url = new URL(urlString);
				urlConnection = (HttpURLConnection) url.openConnection();
			}

			urlConnection.setDoInput(true);//Allow Inputs
			urlConnection.setDoOutput(true);//Allow Outputs
			urlConnection.setUseCaches(false);//Don't use a cached Copy
			urlConnection.setRequestMethod("POST");
			urlConnection.setReadTimeout(qtsHttpSession.getTimeOutMilliseconds());
			urlConnection.setConnectTimeout(qtsHttpSession.getTimeOutMilliseconds());

            final byte[] header_bytes = requestHeader.getBytes("UTF-8");
            final byte[] headerContent_bytes = requestHeaderContent.getBytes("UTF-8");
			// The declared length is header plus part header plus file plus tailer; for example, a
			// 1000-byte file adds 1000 to the three text lengths. The int cast limits the file's
			// share to the int range.
			urlConnection.setRequestProperty("Content-Length", String.valueOf(header_bytes.length+headerContent_bytes.length+(int)totalFileLengthInBytes+requestTailer.length()));
			urlConnection.setRequestProperty("Content-Type", "multipart/form-data;charset=utf-8;boundary=----WebKitFormBoundarykCf4Umj9A8lfTCEM");
			urlConnection.setRequestProperty("User-agent", qtsHttpSession.getAgentName());
			urlConnection.setRequestProperty("Connection", "Keep-Alive");

            outputStream = new DataOutputStream(urlConnection.getOutputStream());

            if(null!=outputStream)
            {
                outputStream.write(requestHeader.getBytes("UTF-8"));
                outputStream.write(requestHeaderContent.getBytes("UTF-8"));
                {
                    // Opened read-only on every call and closed once the loop ends.
                    RandomAccessFile tempUploadRandomAccessFile = new RandomAccessFile(uploadFile,"r");
                    tempUploadRandomAccessFile.seek(0);

                    // Stops on cancel, on end of file, or once the bytes sent reach the length
                    // read earlier; a 10000-byte file goes out as 4096, 4096 and 1808. After a
                    // cancel the tailer is still written and the response is still awaited.
                    while (! cancel.isCancelled()) {
                        if ( (byteRead = tempUploadRandomAccessFile.read(data)) == -1) {
                            break;
                        }
                        if (transferedFileLengthInBytes >= totalFileLengthInBytes){
                            break;
                        }
                        outputStream.write(data,0,byteRead);
                        transferedFileLengthInBytes += byteRead;
                    }
                    tempUploadRandomAccessFile.close();
                }
				outputStream.write(requestTailer.getBytes());
				outputStream.flush();
				outputStream.close();
                // Nulling it keeps the finally block from closing the stream a second time.
                outputStream = null;

				// the response code is fetched on a worker thread so the cancel controller can abort the wait
				ExecutorService pool = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
                final HttpURLConnection urlConnectionInFuture = urlConnection;
				Future<Integer> future = pool.submit(new Callable<Integer>() {
					public Integer call() throws IOException {
						int resultCode = 0;
						try
						{
							resultCode = urlConnectionInFuture.getResponseCode();

						}catch (IOException e) {
							e.printStackTrace();
							throw e;
						}
                        DebugLog.log("getResponseCode : " + resultCode);
						return resultCode;
					}
				});
                // Hands the future to the cancel controller before blocking, so a cancel there can
                // end the wait; get() then throws, and that exception passes through the catch
                // chain below.
                cancel.setObject(future);
				int resultCode = future.get();
                httpStatus = resultCode;
                DebugLog.log("getResponseCode : " + String.valueOf(resultCode));

				// This second getResponseCode returns the code the connection already holds; it
				// does not send a new request.
				if (urlConnection.getResponseCode() == 200)
				{
					reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					String line = "";
					stringBuilder = new StringBuilder();
					while ( (line = reader.readLine()) != null)
					{
						stringBuilder.append(line);
					}
					String response = stringBuilder.toString().trim();
                    DebugLog.log("response : " + response);
					
				}

			}

		} catch (SocketTimeoutException e) {
            // Each handler only logs and rethrows, so callers see the original exception type.
            DebugLog.log(e.getMessage());
            throw e;
        } catch (EOFException e){
            DebugLog.log(e.getMessage());
            throw e;
        } catch (SSLHandshakeException e) {
            DebugLog.log(e.getMessage());
            throw e;
        } catch (IOException e){
            DebugLog.log(e.getMessage());
            throw e;
        } catch (Exception e) {
            DebugLog.log(e.getMessage());
            throw e;
		} finally {

			try {

				if(null!=reader)
				{
					reader.close();
				}
				// Only non-null when an exception struck between opening and closing the request
				// stream.
				if(null!=outputStream)
				{
					outputStream.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}

            if (inputStreamFlag) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

			if (null != urlConnection)
			{
				// Runs on success and failure alike, so the connection is released before the
				// response object is built.
				urlConnection.disconnect();
			}

		}

        httpResponse = new QtsHttpResponse(httpStatus, stringBuilder!=null?stringBuilder.toString() : "");

		return httpResponse;
	}

    /**
     * Posts postData as a fixed-length form body, then copies the reply into
     * downloadFileDestFullPath, overwriting any existing file. Exceptions are not caught here and
     * reach the caller. SSL setup uses the session's server ID and certificate flag.
     */
    public static void doDownloadFile(QtsHttpSession qtsHttpSession, String downloadFileDestFullPath, String urlString, String postData, QtsHttpCancelController cancel, IQtsHttpTransferedProgressListener progressListener) throws Exception
    {
        byte[] postData_bytes = postData.getBytes();

        HttpURLConnection urlConnection = null;

        if(qtsHttpSession.isSecureConnection())
        {
            URL url = new URL(urlString);
            urlConnection = (HttpsURLConnection) url.openConnection();
            setSSLConnectionInfo((HttpsURLConnection)urlConnection, qtsHttpSession.getServerID(), qtsHttpSession.isKeepCertificate());
        } else
        {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
        }

        urlConnection.setDoInput(true);//Allow Inputs
        urlConnection.setDoOutput(true);//Allow Outputs
        urlConnection.setUseCaches(false);//Don't use a cached Copy
        urlConnection.setRequestMethod("POST");
        urlConnection.setReadTimeout(qtsHttpSession.getTimeOutMilliseconds());
        urlConnection.setConnectTimeout(qtsHttpSession.getTimeOutMilliseconds());
        // Fixed-length mode requires exactly postData_bytes.length bytes to be written, which the
        // single write below provides.
        urlConnection.setFixedLengthStreamingMode(postData_bytes.length);
        urlConnection.setRequestProperty("Charset", "UTF-8");
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        urlConnection.setRequestProperty("User-agent", qtsHttpSession.getAgentName());
        urlConnection.setRequestProperty("Connection", "Keep-Alive");

        DataOutputStream httpPostStream = new DataOutputStream(urlConnection.getOutputStream());
        if(null!=httpPostStream)
        {
            httpPostStream.write(postData_bytes);
        }
        InputStream inputStream = urlConnection.getInputStream();
        long transferedFileLengthInBytes = 0;

        FileOutputStream downloadingOutputStream = new FileOutputStream(downloadFileDestFullPath);

        byte buf[] =new byte[8192];
        int numread = 0;
        // Reads 8192-byte chunks, and the progress listener receives the running total, e.g. 8192
        // and then 16384. Cancel is checked only after each chunk, so a cancelled download leaves
        // a partial file behind.
        do{
            numread = inputStream.read(buf);
            transferedFileLengthInBytes += numread;
            if(numread<=0)
            {
                break;
            }

            downloadingOutputStream.write(buf, 0, numread);

            if(progressListener != null) {
                progressListener.onProgress(transferedFileLengthInBytes);
            }
        }while(!cancel.isCancelled());

        downloadingOutputStream.flush();
        downloadingOutputStream.close();
    }

    /**
     * Posts a bitmap as a multipart part whose bytes hold one bit per pixel and returns the body
     * with each line ended by a newline. Any exception inside the try, including a null bitmap
     * when decoding fails, is logged and yields an empty string. No setSSLConnectionInfo call is
     * made on this path.
     */
    public static String uploadFileTest(QtsHttpSession qtsHttpSession, String urlString, String filePath, QtsHttpCancelController cancel) throws Exception {

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        String attachmentName = "attachments[]";
        String attachmentFileName = "";
        String crlf = "\r\n";
        String twoHyphens = "--";
        String boundary =  "*****";

        String response = "";
        HttpURLConnection httpUrlConnection = null;
        InputStream responseStream = null;

        try
        {
            int idx = filePath.lastIndexOf(File.separatorChar);
            attachmentFileName = filePath.substring(idx+1, filePath.length());

            URL url = new URL(urlString);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            httpUrlConnection.setRequestProperty("Cache-Control", "no-cache");
            httpUrlConnection.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);


            DataOutputStream request = new DataOutputStream(httpUrlConnection.getOutputStream());
            request.writeBytes(twoHyphens + boundary + crlf);
            request.writeBytes("Content-Disposition: form-data; name=\"" +attachmentName + "\";filename=\"" +attachmentFileName + "\"" + crlf);
            request.writeBytes(crlf);

            // One byte per pixel, laid out row by row: pixel (x=1, y=2) in a 4-pixel-wide image
            // goes to index 2*4+1 = 9. Each byte is bit 7 of the ARGB color int, the top bit of
            // blue, so it is always 0 or 1.
            byte[] bmpPixel = new byte[bitmap.getWidth() * bitmap.getHeight()];

            for(int i=0; i< bitmap.getWidth(); i++) {
                for( int j=0; j<bitmap.getHeight(); j++) {
                    bmpPixel[j * bitmap.getWidth() + i] = (byte)((bitmap.getPixel(i,j) & 0x80 ) >> 7 );
                }
            }

            request.write(bmpPixel);
            request.writeBytes(crlf);
            request.writeBytes(twoHyphens + boundary +  twoHyphens + crlf);

            request.flush();
            request.close();

            responseStream = new BufferedInputStream(httpUrlConnection.getInputStream());
            BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));

            String line = "";
            StringBuilder stringBuilder = new StringBuilder();

            while ((line = responseStreamReader.readLine()) != null)
            {
                stringBuilder.append(line).append("\n");
            }
            responseStreamReader.close();

            response = stringBuilder.toString();
        } catch (Exception e) {
            DebugLog.log(e.getMessage());
        }
        finally
        {

            // Closing here also covers the exception path, where the reader above was never
            // closed.
            if (null != responseStream)
            {
                responseStream.close();
            }
            if (null != httpUrlConnection)
            {
                httpUrlConnection.disconnect();
            }

        }
        return response;
    }

    /**
     * Configures the connection with the given serverID and flag. Any exception from
     * HttpRequestSSLUtil is logged and swallowed, so the caller carries on as if setup had
     * succeeded.
     */
    public static void setSSLConnectionInfo(HttpsURLConnection urlConnection, String serverID, boolean KeepCertificate) {
        try {
            HttpRequestSSLUtil sslUtil =  new HttpRequestSSLUtil(null,serverID,KeepCertificate);
            sslUtil.setConnectionInfo(urlConnection);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }
    /**
     * Works like the three-argument form but takes the static serverID and also calls
     * setVerifierState(0).
     */
    public static void setSSLConnectionInfo(HttpsURLConnection urlConnection, boolean KeepCertificate) {
        try {
            HttpRequestSSLUtil sslUtil =  new HttpRequestSSLUtil(null,serverID,KeepCertificate);
            sslUtil.setConnectionInfo(urlConnection);
            sslUtil.setVerifierState(0);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }


    /**
     * Uses both static settings; uploadFile reaches SSL setup through this overload.
     */
    public static void setSSLConnectionInfo(HttpsURLConnection urlConnection) {
        setSSLConnectionInfo(urlConnection, keepCertificateInDB);
    }

    /**
     * Stores the settings for all later uploads; because the fields are static, a value set by one
     * caller is seen by every other caller.
     */
    public static void setConnectionInfo(String serverid, boolean KeepCertificate) {
        serverID = serverid;
        keepCertificateInDB = KeepCertificate;
    }


}
