package com.galrovel.android.sdk.zplayad.media.e.c;

/**
 * Called back when a report request ends.
 */
public interface RequestCallback {

	/** response is the response body, null when the request failed; data is what was sent. */
	void onResult(String response, String data);
}
