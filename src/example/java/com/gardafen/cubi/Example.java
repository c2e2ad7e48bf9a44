/*
 * Runs the Unity plug-in and the SDK's download and install handling end to end under Robolectric,
 * printing what each side receives instead of asserting it. The single test first calls
 * YumiPlugin's static entry points with a started activity set as UnityPlayer.currentActivity,
 * then prints every message logged under the tag Unity. It then points the report address at a
 * local ReportServer, turns on the debug log level and saves the SDK's preferences. Next it
 * records a finished DownloadManager download in DownloadDao's table and broadcasts its
 * completion, and finally broadcasts a package install and runs every service that starts. Each
 * broadcast is followed by idling the main looper, which is where Robolectric delivers it.
 */
package com.gardafen.cubi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.galrovel.android.sdk.zplayad.c.a.DownloadDao;
import com.galrovel.android.sdk.zplayad.module.receiver.PackageAddedReceiver;
import com.galrovel.android.sdk.zplayad.server.ReportServer;
import com.gardafen.cubi.unity.YumiPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The project's start: plays Unity's part for the plug-in and the system's part for the ZplayAD
 * module, and prints what Unity and the report server receive. Run alone: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Unity: an activity of the game, then the scripts' calls.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plug-in reaches the game's activity through this Unity static field, so it is set
        // before the first plug-in call.
        UnityPlayer.currentActivity = activity;
        YumiPlugin.CreateBanner("banner-id", "channel", "1.0");
        YumiPlugin.HideBanner();
        YumiPlugin.ShowBanner();
        YumiPlugin.CreateInterstitial("interstitial-id", "channel", "1.0");
        YumiPlugin.ShowInterstitial();
        // Dismisses the interstitial's dialog and drains the looper, so its closed message is
        // logged before the Unity log is printed.
        close();
        YumiPlugin.CreateMedia("media-id", "channel", "1.0");
        // YumiPluginTest expects true here, right after CreateMedia.
        System.out.println("HasMedia: " + YumiPlugin.HasMedia());
        YumiPlugin.ShowMedia();
        close();
        // Only messages logged under the tag Unity are printed, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity receives " + item.msg);
        }

        // Settings: the report address, the SDK's debug mode and what the SDK saved at its start.
        ReportServer server = new ReportServer();
        // ServerUrls.eventReportUrl reads this property, so the SDK's reports go to this server's
        // /report path.
        System.setProperty("zplayad.server", server.url("/report"));
        // GalrovelAD.isDebug tests exactly this tag at DEBUG, so debug mode is on for the rest of
        // the run.
        ShadowLog.setLoggable("GalrovelAD", Log.DEBUG);
        Application app = RuntimeEnvironment.getApplication();
        // SavedValues.get reads these keys from the same file; mode 0 equals MODE_PRIVATE, and
        // commit writes them before the services below read them.
        app.getSharedPreferences("zplayad", 0).edit().putString("appKey", "app-key").putString("uuid", "device-uuid")
                .putString("initBackData", "{\"init\":1}").commit();

        // Android: an ad's download finishes, then its package is installed.
        File apk = new File(app.getFilesDir(), "game.apk");
        // The file must exist so that the install handling has a file to delete once it finds this
        // path in the row.
        apk.createNewFile();
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://ads.invalid/game.apk"))
                .setDestinationUri(Uri.fromFile(apk)));
        // Marks the shadow request successful, so a query for this id reports a finished download
        // even though nothing was fetched.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The row is keyed by the id DownloadManager returned. Its savepath starts as a planned
        // path that the completion handling is expected to replace with apk's real path. Both
        // tracker urls point at the local server so that their calls are recorded.
        DownloadDao.getInstance(app).getWritableDatabase().execSQL("INSERT INTO download (downloadid, packagename, adid, requestid, "
                + "requestbackdata, savepath, changeurl, activatetrackerurl) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {id, "com.example.game", "ad-1", "request-1", "{\"ad\":1}", "/sdcard/game.apk",
                        server.url("/change"), server.url("/activate")});
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // Expected to be the system installer's view intent for game.apk.
        System.out.println("Android opens " + shadowOf(app).getNextStartedActivity());

        // Gives the package a MAIN/LAUNCHER activity, so the install handling has something to
        // launch.
        ComponentName launcher = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // setClass sends the broadcast straight to PackageAddedReceiver.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"))
                .setClass(app, PackageAddedReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        // Robolectric records startService calls without running them, so each one is built and
        // started here by hand: first OpenPkgService from the receiver, then any services it
        // starts, until none is left.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 0);
        }
        // Expected to be the launcher activity registered above.
        System.out.println("Android opens " + shadowOf(app).getNextStartedActivity());
        // The activation report and the calls to its two tracker addresses.
        for (int i = 0; i < 3; i++) {
            // One POST report and a GET to each tracker url. They come from background threads, so
            // they arrive in no fixed order, and each wait lasts at most ten seconds.
            System.out.println("Report server receives " + server.next());
        }
        server.stop();
    }

    /** Closes the latest full-screen ad, as the player would. */
    private static void close() {
        // Only the most recent dialog is closed; idling then runs the callbacks that the dismissal
        // posted.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
