package app.compat;

    public class InsetsBuilderImpl extends InsetsBuilderBase {

        public InsetsBuilderImpl() {
        }

        public InsetsBuilderImpl(InsetsHolder windowInsets) {
            super(windowInsets);
        }
    }
