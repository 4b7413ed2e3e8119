/* Stub: the job that Launcher.launch returns; hands on to the kotlinx.coroutines.Job it wraps. */
package jobs

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

class LaunchedJob(val job: Job) : CancellableJob {
    override fun cancel(cause: CancellationException?) = job.cancel(cause)
}
