/*
 * Follows the download recorded as download_id: while it runs, it looks again a little later;
 * once the file is there, it installs it, or, without the permission to install packages, keeps
 * its path as pending_install and offers the settings screen; a failed download is forgotten.
 */
package tasks;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;

import app.discovery.AppUpdater;
import app.discovery.DialogClickHandler;

/**
 * AppUpdater keeps one instance of this as pendingTask and posts it. download() removes any queued
 * copy before posting, so only one chain of checks runs at a time.
 */
public final class HandlerTask implements Runnable {
    public final AppUpdater updater;

    public HandlerTask(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        // A missing key reads as -1. Any id of zero or below means nothing to follow, so the task
        // ends without posting itself again.
        long id = updater.prefs.getLong("download_id", -1L);
        if (id <= 0L) {
            return;
        }
        DownloadManager downloads = (DownloadManager) updater.host.getSystemService("download");
        try (Cursor cursor = downloads.query(new DownloadManager.Query().setFilterById(id))) {
            // No row means the download manager no longer knows this id; the id is forgotten so
            // later runs stop at the check above.
            if (cursor == null || !cursor.moveToFirst()) {
                updater.prefs.edit().remove("download_id").apply();
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // The id is removed before installing, so a copy of this task posted again does
                // nothing.
                updater.prefs.edit().remove("download_id").apply();
                File file = new File(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))).getPath());
                // canRequestPackageInstalls exists only from API 26. The version test comes first
                // and short-circuits, so older devices never call it and install directly.
                if (Build.VERSION.SDK_INT < 26 || updater.host.getPackageManager().canRequestPackageInstalls()) {
                    updater.installApk(file);
                } else {
                    updater.prefs.edit().putString("pending_install", file.getPath()).apply();
                    new AlertDialog.Builder(updater.host)
                            .setTitle("Allow installing the update")
                            .setMessage("Allow HSTV Remote to install apps, then come back to finish the update.")
                            .setPositiveButton("Open settings", new DialogClickHandler(0, updater))
                            .setNegativeButton("Later", null)
                            .show();
                }
            } else if (status == DownloadManager.STATUS_FAILED) {
                updater.prefs.edit().remove("download_id").apply();
                Toast.makeText(updater.host, "The update download failed.", Toast.LENGTH_LONG).show();
            } else {
                // Any other status, such as pending, running or paused, keeps the id and checks
                // again one second later on the same handler.
                updater.handler.postDelayed(this, 1000L);
            }
        }
    }
}
