/*
 * Handles the two steps that follow an ad's app download: opening the system installer on the
 * saved apk, and handing the activation event and the tracker urls to ADEventReport as separate
 * service starts.
 */
package com.galrovel.android.sdk.zplayad.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galrovel.android.sdk.zplayad.entity.EventEntity;
import com.galrovel.android.sdk.zplayad.module.service.ADEventReport;

import java.io.File;
import java.util.ArrayList;

/**
 * What follows an app download: installing it and reporting its activation.
 */
public class AppDownloads {

	/** Opens the system installer for the downloaded apk when install asks for it. */
	public static void install(Context context, String downloadId, String apkPath, boolean install) {
		// When install is false, the call does nothing.
		if (install) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			// Needed because an application or service context can start an activity only in a new
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Reports the event to the server and calls the non-empty third-party urls, through ADEventReport. */
	public static void reportActivation(Context context, String activateTrackerUrl, String changeUrl, EventEntity event) {
		// The event goes in its own start and the urls in a second one, so each start of
		// ADEventReport carries either the entity extra or the urls extra.
		context.startService(new Intent(context, ADEventReport.class).putExtra("entity", event));
		ArrayList<String> urls = new ArrayList<String>();
		// activateTrackerUrl comes first. Null or empty urls are skipped, and when both are
		// skipped, no second start is made.
		for (String url : new String[] { activateTrackerUrl, changeUrl }) {
			if (!TextUtils.isEmpty(url)) {
				urls.add(url);
			}
		}
		if (!urls.isEmpty()) {
			context.startService(new Intent(context, ADEventReport.class).putExtra("urls", urls.toArray(new String[0])));
		}
	}
}
