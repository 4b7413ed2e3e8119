/* Stub: split on characters and trim; hand on to kotlin.text.StringsKt. */
package text;

import java.util.List;

import kotlin.text.StringsKt;

public final class StringFunctions {
    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
