/*
 * Keeps one process-wide ResultController in a static field. The context-only getter creates it on
 * first use and then returns the same instance. The server-taking overloads store connection
 * details in static fields, drop the cached instance and delegate to that getter, so each such
 * call yields a new ResultController built from the context alone.
 */
package com.zendavel.qdk.qtshttp.photostation;

import android.content.Context;

import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttpapi.photostation.ResultController;

public class PhotoStationResultController {
	private static ResultController mController = null;
	private static QtsHttpServerInfo mServer = null;
	private static int mPortNum = 8080;
	private static String mServerHost = "";
	private static String mSid = "";
	private static String mServerFWversion = "";
	private static boolean mIsSSL = false;

	private PhotoStationResultController() {
		
	}

	public static ResultController getResultController(Context context) {	
		if (mController == null) {
			mController = new ResultController(context);
		}
		return mController;	
	}

	public static ResultController getResultController(
			Context context,
			QtsHttpServerInfo server,
			String serverHost,
			int serverPost,
			boolean isSSL,
			String serverFWversion,
			String sid){
		mServer = server;
		mController = null;
		mPortNum = serverPost;
		mIsSSL = isSSL;
		mServerFWversion = serverFWversion;
		mSid = sid;
		return getResultController(context);
	}

	/**
	 * This shorter overload leaves mServerFWversion and mSid at their previous values.
	 */
	public static ResultController getResultController(
			Context context,
			QtsHttpServerInfo server,
			String serverHost,
			int serverPost,
			boolean isSSL){
		mServer = server;
		mController = null;
		mPortNum = serverPost;
		mIsSSL = isSSL;
		return getResultController(context);
	}
}
