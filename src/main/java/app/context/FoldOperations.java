/*
 * One fold step, chosen by kind and passed as the operation to a context's fold. Kind 0 joins
 * elements into a comma-separated string, and kind 1 merges an element into an accumulated
 * context. Kinds 2 and 3 add the element through plus. The remaining kinds ignore the element:
 * they return the accumulator, or null after ElementCast.check in kind 6.
 */
package app.context;

import casting.ElementCast;

import checks.Checks;

import functions.TwoArgFunction;

import threads.ThreadState;

    public final class FoldOperations implements TwoArgFunction {
        public final int kind;

        public FoldOperations(int kind) {
            this.kind = kind;
        }

        @Override
        public final Object invoke(Object acc, Object element) {
            switch (this.kind) {
                case 0: {
                    String string = (String) acc;
                    Element element2 = (Element) element;
                    Checks.checkNotNullParameter(string, "acc");
                    // Example: acc "" with element E gives E's text; acc "A" then gives "A, E", so
                    // no leading separator appears.
                    return string.length() == 0 ? element2.toString() : string + ", " + element2;
                }
                case 1: {
                    CoroutineContext combined = (CoroutineContext) acc;
                    Element element2 = (Element) element;
                    Checks.checkNotNullParameter(combined, "acc");
                    // The element's key is removed first, so an element whose key is already
                    // present replaces the old one instead of appearing twice.
                    CoroutineContext left = combined.minusKey(element2.getKey());
                    EmptyContext empty = EmptyContext.EMPTY;
                    // Identity check against the EMPTY singleton; when nothing else is left, the
                    // element alone is the result.
                    if (left == empty) {
                        return element2;
                    }

                    InterceptorKey key = InterceptorKey.INSTANCE;
                    Interceptor interceptor = (Interceptor) left.get(key);
                    if (interceptor == null) {
                        return new CombinedContext(element2, left);
                    }

                    // The interceptor is taken out and re-added as the outermost element. Example:
                    // acc {A, I} plus B gives CombinedContext(I, CombinedContext(B, {A})).
                    CoroutineContext leftoverElements = left.minusKey(key);
                    if (leftoverElements == empty) {
                        return new CombinedContext(interceptor, element2);
                    } else {
                        return new CombinedContext(interceptor, new CombinedContext(element2, leftoverElements));
                    }
                }
                case 2:
                    return ((CoroutineContext) acc).plus((Element) element);
                case 3:
                    return ((CoroutineContext) acc).plus((Element) element);
                case 4:
                    return (Boolean) acc;
                case 5:
                    return acc;
                case 6:
                    ElementCast.check(acc);
                    return null;
                default:
                    return (ThreadState) acc;
            }
        }
    }
