/* Stub: string helpers trim, isBlank and toIntOrNull; hand on to kotlin.text.StringsKt. */
package strings;

import kotlin.text.StringsKt;

public final class StringTools {
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
