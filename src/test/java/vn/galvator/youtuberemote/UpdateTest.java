/*
 * Tests the update check, download and install flow against a JDK HttpServer on loopback port 8780
 * that serves one /update.json manifest built by serve. downloadNewerVersion chains the steps the
 * two install tests share. It serves version 2, launches, accepts the update dialog, finds the
 * app's request in ShadowDownloadManager by the download_id saved in app_update preferences, and
 * marks it successful. The install tests then expect the installer either at once or, without the
 * install permission, after the settings round trip. The other tests cover a missing server, the
 * same version, and the app info dialog.
 */
package vn.galvator.youtuberemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** Runs the update server the update_manifest_url setting names, 127.0.0.1:8780, on loopback. */
public class UpdateTest extends AppTest {
    /**
     * The manifest points at this APK URL; the installer checks only that the file path ends in
     * its last segment.
     */
    static final String APK = "http://127.0.0.1:8780/hstv-remote-1.1.apk";
    /**
     * Set by serve and stopped after each test, so the next test can bind port 8780 again.
     */
    HttpServer server;

    /**
     * Builds the JSON by concatenation, so notes must hold no quote or backslash; for example,
     * serve(2, "x") gives version_code 2 and version_name 1.1 with notes "x".
     */
    void serve(int versionCode, String notes) throws Exception {
        byte[] manifest = ("{\"version_code\": " + versionCode + ", \"version_name\": \"1.1\", \"apk_url\": \"" + APK
                + "\", \"release_notes\": \"" + notes + "\"}").getBytes(StandardCharsets.UTF_8);
        // A backlog of 0 lets the system pick its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8780), 0);
        server.createContext("/update.json", exchange -> {
            // Each reply has a fixed length, and the exchange is closed after writing it.
            exchange.sendResponseHeaders(200, manifest.length);
            exchange.getResponseBody().write(manifest);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Polls until the latest alert dialog's message starts with the given text, then returns that
     * dialog.
     */
    AlertDialog dialogSaying(String start) throws InterruptedException {
        waitFor("a dialog saying " + start, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(start));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Checks for the update, downloads it and reports the download complete. */
    SharedPreferences downloadNewerVersion() throws Exception {
        serve(2, "Faster pairing.");
        launch();
        DownloadManager manager = (DownloadManager) activity.getSystemService("download");
        // Robolectric numbers downloads from 0; the system's ids are row ids from 1, as the app's
        // positive-id checks expect, so id 0 goes to another download.
        manager.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1:8780/other")));
        activity.findViewById(R.id.checkUpdateButton).performClick();
        dialogSaying("Version 1.1 is available.\n\nFaster pairing.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive click posted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf(manager);
        // Two requests: the filler enqueued above and the app's own download.
        assertEquals(2, downloads.getRequestCount());
        SharedPreferences prefs = activity.getSharedPreferences("app_update", 0);
        // The saved download_id must name the app's request, not the filler's id 0.
        DownloadManager.Request request = downloads.getRequest(prefs.getLong("download_id", -1));
        assertEquals(APK, shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Advancing the clock a second lets the app see the finished download; it then removes
        // download_id, so the default -1 comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-1, prefs.getLong("download_id", -1));
        return prefs;
    }

    void assertInstallerStarted() {
        // The next started activity must be a VIEW of the downloaded APK with the package-archive
        // MIME type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("hstv-remote-1.1.apk"));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        downloadNewerVersion();
        assertInstallerStarted();
    }

    @Test
    public void withoutInstallPermissionTheSettingsOpenAndResumeInstalls() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        SharedPreferences prefs = downloadNewerVersion();
        // Without the permission, the app keeps the downloaded file's path under pending_install
        // and asks first.
        String pending = prefs.getString("pending_install", "");
        assertTrue(pending.endsWith("hstv-remote-1.1.apk"));
        dialogSaying("Allow HSTV Remote to install apps").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        // The settings screen is opened for this package through a package: URI.
        assertEquals("package:vn.galvator.youtuberemote", settings.getDataString());

        // The file is created here so that it exists when the install resumes.
        new File(pending).getParentFile().mkdirs();
        new File(pending).createNewFile();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Pausing and resuming plays the return from the settings screen; with the permission now
        // granted, the installer starts and pending_install is removed.
        controller.pause().resume();
        assertInstallerStarted();
        assertEquals(null, prefs.getString("pending_install", null));
    }

    @Test
    public void sameVersionIsUpToDateAndNoServerIsReported() throws Exception {
        launch();
        activity.findViewById(R.id.checkUpdateButton).performClick();
        // Before serve is called nothing listens on port 8780, so the check fails.
        dialogSaying("Could not check for updates.");
        // Version code 1 equals the installed build's, so the check reports up to date.
        serve(1, "");
        activity.findViewById(R.id.checkUpdateButton).performClick();
        dialogSaying("HSTV Remote is up to date (version 1.0).");
    }

    @Test
    public void appInfoShowsTheVersionAndTheReleaseNotes() throws Exception {
        launch();
        activity.findViewById(R.id.appInfoButton).performClick();
        // The dialog's TextView is filled in later, hence the waitFor; with no server, the notes
        // fall back to the placeholder.
        TextView noServer = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        waitFor("the placeholder", () -> noServer.getText().toString().equals(
                "Version name: 1.0\nVersion code: 1\n\nChanges: No release notes are available for this version."));

        // Padded notes show that surrounding spaces are trimmed before display.
        serve(2, "  Faster pairing.  ");
        activity.findViewById(R.id.appInfoButton).performClick();
        TextView notes = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        waitFor("the notes", () -> notes.getText().toString().equals("Version name: 1.0\nVersion code: 1\n\nChanges: Faster pairing."));
    }
}
