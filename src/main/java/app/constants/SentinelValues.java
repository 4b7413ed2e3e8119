/*
 * Creates one shared NamedMarker, numbered 1 and named NULL, at class load.
 */
package app.constants;

import symbols.NamedMarker;

public abstract class SentinelValues {
    // Marker object that stands in for a null value
    public static final NamedMarker NULL;

    static {
        NULL = new NamedMarker(1, "NULL");
    }
}
