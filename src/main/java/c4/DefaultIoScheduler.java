/*
 * Coroutine dispatcher without a pool of its own: every block goes to the default scheduler as a
 * blocking task, outside the CPU permit limit.
 */
package c4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultIoScheduler extends CoroutineDispatcher {

    public static final DefaultIoScheduler INSTANCE = new DefaultIoScheduler();

    @Override // CoroutineDispatcher
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        DefaultScheduler.INSTANCE.scheduler.dispatch(runnable, TaskContexts.BLOCKING, false);
    }
}
