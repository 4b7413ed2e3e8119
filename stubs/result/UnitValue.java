/* Stub: the unit value; hands on to kotlin.Unit. */
package result;

import kotlin.Unit;

public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;
}
