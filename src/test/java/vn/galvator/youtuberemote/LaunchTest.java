/*
 * Checks the first screen after launch: the connect panel is shown and the remote panel hidden,
 * the remote name field starts as "My Phone", and the voice language spinner holds two entries
 * with Vietnamese selected.
 */
package vn.galvator.youtuberemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

public class LaunchTest extends AppTest {
    @Test
    public void launcherOpensTheConnectPanelWithTheLanguageSpinnerFilled() {
        launch();
        assertTrue(shown(R.id.connectPanel));
        assertFalse(shown(R.id.remotePanel));
        assertEquals("My Phone", text(R.id.remoteNameInput));
        Spinner spinner = activity.findViewById(R.id.voiceLanguageSpinner);
        assertEquals(2, spinner.getCount());
        assertEquals("Vietnamese", spinner.getSelectedItem());
    }
}
