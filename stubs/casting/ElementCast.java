/* Stub: the checked cast of a fold value to a context element. */
package casting;

import app.context.Element;

public final class ElementCast {
    public static void check(Object value) {
        Element.class.cast(value);
    }
}
