/*
 * Checks the update manifest named by the update_manifest_url setting and offers a newer version.
 * The package is downloaded through the system DownloadManager; its id is kept as download_id in
 * the "app_update" preferences and pendingTask, posted on the main-looper handler, follows it until
 * the file is there and can be installed. A file that waits for the install permission is kept as
 * pending_install, which the activity's onResume installs.
 */
package app.discovery;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import result.Failure;

import runtime.ResultSupport;

import strings.StringTools;

import tasks.HandlerTask;

import vn.galvator.youtuberemote.MainRemoteActivity;
import vn.galvator.youtuberemote.R;

    public final class AppUpdater {
        public static final String APK_MIME = "application/vnd.android.package-archive";

        public final MainRemoteActivity host;
        public final SharedPreferences prefs;
        public final Handler handler;
        public final HandlerTask pendingTask;

        public AppUpdater(MainRemoteActivity host) {
            this.host = host;
            this.prefs = host.getSharedPreferences("app_update", 0);
            this.handler = new Handler(Looper.getMainLooper());
            this.pendingTask = new HandlerTask(this);
        }

        /**
         * Reads the manifest; a failure to connect, read or parse throws unchecked, so the task
         * that runs this turns it into a failure outcome.
         */
        public static JSONObject fetchManifest(AppUpdater updater) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(updater.host.getString(R.string.update_manifest_url)).openConnection();
                try {
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    try (InputStream input = connection.getInputStream()) {
                        return new JSONObject(new String(input.readAllBytes(), StandardCharsets.UTF_8));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception error) {
                throw new IllegalStateException("Could not read the update manifest", error);
            }
        }

        public String fetchLatestReleaseNotes() {
            return (String) new TvDiscoveryTask(this, null, 1).invoke(null, null);
        }

        /**
         * Reads the manifest off the main thread, then answers on it: a newer version_code than
         * the installed one offers the download, otherwise the app is up to date.
         */
        public void checkForUpdate() {
            new Thread(() -> {
                Object outcome;
                try {
                    outcome = new TvDiscoveryTask(this, null, 0).invoke(null, null);
                } catch (Throwable error) {
                    outcome = ResultSupport.createFailure(error);
                }
                Object manifest = outcome;
                handler.post(() -> showUpdate(manifest));
            }, "app-update-check").start();
        }

        private void showUpdate(Object outcome) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(host).setTitle("Check for update");
            if (outcome instanceof Failure) {
                dialog.setMessage("Could not check for updates. Check the network and try again.")
                        .setPositiveButton("OK", null).show();
                return;
            }
            JSONObject manifest = (JSONObject) outcome;
            PackageInfo installed;
            try {
                installed = host.getPackageManager().getPackageInfo(host.getPackageName(), 0);
            } catch (Exception error) {
                throw new IllegalStateException(error);
            }
            String versionName = manifest.optString("version_name");
            String apkUrl = manifest.optString("apk_url");
            if (manifest.optLong("version_code") > installed.versionCode && !StringTools.isBlank(apkUrl)) {
                dialog.setMessage("Version " + versionName + " is available.\n\n" + manifest.optString("release_notes").trim())
                        .setPositiveButton("Download", (d, which) -> download(apkUrl, versionName))
                        .setNegativeButton("Later", null).show();
            } else {
                dialog.setMessage("HSTV Remote is up to date (version " + installed.versionName + ").")
                        .setPositiveButton("OK", null).show();
            }
        }

        private void download(String apkUrl, String versionName) {
            DownloadManager downloads = (DownloadManager) host.getSystemService("download");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl))
                    .setTitle("HSTV Remote " + versionName)
                    .setMimeType(APK_MIME)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalFilesDir(host, Environment.DIRECTORY_DOWNLOADS, "hstv-remote-" + versionName + ".apk");
            prefs.edit().putLong("download_id", downloads.enqueue(request)).apply();
            handler.removeCallbacks(pendingTask);
            handler.post(pendingTask);
        }

        public void installApk(File file) {
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(file), APK_MIME)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            host.startActivity(intent);
        }
    }
