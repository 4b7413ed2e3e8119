/* Stub: the IO dispatcher; hands each block on to kotlinx.coroutines.Dispatchers.IO. */
package scheduling

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object IoScheduler : SchedulerBase() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = Dispatchers.IO.dispatch(context, block)
}
