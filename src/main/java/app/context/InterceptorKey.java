/*
 * The single key of the interceptor element.
 */
package app.context;

    public final class InterceptorKey implements ElementKey {
        public static final InterceptorKey INSTANCE = new InterceptorKey();

        private InterceptorKey() {
        }
    }
