/* Stub: base of the dispatchers, as kotlinx.coroutines.CoroutineDispatcher. */
package scheduling

import kotlinx.coroutines.CoroutineDispatcher

abstract class SchedulerBase : CoroutineDispatcher()
