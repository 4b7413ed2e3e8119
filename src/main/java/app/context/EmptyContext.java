/*
 * Context with no elements, shared as the EMPTY singleton. fold returns the initial value, get
 * finds nothing, minusKey returns itself and plus returns the other context. That makes it the
 * identity when contexts are combined.
 */
package app.context;

import checks.Checks;

import functions.TwoArgFunction;

import java.io.Serializable;

    public final class EmptyContext implements CoroutineContext, Serializable {
        /**
         * FoldOperations detects an empty remainder by comparing with == against this instance.
         */
        public static final EmptyContext EMPTY = new EmptyContext();

        @Override
        public final Object fold(Object initial, TwoArgFunction operation) {
            return initial;
        }

        @Override
        public final Element get(ElementKey key) {
            Checks.checkNotNullParameter(key, "key");
            return null;
        }

        @Override
        public final int hashCode() {
            return 0;
        }

        @Override
        public final CoroutineContext minusKey(ElementKey key) {
            Checks.checkNotNullParameter(key, "key");
            return this;
        }

        @Override
        public final CoroutineContext plus(CoroutineContext context) {
            Checks.checkNotNullParameter(context, "context");
            return context;
        }

        @Override
        public final String toString() {
            return "EmptyCoroutineContext";
        }
    }
