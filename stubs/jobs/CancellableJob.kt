/* Stub: a job that can be cancelled, as kotlinx.coroutines.Job is. */
package jobs

import java.util.concurrent.CancellationException

interface CancellableJob {
    fun cancel(cause: CancellationException?)
}
