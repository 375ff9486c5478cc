/*
 * Adapts coroutine dispatching to a CoroutineScheduler. Every block dispatched here becomes a
 * non-blocking task, so it runs only while holding a CPU permit.
 */
package c4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

public abstract class SchedulerCoroutineDispatcher extends ExecutorCoroutineDispatcher {

    /**
     * Public so DefaultIoScheduler can dispatch blocking tasks into DefaultScheduler's instance
     * directly.
     */
    public final CoroutineScheduler scheduler;

    /**
     * Each instance owns a separate CoroutineScheduler built from these arguments; dispatch ignores
     * its context argument.
     */
    public SchedulerCoroutineDispatcher(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.scheduler = new CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }

    @Override // CoroutineDispatcher
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        this.scheduler.dispatch(runnable, TaskContexts.NON_BLOCKING, false);
    }
}
