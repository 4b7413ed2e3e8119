/*
 * Builds insets with system-window and stable values set, and checks that the platform
 * WindowInsets carry both. It then starts a new builder from those built insets, wrapped by
 * fromPlatform with no view, and checks that the system-window values survive the copy.
 */
package app.compat;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.view.WindowInsets;

import graphics.EdgeInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsetsTest {
    @Test
    public void builderGivesTheSystemWindowAndStableInsetsSet() {
        InsetsBuilderImpl builder = new InsetsBuilderImpl();
        builder.setSystemWindowInsets(new EdgeInsets(1, 24, 3, 48));
        builder.setStableInsets(new EdgeInsets(0, 20, 0, 40));
        WindowInsets built = builder.build().toPlatform();
        assertEquals(Insets.of(1, 24, 3, 48), built.getSystemWindowInsets());
        assertEquals(Insets.of(0, 20, 0, 40), built.getStableInsets());

        WindowInsets copied = new InsetsBuilderImpl(InsetsHolder.fromPlatform(built, null)).build().toPlatform();
        assertEquals(Insets.of(1, 24, 3, 48), copied.getSystemWindowInsets());
    }
}
