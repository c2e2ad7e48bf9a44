/*
 * Builds a JSON object from name-value pairs, then POSTs it on a new thread and passes the outcome
 * to a RequestCallback. put may be called any number of times before send. send turns the body
 * into text at once, so a later put does not change a request already sent. The callback always
 * runs, on the worker thread, with a null response on any exception or non-200 status.
 */
package com.galrovel.android.sdk.zplayad.c.c;

import android.content.Context;

import com.galrovel.android.sdk.zplayad.c.SdkLog;
import com.galrovel.android.sdk.zplayad.media.e.c.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One report request: named values sent to an address as a JSON POST.
 */
public class ReportRequest {
	private final String url;
	private final JSONObject data = new JSONObject();

	public ReportRequest(String url, Context context) {
		this.url = url;
	}

	/** Adds a String, number or Map value; a null value is sent as null. */
	public void put(String name, Object value) {
		try {
			// wrap turns a Map into a nested JSONObject and null into JSONObject.NULL, so the name
			// is kept with a null value instead of being dropped.
			data.put(name, JSONObject.wrap(value));
		} catch (JSONException e) {
			SdkLog.e("Request", e.getMessage(), e);
		}
	}

	/** Sends on a background thread, then calls back with the response body (null on failure) and the data sent. */
	public void send(final RequestCallback callback) {
		final String body = data.toString();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String response = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Both limits bound how long a silent server can hold the thread before the
					// failure path runs.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					// A status other than 200 skips reading the body, so response stays null just
					// as on an exception.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int read;
						while ((read = in.read(buffer)) != -1) {
							bytes.write(buffer, 0, read);
						}
						in.close();
						response = bytes.toString("UTF-8");
					}
					conn.disconnect();
				} catch (Exception e) {
					// Logs the address of the failed request together with the exception.
					SdkLog.e("Request", "请求失败:" + url, e);
				}
				// Reached on success and failure alike, so every send ends in exactly one
				// callback.
				callback.onResult(response, body);
			}
		}).start();
	}
}
