/* Stub: a continuation that resumes its caller's continuation with the result. */
package continuation

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ResumeCallback(private val caller: Continuation<Any?>) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = caller.context

    override fun resumeWith(result: Result<Any?>) = caller.resumeWith(result)
}
