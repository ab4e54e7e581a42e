package com.zalrania.utility;

import android.content.Context;

/**
 * Asset text, read through FileUtility.
 */
public class AssetUtil {

	public static String getString(Context context, String fileName) {
		// Null when the asset cannot be read.
		return FileUtility.readFileTextfromAsset(context, fileName);
	}
}
