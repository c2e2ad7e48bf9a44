package com.galrovel.android.sdk.zplayad.c;

import android.util.Log;

/**
 * The SDK's log.
 */
public class a_2 {

	public static void c(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void a(String tag, String msg, Throwable throwable) {
		Log.e(tag, msg, throwable);
	}
}
