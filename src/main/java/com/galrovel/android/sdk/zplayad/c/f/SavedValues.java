/*
 * Reads one string from the SDK's private SharedPreferences file, giving null instead of a default
 * for a missing key.
 */
package com.galrovel.android.sdk.zplayad.c.f;

import android.content.Context;

/**
 * The values the SDK saves in its SharedPreferences "zplayad" (appKey, uuid, initBackData).
 */
public class SavedValues {

	/** The value saved under key, or null when there is none. */
	public static String get(Context context, String key) {
		return context.getSharedPreferences("zplayad", Context.MODE_PRIVATE).getString(key, null);
	}
}
