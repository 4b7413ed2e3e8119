/*
 * Stub: the library's default context operations (as kotlin.coroutines.CoroutineContext's
 * Element.minusKey and plus) and closeFinally (hands on to kotlin.io.CloseableKt).
 */
package util;

import app.context.CoroutineContext;
import app.context.Element;
import app.context.ElementKey;
import app.context.EmptyContext;
import app.context.FoldOperations;

import java.io.Closeable;

import checks.Checks;
import kotlin.io.CloseableKt;

public final class SupportFunctions {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static CoroutineContext minusKey(Element element, ElementKey key) {
        return Checks.areEqual(element.getKey(), key) ? EmptyContext.EMPTY : element;
    }

    public static CoroutineContext plus(CoroutineContext context, CoroutineContext added) {
        return added == EmptyContext.EMPTY ? context : (CoroutineContext) added.fold(context, new FoldOperations(1));
    }
}
