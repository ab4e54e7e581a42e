package com.zalrania.utility;

import android.util.Log;

import com.zalrania.BuildConfig;

/**
 * Debug logging, silent in release builds.
 */
public class SmartLog {

	public static void log(String tag, String message) {
		// BuildConfig.DEBUG is false in release builds, so the call is dropped there, though
		// callers still build the message.
		if (BuildConfig.DEBUG) {
			Log.d(tag, message);
		}
	}
}
