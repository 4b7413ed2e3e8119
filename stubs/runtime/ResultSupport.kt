/* Stub: makes and checks failure outcomes, as kotlin.Result's createFailure and throwOnFailure. */
package runtime

import result.Failure
import values.FailureValue

object ResultSupport {
    @JvmStatic
    fun createFailure(exception: Throwable): Any = FailureValue(exception)

    @JvmStatic
    fun throwOnFailure(outcome: Any?) {
        if (outcome is Failure) throw outcome.exception
    }
}
