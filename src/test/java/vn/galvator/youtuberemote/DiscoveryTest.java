/*
 * Starts two TVs and checks that the search lists each one under a header, fills the address field
 * with the first row, and lets a tapped row be selected and paired. After both TVs stop and the
 * saved connection is cleared, a second search finds nothing and the list is hidden.
 */
package vn.galvator.youtuberemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Set;

import org.junit.Test;

import standin.TvStandIn;

public class DiscoveryTest extends AppTest {
    @Test
    public void findTvsListsEachAnsweringTvAndARowSelectsIt() throws Exception {
        TvStandIn living = startTv("Living Room TV");
        TvStandIn bedroom = startTv("Bedroom TV");
        launch();
        activity.findViewById(R.id.findTvButton).performClick();
        // The click disables the button at once, before any search work runs. Its coming back
        // enabled is the only sign the test waits for that the search has ended.
        assertFalse(activity.findViewById(R.id.findTvButton).isEnabled());
        waitFor("the search to end", () -> activity.findViewById(R.id.findTvButton).isEnabled());

        LinearLayout list = activity.findViewById(R.id.discoveredTvList);
        assertTrue(shown(R.id.discoveredTvList));
        assertEquals("AVAILABLE TVs", ((TextView) list.getChildAt(0)).getText().toString());
        // One header plus one row per answering TV: 1 + 2 = 3.
        assertEquals(3, list.getChildCount());
        // The rows are compared as sets, so the test does not depend on which TV answered first.
        assertEquals(Set.of("▣  Living Room TV\n     " + living.address(), "▣  Bedroom TV\n     " + bedroom.address()),
                Set.of(((TextView) list.getChildAt(1)).getText().toString(), ((TextView) list.getChildAt(2)).getText().toString()));
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().endsWith(text(R.id.tvAddressInput)));
        assertEquals("Found 2 TVs. Select a TV, then enter its PIN.", text(R.id.connectStatus));

        TextView second = (TextView) list.getChildAt(2);
        second.performClick();
        // The second row may hold either TV, so the expected TV is read from that row's own text.
        TvStandIn chosen = second.getText().toString().contains("Bedroom") ? bedroom : living;
        assertEquals(chosen.address(), text(R.id.tvAddressInput));
        assertEquals(chosen.name + " selected. Enter the PIN shown on the TV.", text(R.id.connectStatus));
        pair(chosen);
        // Pairing the selected TV gives exactly one token on that TV and none is required of the
        // other.
        assertEquals(1, chosen.tokens.size());

        living.stop();
        bedroom.stop();
        // The saved connection is cleared and the screen is put back in its disconnected state, so
        // the second search starts from a fresh screen.
        MainRemoteActivity.clearSavedConnection(activity);
        activity.setConnectedState(false);
        activity.findViewById(R.id.findTvButton).performClick();
        waitFor("the empty search to end", () -> activity.findViewById(R.id.findTvButton).isEnabled());
        assertFalse(shown(R.id.discoveredTvList));
        assertEquals("No TV found. Make sure both devices use the same Wi-Fi, or scan its QR code.", text(R.id.connectStatus));
    }
}
