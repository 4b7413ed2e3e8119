/*
 * A context of two parts that FoldOperations kind 1 builds: an element and the rest. fold visits
 * the rest first, so elements come out in the order they were added, and toString is that fold
 * with FoldOperations kind 0 in brackets, for example "[a, b]".
 */
package app.context;

import checks.Checks;

import functions.TwoArgFunction;

import util.SupportFunctions;

    public final class CombinedContext implements CoroutineContext {
        public final Element element;
        public final CoroutineContext rest;

        public CombinedContext(Element element, CoroutineContext rest) {
            this.element = element;
            this.rest = rest;
        }

        @Override
        public final Object fold(Object initial, TwoArgFunction operation) {
            return operation.invoke(rest.fold(initial, operation), element);
        }

        @Override
        public final Element get(ElementKey key) {
            Checks.checkNotNullParameter(key, "key");
            Element found = element.get(key);
            return found != null ? found : rest.get(key);
        }

        @Override
        public final CoroutineContext minusKey(ElementKey key) {
            Checks.checkNotNullParameter(key, "key");
            if (element.get(key) != null) {
                return rest;
            }
            CoroutineContext newRest = rest.minusKey(key);
            if (newRest == rest) {
                return this;
            }
            return newRest == EmptyContext.EMPTY ? element : new CombinedContext(element, newRest);
        }

        @Override
        public final CoroutineContext plus(CoroutineContext context) {
            return SupportFunctions.plus(this, context);
        }

        @Override
        public final String toString() {
            return "[" + fold("", new FoldOperations(0)) + "]";
        }
    }
