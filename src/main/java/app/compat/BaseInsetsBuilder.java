/*
 * Base of the insets builders: holds the insets it starts from, and leaves building and the two
 * setters to the platform builder in InsetsBuilder. applyInsetTypes is the hook build runs first.
 */
package app.compat;

import graphics.EdgeInsets;

    public abstract class BaseInsetsBuilder {
        public final InsetsHolder insets;

        public BaseInsetsBuilder() {
            this(new InsetsHolder(null));
        }

        public BaseInsetsBuilder(InsetsHolder insets) {
            this.insets = insets;
        }

        public abstract InsetsHolder build();

        public abstract void setSystemWindowInsets(EdgeInsets insets);

        public abstract void setStableInsets(EdgeInsets insets);

        // No insets are set per type through these builders, so there is nothing to copy.
        public void applyInsetTypes() {
        }
    }
