/*
 * Answers whether the device has a connected network, looked up anew on each call.
 */
package com.zalrania.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkUtility {

	private ConnectivityManager connectivityManager;

	private NetworkUtility(Context context) {
		// Holds the application context's service, not the caller's.
		connectivityManager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static NetworkUtility getInstance(Context context) {
		// Returns a new instance each call.
		return new NetworkUtility(context);
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null with no active network, which counts as unavailable.
		return info != null && info.isConnected();
	}
}
