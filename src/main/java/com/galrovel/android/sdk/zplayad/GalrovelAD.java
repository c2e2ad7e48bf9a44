/*
 * Reads the SDK's debug switch from Android's per-tag log level, so no stored setting is needed.
 */
package com.galrovel.android.sdk.zplayad;

import android.util.Log;

public class GalrovelAD {

	/**
	 * Whether the SDK runs in debug mode: set with the log level of the tag "GalrovelAD"
	 * (setprop log.tag.GalrovelAD DEBUG).
	 */
	public static boolean isDebug() {
		return Log.isLoggable("GalrovelAD", Log.DEBUG);
	}
}
