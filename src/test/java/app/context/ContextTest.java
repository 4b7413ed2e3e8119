/*
 * Checks how ContextElement-based contexts combine and split. plus keeps one element per key, lets
 * a later element replace an earlier one with the same key, and keeps the interceptor outermost.
 * minusKey removes just the named key and hands back the very same object when that key is absent.
 */
package app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ContextTest {
    static final ElementKey A = new ElementKey() { };
    static final ElementKey B = new ElementKey() { };

    static class Named extends ContextElement {
        final String name;

        Named(ElementKey key, String name) {
            super(key);
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    static class Dispatcher extends Named implements Interceptor {
        Dispatcher() {
            super(InterceptorKey.INSTANCE, "dispatcher");
        }
    }

    @Test
    public void plusCombinesReplacesAndKeepsTheInterceptorOutermost() {
        Named a = new Named(A, "a");
        Named b = new Named(B, "b");
        CoroutineContext both = a.plus(b);
        assertSame(a, both.get(A));
        assertSame(b, both.get(B));
        assertEquals("[a, b]", both.toString());

        Named a2 = new Named(A, "a2");
        // a2 has the same key as a, so it replaces a: b stays, and a2 is printed last because it
        // was added last.
        assertEquals("[b, a2]", both.plus(a2).toString());
        assertSame(a2, a.plus(a2));
        assertSame(a, a.plus(EmptyContext.EMPTY));

        Dispatcher dispatcher = new Dispatcher();
        CombinedContext withInterceptor = (CombinedContext) a.plus(dispatcher).plus(b);
        assertSame(dispatcher, withInterceptor.element);
        // The dispatcher is the outermost element, yet it prints last, because fold visits rest
        // before element.
        assertEquals("[a, b, dispatcher]", withInterceptor.toString());
        assertSame(dispatcher, ((CombinedContext) dispatcher.plus(a)).element);
    }

    @Test
    public void minusKeyDropsOnlyThatKey() {
        Named a = new Named(A, "a");
        Named b = new Named(B, "b");
        assertSame(EmptyContext.EMPTY, a.minusKey(A));
        assertSame(a, a.minusKey(B));
        CoroutineContext both = a.plus(b);
        // both is (element b, rest a). b has no key A, and a.minusKey(A) is EMPTY, so minusKey
        // returns just b.
        assertSame(b, both.minusKey(A));
        assertSame(a, both.minusKey(B));
        // Neither element has the interceptor key, and a.minusKey returns a itself. minusKey
        // therefore takes its newRest == rest branch and returns both unchanged.
        assertSame(both, both.minusKey(InterceptorKey.INSTANCE));
        assertNull(both.minusKey(A).get(A));
    }
}
