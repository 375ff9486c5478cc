/*
 * Process-wide singleton dispatcher. Its single CoroutineScheduler also serves DefaultIoScheduler,
 * whose blocking tasks may use threads beyond the CPU permits.
 */
package c4;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * The default scheduler, shared by the whole process: as many CPU workers as processors (two at
 * least), and up to 64 threads, or one a processor where there are more, for blocking work.
 */
public final class DefaultScheduler extends SchedulerCoroutineDispatcher {

    private static final int PROCESSORS = Runtime.getRuntime().availableProcessors();

    public static final DefaultScheduler INSTANCE = new DefaultScheduler();

    private DefaultScheduler() {
        // With 8 processors this gives 8 CPU permits, up to 64 workers, and idle workers ending
        // after 60 s.
        super(Math.max(2, PROCESSORS), Math.max(64, PROCESSORS), TimeUnit.SECONDS.toNanos(60),
                "DefaultDispatcher");
    }

    @Override // ExecutorCoroutineDispatcher
    public Executor getExecutor() {
        // The same scheduler that dispatch uses, so execute also queues non-blocking tasks.
        return this.scheduler;
    }

    /**
     * Refused: the default scheduler is shared.
     */
    @Override // ExecutorCoroutineDispatcher
    public void close() {
        throw new UnsupportedOperationException("The default dispatcher cannot be closed");
    }
}
