/* Stub: the shared empty list; hands on to kotlin.collections.CollectionsKt.emptyList. */
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EmptyListHolder {
    public static final List EMPTY = CollectionsKt.emptyList();
    public static final List INSTANCE = EMPTY;
}
