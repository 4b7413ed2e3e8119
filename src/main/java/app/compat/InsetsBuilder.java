/*
 * Builds an InsetsHolder by collecting values on a platform WindowInsets.Builder. The setters
 * write system-window and stable insets after converting them with EdgeInsets.toPlatformInsets.
 * build() then wraps the platform insets it produces in a new holder.
 */
package app.compat;

import android.view.WindowInsets;

import androidx.lifecycle.c0_2;

import graphics.EdgeInsets;

    public class InsetsBuilder extends BaseInsetsBuilder {
        public final WindowInsets.Builder builder;

        public InsetsBuilder() {
            this.builder = c0_2.h();
        }

        public InsetsBuilder(InsetsHolder insets) {
            super(insets);
            WindowInsets insetsInstance = insets.toPlatform();
            // A holder without platform insets takes the same c0_2.h path as the no-argument
            // constructor.
            this.builder = insetsInstance != null ? c0_2.i(insetsInstance) : c0_2.h();
        }

        @Override
        public InsetsHolder build() {
            // applyInsetTypes runs before the platform build, so anything it puts on the builder
            // is part of the result.
            applyInsetTypes();
            InsetsHolder result = InsetsHolder.fromPlatform(this.builder.build(), null);
            result.impl.setOverriddenInsets(null);
            return result;
        }

        @Override
        public void setSystemWindowInsets(EdgeInsets insets) {
            c0_2.u(this.builder, insets.toPlatformInsets());
        }

        @Override
        public void setStableInsets(EdgeInsets insets) {
            c0_2.q(this.builder, insets.toPlatformInsets());
        }
    }
