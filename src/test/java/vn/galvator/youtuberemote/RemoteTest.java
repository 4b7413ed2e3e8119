/*
 * Exercises the remote panel against a TvStandIn reached over the network. It covers pairing and
 * the saved preferences, pairing errors, every key, button, keyboard and voice search, the saved
 * voice language, disconnecting, and the status poll on a later launch. Most tests begin with
 * launchPaired and check the TV's side with waitFor, polling until a condition holds rather than
 * asserting at once. Tests that relaunch destroy the activity first through controller, so the
 * next launch has to read its state back from the remote_connection preferences that prefs()
 * opens.
 */
package vn.galvator.youtuberemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import standin.TvStandIn;

public class RemoteTest extends AppTest {
    /**
     * The pairing state lives in the remote_connection preferences opened in private mode (0);
     * later launches read it back.
     */
    SharedPreferences prefs() {
        return activity.getSharedPreferences("remote_connection", 0);
    }

    @Test
    public void pairingShowsTheRemoteAndSavesThePairing() throws Exception {
        TvStandIn tv = launchPaired();
        assertEquals("● CONNECTED", text(R.id.connectionState));
        assertEquals("Living Room TV", text(R.id.connectedTvName));
        assertEquals(tv.address(), prefs().getString("host", ""));
        assertEquals(PIN, prefs().getString("pair_pin", ""));
        assertEquals("Test Phone", prefs().getString("remote_name", ""));
        // The token the phone saved must be one the TV issued.
        assertTrue(tv.tokens.contains(prefs().getString("token", "")));
    }

    @Test
    public void pairingErrorsShowTheirMessages() throws Exception {
        TvStandIn tv = startTv("Living Room TV");
        launch();
        type(R.id.tvAddressInput, tv.address());
        type(R.id.pinInput, "12345");
        activity.findViewById(R.id.connectButton).performClick();
        // A five-digit PIN is refused on the phone, so the message is already there without
        // waitFor.
        assertEquals("Choose a TV and enter its 6-digit PIN.", text(R.id.connectStatus));

        // A six-digit PIN that does not match is judged by the TV, so the refusal appears only
        // after its reply.
        type(R.id.pinInput, "999999");
        activity.findViewById(R.id.connectButton).performClick();
        waitFor("the refusal", () -> text(R.id.connectStatus).equals("Wrong PIN. Check the PIN shown on the TV."));

        // An address where no TV answers gives the unreachable message, and the connect panel and
        // button stay usable for another try.
        type(R.id.tvAddressInput, "127.0.0.1:9");
        type(R.id.pinInput, PIN);
        activity.findViewById(R.id.connectButton).performClick();
        waitFor("the unreachable message", () -> text(R.id.connectStatus).equals("Could not reach the TV. Check Wi-Fi and TV address."));
        assertTrue(shown(R.id.connectPanel));
        assertTrue(activity.findViewById(R.id.connectButton).isEnabled());
    }

    @Test
    public void eachKeyReachesTheTv() throws Exception {
        TvStandIn tv = launchPaired();
        int[] buttons = {R.id.upButton, R.id.downButton, R.id.leftButton, R.id.rightButton, R.id.okButton,
                R.id.backButton, R.id.playPauseButton, R.id.nextButton, R.id.volumeUpButton, R.id.volumeDownButton};
        String[] actions = {"UP", "DOWN", "LEFT", "RIGHT", "OK", "BACK", "PLAY_PAUSE", "NEXT", "VOLUME_UP", "VOLUME_DOWN"};
        String[] labels = {"▲ Up", "▼ Down", "◀ Left", "▶ Right", "OK"};
        for (int k = 0; k < buttons.length; k++) {
            // A fresh copy per turn lets the lambda capture it; the TV's received list must grow
            // by exactly one per click.
            int count = k + 1;
            activity.findViewById(buttons[k]).performClick();
            waitFor(actions[k], () -> tv.received.size() == count);
            // Only the arrows and OK report what the TV received; the other keys leave the line.
            String expected = "TV received: " + labels[Math.min(k, 4)];
            waitFor(expected, () -> text(R.id.tvPlaybackStatus).equals(expected));
        }
        // The TV got the actions in click order with nothing extra or repeated, and the single
        // PLAY_PAUSE press leaves it playing.
        assertEquals(List.of(actions), tv.received);
        assertTrue(tv.playing);
    }

    @Test
    public void searchByButtonAndKeyboardReachesTheTv() throws Exception {
        TvStandIn tv = launchPaired();
        activity.findViewById(R.id.searchButton).performClick();
        // An empty search field is answered at once on the phone.
        assertEquals("Enter or speak a video name first.", text(R.id.tvPlaybackStatus));

        // Leading and trailing spaces are trimmed, both in the status line and in what the TV
        // gets.
        type(R.id.searchInput, "  lo-fi beats ");
        activity.findViewById(R.id.searchButton).performClick();
        assertEquals("Searching on TV for: lo-fi beats", text(R.id.tvPlaybackStatus));
        waitFor("the search", () -> tv.lastSearch.equals("lo-fi beats"));

        type(R.id.searchInput, "jazz");
        ((EditText) activity.findViewById(R.id.searchInput)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the keyboard search", () -> tv.received.contains("SEARCH jazz"));
    }

    @Test
    public void voiceSearchAsksInTheChosenLanguageAndSearchesThePhrase() throws Exception {
        TvStandIn tv = launchPaired();
        activity.findViewById(R.id.voiceButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        // The test pins the speech request code and the vi-VN tag of the default Vietnamese
        // choice.
        assertEquals(9101, request.requestCode);
        assertEquals("vi-VN", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Two candidate phrases come back; only the first is put in the search field and sent to
        // the TV.
        ArrayList<String> phrases = new ArrayList<>(List.of("nhạc trẻ", "nhac tre"));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, phrases));
        assertEquals("nhạc trẻ", text(R.id.searchInput));
        waitFor("the spoken search", () -> tv.lastSearch.equals("nhạc trẻ"));
    }

    @Test
    public void spinnerChoiceIsSavedAndRestored() throws Exception {
        launch();
        Spinner spinner = activity.findViewById(R.id.voiceLanguageSpinner);
        // Calls the listener directly with position 1, which the later checks show maps to English
        // and en-US.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        assertEquals("en-US", prefs().getString("voice_language", ""));
        // Destroying the activity before the second launch makes that launch read the choice back
        // from preferences.
        controller.pause().stop().destroy();

        launch();
        Spinner restored = activity.findViewById(R.id.voiceLanguageSpinner);
        assertEquals("English", restored.getSelectedItem());
        activity.findViewById(R.id.voiceButton).performClick();
        assertEquals("en-US", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void disconnectClearsThePairingAndTheTvForgetsTheToken() throws Exception {
        TvStandIn tv = launchPaired();
        activity.findViewById(R.id.disconnectButton).performClick();
        waitFor("the connect panel", () -> shown(R.id.connectPanel));
        assertEquals("Disconnected from TV.", text(R.id.connectStatus));
        // Both host and token are cleared on the phone, and the TV drops its token as well.
        assertEquals("", prefs().getString("token", ""));
        assertEquals("", prefs().getString("host", ""));
        assertTrue(tv.tokens.isEmpty());
    }

    @Test
    public void nextLaunchPollsTheTvUntilItStopsAnswering() throws Exception {
        TvStandIn tv = launchPaired();
        controller.pause().stop().destroy();

        launch();
        // The relaunch shows the remote panel and the TV name at once from the saved pairing,
        // before any poll has answered.
        assertTrue(shown(R.id.remotePanel));
        assertEquals("Living Room TV", text(R.id.connectedTvName));
        waitFor("the poll", () -> text(R.id.connectionState).equals("● CONNECTED"));
        tv.stop();
        // Runs the main looper's tasks due in the next 3 seconds, so a poll is made after the TV
        // has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the failed poll", () -> text(R.id.connectionState).equals("● TV NOT RESPONDING"));

        // The job is kept before pausing because stopping the activity must both cancel it and
        // clear the statusJob field.
        jobs.LaunchedJob poller = activity.statusJob;
        controller.pause().stop();
        assertTrue(poller.getJob().isCancelled());
        assertEquals(null, activity.statusJob);
        controller.destroy();
        // After destroy the lifecycle scope's context is no longer active, so coroutines started
        // in it are cancelled.
        assertTrue(!kotlinx.coroutines.JobKt.isActive(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity).getCoroutineContext()));
    }
}
