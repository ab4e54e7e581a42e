/*
 * Stand-in for the Crashlytics crash-report service, which can't be had here. It reports nothing
 * and sends nothing anywhere; it only notes in the log that reporting was asked for.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

	public static void start(Context context) {
		Log.i("Crashlytics", "stand-in: crash reporting not started for " + context.getPackageName());
	}
}
