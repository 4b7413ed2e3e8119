/* Stub: hash map capacity for an expected size; hands on to kotlin.collections.MapsKt. */
package collections;

import kotlin.collections.MapsKt;

public final class MapHelpers {
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
