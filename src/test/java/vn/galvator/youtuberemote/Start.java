/*
 * main runs the run method through JUnit so that Robolectric sets up the Android environment. It
 * prints each failure's stack trace and exits with 0 on success or 1 otherwise. run starts the TV
 * on ports 8765 and 8766 and loads the activity class named in the launch intent. It builds that
 * activity through its full setup, prints the view tree with dump, prints the spinner again on its
 * own, and stops the TV.
 */
package vn.galvator.youtuberemote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TvStandIn;

/**
 * The start here: runs the TV stand-in on this machine and opens MainRemoteActivity in Robolectric
 * through its manifest's launcher entry, then prints the first screen. Not a test (surefire skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        TvStandIn tv = TvStandIn.start("123456", "Living Room TV", 8765, 8766);
        System.out.println("TV stand-in running at " + tv.address() + " with PIN 123456");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("launch intent: " + launch);
        // The class comes from the manifest's launcher entry rather than a fixed name, so whatever
        // the manifest declares is what opens.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        dump(activity.getWindow().getDecorView(), "");
        // dump prints no children of a GONE view, so the spinner is printed directly here, with
        // its label as the prefix.
        dump(activity.findViewById(R.id.voiceLanguageSpinner), "remote panel's ");
        tv.stop();
    }

    /**
     * Prints one line per view, two more spaces per level: the class name, then a TextView's text
     * or a Spinner's selection and count, and "(hidden)" for a GONE view, whose children are
     * skipped.
     */
    static void dump(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            text = " [" + spinner.getSelectedItem() + ", " + spinner.getCount() + " languages]";
        }
        System.out.println(indent + view.getClass().getSimpleName() + text + (view.getVisibility() == View.GONE ? " (hidden)" : ""));
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
                dump(((ViewGroup) view).getChildAt(k), indent + "  ");
            }
        }
    }
}
