/* Stub: array-to-list view; hands on to kotlin.collections.ArraysKt. */
package collections;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class ArrayHelpers {
    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }
}
