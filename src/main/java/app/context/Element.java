/*
 * A context that is one element: it has a key, and ContextElement implements the context
 * operations for it.
 */
package app.context;

    public interface Element extends CoroutineContext {
        ElementKey getKey();
    }
