/*
 * Dialog button listener whose action depends on kind. Kind 0 sends the user to the system screen
 * that lets this package install apps. Any other kind finishes the activity held by the target.
 * The target's type must match the kind, because it is cast without any check.
 */
package app.discovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import result.Results;
import result.UnitValue;

import runtime.ResultSupport;

import ui.ActivityHolder;

import vn.galvator.youtuberemote.MainRemoteActivity;

    public final class DialogClickHandler implements DialogInterface.OnClickListener {

        public final int kind;
        public final Object target;

        public DialogClickHandler(int kind, Object target) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            Object outcome;
            switch (this.kind) {
                case 0: {
                    MainRemoteActivity mainRemoteActivity = (MainRemoteActivity) ((AppUpdater) this.target).host;
                    try {
                        // The package: URI opens the settings screen for this app rather than a
                        // general list. If no activity handles the intent, startActivity throws
                        // here.
                        mainRemoteActivity.startActivity(new Intent(
                                "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                Uri.parse("package:" + mainRemoteActivity.getPackageName())));
                        outcome = UnitValue.INSTANCE;
                    } catch (Throwable error) {
                        outcome = ResultSupport.createFailure(error);
                    }
                    if (Results.exceptionOrNull(outcome) != null) {
                        // The message appears only when launching the settings screen failed.
                        Toast.makeText(mainRemoteActivity, "Open Android Settings and allow 'Install unknown apps' for ExampleCast Controller.", Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                default: {
                    ((ActivityHolder) this.target).activity.finish();
                }
            }
        }
    }
