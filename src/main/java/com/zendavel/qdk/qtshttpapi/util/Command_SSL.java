/*
 * Sends HTTPS requests to one URL, formed by prefixing "https" to the suffix given at
 * construction, and returns the response text, a downloaded file or a decoded bitmap. Each request
 * builds its own HttpsURLConnection with the shared timeout, optional User-Agent and, when a
 * QCL_Server is set, per-server connection settings. Results come back in one of two forms.
 * Methods without a controller encode the outcome in the first element of a String array. Methods
 * with a QBW_CommandResultController report a numeric error code and an HTTP status code through
 * it instead. The static context is shared by all instances, and the volatile running flag lets
 * another thread stop a file download.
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
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.io.FileUtils;

/**
 * An instance fixes its URL, body and server at construction; only the timeout and the progress
 * listener can be changed later, so one instance can be executed repeatedly against the same
 * endpoint.
 */
public class Command_SSL {
	private static final String TAG = "Command_SSL - ";
	/**
	 * Static, so every instance uses the most recent non-null context passed to any constructor; a
	 * constructor given null keeps the earlier one.
	 */
	private static Context context;
	/**
	 * Milliseconds, applied to both connect and read timeouts; non-positive values supplied
	 * through constructors or setTimeout are replaced by 30000.
	 */
	private int timeout = 30000;
	private String requestURL = "https://127.0.0.1/";
    /**
     * Stays "" unless a constructor receives a non-empty body, so it is never null when execute
     * passes it to post.
     */
    private String postData = "";
	private QCL_PercentageListener percentageListener = null;
	/**
	 * Volatile because CancelGetFile may clear it from another thread while getFileExecute is
	 * looping.
	 */
	private volatile boolean running = true;
	/**
	 * Sent as the User-Agent header only when non-null and non-empty.
	 */
	private String appUserAgentName = "";
	/**
	 * When null, setConnectionInfo does nothing and the network check receives null.
	 */
	private QCL_Server server = null;

	/**
	 * context : APP Activity 's Context commandssl : request URL following the
	 * "https" scheme
	 */
	public Command_SSL(Context context, String commandssl) {
		// A null argument does not clear the static context, so an instance built with null still
		// uses whatever context an earlier instance stored.
		if (context != null) {
			Command_SSL.context = context;
		}

		if (commandssl != null) {
			this.requestURL = "https" + commandssl;
		} else {
			this.requestURL = "https://127.0.0.1/";
		}
		
		// Uses the argument, not the static field, so a null argument is passed on here even when
		// an older context is stored.
		this.appUserAgentName = QCL_CommandHelper.getAPPUserAgentName(context);
	}

	/**
	 * context : APP Activity 's Context commandssl : request URL following the
	 * "https" scheme
	 */
	public Command_SSL(final Context context, final String commandssl, QCL_Server server) {
		if (context != null) {
			Command_SSL.context = context;
		}

		if (commandssl != null) {
			this.requestURL = "https" + commandssl;
		} else {
			this.requestURL = "https://127.0.0.1/";
		}
		
		this.appUserAgentName = QCL_CommandHelper.getAPPUserAgentName(context);
		
		// Only a non-null server is stored, leaving the field null otherwise.
		if (server != null) {
			this.server = server;
		}
	}

	/**
	 * context : APP Activity 's Context commandssl : request URL following the
	 * "https" scheme postData : request body for POST
	 */
	public Command_SSL(Context context, String commandssl, String postData) {
		if (context != null) {
			Command_SSL.context = context;
		}

		if (commandssl != null) {
			requestURL = "https" + commandssl;
		} else {
			requestURL = "https://127.0.0.1/";
		}
		// A null or empty body leaves the "" default in place.
		if (postData != null) {
			if (!postData.equals("")) {
				this.postData = postData;
			}
		}
		this.appUserAgentName = QCL_CommandHelper.getAPPUserAgentName(context);
	}

	/**
	 * context : APP Activity 's Context commandssl : request URL following the
	 * "https" scheme postData : request body for POST
	 */
	public Command_SSL(Context context, String commandssl, String postData, QCL_Server server) {
		if (context != null) {
			Command_SSL.context = context;
		}

		if (commandssl != null) {
			requestURL = "https" + commandssl;
		} else {
			requestURL = "https://127.0.0.1/";
		}
		if (postData != null) {
			if (!postData.equals("")) {
				this.postData = postData;
			}
		}
		this.appUserAgentName = QCL_CommandHelper.getAPPUserAgentName(context);
		if (server != null) {
			this.server = server;
		}
	}

	/**
	 * context : APP Activity 's Context commandssl : request URL following the
	 * "https" scheme
	 */
	public Command_SSL(Context context, String commandssl, int expectedTimeout, QCL_Server server) {
		// Delegates the URL and server setup, then overrides the timeout; for example,
		// expectedTimeout 0 or -5 gives 30000.
		this(context, commandssl,  server);
		if (expectedTimeout > 0) {
			this.timeout = expectedTimeout;
		} else {
			this.timeout = 30000;
		}
	}

	/**
	 * context : APP Activity 's Context commandssl : request URL following the
	 * "https" scheme
	 */
	public Command_SSL(Context context, String commandssl, int expectedTimeout) {
		// Same timeout rule as the other timeout constructors, after the two-argument setup.
		this(context, commandssl);
		if (expectedTimeout > 0) {
			this.timeout = expectedTimeout;
		} else {
			this.timeout = 30000;
		}
	}

	/**
	 * context : APP Activity 's Context commandssl : request URL following the
	 * "https" scheme postData : request body for POST
	 */
	public Command_SSL(Context context, String commandssl, String postData, int expectedTimeout,
			QCL_Server server) {
		// Body, URL and server come from the four-argument constructor; only the timeout is set
		// here.
		this(context, commandssl, postData, server);
		if (expectedTimeout > 0) {
			this.timeout = expectedTimeout;
		} else {
			this.timeout = 30000;
		}
	}

	/**
	 * context : APP Activity 's Context commandssl : request URL following the
	 * "https" scheme postData : request body for POST
	 */
	public Command_SSL(Context context, String commandssl, String postData, int expectedTimeout) {
		// Same as above without a server, so setConnectionInfo will add nothing.
		this(context, commandssl, postData);
		if (expectedTimeout > 0) {
			this.timeout = expectedTimeout;
		} else {
			this.timeout = 30000;
		}
	}

	/**
	 * Checks connectivity first; without a network it sets error code 85 and returns null without
	 * opening a connection. The type must be non-null and is compared case-sensitively, so only
	 * "POST" posts; "post" or "GET" both take the GET path. On the request path, the returned
	 * array holds just the body or is null, and the outcome is in the controller.
	 */
	public String[] execute(String type, QBW_CommandResultController resultController) {
        String[] returnMessage = null;
        
        // Check if network is available
        boolean networkAvailable = checkNetworkConnected();        
        if (!networkAvailable) {
        	if (resultController != null) {
        		resultController.setErrorCode(85);
        	}
        	returnMessage = null;
        	return returnMessage;
        }
        
		String requestURL = this.requestURL;
		String postData = this.postData;
		if (type.equals("POST")) {
		    returnMessage = post(requestURL, postData, resultController);
		} else {
		    returnMessage = get(requestURL, resultController);
		}

		return returnMessage;
	}

    /**
     * The connectivity check still runs, but ignoreNetworkCheck true lets the request go ahead
     * when it fails, with no 85 reported.
     */
    public String[] execute(String type, boolean ignoreNetworkCheck, QBW_CommandResultController resultController) {
        String[] returnMessage = null;
        
        // Check if network is available
        boolean networkAvailable = checkNetworkConnected();        
        if (!networkAvailable && !ignoreNetworkCheck) {
            if (resultController != null) {
                resultController.setErrorCode(85);
            }
            returnMessage = null;
            return returnMessage;
        }
        
        String requestURL = this.requestURL;
        String postData = this.postData;
        if (type.equals("POST")) {
            returnMessage = post(requestURL, postData, resultController);
        } else {
            returnMessage = get(requestURL, resultController);
        }

        return returnMessage;
    }

    /**
     * Without a controller, the outcome is encoded in the first element: "3" with a null body when
     * there is no network, otherwise the "1"/"8" arrays from post or get.
     */
    public String[] execute(String type) {
		String[] returnMessage = null;
        
		// Check if network is available
		boolean networkAvailable = checkNetworkConnected();        
		if (!networkAvailable) {
			returnMessage = new String[] { String.valueOf(3), null };
			return returnMessage;
		}
		
		String requestURL = this.requestURL;
		String postData = this.postData;
		if (type.equals("POST")) {
			returnMessage = post(requestURL, postData);
		} else {
			returnMessage = get(requestURL);
		}

		return returnMessage;
	}

	/**
	 * Sends the request without setting a method and returns {"1", body} on success, {"8", null}
	 * for a malformed URL and {"4", null} for any other IOException, including an error status
	 * raised by getInputStream.
	 */
	public String[] execute() {
		HttpsURLConnection con = null;
		BufferedReader br = null;
		String[] returnMessage = null;

		// Check if network is available
		boolean networkAvailable = checkNetworkConnected();        
		if (!networkAvailable) {
			returnMessage = new String[] { String.valueOf(3), null };
			return returnMessage;
		}
		
		String requestURL = this.requestURL;
		try {
			URL url = new URL(requestURL);
			con = (HttpsURLConnection) url.openConnection();
			// Runs before the other settings so the per-server configuration is applied to the
			// fresh connection.
			setConnectionInfo(con, server, url.toString());
			
			con.setUseCaches(false);
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setRequestProperty("Connection", "close");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			if (appUserAgentName != null && appUserAgentName.length() > 0) {
				con.setRequestProperty("User-Agent", appUserAgentName);
			}
			con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
			
			br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuilder total_content = new StringBuilder();      
			String line = null;

			while ((line = br.readLine()) != null) {
				// Lines are joined without separators here, unlike get and post, which end each
				// line with "\n".
				total_content.append(line);
			}
			String str_content = "";
			if (total_content != null) {
				str_content = total_content.toString();
			}
			
			returnMessage = new String[] { String.valueOf(1), str_content };
			
		} catch (MalformedURLException e) {
			returnMessage = new String[] { String.valueOf(8), null };
		} catch (IOException e1) {
			returnMessage = new String[] { String.valueOf(4), null };
		}finally{
			if (br != null) {
				try {
					br.close();
				} catch (IOException e2) {
					DebugLog.log(e2);
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}

		return returnMessage;
	}

	/**
	 * Delegates to getBitmapFromServer; see there for cache and error handling.
	 */
	public Bitmap getBitmapExecute(String cacheName, QBW_CommandResultController resultController) throws OutOfMemoryError,
			Exception {
		Bitmap localBitmap = getBitmapFromServer(cacheName, resultController);
		
		return localBitmap;
	}

	public int getFileExecute(File targetfile) {
	    // Overwrites any existing file and reports no error codes, so the caller sees only the
	    // returned size, 0 on failure.
	    return getFileExecute(targetfile, true, null);
	}
	
	/**
	 * Downloads into a hidden temp file and moves it over the target only when the byte count
	 * matches Content-Length. It returns that length on success, or when an existing file is kept,
	 * and 0 on most failures. targetfile must be non-null, since its parent and name are read
	 * before the null test below.
	 */
	public int getFileExecute(File targetfile, boolean overwrite, QBW_CommandResultController resultController) {
        
        // Check if network is available
        boolean networkAvailable = checkNetworkConnected();        
        if (!networkAvailable) {
            if (resultController != null) {
                resultController.setErrorCode(85);
            }
            return 0;
        }
        
		// Reset at the start so that a CancelGetFile from an earlier download does not end this
		// one at once.
		running = true;
        URL url;
		String requestURL = this.requestURL;
		int filesize = 0;
		int writeBytes = 0;
		HttpsURLConnection con = null;
		// Stays 80 only on paths that assign nothing, such as a MalformedURLException.
		int resultCode = 80;
		int statusCode = 0;
		boolean isCancelledProcess = false;
		InputStream input = null;
		FileOutputStream output = null;
		File temp_targetFile = null;
		
		long start;
		long sec = 0;
		long elapseTime = 0;
		int second = 0;
		int passSecond = 0;

		// Uptime milliseconds serve as the base for the average speed reported below.
		start = SystemClock.uptimeMillis();

		if (percentageListener != null) {
			percentageListener.notifyAverageSpeed(0f);
		}

		try {
			url = new URL(requestURL);
			con = (HttpsURLConnection) url.openConnection();
			setConnectionInfo(con, server, url.toString());
			con.setRequestMethod("GET");
			con.setUseCaches(false);
			con.setDoOutput(true);
			con.setDoInput(true);
			if (appUserAgentName != null && appUserAgentName.length() > 0) {
				con.setRequestProperty("User-Agent", appUserAgentName);
			}
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			
			if (resultController != null) {
			    // Handed to the controller before connect, so it holds the connection for the
			    // whole transfer.
			    resultController.setHttpUrlConnection(con);
			}
			
			con.connect();
			// Returns -1 when the server sends no length; the completeness check below then never
			// matches, and the download is discarded with code 89.
			filesize = con.getContentLength();

			// Download into a hidden temp file next to the target
			temp_targetFile = new File(targetfile.getParent() + "/." + targetfile.getName() + ".temp");

            // Check if temp file exists, delete it
            if (temp_targetFile.exists()) {
            	// Removes leftovers from an earlier failed attempt so the new stream starts from
            	// an empty file.
            	temp_targetFile.delete();
            }

            // Don't overwrite existing file, and if it is there, return file length
			if (!overwrite && targetfile != null && targetfile.exists()) {
			    // An existing file is kept: the body is never read, code 81 is reported and the
			    // advertised length is returned.
			    resultCode = 81;
			    if (resultController != null) {
			        resultController.setErrorCode(resultCode);
			        resultController.setNetworkStatusCode(statusCode);
			    }
			    con.disconnect();
			    return filesize;
			}
			
			input = con.getInputStream();
			output = new FileOutputStream(temp_targetFile);

			// Reads in 8 KB chunks; progress and cancellation are checked once per chunk.
			byte data[] = new byte[8192];
			int count = 0;
			boolean cancelled = false;

			do {
				count = input.read(data);
				
				if (percentageListener != null) {
					writeBytes += count;
					percentageListener.notifyInfo(writeBytes);
					
					// Example: 4096 of 16384 bytes written gives (4096/16384)*100 = 25 percent.
					int percentage = (int) (((float) writeBytes / filesize) * 100);
					percentageListener.notifyProgress(percentage);
					
					//For debugging
					if (percentage % 10 == 0) {
						DebugLog.log("Get file percentage: " + percentage + ", total length: " + filesize + ", writeBytes: "
								+ writeBytes);
					}

					sec = SystemClock.uptimeMillis();
					elapseTime = sec - start;

					float elapseTimeInSeconds = (1F * elapseTime) / 1000;
					second = (int) elapseTimeInSeconds;

					// Speed is reported at most once per whole elapsed second, as bytes per
					// second; for example, 2,000,000 bytes after 2.5 s gives 800,000.
					if (passSecond != second) {
						passSecond = second;
						float speed = writeBytes / elapseTimeInSeconds;
						percentageListener.notifyAverageSpeed(speed);
					}
				}
				
				// A read of -1 marks end of stream.
				if (count <= 0) {
					break;
				}
				
				output.write(data, 0, count);
				
				// Check thread cancelled
				if (resultController != null) {
                    // Controller cancellation is recorded so that the incomplete file is reported
                    // as 94 rather than 89. CancelGetFile only clears running, which ends the loop
                    // without that flag.
                    cancelled = resultController.isCancelled();
                    if (cancelled) {
                        isCancelledProcess = true;
                        break;
                    }
				}
			}while (running);

            // Flush the output stream
            output.flush();

            // Move the temp file to the target when the whole content arrived
			if (temp_targetFile.length() == filesize) {
				if (targetfile.exists()) {
					targetfile.delete();
				}
				// Commons IO moveFile refuses an existing destination, which is why the target is
				// deleted first.
				FileUtils.moveFile(temp_targetFile, targetfile);
				String strDate = "";
				if (strDate != null && !strDate.equals("")) {
					String strTime = "";
					String[] dateList = strDate.split(" ");
					strDate = dateList[0];
					if (dateList.length > 1) {
						strTime = dateList[1];
					}

					strDate = strDate.replaceAll("-", "/");
					strDate = strDate + " " + strTime;
				} else {
					// The current time is formatted and then parsed back through Date(String) to
					// stamp the file's last-modified time.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());
					strDate = formatter.format(curDate);
				}
				targetfile.setLastModified(new Date(strDate).getTime());
				DebugLog.log("Download file success");
                resultCode = 81;
			} else {
				// A short or cancelled download leaves no partial file and returns 0.
				temp_targetFile.delete();
				filesize = 0;
                DebugLog.log("Download file failed");
				if (isCancelledProcess) {
                    resultCode = 94; 
				} else {
                    resultCode = 89; 
				}
			}
			
		} catch (FileNotFoundException e) {
			// FileNotFoundException may come from getInputStream on an error status or from
			// opening the temp file; code 97 also triggers the status-code read in finally.
			DebugLog.log(e);
			filesize = 0;
			resultCode = 97;
		} catch (MalformedURLException e) {
			DebugLog.log(e);
			filesize = 0;
		} catch (SSLHandshakeException e1) {
			DebugLog.log(e1);
			String exception_message = e1.getMessage();
			// Handshake failures whose message mentions CertificateException get 102, any other
			// handshake failure gets 88.
			if (exception_message.contains("CertificateException")) {
				resultCode = 102;
			} else {
				resultCode = 88;
			}
		} catch (ConnectException e1) {
			DebugLog.log(e1);
			// ConnectException is caught before IOException, so refused connections get 103 rather
			// than 96.
			resultCode = 103;
		} catch (IOException e) {
			DebugLog.log(e);
			filesize = 0;
			// Messages containing "not verified" are reported as 102, the same code as certificate
			// failures.
			if (e.getMessage().contains("not verified")) {
				resultCode = 102;
			} else {
				resultCode = 96;
			}
		} finally {
			if (output != null) {
				try {
					// A close failure overrides any earlier code with 96.
					output.close();
				} catch (IOException e) {
					DebugLog.log(e);
					resultCode = 96;
				}
			}
			
			// The HTTP status code is fetched only for code 97; on every other path statusCode
			// stays 0.
			if (resultCode == 97 && con != null) {
				try {
                    statusCode = con.getResponseCode();
                } catch (IOException e) {
                    DebugLog.log(e);
                    resultCode = 96;
                }
			}
			
			// Clears the temp file on every exit past its creation; after a successful move it no
			// longer exists.
			if (temp_targetFile != null && temp_targetFile.exists()) {
				temp_targetFile.delete();
			}
		}
		// Reported after finally, so the controller sees any code that close or the status read
		// replaced.
		if (resultController != null) {
            resultController.setErrorCode(resultCode);
            resultController.setNetworkStatusCode(statusCode);
		}
		return filesize;
	}

	public String getCommand() {
		return this.requestURL + this.postData;
	}

	public void setTimeout(int timeout) {
		// Same rule as the constructors: 0 or negative resets to 30000 ms.
		if (timeout > 0) {
			this.timeout = timeout;
		} else {
			this.timeout = 30000;
		}

	}

	public boolean checkNetworkConnected() {
        // Uses the static context and the server field, so the result depends on the last context
        // stored by any instance.
        boolean networkConnected = QBW_NetworkUtil.checkNetworkAvailable(context, server);
        return networkConnected;
	}

	public void setPercentageListener(QCL_PercentageListener listener) {
		this.percentageListener = listener;
	}

	public void CancelGetFile() {
		// Only the getFileExecute loop reads this flag; the other requests cannot be stopped this
		// way.
		running = false;
	}

	/**
	 * Cache-first bitmap fetch. With a usable cache directory and name, an existing cache file is
	 * decoded without any network check. Otherwise the image is downloaded, decoded and, when
	 * decoding succeeds, written to the cache as PNG. Without a cache directory or name, the
	 * download is decoded but not stored. OutOfMemoryError from decoding propagates, and the
	 * controller is then not updated.
	 */
	public Bitmap getBitmapFromServer(String cacheName, QBW_CommandResultController resultController) throws OutOfMemoryError,
			Exception {
		String requestURL = this.requestURL;
		InputStream iStream = null;
		Bitmap localBitmap = null;
		int resultCode = 80;
		HttpsURLConnection con = null;
		int statusCode = 0;

		try {
			String destPath;
			// An empty path turns off caching for this call.
			destPath = QCL_QNAPCommonResource.getAvailableCacheDirPath(context);

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel and drops alpha; inSampleSize 1 decodes at full size.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inSampleSize = 1;

			if (!destPath.equals("") && cacheName != null && !cacheName.equals("")) {
				File f = new File(destPath, cacheName);
				if (f.exists()) {
					// A cached file that fails to decode gives 89 and stays on disk, so the next
					// call with the same name decodes it again.
					localBitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), opt);
					if (localBitmap != null) {
						resultCode = 81;
					} else {
						resultCode = 89;
					}
				} else {
					
					// Check if network is available
					boolean networkAvailable = checkNetworkConnected();        
					// Connectivity is checked only when the image must be fetched, so cached
					// images load offline.
					if (!networkAvailable) {
						resultCode = 85;
					} else {
						URL url = new URL(requestURL);

						con = (HttpsURLConnection) url.openConnection();
						setConnectionInfo(con, server, requestURL);
						
						con.setRequestMethod("GET");
						con.setUseCaches(false);
						con.setDoOutput(true);
						con.setDoInput(true);
						if (appUserAgentName != null && appUserAgentName.length() > 0) {
							con.setRequestProperty("User-Agent", appUserAgentName);
						}
						con.setConnectTimeout(timeout);
						con.setReadTimeout(timeout);
						
						if (resultController != null) {
						    resultController.setHttpUrlConnection(con);
						}
						
						con.connect();
						iStream = con.getInputStream();

						localBitmap = BitmapFactory.decodeStream(iStream, null, opt);

						// The cache file is written only when decoding succeeds, so a failed
						// decode is fetched again on the next call.
						if (localBitmap != null) {
							OutputStream fOut = new FileOutputStream(f);
							// PNG is lossless; the quality value 100 does not change the output.
							localBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
							fOut.flush();
							fOut.close();
						}
						if (localBitmap != null) {
							resultCode = 81;
						} else {
							resultCode = 89;
						}
					}
				}
				
			} else {
				
				// Check if network is available
				boolean networkAvailable = checkNetworkConnected();        
				// Without a cache, each call downloads and decodes again.
				if (!networkAvailable) {
					resultCode = 85;
				} else {
					URL url = new URL(requestURL);

					con = (HttpsURLConnection) url.openConnection();
					setConnectionInfo(con, server, requestURL);
					
					con.setRequestMethod("GET");
					con.setUseCaches(false);
					con.setDoOutput(true);
					con.setDoInput(true);

					if (appUserAgentName != null && appUserAgentName.length() > 0) {
						con.setRequestProperty("User-Agent", appUserAgentName);
					}
					con.setConnectTimeout(timeout);
					con.setReadTimeout(timeout);
					
					if (resultController != null) {
		                resultController.setHttpUrlConnection(con);
					}
					con.connect();
					iStream = con.getInputStream();

					localBitmap = BitmapFactory.decodeStream(iStream, null, opt);
					
					if (localBitmap != null) {
						resultCode = 81;
					} else {
						resultCode = 89;
					}
				}
			}
		} catch (SocketException e) {
			// ConnectException is a SocketException, so refused connections get 98 here, not the
			// 103 used by the other request methods.
			resultCode = 98;
			DebugLog.log(e);
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException is not a SocketException, so it reaches this catch and gets
			// 84.
			resultCode = 84;
			DebugLog.log(e);
        } catch (FileNotFoundException e) {
            resultCode = 97;
            DebugLog.log(e);
		} catch (MalformedURLException e) {
			// A malformed URL leaves the code at 80.
			DebugLog.log(e);
		} catch (SSLHandshakeException e1) {
			DebugLog.log(e1);
			String exception_message = e1.getMessage();
			if (exception_message.contains("CertificateException")) {
				resultCode = 102;
			}else{
				resultCode = 88;
			}
		} catch (IOException e) {

			DebugLog.log(e);
			// Requests garbage collection after an I/O failure before the code is chosen.
			System.gc();
			if(e.getMessage().contains("not verified")){
				resultCode = 102;
			} else {
				resultCode = 96;
			}
		} finally {
			if (iStream != null) {
				try {
					iStream.close();
				} catch (IOException e) {
					DebugLog.log(e);
					resultCode = 96;
				}
			}
			
			// As in getFileExecute, the HTTP status is read only when the code is 97.
			if (resultCode == 97 && con != null) {
                try {
                    statusCode = con.getResponseCode();
                } catch (IOException e) {
                    DebugLog.log(e);
                    resultCode = 96;
                }
			}
			
			if (con != null) {
				con.disconnect();
			}
		}

		if (resultController != null) {
            resultController.setErrorCode(resultCode);
            resultController.setNetworkStatusCode(statusCode);
		}
		
		return localBitmap;
	}

	/**
	 * Without a controller, any exception, including a failure to close, gives {"8", null};
	 * success gives {"1", body} with each line ending in "\n".
	 */
	public String[] post(String requestURL, String postData) {
		BufferedReader br = null;
		DataOutputStream printout = null;
		HttpsURLConnection con = null;
		String[] returnMessage;

		try{
			URL url = new URL(requestURL);
			con = (HttpsURLConnection) url.openConnection();
			setConnectionInfo(con, server, url.toString());
			
			con.setRequestMethod("POST");
			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestProperty("Connection", "close");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			if (appUserAgentName != null && appUserAgentName.length() > 0) {
				con.setRequestProperty("User-Agent", appUserAgentName);
			}
			con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);

			if (postData != null) {
				printout = new DataOutputStream(con.getOutputStream());
				if (printout != null) {
					// DataOutputStream.writeBytes keeps only the low 8 bits of each char, so the
					// body must already be ASCII, such as URL-encoded form data.
					printout.writeBytes(postData);
					printout.flush();
				}
			}

			// Reading the response sends the request; an error status surfaces here as an
			// exception and becomes {"8", null}.
			br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuilder total_content = new StringBuilder();
			String line = null;

			while ((line = br.readLine()) != null) {
				total_content.append(line + "\n");
			}
			String str_content = "";
			if (total_content != null) {
				str_content = total_content.toString();
			}
			returnMessage = new String[] { String.valueOf(1), str_content };
		} catch (Exception e) {
			
			DebugLog.log(e);
			returnMessage = new String[] { String.valueOf(8), null };
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					DebugLog.log(e);
					returnMessage = new String[] { String.valueOf(8), null };
				}
			}

			if (printout != null) {
				try {
					printout.close();
				} catch (IOException e) {
					DebugLog.log(e);
					returnMessage = new String[] { String.valueOf(8), null };
				}
			}


			if (con != null) {
				con.disconnect();
			}

		}
		return returnMessage;
	}

	/**
	 * Returns a one-element array with the body when it is non-empty, and null otherwise. An empty
	 * body gives 89, a cancelled read gives 94, and exceptions give the codes below. The
	 * controller receives the connection before the body is written.
	 */
	public String[] post(String requestURL, String postData, QBW_CommandResultController resultController) {
		BufferedReader br = null;
		DataOutputStream printout = null;
		String[] returnMessage = null;
		HttpsURLConnection con = null;
		int resultCode = 80;
		int statusCode = 0;
		
		try{
			URL url = new URL(requestURL);
			con = (HttpsURLConnection) url.openConnection();
			setConnectionInfo(con, server, url.toString());
			
			con.setRequestMethod("POST");
			con.setUseCaches(false);
			
			con.setDoInput(true);
			con.setDoOutput(true);
			
			con.setRequestProperty("Connection", "close");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			if (appUserAgentName != null && appUserAgentName.length() > 0) {
				con.setRequestProperty("User-Agent", appUserAgentName);
			}
			con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
			
			if (resultController != null) {
			    resultController.setHttpUrlConnection(con);
			}
	
			if (postData != null) {
				printout = new DataOutputStream(con.getOutputStream());
				if (printout != null) {
					printout.writeBytes(postData);
					printout.flush();
				}
			}

			br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuilder total_content = new StringBuilder();
			String line = null;

            boolean cancelled = false;
			
			// Cancellation is checked after each line; a cancel discards everything read so far,
			// so no partial body is returned.
			do {
				line = br.readLine();
				if (line == null) {
				    break;
				}
				total_content.append(line + "\n");
				
				// Check for thread cancelled
				if (resultController != null) {
				    cancelled = resultController.isCancelled();
				    if (cancelled) {
				        total_content = null;
				        break;
				    }
				}
			}while (true);

			String str_content = "";
			if (total_content != null) {
				str_content = total_content.toString();
			}

			if (str_content != null && !str_content.equals("")) {
                resultCode = 81;
                // Unlike the controller-free post, the array holds only the body, with no status
                // element.
                returnMessage = new String[] { str_content} ;
            } else {
                if (cancelled) {
                    resultCode = 94;
                } else {
                    resultCode = 89;
                }
            }
		} catch (SocketTimeoutException e) {
			// The catch order matters: the specific I/O exceptions are handled before the generic
			// Exception fallback.
			resultCode = 84;
			DebugLog.log(e);
		} catch (FileNotFoundException e) {
			resultCode = 97;
			DebugLog.log(e);
		} catch (SSLHandshakeException e1) {
			DebugLog.log(e1);
			String exception_message = e1.getMessage();
			if (exception_message.contains("CertificateException")) {
				resultCode = 102;
			}else{
				resultCode = 88;
			}
		} catch (ConnectException e) {
			DebugLog.log(e);
			resultCode = 103;
		} catch (Exception e) {
		    DebugLog.log(e);
			// Unverified SSL certificate
			String exceptionMessage = e.getMessage();
			// The fallback maps "not verified" messages to 102 and everything else, including
			// non-I/O exceptions, to 88.
			if(exceptionMessage.contains("not verified")){
				resultCode = 102;
			}else{
				resultCode = 88;
				
			}
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					DebugLog.log(e);
					resultCode = 96;
				}
			}

			
			if (printout != null) {
				try {
					printout.close();
				} catch (IOException e) {
					DebugLog.log(e);
					resultCode = 96;
				}
			}
			
                // The status code is fetched only when code 97 is reported; otherwise it stays 0.
                if (resultCode == 97 && con != null) {
                    try {
                        statusCode = con.getResponseCode();
                    } catch (IOException e) {
                        DebugLog.log(e);
                        resultCode = 96;
                    }
                }

			if (con != null) {
				con.disconnect();
			}
		}

		// Codes are reported after finally, so close failures (96) override earlier results.
		if (resultController != null) {
		    resultController.setErrorCode(resultCode);
            resultController.setNetworkStatusCode(statusCode);
		}
		return returnMessage;
	}

	/**
	 * Same result encoding as the controller-free post; doOutput is false, so no body is sent.
	 */
	public String[] get(String requestURL) {
		BufferedReader br = null;
		String[] returnMessage;
		HttpsURLConnection con = null;

		try {
			URL url = new URL(requestURL);
			con = (HttpsURLConnection) url.openConnection();
			setConnectionInfo(con, server, url.toString());
 
			con.setRequestMethod("GET");
			con.setUseCaches(false);
			con.setDoInput(true);
			// No request body is sent, so the request stays a plain GET.
			con.setDoOutput(false);
			con.setRequestProperty("Connection", "close");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			if (appUserAgentName != null && appUserAgentName.length() > 0) {
				con.setRequestProperty("User-Agent", appUserAgentName);
			}
			con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
			
			br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuilder total_content = new StringBuilder();
			String line = null;

			while ((line = br.readLine()) != null) {
				total_content.append(line + "\n");
			}

			String str_content = "";
			if (total_content != null) {
				str_content = total_content.toString();
			}
			returnMessage = new String[] { String.valueOf(1), str_content };
		} catch (Exception e) {
			DebugLog.log(e);
			returnMessage = new String[] { String.valueOf(8), null };
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					DebugLog.log(e);
					returnMessage = new String[] { String.valueOf(8), null };
				}
			}

			if (con != null) {
				con.disconnect();
			}
		}
		return returnMessage;
	}

	/**
	 * Mirrors the controller-based post without a request body: a one-element array for a
	 * non-empty body, otherwise null with 89 or 94, and the same exception-to-code mapping.
	 */
	public String[] get(String requestURL, QBW_CommandResultController resultController) {
		BufferedReader br = null;
		String[] returnMessage = null;
		HttpsURLConnection con = null;
		
		int resultCode = 80;
		int statusCode = 0;
		
		try {
			URL url = new URL(requestURL);
			con = (HttpsURLConnection) url.openConnection();
			setConnectionInfo(con, server, url.toString());
			
			con.setRequestMethod("GET");
			con.setUseCaches(false);
			con.setDoInput(true);
			con.setDoOutput(false);
			con.setRequestProperty("Connection", "close");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			if (appUserAgentName != null && appUserAgentName.length() > 0) {
				con.setRequestProperty("User-Agent", appUserAgentName);
			}
			con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
			
			if (resultController != null) {
			    resultController.setHttpUrlConnection(con);
			}

			br = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuilder total_content = new StringBuilder();
			String line = null;

            boolean cancelled = false;
			
			// Checks cancellation between lines; cancelling drops the collected text so the result
			// is null with 94.
			do {
			    line = br.readLine();
			    if (line == null)
			        break;
			    
				total_content.append(line + "\n");
				
				if (resultController != null) {
				    cancelled = resultController.isCancelled();
				    if (cancelled) {
				        total_content = null;
				        break;
				    }
				}
			}while (true);
			
			String str_content = "";
			if (total_content != null) {
				str_content = total_content.toString();
			}
			
			// Whitespace-only content still counts as non-empty because each line adds "\n".
			if (str_content != null && !str_content.equals("")) {
                resultCode = 81;
                returnMessage = new String[] { str_content };
            } else {
                if (cancelled) {
                    resultCode = 94;
                } else {
                    resultCode = 89;
                }
            }	
		} catch (SocketTimeoutException e) {
		    resultCode = 84;
			DebugLog.log(e);
		} catch (FileNotFoundException e) {
            resultCode = 97;
            DebugLog.log(e);
        } catch (SSLHandshakeException e1) {
            DebugLog.log(e1);
            String exception_message = e1.getMessage();
            if (exception_message.contains("CertificateException")) {
                resultCode = 102;
            }else{
                resultCode = 88;
            }
		} catch (ConnectException e) {
			DebugLog.log(e);
			resultCode = 103;
		} catch (Exception e) {
			DebugLog.log(e);
			String exceptionMessage = e.getMessage();
			if (exceptionMessage.contains("not verified")) {
				resultCode = 102;
			} else {
	            resultCode = 88;
			}
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					DebugLog.log(e);
					resultCode = 96;
				}
			}

			// Only for 97 is the real HTTP status code looked up for the controller.
			if (resultCode == 97 && con != null) {
				try {
                    statusCode = con.getResponseCode();
                } catch (IOException e) {
                    DebugLog.log(e);
                    resultCode = 96;
                }
			}

			if (con != null) {
				con.disconnect();
			}
		}

        if (resultController != null) {
            resultController.setErrorCode(resultCode);
            resultController.setNetworkStatusCode(statusCode);
        }
		return returnMessage;
	}

	/**
	 * Setup HttpsURLConnection with information for the given QCL_Server.
	 */
	private void setConnectionInfo(HttpsURLConnection connection, QCL_Server server, String urlString) {
		// Every call in this class passes the server field, so the null test and the values read
		// from this.server refer to the same object.
		if (server != null) {
			QCL_QNAPCommonResource.setConnectionInfo(connection, this.server.getUniqueID(), this.server.isSslCertificatePass(), context);
		}
	}
}
