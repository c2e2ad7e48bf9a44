/*
 * Tests the SDK's download and install handling under Robolectric against a local ReportServer.
 * Each test starts from a fresh DownloadDao singleton, a report address on a new server, the debug
 * log level and saved appKey, uuid and initBackData, and the server is stopped afterwards. Helpers
 * put rows straight into the download table, make DownloadManager report a download finished,
 * deliver broadcasts by idling the main looper and run recorded service starts by hand. Reports
 * come from background threads, so they are gathered from the server's queue, not checked in
 * order.
 */
package com.galrovel.android.sdk.zplayad.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.galrovel.android.sdk.zplayad.entity.EventEntity;
import com.galrovel.android.sdk.zplayad.module.receiver.PackageAddedReceiver;
import com.galrovel.android.sdk.zplayad.module.service.ADEventReport;
import com.galrovel.android.sdk.zplayad.module.service.OpenPkgService;
import com.galrovel.android.sdk.zplayad.server.ReportServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ZplayAdModuleTest {
    private static final String GAME = "com.example.game";
    private Application app;
    private ReportServer server;

    @Before
    public void setUp() throws Exception {
        // Clears the private static singleton. Without this, every test after the first would
        // reuse a helper tied to an earlier test's application and database.
        Field instance = DownloadDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        server = new ReportServer();
        // Each test's server listens on a new port, so the property has to be set again every
        // time.
        System.setProperty("zplayad.server", server.url("/report"));
        ShadowLog.setLoggable("GalrovelAD", Log.DEBUG);
        // The event test checks these exact values, "init" in particular.
        app.getSharedPreferences("zplayad", 0).edit().putString("appKey", "key").putString("uuid", "uuid")
                .putString("initBackData", "init").commit();
    }

    @After
    public void tearDown() {
        // Frees the port and the server's thread after each test.
        server.stop();
    }

    /** Puts a row in the download table, as the part of the SDK that starts downloads does. */
    private void recordDownload(long downloadId, String savePath) {
        // packagename is always GAME, and both tracker urls point at this test's server so that
        // their calls can be counted.
        DownloadDao.getInstance(app).getWritableDatabase().execSQL("INSERT INTO download (downloadid, packagename, adid, requestid, "
                + "requestbackdata, savepath, changeurl, activatetrackerurl) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {downloadId, GAME, "ad-1", "request-1", "back", savePath, server.url("/change"),
                        server.url("/activate")});
    }

    /** A download that DownloadManager reports finished into file. */
    private long finishedDownload(File file) {
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        // The url is never fetched; only the status set on the shadow request matters.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("http://ads.invalid/game.apk"))
                .setDestinationUri(Uri.fromFile(file)));
        // Marks the shadow request successful, so a query for this id reports a finished download.
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        return id;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Robolectric queues broadcast delivery on the main looper; idling runs the receivers
        // before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent packageAdded(String packageName) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
    }

    private static void run(Class<? extends Service> service, Intent intent) {
        // create followed by one onStartCommand with flags 0 and start id 0, which matches a
        // single system start.
        Robolectric.buildService(service, intent).create().startCommand(0, 0);
    }

    /**
     * A set is used because background sends arrive in any order. Two identical requests would
     * count once, and a ten-second timeout adds null.
     */
    private Set<String> received(int count) throws InterruptedException {
        Set<String> requests = new HashSet<>();
        for (int i = 0; i < count; i++) {
            requests.add(server.next());
        }
        return requests;
    }

    @Test
    public void finishedRecordedDownloadStoresItsPathAndOpensTheInstaller() {
        File apk = new File(app.getFilesDir(), "game.apk");
        long id = finishedDownload(apk);
        // Recorded after enqueue because the row must be keyed by the id that DownloadManager
        // returned.
        recordDownload(id, "/planned/game.apk");

        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        // The planned path is expected to give way to the path that DownloadManager reports for
        // the finished file.
        assertEquals(apk.getAbsolutePath(), DownloadDao.getInstance(app).find("downloadid", String.valueOf(id)).getSavePath());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void installedRecordedPackageIsReportedCleanedUpAndLaunched() throws Exception {
        File apk = new File(app.getFilesDir(), "game.apk");
        // The file must exist so that the later assertFalse shows the install handling deleted it.
        assertTrue(apk.createNewFile());
        // Id 3 has no DownloadManager entry; only the package-added broadcast drives this test.
        recordDownload(3, apk.getAbsolutePath());
        ComponentName launcher = new ComponentName(GAME, GAME + ".Main");
        // The test expects exactly this MAIN/LAUNCHER component to be started once the package is
        // handled.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        broadcast(packageAdded(GAME).setClass(app, PackageAddedReceiver.class));
        // The receiver's start is only recorded; its pkg extra is checked before the service is
        // run by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GAME, started.getStringExtra("pkg"));
        run(OpenPkgService.class, started);

        // The install is expected to delete the saved apk, remove the row and open the package's
        // launcher.
        assertFalse(apk.exists());
        assertNull(DownloadDao.getInstance(app).find("packagename", GAME));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        // Two ADEventReport starts follow, as AppDownloads.reportActivation makes them: one
        // carries the event, the other the tracker urls.
        run(ADEventReport.class, shadowOf(app).getNextStartedService());
        run(ADEventReport.class, shadowOf(app).getNextStartedService());
        // Three requests are expected: the POST report plus a GET to each tracker url. A GET has
        // an empty body, which leaves the trailing space in "GET /activate ".
        Set<String> requests = received(3);
        assertTrue(requests.contains("GET /activate "));
        assertTrue(requests.contains("GET /change "));
        // Removing the two GETs leaves only the report.
        requests.removeAll(Set.of("GET /activate ", "GET /change "));
        String report = requests.iterator().next();
        assertTrue(report, report.startsWith("POST /report "));
        // Strips the "POST /report " prefix so that the JSON body can be parsed.
        JSONObject event = new JSONObject(report.substring("POST /report ".length()));
        // The install event is expected to carry type 5 and the row's ad id, request id and back
        // data.
        assertEquals(5, event.getInt("type"));
        assertEquals("ad-1", event.getString("adId"));
        assertEquals("request-1", event.getString("requestId"));
        assertEquals("back", event.getString("requestBackData"));
    }

    @Test
    public void unrecordedDownloadAndPackageAreLeftAlone() {
        // No row is recorded for this download, so completing it is expected to open no installer.
        long id = finishedDownload(new File(app.getFilesDir(), "other.apk"));
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertNull(shadowOf(app).getNextStartedActivity());

        // A package with no row is expected to start no service and no activity.
        run(OpenPkgService.class, new Intent().putExtra("pkg", "com.example.other"));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eventReportPostsTheEventWithTheSavedInitBackData() throws Exception {
        // Passing "ignored" as initBackData lets the later assert on "init" show that the saved
        // value is sent.
        EventEntity clickEvent = new EventEntity("key", "uuid", "request-2", "ad-2", 2, 1, 30, 1, "ignored", "back-2",
                new java.util.HashMap<>(Collections.singletonMap("x", "12")), null, null, 400L, 5000L, 1, 0);
        // The entity extra is given directly, without going through AppDownloads.
        run(ADEventReport.class, new Intent().putExtra("entity", clickEvent));

        // Only one request is expected; next waits at most ten seconds for it.
        String report = server.next();
        JSONObject event = new JSONObject(report.substring("POST /report ".length()));
        assertEquals("key", event.getString("appKey"));
        assertEquals("uuid", event.getString("uuid"));
        assertEquals("init", event.getString("initBackData"));
        assertEquals(2, event.getInt("type"));
        assertEquals(30, event.getInt("dispTime"));
        assertEquals(400L, event.getLong("clickPeriod"));
        assertEquals(5000L, event.getLong("showPeriod"));
        // The Map field arrives as a nested JSON object.
        assertEquals("12", event.getJSONObject("clickArea").getString("x"));
    }
}
