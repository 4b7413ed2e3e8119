/* Stub: holder of the IO dispatcher, as kotlinx.coroutines.Dispatchers.IO. */
package jobs;

import scheduling.IoScheduler;
import scheduling.SchedulerBase;

public final class DispatcherHolder {
    public static final SchedulerBase io = IoScheduler.INSTANCE;
}
