/*
 * Subclass that adds nothing; both constructors pass straight through to InsetsBuilder.
 */
package app.compat;

    public class InsetsBuilderBase extends InsetsBuilder {
        public InsetsBuilderBase() {
            super();
        }

        public InsetsBuilderBase(InsetsHolder insets) {
            super(insets);
        }
    }
