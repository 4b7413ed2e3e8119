/*
 * Holds platform WindowInsets, which may be null, behind impl; fromPlatform wraps insets that the
 * platform built or dispatched, and toPlatform gives them back.
 */
package app.compat;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

    public final class InsetsHolder {
        public static final class Impl {
            public final WindowInsets platformInsets;
            public Insets[] overriddenInsets;

            public Impl(WindowInsets platformInsets) {
                this.platformInsets = platformInsets;
            }

            public void setOverriddenInsets(Insets[] insets) {
                this.overriddenInsets = insets;
            }
        }

        public final Impl impl;

        public InsetsHolder(WindowInsets insets) {
            this.impl = new Impl(insets);
        }

        public WindowInsets toPlatform() {
            return impl.platformInsets;
        }

        // The view the insets were dispatched to may be null, as it is for built insets.
        public static InsetsHolder fromPlatform(WindowInsets insets, View view) {
            return new InsetsHolder(insets);
        }
    }
