package c4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

public abstract class g_2 extends ExecutorCoroutineDispatcher {

    public final b_2 l;

    /**
     * Each instance owns a separate b_2 built from these arguments; dispatch ignores its context
     * argument.
     */
    public g_2(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.l = new b_2(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }

    @Override // CoroutineDispatcher
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        this.l.h(runnable, j_2.g, false);
    }
}
