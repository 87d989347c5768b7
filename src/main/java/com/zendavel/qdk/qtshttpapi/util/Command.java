/*
 * Sends one HTTP request per instance to a server and returns what came back. The constructors
 * build the URL by putting "http" in front of the command, and they store an optional form body, a
 * timeout, the app's user-agent name and a server. The execute, get, post, bitmap and file methods
 * then send that request. The execute methods, getFileExecute, getFileSize and the uncached bitmap
 * path call checkNetworkConnected before connecting; execute(type, true, controller) is the one
 * case that skips this check. The controller-less methods return a two-element array whose first
 * entry is a numeric status string, while the controller methods return a value and report an
 * error code and HTTP status through the controller.
 */
package com.zendavel.qdk.qtshttpapi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.utility.QBW_NetworkUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.util.QCL_CommandHelper;
import com.lanmetro.common.library.util.QCL_PercentageListener;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Each instance holds a single fixed URL and body, so sending a different request means building a
 * new Command.
 */
public class Command
{
	/**
	 * Public, static and mutable, so any caller can change it for every instance; its value is one
	 * mebibyte.
	 */
	public static int IO_BUFFER_SIZE = 1024 * 1024;
	private static final String TAG = "Command";
	/**
	 * Request timeout in milliseconds, used for both connect and read; 30000 gives 30 seconds and
	 * is also the fallback whenever a caller passes zero or a negative value.
	 */
	private int timeout = 30000;
    /**
     * Loopback default, kept when the constructor receives a null command.
     */
    private String requestURL = "http://127.0.0.1/";
    /**
     * Form body written by the POST paths; it stays empty unless a constructor received a
     * non-empty body.
     */
    private String postData = "";
    /**
     * Receives byte counts, percentages and speeds, but only from getFileExecute.
     */
    private QCL_PercentageListener percentageListener = null;
    /**
     * Volatile because CancelGetFile can clear it from another thread while the getFileExecute
     * loop reads it after each chunk.
     */
    private volatile boolean running = true;
    /**
     * An empty or null value means the requests send no User-Agent header.
     */
    private String appUserAgentName = "";
    /**
     * Stays null unless a server-taking constructor got a non-null server; it is passed to the
     * network availability check.
     */
    private QCL_Server server = null;
    /**
     * Stays null when a null context is passed, and the cache lookup and the network check then
     * receive null.
     */
    private Context context;

    public Command(Context context, String command)
    {
    	if (context != null) {
			this.context = context;
		}
    	
        if(command != null)
        {
            requestURL = "http" + command;
        }
        else
        {
            requestURL = "http://127.0.0.1/";
        }
        // Called even when the context is null, since this line is outside the null check above.
        appUserAgentName = QCL_CommandHelper.getAPPUserAgentName(context);
    }

    /**
     * Same URL rule as the two-argument constructor, plus an optional body for POST requests.
     */
    public Command(Context context, String command, String body)
    {
    	if (context != null) {
			this.context = context;
		}
    	
        if(command != null)
        {
            requestURL = "http" + command;
        }
        else
        {
            requestURL = "http://127.0.0.1/";
        }
        // An empty body is treated like null, so postData keeps its empty default.
        if(body != null && !body.equals(""))
        {
            postData = body;
        }
        appUserAgentName = QCL_CommandHelper.getAPPUserAgentName(context);
    }
	
    /**
     * Runs the two-argument constructor first, so URL and user agent are set before the timeout
     * rule is applied.
     */
    public Command(Context context, String command, int timeout)
    {
    	this(context, command);
        // Non-positive timeouts fall back to 30000, so a value of 0 never means "wait forever"
        // here.
        if(timeout > 0)
            this.timeout = timeout;
        else
            this.timeout = 30000;
        
    }
	/**
	 * Adds a server for the network check; a null server leaves the field null rather than
	 * clearing anything.
	 */
	public Command(Context context, String command, int timeout, QCL_Server server)
	{
		this(context, command);
        if(timeout > 0)
            this.timeout = timeout;
        else
            this.timeout = 30000;
        if(server != null)
        	this.server = server;
	}

    /**
     * Body-taking variant; the three-argument constructor runs first, then the same timeout
     * fallback.
     */
    public Command(Context context, String command, String body, int timeout)
    {
    	this(context, command, body);
        if(timeout > 0)
            this.timeout = timeout;
        else
            this.timeout = 30000;
        
    }
	/**
	 * Combines body, timeout and server; a null server is ignored.
	 */
	public Command(Context context, String command, String body, int timeout, QCL_Server server)
	{
		this(context, command, body);
        if(timeout > 0)
            this.timeout = timeout;
        else
            this.timeout = 30000;
        
        if(server != null)
        	this.server = server;
	}

    /**
     * Sends a GET through the Apache HTTP client instead of HttpURLConnection and sends no
     * User-Agent header. result[0] is "3" when the network check fails, "1" with the UTF-8 body
     * for status 200, "2" with the status code otherwise, "8" for a protocol error and "4" for
     * other I/O errors.
     */
    public String[] execute2()
    {
        String result[] = new String[2];
        if(!checkNetworkConnected()) {
            result[0] = String.valueOf(3);
            result[1] = null;
        } else {
        	DebugLog.log("+++++++++++++++");
            // The URL is built from requestURL; the type-based POST switch is not used here, so
            // the body is never sent.
            HttpGet httpRequest = new HttpGet(requestURL);
            HttpParams httpParameters = new BasicHttpParams();
            // The same millisecond timeout bounds both establishing the connection and waiting for
            // data.
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
            HttpConnectionParams.setSoTimeout(httpParameters, timeout);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

            try
            {
                HttpResponse httpResponse = httpClient.execute(httpRequest);

                // Only exactly 200 counts as success; any other status, for example 204 or 301,
                // lands in the else branch.
                if(httpResponse.getStatusLine().getStatusCode() == 200)
                {
                    String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    result[0] = String.valueOf(1);
                    result[1] = strResult;
                }
                else
                {
                    // A 404 reply yields {"2", "404"}, so callers can read the numeric status from
                    // result[1].
                    result[0] = String.valueOf(2);
                    result[1] = String.valueOf(httpResponse.getStatusLine().getStatusCode());
                }
            }
            catch (ClientProtocolException e)
            {
            	// ClientProtocolException is an IOException subclass, so its catch must come
            	// before the IOException catch to be reached.
            	DebugLog.log(e);
                result[0] = String.valueOf(8);
                result[1] = null;
            }
            catch (IOException e)
            {
            	DebugLog.log(e);
                result[0] = String.valueOf(4);
                result[1] = null;
            }
            DebugLog.log("----------------");
        }

        return result;
    }

    /**
     * Returns null with error code 85 on the controller when the network check fails; otherwise
     * the result and codes come from the controller-taking post or get. The type must be non-null,
     * and only the exact, case-sensitive "POST" selects POST, so "post" sends a GET.
     */
    public String[] execute(String type, QBW_CommandResultController controller)
    {
        String result[] = null;
        if(!checkNetworkConnected()){
            if(controller!=null) controller.setErrorCode(85);
            return result;
        }
        String url = requestURL;
        // Copies the field into a local that shadows it, so post receives the body that was stored
        // at construction.
        String postData = this.postData;

        if(type.equals("POST"))
            result = post(url, postData, controller);
        else
            result = get(url, controller);
        return result;
    }

    /**
     * Same as the two-argument overload, but with ignoreNetworkCheck true the request is sent even
     * when the network check fails.
     */
    public String[] execute(String type, boolean ignoreNetworkCheck, QBW_CommandResultController controller)
    {
        String result[] = null;
        // The network check still runs even when it is ignored; only its result is disregarded.
        if(!checkNetworkConnected() && !ignoreNetworkCheck){
            if(controller!=null) controller.setErrorCode(85);
            return result;
        }
        String url = requestURL;
        String postData = this.postData;

        if(type.equals("POST"))
            result = post(url, postData, controller);
        else
            result = get(url, controller);
        return result;
    }
    /**
     * Controller-less variant that always returns a two-element array: {"3", null} when the
     * network check fails, otherwise the array from post or get.
     */
    public String[] execute(String type)
    {
        String result[] = new String[2];
        if(!checkNetworkConnected()) {
            result[0] = String.valueOf(3);
            result[1] = null;
        } else {
        	String url = requestURL;
            String postData = this.postData;

            // Any type other than the exact "POST" goes through GET, and the stored body is then
            // not sent.
            if(type.equals("POST"))
                result = post(url, postData);
            else
                result = get(url);
        }

        return result;
    }

    /**
     * Sends a GET through HttpURLConnection and concatenates the response lines with no
     * separators, so a body of "a\nb" comes back as "ab". This differs from get(url), which ends
     * every line with a newline.
     */
    public String[] execute()
    {
        String result[] = new String[2];
        if(!checkNetworkConnected()) {
            result[0] = String.valueOf(3);
            result[1] = null;
        } else {
            BufferedReader in = null;
            String url = requestURL;
			HttpURLConnection con = null;
			try
            {
				// A malformed URL is raised here and mapped to "8" below, before any connection
				// opens.
				URL obj = new URL(url);
				con = (HttpURLConnection) obj.openConnection();
				con.setUseCaches(false);
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setRequestMethod("GET");
				con.setRequestProperty("Connection", "close");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				// The User-Agent header is set only for a non-empty app name.
				if(appUserAgentName != null && appUserAgentName.length() > 0)
				{
                    con.setRequestProperty("User-Agent", appUserAgentName);
                }
				con.setConnectTimeout(timeout);
				con.setReadTimeout(timeout);
                in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                // Plain String concatenation in the loop copies the accumulated text once per
                // line.
                String total_content = new String();
				String line;
				while ((line = in.readLine()) != null)
				{
                    total_content += line;
                }
				result[0] = String.valueOf(1);
                result[1] = total_content;
			}
			catch (MalformedURLException e)
			{
                // MalformedURLException extends IOException, so it must be caught first to get its
                // own code "8" rather than "4".
                result[0] = String.valueOf(8);
                result[1] = null;
			}
			catch (IOException e)
			{
                result[0] = String.valueOf(4);
                result[1] = null;
			}
            finally
			{
                // A failed close overwrites a success already stored, so the caller gets "8" even
                // though the body was read.
                if(in != null)
				{
                    try
					{
                        in.close();
					}
					catch (IOException e)
					{
						DebugLog.log(e);
                        result[0] = String.valueOf(8);
                        result[1] = null;
                    }
                }
                // Disconnect runs on every path after the reader is closed, including when opening
                // the stream failed.
                if(con != null)
                {
                    con.disconnect();
                }
            }
        }

        return result;
    }
	
    /**
     * Delegates unchanged to getBitmapFromServer; OutOfMemoryError from decoding is not caught and
     * reaches the caller.
     */
    public Bitmap getBitmapExecute(String path, QBW_CommandResultController controller)
            throws
            OutOfMemoryError,
            Exception {
        return getBitmapFromServer(path, controller);
    }
	
    /**
     * Decodes an image using the path as a cache file name inside the app cache directory. An
     * existing cache file is decoded without contacting the server. Otherwise the image is
     * downloaded from requestURL, not from the path, and saved under that name. If the path or the
     * cache directory is empty, the image is downloaded but not cached. The bitmap is returned,
     * possibly null, and the outcome code and status go to the controller.
     */
    public Bitmap getBitmapFromServer(String path, QBW_CommandResultController controller)
            throws
            OutOfMemoryError,
            Exception {
        Bitmap decodeResult = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        // 80 is what remains when no branch sets a code, for instance when the URL is malformed.
        int errorCode = 80;
        int responseCode = 0;

        try{
            // The cache directory path is compared with equals below, so a null return would throw
            // a NullPointerException inside this try.
            String cachePath = QCL_QNAPCommonResource.getAvailableCacheDirPath(context);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, which halves
            // bitmap memory but drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inSampleSize = 1;
            // Caching needs both a cache directory and a non-empty file name; otherwise control
            // goes to the plain download branch further down.
            if(!cachePath.equals("") && path != null && !path.equals("")) {
                File file = new File(cachePath,path);
                // A cache hit skips the network check entirely, so cached images still load
                // offline.
                if(file.exists()) {
                    decodeResult = BitmapFactory.decodeFile(file.getAbsolutePath(),options);
                    if(decodeResult != null) {
                        errorCode = 81;
                    } else {
                        errorCode = 89;
                    }
                } else if(!checkNetworkConnected()) {
                    errorCode = 85;
                } else {
                    // The cache file name only decides where the image is stored; the request
                    // still goes to requestURL.
                    connection = (HttpURLConnection) (new URL(requestURL)).openConnection();
                    if(appUserAgentName != null && appUserAgentName.length() > 0) {
                        connection.setRequestProperty("User-Agent", appUserAgentName);
                    }
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    // Hands the connection to the controller before connecting, so code holding
                    // the controller can reach it during the transfer.
                    if(controller!=null) controller.setHttpUrlConnection(connection);
                    connection.connect();
                    in = connection.getInputStream();
                    decodeResult = BitmapFactory.decodeStream(in,null,options);
                    // Keep a copy of the downloaded image in the cache directory
                    if(decodeResult != null) {
                        // The image is re-encoded as PNG at quality 100 rather than copied byte
                        // for byte, so the cache file may differ in size and format from what the
                        // server sent.
                        OutputStream out = new FileOutputStream(file);
                        decodeResult.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                    }

                    if(decodeResult != null) {
                        errorCode = 81;
                    } else {
                        errorCode = 89;
                    }

                }
            } else if(!checkNetworkConnected()) {
                // Reached when there is no usable cache name; the network is checked here before
                // downloading.
                errorCode = 85;
            } else {
                // Same download as the cached branch, but the decoded image is not written to
                // disk.
                connection = (HttpURLConnection) (new URL(requestURL)).openConnection();
                if(appUserAgentName != null && appUserAgentName.length() > 0) {
                    connection.setRequestProperty("User-Agent", appUserAgentName);
                }
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                if(controller!=null) controller.setHttpUrlConnection(connection);
                connection.connect();
                in = connection.getInputStream();
                decodeResult = BitmapFactory.decodeStream(in,null,options);
                if(decodeResult != null) {
                    errorCode = 81;
                } else {
                    errorCode = 89;
                }
            }
        }catch (SocketException e) {
            // SocketTimeoutException is not a SocketException subclass, so the two catches stay
            // separate, giving 98 and 84.
            DebugLog.log(e);
            errorCode = 98;
        } catch (SocketTimeoutException e) {
            DebugLog.log(e);
            errorCode = 84;
        } catch (FileNotFoundException e) {
            DebugLog.log(e);
            // FileNotFoundException gets code 97, which makes the finally block read the HTTP
            // status from the connection.
            errorCode = 97;
        } catch (MalformedURLException e) {
            // A malformed URL leaves errorCode at its initial 80.
            DebugLog.log(e);
        } catch (IOException e) {
            DebugLog.log(e);
            System.gc();
            errorCode = 96;
        } finally {
            if(in!=null) {
                try {
                    in.close();
                } catch (IOException e) {
                    DebugLog.log(e);
                    errorCode = 96;
                }
            }
            // The status code is read only for code 97 and only if a connection was opened; in
            // every other case the controller receives a status of 0.
            if( errorCode == 97) {
                if(connection!=null) {
                    try {
                        responseCode = connection.getResponseCode();
                    } catch (IOException e) {
                        DebugLog.log(e);
                        errorCode = 96;
                    }
                }
            }
        }

        // The controller gets the codes after finally has run, so a failed close (96) replaces an
        // earlier result.
        if(controller!=null) {
            controller.setErrorCode(errorCode);
            controller.setNetworkStatusCode(responseCode);
        }
        return decodeResult;
    }
	
    /**
     * Overwrites an existing file and reports to no controller; the return value is the same
     * content length that the three-argument version returns.
     */
    public int getFileExecute(File file) {
        return getFileExecute(file,true,null);
    }
	
	/**
	 * Downloads requestURL into a hidden temporary file next to the target, then moves it over the
	 * target once its size matches the server's Content-Length. It returns that length on success
	 * or on an early skip, and 0 after most failures. Progress goes to the percentage listener,
	 * and codes go to the controller. CancelGetFile or controller cancellation stops the loop
	 * between chunks.
	 */
	public int getFileExecute(File file, boolean isOverwrite, QBW_CommandResultController controller) {
        int result = 0;
        // Returns 0 before touching running or the listener when the network check fails.
        if(!checkNetworkConnected()) {
            if(controller!=null) controller.setErrorCode(85);
            return result;
        }

        // Reset at the start, so CancelGetFile only has an effect while a download is in progress;
        // a call made beforehand is undone here.
        running = true;
        HttpURLConnection connection = null;
        FileOutputStream out = null;
        InputStream in = null;
        // Uptime base for the speed calculation; uptimeMillis is unaffected by wall-clock changes.
        long timePeriod = SystemClock.uptimeMillis();
        int elapseSeconds = 0;
        int writeBytes = 0;
        int totalLength = 0;
        int percentage = 0;
        boolean isCancel = false;
        File tempDownFile = null;
        int errorCode = 80;
        int responseCode = 0;

        // The listener is told a speed of 0 before the connection opens, so any earlier speed
        // reading is replaced.
        if(percentageListener != null) {
            percentageListener.notifyAverageSpeed(0.0f);
        }

        try  {
            connection = (HttpURLConnection) (new URL(requestURL)).openConnection();
            if(appUserAgentName != null && appUserAgentName.length() > 0) {
                connection.setRequestProperty("User-Agent", appUserAgentName);
            }
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if(controller != null) controller.setHttpUrlConnection(connection);
            connection.connect();
            // HttpURLConnection returns -1 when the server sends no Content-Length, and that value
            // is compared with the temp file size below.
            totalLength = connection.getContentLength();
            // Download into a hidden temporary file that is moved into place once complete
            tempDownFile = new File(file.getParent() + '/' + '.' + file.getName() + ".temp");
            // A leftover temp file from an earlier run is removed so the new data does not start
            // from stale bytes.
            if(tempDownFile.exists()) tempDownFile.delete();

            // When overwriting is off and the target already exists, nothing is downloaded: code
            // 81 is reported and the server's content length is returned. This returns before the
            // finally-free path, so the controller is updated here directly.
            if(!isOverwrite && file!=null && file.exists()) {
                errorCode = 81;
                connection.disconnect();
                if(controller!=null) {
                    controller.setErrorCode(errorCode);
                    controller.setNetworkStatusCode(responseCode);
                }
                return totalLength;
            }

            in = connection.getInputStream();
            // Writes to ".name.temp" in the target's folder, for example /data/a.jpg downloads
            // into /data/.a.jpg.temp.
            out = new FileOutputStream(tempDownFile);
            byte buf[] = new byte[8192];
            do {
                int numread = in.read(buf);
                if(percentageListener != null) {
                    // Progress is updated only while the byte count is below the total, so nothing
                    // further is reported once the declared length has been reached.
                    if(writeBytes < totalLength) {
                        writeBytes += numread;
                        percentageListener.notifyInfo(writeBytes);
                        // For example, 4096 of 16384 bytes gives (4096 / 16384) * 100 = 25
                        // percent; the float division avoids integer truncation to 0.
                        percentage = (int) (((float) writeBytes / (float) totalLength) * 100.0f);
                        percentageListener.notifyProgress(percentage);
                        if(percentage % 10 == 0) {
                            DebugLog.log("Get file percentage: " + percentage + ", total length: " + totalLength + ", writeBytes: " + writeBytes);
                        }

                        // Seconds since the start; the speed is sent only when the whole-second
                        // value changes, so at most once per second, as total bytes divided by
                        // elapsed seconds.
                        float f1 = (float) (SystemClock.uptimeMillis() - timePeriod) / 1000.0f;
                        if(elapseSeconds != (int)f1) {
                            elapseSeconds = (int)f1;
                            percentageListener.notifyAverageSpeed((float)writeBytes/f1);
                        }
                    }
                }
                // A read of -1 at the end of the stream ends the loop before anything is written.
                if(numread <= 0)
                    break;
                out.write(buf, 0, numread);
                // Cancellation through the controller is checked after each written chunk and is
                // recorded as isCancel, unlike clearing running, which just ends the loop.
                if(controller != null) {
                    if(controller.isCancelled()) {
                        isCancel = true;
                        break;
                    }
                }
            } while(running);
            out.flush();
            // Completion is judged only by the temp file length matching Content-Length; a
            // cancelled or short transfer falls to the else branch.
            if(tempDownFile.length() == (long)totalLength) {
                if(file.exists()) {
                    file.delete();
                }
                // The old target is deleted first so the move has a free destination.
                FileUtils.moveFile(tempDownFile, file);
                String modifyTime = "";
                // Without a given modification time the current local time is used
                if(modifyTime != null && !modifyTime.equals("")) {
                    String[] timeArray = modifyTime.split(" ");
                    String dateString = "";
                    String timeString = "";
                    dateString = timeArray[0];
                    if(timeArray.length > 1)
                        timeString = timeArray[1];
                    dateString = dateString.replaceAll("-", "/");
                    modifyTime = dateString + " " + timeString;
                } else {
                    // Slash format because the string is parsed back by the Date(String)
                    // constructor two lines later.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    modifyTime = formatter.format(curDate);
                }
                Date date = new Date(modifyTime);
                file.setLastModified(date.getTime());
                DebugLog.log("Download file success");
                errorCode = 81;
            } else {
                // A short or cancelled download discards the partial data and returns 0; code 94
                // marks controller cancellation, and 89 covers everything else, including a stop
                // through CancelGetFile.
                tempDownFile.delete();
                totalLength = 0;
                DebugLog.log("Download file failed");
                if(isCancel) {
                    errorCode = 94;
                } else {
                    errorCode = 89;
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException can come from the connection's input stream or from creating
            // the temp file, and both map to 97.
            DebugLog.log(e);
            errorCode = 97;
            totalLength = 0;
        } catch (MalformedURLException e) {
            DebugLog.log(e);
            totalLength = 0;
        } catch (ConnectException e) {
            // ConnectException is an IOException subclass, so it must precede the IOException
            // catch; unlike the other catches it leaves totalLength unchanged.
            DebugLog.log(e);
            errorCode = 103;
        } catch (IOException e) {
            DebugLog.log(e);
            errorCode = 96;
            totalLength = 0;
        } finally {
            if(out!=null) {
                try {
                    out.close();
                } catch (IOException e) {
                    DebugLog.log(e);
                    errorCode = 96;
                }
            }
            // Only for code 97 is the HTTP status read into responseCode, so the controller can
            // tell which status caused it.
            if(errorCode == 97) {
                if(connection!=null) {
                    try {
                        responseCode = connection.getResponseCode();
                    } catch (IOException e) {
                        DebugLog.log(e);
                        errorCode = 96;
                    }
                }
            }
            // Removes the temp file after any failure; after a successful move it no longer
            // exists, so this check fails.
            if(tempDownFile != null && tempDownFile.exists()) {
                tempDownFile.delete();
            }
        }
        if(controller!=null) {
            controller.setErrorCode(errorCode);
            controller.setNetworkStatusCode(responseCode);
        }
        return totalLength;
    }
	
	/**
	 * Connects and returns the server's Content-Length without reading the body; this is -1 when
	 * the header is absent and 0 after a caught failure. Codes go to the controller; on success
	 * the error code stays 80.
	 */
	public int getFileSize(QBW_CommandResultController controller) {
        int result = 0;
        if(!checkNetworkConnected()) {
            if(controller!=null) controller.setErrorCode(85);
            return result;
        }

        HttpURLConnection connection = null;
        int errorCode = 80;
        int responseCode = 0;
        try  {
            connection = (HttpURLConnection) (new URL(requestURL)).openConnection();
            if(appUserAgentName != null && appUserAgentName.length() > 0) {
                connection.setRequestProperty("User-Agent", appUserAgentName);
            }
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if(controller != null) controller.setHttpUrlConnection(connection);
            connection.connect();
            // getContentLength returns an int, so a body larger than Integer.MAX_VALUE bytes
            // cannot be reported correctly.
            result = connection.getContentLength();
        } catch (FileNotFoundException e) {
            DebugLog.log(e);
            errorCode = 97;
            result = 0;
        } catch (MalformedURLException e) {
            DebugLog.log(e);
            result = 0;
        } catch (IOException e) {
            DebugLog.log(e);
            errorCode = 96;
            result = 0;
        } finally {
            if(errorCode == 97) {
                if(connection!=null) {
                    try {
                        responseCode = connection.getResponseCode();
                    } catch (IOException e) {
                        DebugLog.log(e);
                        errorCode = 96;
                    }
                }
            }
        }
        if(controller!=null) {
            controller.setErrorCode(errorCode);
            controller.setNetworkStatusCode(responseCode);
        }
        return result;
    }
	
    public String getCommand() {
        return requestURL + postData;
    }
    /**
     * Applies the same fallback as the constructors: non-positive values become 30000 ms.
     */
    public void setTimeout(int timeout) {
        if(timeout > 0)
            this.timeout = timeout;
        else
            this.timeout = 30000;
    }
    /**
     * Passes the stored context and server, both possibly null, to the network utility.
     */
    public boolean checkNetworkConnected() {
        return QBW_NetworkUtil.checkNetworkAvailable(context, server);
    }
    public void setPercentageListener(QCL_PercentageListener listener) {
        percentageListener = listener;
    }
	/**
	 * Only clears the volatile flag; the download loop sees it after its current chunk, and the
	 * partial file is then discarded as a failure with code 89.
	 */
	public void CancelGetFile()
	{
		running = false;
    }

    /**
     * POSTs the given body to the given URL, ignoring requestURL and skipping the network check.
     * It returns {"1", body} with each response line ended by '\n', or {"8", null} on any
     * exception, including a failure to close.
     */
    public String[] post(String url, String data)
    {
        String result[] = new String[2];
        BufferedReader input = null;
        DataOutputStream output = null;
        HttpURLConnection con = null;
        try
        {
            URL obj = new URL(url);
            con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("POST");
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            if(appUserAgentName != null && appUserAgentName.length() > 0)
            {
                con.setRequestProperty("User-Agent", appUserAgentName);
            }
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            // A null body sends no output stream; the POST is still sent, without a body.
            if(data != null)
            {
                output = new DataOutputStream(con.getOutputStream());
                if(output != null)
                {
                    // writeBytes keeps only the low eight bits of each char, so non-ASCII text
                    // must already be percent-encoded or it will be corrupted.
                    output.writeBytes(data);
                    output.flush();
                }
            }
            // The response is decoded with the platform default charset, not the UTF-8 named in
            // the request headers.
            input = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String total_content = null;
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = input.readLine()) != null)
            {
                // Every line, including the last, gets a trailing '\n', so "ok" comes back as
                // "ok\n".
                response.append(line + '\n');
            }
            total_content = response.toString();
            if(total_content == null)
            {
                total_content = "";
            }
            result[0] = String.valueOf(1);
            result[1] = total_content;
        }
        catch (Exception e)
        {
        	// The broad catch turns every failure, including HTTP error statuses that make
        	// getInputStream throw, into the same code "8".
        	DebugLog.log(e);
            result[0] = String.valueOf(8);
            result[1] = null;
        }
        finally
        {
            // Input is closed before output, and either close failing replaces a successful result
            // with {"8", null}.
            if(input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                	DebugLog.log(e);
                    result[0] = String.valueOf(8);
                    result[1] = null;
                }
            }
            if(output != null)
            {
                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                	DebugLog.log(e);
                    result[0] = String.valueOf(8);
                    result[1] = null;
                }
            }
            if(con != null)
            {
                con.disconnect();
            }
        }
        return result;
    }

    /**
     * Controller-aware POST: returns a one-element array holding the response only when the body
     * is non-empty, and null otherwise. It reports 81 on success, 89 for an empty reply, 94 on
     * cancellation, 84, 97, 103 or 88 for exceptions, and 96 for a failed close.
     */
    public String[] post(String url, String data, QBW_CommandResultController controller)
    {
        // Stays null on every path except a non-empty response, so callers must check for null
        // before indexing.
        String result[] = null;
        BufferedReader input = null;
        DataOutputStream output = null;
        HttpURLConnection con = null;
        int errorCode = 80;
        int responseCode = 0;
        try{
            URL obj = new URL(url);
            con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("POST");
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            if(appUserAgentName != null && appUserAgentName.length() > 0) {
                con.setRequestProperty("User-Agent", appUserAgentName);
            }
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            // Registered before the body is written, so code holding the controller can reach the
            // connection for the whole exchange.
            if(controller != null) controller.setHttpUrlConnection(con);
            if(data != null) {
                output = new DataOutputStream(con.getOutputStream());
                if(output != null) {
                    output.writeBytes(data);
                    output.flush();
                }
            }
            input = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String total_content = null;
            StringBuilder response = new StringBuilder();
            String line;
            boolean isCancel = false;
            // Cancellation is checked after each line, so a single long line is read fully before
            // the request can stop.
            while ((line = input.readLine()) != null) {
                response.append(line + "\n");
                if(controller !=null) {
                    // Dropping the buffer makes the result an empty string, which routes to code
                    // 94 below.
                    if(controller.isCancelled()) {
                        isCancel = true;
                        response = null;
                        break;
                    }
                }
            }
            // A cancelled read becomes "" here, so cancellation and an empty reply share the
            // empty-string check that follows.
            total_content = response != null ? response.toString() : "";
            // An empty body counts as failure: 89 normally, 94 if cancelled, and the result stays
            // null.
            if (total_content == null || total_content.equals("")) {
                if(isCancel) {
                    errorCode = 94;
                } else {
                    errorCode = 89;
                }
            } else {
                // Unlike the controller-less methods, the one-element array has no status slot;
                // the status goes only to the controller.
                result = new String[1];
                result[0] = total_content;
                errorCode = 81;
            }

        }catch (SocketTimeoutException e) {
            // The specific catches come before the general Exception catch; anything else, such as
            // a malformed URL, becomes 88.
            DebugLog.log(e);
            errorCode = 84;
        } catch (FileNotFoundException e) {
            DebugLog.log(e);
            // HttpURLConnection throws FileNotFoundException from getInputStream for error
            // statuses such as 404, which is why 97 is followed by reading the response code.
            errorCode = 97;
        } catch (ConnectException e) {
            DebugLog.log(e);
            errorCode = 103;
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    DebugLog.log(e);
                    errorCode = 96;
                }
            }
            if(output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    DebugLog.log(e);
                    errorCode = 96;
                }
            }
            // The status is read before disconnecting, because disconnect comes at the end of this
            // block.
            if( errorCode == 97) {
                if(con!=null) {
                    try {
                        responseCode = con.getResponseCode();
                    } catch (IOException e) {
                        DebugLog.log(e);
                        errorCode = 96;
                    }
                }
            }
            if(con != null) con.disconnect();
        }
        // Codes are reported after all cleanup, so a close failure's 96 is what the controller
        // sees.
        if(controller!=null) {
            controller.setErrorCode(errorCode);
            controller.setNetworkStatusCode(responseCode);
        }
        return result;
    }

    /**
     * GET counterpart of the two-argument post, to an explicit URL with no network check. It
     * returns {"1", text with '\n' after each line} or {"8", null} on any exception or a failed
     * close.
     */
    public String[] get(String url)
    {
        String result[] = new String[2];
        BufferedReader input = null;
        HttpURLConnection con = null;
        try
        {
            URL obj = new URL(url);
            con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            if(appUserAgentName != null && appUserAgentName.length() > 0)
            {
                con.setRequestProperty("User-Agent", appUserAgentName);
            }
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            // Reading the input stream is what sends the request; no body is written, even though
            // output is enabled.
            input = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String total_content = null;
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = input.readLine()) != null)
            {
                // The trailing newline after each line matches post but differs from execute(),
                // which joins lines without separators.
                response.append(line + '\n');
            }
            total_content = response.toString();
            if(total_content == null)
            {
                total_content = "";
            }
            result[0] = String.valueOf(1);
            result[1] = total_content;
        }
        catch (Exception e)
        {
        	DebugLog.log(e);
            result[0] = String.valueOf(8);
            result[1] = null;
        }
        finally
        {
            if(input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                	DebugLog.log(e);
                    result[0] = String.valueOf(8);
                    result[1] = null;
                }
            }
            if(con != null)
            {
                con.disconnect();
            }
        }
        return result;
    }

    /**
     * Controller-aware GET, following the same rules as the controller-aware post but without a
     * body. It returns null unless the reply is non-empty and reports 81, 89, 94, 84, 97, 103, 88
     * or 96 with the HTTP status through the controller.
     */
    public String[] get(String url, QBW_CommandResultController controller)
    {
        String result[] = null;
        BufferedReader input = null;
        HttpURLConnection con = null;
        int errorCode = 80;
        int responseCode = 0;

        try{
            URL obj = new URL(url);
            con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("GET");
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Connection", "close");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            if(appUserAgentName != null && appUserAgentName.length() > 0) {
                con.setRequestProperty("User-Agent", appUserAgentName);
            }
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            // Registered before getInputStream opens the connection, so the controller holds it
            // for the whole transfer.
            if(controller != null) controller.setHttpUrlConnection(con);
            input = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String total_content = null;
            StringBuilder response = new StringBuilder();
            String line;
            boolean isCancel = false;
            // Cancellation is polled once per line, as in the controller-aware post.
            while ((line = input.readLine()) != null) {
                response.append(line + "\n");
                if(controller !=null) {
                    if(controller.isCancelled()) {
                        isCancel = true;
                        response = null;
                        break;
                    }
                }
            }
            // Cancellation yields "" and so the null result with code 94 below.
            total_content = response != null ? response.toString() : "";
            if (total_content == null || total_content.equals("")) {
                if(isCancel) {
                    errorCode = 94;
                } else {
                    errorCode = 89;
                }
            } else {
                result = new String[1];
                result[0] = total_content;
                errorCode = 81;
            }

        }catch (SocketTimeoutException e) {
            DebugLog.log(e);
            errorCode = 84;
        } catch (FileNotFoundException e) {
            DebugLog.log(e);
            errorCode = 97;
        } catch (ConnectException e) {
            DebugLog.log(e);
            errorCode = 103;
        } catch (Exception e) {
            DebugLog.log(e);
            errorCode = 88;
        } finally {
            if(input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    DebugLog.log(e);
                    errorCode = 96;
                }
            }
            // Reads the status only for 97, before the connection is disconnected.
            if( errorCode == 97) {
                if(con!=null) {
                    try {
                        responseCode = con.getResponseCode();
                    } catch (IOException e) {
                        DebugLog.log(e);
                        errorCode = 96;
                    }
                }
            }
            if(con != null) con.disconnect();
        }
        // The controller receives the final code and status, with status 0 unless the 97 path read
        // one.
        if(controller!=null) {
            controller.setErrorCode(errorCode);
            controller.setNetworkStatusCode(responseCode);
        }
        return result;
    }
}
