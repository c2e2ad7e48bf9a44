/*
 * Passes the SDK's debug and error output straight to android.util.Log with the caller's tag.
 */
package com.galrovel.android.sdk.zplayad.c;

import android.util.Log;

/**
 * The SDK's log.
 */
public class SdkLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable throwable) {
		Log.e(tag, msg, throwable);
	}
}
