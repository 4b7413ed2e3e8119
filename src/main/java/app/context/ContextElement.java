/*
 * Base for a context that is a single element and so acts as its own one-item context. fold
 * applies the operation once, passing itself. get returns itself only for its own key. minusKey
 * and plus defer to SupportFunctions.
 */
package app.context;

import checks.Checks;

import functions.TwoArgFunction;

import util.SupportFunctions;

    public abstract class ContextElement implements Element {
        public final ElementKey key;

        public ContextElement(ElementKey key) {
            this.key = key;
        }

        @Override
        public final Object fold(Object initial, TwoArgFunction operation) {
            return operation.invoke(initial, this);
        }

        @Override
        public final ElementKey getKey() {
            return this.key;
        }

        @Override
        public Element get(ElementKey key) {
            // A null key fails this check before any comparison; any other key that does not match
            // yields null.
            Checks.checkNotNullParameter(key, "key");
            if (Checks.areEqual(getKey(), key)) {
                return this;
            }
            return null;
        }

        @Override
        public CoroutineContext minusKey(ElementKey key) {
            return SupportFunctions.minusKey(this, key);
        }

        @Override
        public final CoroutineContext plus(CoroutineContext context) {
            return SupportFunctions.plus(this, context);
        }
    }
