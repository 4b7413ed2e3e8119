/*
 * Gives the app's Robolectric tests a shared way to start TVs on loopback ports, launch
 * MainRemoteActivity from the package's launch intent, and pair through the real connect screen.
 * Background work runs on its own threads, so tests reach results by draining the main looper in
 * waitFor until a condition on the views holds. Each TV started is recorded so that stopAll, run
 * after every test, can stop them all and tear down the activity.
 */
package vn.galvator.youtuberemote;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.TvStandIn;

/** Launches MainRemoteActivity as the launcher does, against TV stand-ins on free loopback ports. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String PIN = "246810";
    final List<TvStandIn> tvs = new ArrayList<>();
    ActivityController<MainRemoteActivity> controller;
    MainRemoteActivity activity;

    MainRemoteActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(MainRemoteActivity.class, intent).setup();
        return activity = controller.get();
    }

    TvStandIn startTv(String name) throws Exception {
        // The TV is given PIN, the same value pair types into the PIN field.
        TvStandIn tv = TvStandIn.start(PIN, name, 0, 8766);
        tvs.add(tv);
        return tv;
    }

    @After
    public void stopAll() {
        tvs.forEach(TvStandIn::stop);
        // controller is null when a test never launched, and a test may already have destroyed the
        // activity itself; both cases skip the teardown.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for at most 10 seconds, about 500 rounds, then fails the test.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // idle runs every task already posted to the main looper, such as results that
            // background threads handed over. Only then is the condition checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void type(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    TvStandIn launchPaired() throws Exception {
        TvStandIn tv = startTv("Living Room TV");
        launch();
        pair(tv);
        return tv;
    }

    /**
     * Fills the address, PIN and name fields, taps connect, and returns only once the remote panel
     * is visible, so callers can use the paired screen straight away.
     */
    void pair(TvStandIn tv) throws InterruptedException {
        type(R.id.tvAddressInput, tv.address());
        type(R.id.pinInput, PIN);
        type(R.id.remoteNameInput, "Test Phone");
        activity.findViewById(R.id.connectButton).performClick();
        waitFor("the remote panel", () -> shown(R.id.remotePanel));
    }
}
