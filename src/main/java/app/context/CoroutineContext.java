/*
 * Context contract: fold over elements, look one up by key, drop a key, or combine with another
 * context.
 */
package app.context;

import functions.TwoArgFunction;

    public interface CoroutineContext {
        Object fold(Object initial, TwoArgFunction operation);
        Element get(ElementKey key);
        CoroutineContext minusKey(ElementKey key);
        CoroutineContext plus(CoroutineContext context);
    }
