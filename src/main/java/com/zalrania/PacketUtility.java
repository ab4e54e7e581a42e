package com.zalrania;

/**
 * The app's package name, which DatabaseConfig builds its path from.
 */
public class PacketUtility {

	/**
	 * Changing this changes the path DatabaseConfig builds.
	 */
	public static String getPacketName() {
		return "com.zalrania";
	}
}
