/*
 * Shows a message dialog whose OK button just closes it.
 */
package com.zalrania.utility;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Message dialogs with one OK button.
 */
public class DialogUtility {

	public static void alert(Context context, int messageId) {
		// Resolves the string resource, then shows it.
		alert(context, context.getString(messageId));
	}

	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
