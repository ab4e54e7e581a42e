package com.zalrania.utility;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files shipped in the app's assets.
 */
public class FileUtility {

	/**
	 * Returns the asset's text read as UTF-8, or null when it can't be read.
	 */
	public static String readFileTextfromAsset(Context context, String fileName) {
		try {
			InputStream input = context.getAssets().open(fileName);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			// Reads in 4096-byte chunks, so an asset of any size is read whole.
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			input.close();
			// Decodes only once all bytes are read, so a UTF-8 character split across two chunks
			// stays intact.
			return output.toString("UTF-8");
		} catch (IOException e) {
			SmartLog.log("FileUtility", "Can't read asset " + fileName);
			// Callers must check for null; no exception is thrown.
			return null;
		}
	}
}
