/* Stub: a function of two arguments, as kotlin.jvm.functions.Function2. */
package functions;

import kotlin.jvm.functions.Function2;

public interface TwoArgFunction extends Function2<Object, Object, Object> {
}
