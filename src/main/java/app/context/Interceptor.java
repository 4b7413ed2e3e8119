/*
 * The element stored under InterceptorKey.INSTANCE, which FoldOperations kind 1 keeps outermost
 * when contexts are combined.
 */
package app.context;

    public interface Interceptor extends Element {
    }
