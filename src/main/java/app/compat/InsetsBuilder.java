/*
 * Builds an InsetsHolder by collecting values on a platform WindowInsets.Builder. The setters
 * write system-window and stable insets after converting them with EdgeInsets.toPlatformInsets.
 * build() then wraps the platform insets it produces in a new holder.
 */
package app.compat;

import android.view.WindowInsets;

import graphics.EdgeInsets;

    public class InsetsBuilder extends BaseInsetsBuilder {
        public final WindowInsets.Builder builder;

        public InsetsBuilder() {
            this.builder = new WindowInsets.Builder();
        }

        public InsetsBuilder(InsetsHolder insets) {
            super(insets);
            WindowInsets insetsInstance = insets.toPlatform();
            // A holder without platform insets starts an empty builder, as the no-argument
            // constructor does.
            this.builder = insetsInstance != null ? new WindowInsets.Builder(insetsInstance) : new WindowInsets.Builder();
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
            this.builder.setSystemWindowInsets(insets.toPlatformInsets());
        }

        @Override
        public void setStableInsets(EdgeInsets insets) {
            this.builder.setStableInsets(insets.toPlatformInsets());
        }
    }
