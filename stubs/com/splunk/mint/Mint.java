/*
 * Stand-in for the Splunk MINT crash-report service, which can't be had here. It opens no
 * session and sends nothing anywhere; it only notes in the log that a session was asked for.
 */
package com.splunk.mint;

import android.app.Application;
import android.util.Log;

public class Mint {

	public static void initAndStartSession(Application application, String apiKey) {
		Log.i("Mint", "stand-in: no session started for " + application.getPackageName());
	}
}
