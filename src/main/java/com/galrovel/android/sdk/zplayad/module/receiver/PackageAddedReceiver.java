/*
 * Turns the package-added broadcast into an OpenPkgService start that carries the package name in
 * the extra pkg.
 */
package com.galrovel.android.sdk.zplayad.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrovel.android.sdk.zplayad.module.service.OpenPkgService;

/**
 * On the system's package-added broadcast, starts OpenPkgService with the package's name.
 */
public class PackageAddedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// For the data package:com.example.game, the scheme-specific part is com.example.game.
		String packageName = intent.getData().getSchemeSpecificPart();
		context.startService(new Intent(context, OpenPkgService.class).putExtra("pkg", packageName));
	}
}
