/* Stub: coroutine launch and context switch helpers; hand on to kotlinx.coroutines launch and withContext. */
package jobs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object Launcher {
    // mask is the default-argument mask of the call sites: they leave the start mode at its default.
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend () -> Any?, mask: Int): LaunchedJob =
        LaunchedJob(scope.launch(context ?: EmptyCoroutineContext) { block() })

    @JvmStatic
    suspend fun withContext(context: CoroutineContext, block: suspend () -> Any?): Any? =
        kotlinx.coroutines.withContext(context) { block() }
}
