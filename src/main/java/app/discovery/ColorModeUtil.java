/*
 * Writes the given color-mode flags straight into the Configuration's public colorMode field.
 */
package app.discovery;

import android.content.res.Configuration;

    public abstract class ColorModeUtil {
        public static void setColorMode(Configuration configuration, int colorMode) {
            configuration.colorMode = colorMode;
        }
    }
