/*
 * Static debug helper that sends messages and throwables to logcat when DEBUG is set, and to a
 * microlog4android file logger when DEBUGLOGFile is set and a logger exists. Each entry is tagged
 * with the thread id and the caller's class, method and line, read from the stack.
 * setEnable(Context, boolean) must run before file logging can work, because it configures and
 * fetches the logger, and close releases it. Other helpers read, overwrite, append or delete
 * timestamped text files under fileDir, and dumpLog copies the current logcat buffer to a cache
 * file. All state lives in static fields shared by every caller.
 */
package com.lanmetro.debugtools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {
	/**
	 * Gates logcat output, strictMode and the getFileValue/writeToFile helpers.
	 */
	private static boolean DEBUG = false;
	private static boolean DEBUGLOGFile = false;
	/**
	 * Assigned only by setEnable(Context, boolean); while null, file output is skipped even if
	 * DEBUGLOGFile is true.
	 */
	private static Logger logger = null;
	private static String fileDir = "";

	public static void setEnable(boolean Enable) {
		// console logging stays off regardless of the requested value
		DEBUG = false;
	}
	
	/**
	 * Configures microlog4android from the context and caches its logger only when DEBUGLOGFile is
	 * already true; otherwise logger keeps whatever value it had.
	 */
	public static void setEnable(Context context, boolean Enable) {
		setEnable(Enable);

		if(DEBUGLOGFile) {
			PropertyConfigurator.getConfigurator(context).configure();
			logger = LoggerFactory.getLogger();
		}
	}
	
	public static boolean getEnable() {
		return DEBUG;
	}

	/**
	 * Does nothing unless one of the two flags is set, so a disabled build skips the stack walk
	 * entirely.
	 */
	public static void log(String str) {
		if(DEBUG || DEBUGLOGFile) {
			try {
				long threadID = Thread.currentThread().getId();
				// Frame 3 is taken as the code that called log; routing the call through one more
				// wrapper method would shift the reported class, method and line by a frame.
				String strFullClassName = Thread.currentThread().getStackTrace()[3].getClassName();
				// Keeps the text after the last dot, so com.example.Foo becomes Foo; a name
				// without a dot is kept whole because lastIndexOf returns -1.
				String strClassName = strFullClassName.substring(strFullClassName.lastIndexOf(".") + 1);
				String strMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
				int intLineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
				if (DEBUG)
					Log.d("thread: " + threadID + " - " + strClassName + "." + strMethodName + "():" + intLineNumber, "at " + strFullClassName + "." + strMethodName + "(" + strClassName + ".java:" + intLineNumber + ")\n[ " + str + " ]");
				
				if(DEBUGLOGFile && logger != null) {
					String strCurDate = getCurrentDate();
					// The file gets two entries per call, a location line and the message line,
					// both prefixed with the same timestamp.
					String msg = "[" + strCurDate + "] thread: " + threadID + " - " + strClassName + "." + strMethodName + "():" + intLineNumber + " at " + strFullClassName + "." + strMethodName + "(" + strClassName + ".java:" + intLineNumber + ")";
					String msg1 = "[" + strCurDate + "] [ " + str + " ]";
					logger.debug(msg);
					logger.debug(msg1);
				}
			}
			catch (Exception e) {
				// Resolves to the Throwable overload, so a failure here writes a stack trace
				// rather than re-entering this method.
				log(e);
			}			
		}
	}
	
	/**
	 * Unlike log, this always writes to logcat at error level whatever DEBUG is; the file copy
	 * still needs DEBUGLOGFile and a logger.
	 */
	public static void logE(String str) {
		try {
			long threadID = Thread.currentThread().getId();
			String strFullClassName = Thread.currentThread().getStackTrace()[3].getClassName();
			String strClassName = strFullClassName.substring(strFullClassName.lastIndexOf(".") + 1);
			String strMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();
			int intLineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
			
			Log.e(strClassName + "." + strMethodName + "():" + intLineNumber, "at " + strFullClassName + "." + strMethodName + "(" + strClassName + ".java:" + intLineNumber + ")\n[ " + str + " ]");
			
			if(DEBUGLOGFile && logger != null) {
				String strCurDate = getCurrentDate();
				
				String msg = "[" + strCurDate + "] thread: " + threadID + " - " + strClassName + "." + strMethodName + "():" + intLineNumber + " at " + strFullClassName + "." + strMethodName + "(" + strClassName + ".java:" + intLineNumber + ")";
				String msg1 = "[" + strCurDate + "] [ " + str + " ]";
				logger.debug(msg);
				logger.debug(msg1);
			}
		}
		catch (Exception e) {
			log(e);
		}			
	}

	@SuppressLint("NewApi")
	public static void strictMode() {
		if (DEBUG) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
		     .detectDiskReads()
		     .detectDiskWrites()
		     .detectNetwork()   // or .detectAll() for all detectable problems
		     .penaltyLog()
		     .build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
		     .detectLeakedSqlLiteObjects()
		     .penaltyLog()
		     .penaltyDeath()
		     .build());
		}
	}
	
	public static void close() {
		if(logger != null) {
			try {
				logger.close();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Null throwables are ignored; the file form brackets the trace with begin and end markers
	 * carrying the thread id, so interleaved traces from different threads can be told apart.
	 */
	public static void log(Throwable t) {
		if (t != null) {
			if (DEBUG)
				t.printStackTrace();
			if(DEBUGLOGFile && logger != null) {
				String strCurDate = getCurrentDate();
				long threadID = Thread.currentThread().getId();
				String msgThreadID = "[" + strCurDate + "] thread: " + threadID;
				logger.debug("[" + strCurDate + "] -----stack trace begin: " + msgThreadID);
			
				logger.debug("[" + strCurDate + "] " + t.toString());
		        
		        StackTraceElement[] stack = t.getStackTrace();
		        if (stack != null) {
		            for (StackTraceElement element : stack) {
		            	logger.debug("[" + strCurDate + "] at " + element);
		            }
		        }
		        logger.debug("[" + strCurDate + "] -----stack trace end: " + msgThreadID);
			}
		}
	}
	
	private static String getCurrentDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh.mm.ss.S");
	    Date curDate = new Date(System.currentTimeMillis());       
	    String strCurDate = formatter.format(curDate);
	    return strCurDate;
	}
	
	/**
	 * Returns the whole file with a newline after every line, or null when DEBUG is false, the
	 * file is absent or reading throws.
	 */
	public static String getFileValue(String fileName) {
		String fileValue = null;
		if(DEBUG) { 
			try {
				StringBuffer outStringBuf = new StringBuffer();	  //the buffer to store fileValue
				File file = new File(fileDir, fileName);   	  //log file
				if(file.exists()) {									  //if the file exists
					 FileInputStream fIn = new FileInputStream(file); //constructs a FileInputStream by read the log file 
					 InputStreamReader isr = new InputStreamReader(fIn);
					 BufferedReader inBuff = new BufferedReader(isr);			 
					 String inputLine = null;
					 while ((inputLine = inBuff.readLine()) != null) {   //read line by line
						outStringBuf.append(inputLine);//add a line to the buffer
						outStringBuf.append("\n"); 				//add a newline
					 }
					inBuff.close();
					return outStringBuf.toString();
				}
			} catch (IOException io) { }
		}
		return fileValue;
	}
	
	/**
	 * MODE_APPEND makes writeToFile open the file in append mode, adding one timestamped line.
	 */
	public static boolean appendFileValue(String fileName, String value) {
		final int logFileMode = Context.MODE_APPEND;
		return writeToFile(fileName, value, logFileMode);
	}
	
	/**
	 * MODE_PRIVATE makes writeToFile truncate the file, leaving only this one timestamped line.
	 */
	public static boolean setFileValue(String fileName, String value) {
		final int logFileMode = Context.MODE_PRIVATE;
		return writeToFile(fileName, value, logFileMode);
	}
	
	/**
	 * The dialog naming the output path is shown before the dump is written, so it appears even if
	 * the copy later fails.
	 */
	public static void dumpLog(Context context) {
		// Falls back to the internal cache when getExternalCacheDir returns null because external
		// storage is unavailable.
		File cacheDir = context.getExternalCacheDir();
		
		if (cacheDir == null)
			cacheDir = context.getCacheDir();
		
		final String fileName = "logcat_" + DateFormat.format("yyyy_MM_dd_hh_mm_ss", System.currentTimeMillis()) + ".txt";
		final File outputFile = new File(cacheDir, fileName);
		new AlertDialog.Builder(context)
		.setMessage("the log file is " + outputFile.getAbsolutePath())
		.setPositiveButton("ok", null)
		.show();
		
		try {
			// logcat -d prints the current buffer and exits, so the read loop below ends at end of
			// stream.
			Process process = Runtime.getRuntime().exec("logcat -d");
			BufferedReader bufferedReader = new BufferedReader(
			new InputStreamReader(process.getInputStream()));

			StringBuilder stringBuilder = new StringBuilder();

			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}

			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(outputFile));
			outputStreamWriter.write(stringBuilder.toString());
			outputStreamWriter.flush();
			outputStreamWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts only MODE_PRIVATE or MODE_APPEND; any other mode, DEBUG being false or an
	 * IOException returns false. On success the file gets one line of the form "[timestamp]
	 * value".
	 */
	public static boolean writeToFile(String fileName, String value, int writeOrAppendMode) {
		boolean result = false;
		if(DEBUG) {
			if (writeOrAppendMode != Context.MODE_PRIVATE && writeOrAppendMode != Context.MODE_APPEND) {
				return result;
			}
			
			try {
				File file = new File(fileDir, fileName);
				if(!file.exists()) {
					file.createNewFile();
				}
				String strCurDate = getCurrentDate();
				String logString = "[" + strCurDate + "] " + value;
				// MODE_APPEND maps to FileWriter append=true; MODE_PRIVATE leaves it false, so the
				// file is overwritten.
				boolean appendString = false;
				if(writeOrAppendMode == Context.MODE_APPEND)
					appendString = true;
				BufferedWriter buf  = new BufferedWriter(new FileWriter(file, appendString));
				buf.write(logString);
				buf.newLine();
				buf.flush();
				buf.close();
			  	  	  
			  	result = true;
			} catch (IOException e) { }
		}
		return result;
	}
	
	/**
	 * Not gated by DEBUG, so it deletes even while the other file helpers are disabled.
	 */
	public static void deleteFile(String fileName) {
		File file = new File(fileDir, fileName);   	  //log file
		if(file.exists()) {
			file.delete();
		}
	}
}
