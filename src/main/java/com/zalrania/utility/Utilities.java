package com.zalrania.utility;

/**
 * Conversions between the player's milliseconds, the 0-100 seek bar and the time labels.
 */
public class Utilities {

	/**
	 * Milliseconds as [h:]m:ss, e.g. 65000 gives "1:05".
	 */
	public static String milliSecondsToTimer(long milliseconds) {
		long hours = milliseconds / (1000 * 60 * 60);
		long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		// Minutes are not zero-padded, e.g. 3725000 ms gives "1:2:05".
		long seconds = (milliseconds % (1000 * 60)) / 1000;
		String timer = hours > 0 ? hours + ":" : "";
		return timer + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}

	/**
	 * The played share of the track in percent; 0 while the duration is unknown.
	 */
	public static int getProgressPercentage(long currentDuration, long totalDuration) {
		if (totalDuration <= 0) {
			return 0;
		}
		// Multiplies before dividing so the percent stays exact, e.g. 30000 of 120000 gives 25.
		return (int) (currentDuration * 100 / totalDuration);
	}

	/**
	 * A seek bar value (0-100) as milliseconds of a track of the given length.
	 */
	public static int progressToTimer(int progress, int totalDuration) {
		// Widens to long before multiplying: 100 * 30000000 would overflow int.
		return (int) ((long) progress * totalDuration / 100);
	}
}
