/*
 * Runs Runnables on daemon Worker threads that start on demand. dispatch wraps each one in a
 * TaskImpl and stores it in the calling worker's WorkQueue or in a GlobalQueue, then calls
 * signalWork, which unparks an idle worker or starts a new one. Each worker draws from its own
 * queue, then the global queues, then other workers' queues, and it holds a cpuPermits permit only
 * while a non-blocking task runs. The workers share the workers list, parkedWorkers and both
 * global queues.
 */
package c4;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.LockSupport;

/**
 * Runs tasks on worker threads named after schedulerName. Each worker has its own WorkQueue; tasks
 * from elsewhere go to a GlobalQueue, one for CPU tasks and one for blocking ones. At most
 * corePoolSize workers run CPU tasks at once, and up to maxPoolSize workers in all serve blocking
 * ones. A worker ends after idleWorkerKeepAliveNs without work.
 */
public final class CoroutineScheduler implements Executor {

    private final int maxPoolSize;

    private final long idleWorkerKeepAliveNs;

    private final String schedulerName;

    /**
     * findTask takes global CPU work only while a permit is free, and runTask holds one permit for
     * the whole run of each non-blocking task.
     */
    private final Semaphore cpuPermits;

    private final GlobalQueue globalCpuQueue = new GlobalQueue();

    private final GlobalQueue globalBlockingQueue = new GlobalQueue();

    /**
     * Copy-on-write, so steal iterates a snapshot while workers join or leave; its lock guards the
     * size check against maxPoolSize.
     */
    private final List<Worker> workers = new CopyOnWriteArrayList<>();

    /**
     * signalWork removes a worker from here before unparking it, and that removal is how a woken
     * worker tells that it was signalled.
     */
    private final ConcurrentLinkedQueue<Worker> parkedWorkers = new ConcurrentLinkedQueue<>();

    /** Guarded by workers. */
    private int createdWorkers;

    public CoroutineScheduler(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        this.cpuPermits = new Semaphore(corePoolSize);
    }

    @Override // java.util.concurrent.Executor
    public void execute(Runnable command) {
        dispatch(command, TaskContexts.NON_BLOCKING, false);
    }

    /**
     * Queues the runnable into the calling worker's own WorkQueue when one of this scheduler's
     * workers calls, else, or when that WorkQueue is full, into the global queue of its kind. A
     * worker's WorkQueue runs in order, so tailDispatch changes nothing.
     */
    public final void dispatch(Runnable runnable, B1.TaskContext taskContext, boolean tailDispatch) {
        Task task = new TaskImpl(runnable, System.nanoTime(), taskContext);
        Thread current = Thread.currentThread();
        if (current instanceof Worker && ((Worker) current).owner() == this) {
            task = ((Worker) current).queue.add(task);
        }
        boolean blocking = taskContext.taskMode == 1;
        if (task != null) {
            (blocking ? globalBlockingQueue : globalCpuQueue).addLast(task);
        }
        // Signals even when the task stayed in the local queue, so an idle worker can steal it
        // while this one is busy.
        signalWork(blocking);
    }

    private void signalWork(boolean blocking) {
        Worker parked = parkedWorkers.poll();
        if (parked != null) {
            LockSupport.unpark(parked);
            return;
        }
        // A CPU task waits for the worker that frees a permit.
        if (!blocking && cpuPermits.availablePermits() == 0) {
            return;
        }
        synchronized (workers) {
            // createdWorkers only grows, so names stay unique: after worker-1 and worker-2 end,
            // the next one is worker-3. At the cap no thread starts, and the task waits for a
            // running worker.
            if (workers.size() < maxPoolSize) {
                Worker worker = new Worker(++createdWorkers);
                workers.add(worker);
                worker.start();
            }
        }
    }

    private final class Worker extends Thread {

        /**
         * Only this worker's own thread adds to it; other workers take from it only through
         * takeAt.
         */
        final WorkQueue queue = new WorkQueue();

        Worker(int index) {
            super(schedulerName + "-worker-" + index);
            setDaemon(true);
        }

        CoroutineScheduler owner() {
            return CoroutineScheduler.this;
        }

        @Override
        public void run() {
            while (true) {
                Task task = findTask();
                if (task == null) {
                    parkedWorkers.add(this);
                    // Looks again, as a task queued before this worker was listed finds none to wake.
                    task = findTask();
                    if (task == null) {
                        long parkedAt = System.nanoTime();
                        LockSupport.parkNanos(this, idleWorkerKeepAliveNs);
                        // Still listed: nobody woke it, so it has had no work since parkedAt.
                        if (parkedWorkers.remove(this)
                                && System.nanoTime() - parkedAt >= idleWorkerKeepAliveNs) {
                            // The own queue is empty here, because findTask found nothing and only
                            // this thread adds to it. Work left in a global queue gets a fresh
                            // signal, and true skips signalWork's permit check so a replacement
                            // can start.
                            workers.remove(this);
                            if (!globalCpuQueue.isEmpty() || !globalBlockingQueue.isEmpty()) {
                                signalWork(true);
                            }
                            return;
                        }
                        continue;
                    }
                    // Found on the recheck: leave the list, or a later signalWork would spend its
                    // wake-up on this busy worker.
                    parkedWorkers.remove(this);
                }
                runTask(task);
            }
        }

        private Task findTask() {
            Task task = queue.poll();
            if (task == null) {
                task = globalBlockingQueue.removeFirstOrNull();
            }
            // Read once per search: with corePoolSize 1 and a CPU task running it is false, so the
            // worker takes only blocking work plus whatever its own queue holds.
            boolean mayRunCpu = cpuPermits.availablePermits() > 0;
            if (task == null && mayRunCpu) {
                task = globalCpuQueue.removeFirstOrNull();
            }
            if (task == null) {
                task = steal(true);
            }
            if (task == null && mayRunCpu) {
                task = steal(false);
            }
            return task;
        }

        private Task steal(boolean blocking) {
            for (Worker victim : workers) {
                if (victim == this || (blocking && WorkQueue.BLOCKING_TASKS_IN_BUFFER.get(victim.queue) == 0)) {
                    continue;
                }
                // Tries each position from the victim's consumer index up to its producer index,
                // for example 5, 6 and 7 for indices 5 and 8. The signed difference stays correct
                // after the ints overflow.
                for (int position = WorkQueue.CONSUMER_INDEX.get(victim.queue); position - WorkQueue.PRODUCER_INDEX.get(victim.queue) < 0; position++) {
                    Task task = victim.queue.takeAt(position, blocking);
                    if (task != null) {
                        return task;
                    }
                }
            }
            return null;
        }

        private void runTask(Task task) {
            boolean cpu = task.taskContext.taskMode != 1;
            if (cpu) {
                cpuPermits.acquireUninterruptibly();
            }
            try {
                task.run();
            } catch (Throwable e) {
                // The worker keeps looping after a task throws, and the finally block still
                // returns the permit.
                getUncaughtExceptionHandler().uncaughtException(this, e);
            } finally {
                if (cpu) {
                    cpuPermits.release();
                }
            }
        }
    }
}
