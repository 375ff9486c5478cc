/*
 * Bounded task ring filled only by its owning worker. poll claims positions in order by advancing
 * consumerIndex, while takeAt, used by other workers, clears one slot and moves no index. Both
 * leave slots null, and add waits for null before reusing a slot. blockingTasksInBuffer lets other
 * workers skip queues that hold no blocking task.
 */
package c4;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Ring of 128 slots. Indices only grow and are masked with 127, so index 130 maps to slot 2.
 */
public final class WorkQueue {

    public final AtomicReferenceArray buffer = new AtomicReferenceArray(128);

    private volatile Object lastScheduledTask = null;

    private volatile int producerIndex = 0;

    private volatile int consumerIndex = 0;

    private volatile int blockingTasksInBuffer = 0;

    public static final AtomicReferenceFieldUpdater LAST_SCHEDULED_TASK = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");

    public static final AtomicIntegerFieldUpdater PRODUCER_INDEX = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");

    public static final AtomicIntegerFieldUpdater CONSUMER_INDEX = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");

    public static final AtomicIntegerFieldUpdater BLOCKING_TASKS_IN_BUFFER = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");

    /**
     * Returns the task itself when 127 are queued, and null once it is stored.
     */
    public final Task add(Task task) {
        // Buffer full: hand the task back to the caller
        if (PRODUCER_INDEX.get(this) - CONSUMER_INDEX.get(this) == 127) {
            // Slots emptied by takeAt still count as queued until poll passes them, since only
            // poll advances consumerIndex.
            return task;
        }
        // The count rises before the store, so another worker may see it a moment early and then
        // simply find no blocking task.
        if (task.taskContext.taskMode == 1) {
            BLOCKING_TASKS_IN_BUFFER.incrementAndGet(this);
        }
        // producerIndex 127 maps to slot 127, and 128 maps back to slot 0.
        int index = PRODUCER_INDEX.get(this) & 127;
        // A consumer may have claimed this slot without clearing it yet, so wait until it is empty
        // before storing.
        while (this.buffer.get(index) != null) {
            Thread.yield();
        }
        this.buffer.lazySet(index, task);
        // The index is published only after the store, so a consumer never reaches the slot before
        // the task.
        PRODUCER_INDEX.incrementAndGet(this);
        return null;
    }

    public final Task poll() {
        while (true) {
            int current = CONSUMER_INDEX.get(this);
            if (current - PRODUCER_INDEX.get(this) == 0) {
                return null;
            }
            int index = current & 127;
            // The CAS claims the position before the slot is read, so two pollers never share one;
            // getAndSet then empties the slot for add's wait loop.
            if (CONSUMER_INDEX.compareAndSet(this, current, current + 1)) {
                Task task = (Task) this.buffer.getAndSet(index, null);
                // A null here means takeAt() already took this slot; the index stays consumed and
                // the loop tries the next one.
                if (task != null) {
                    if (task.taskContext.taskMode == 1) {
                        BLOCKING_TASKS_IN_BUFFER.decrementAndGet(this);
                    }
                    return task;
                }
            }
        }
    }

    /**
     * Leaves both indices alone, so a position taken here stays counted until poll reaches it and
     * finds the slot null.
     */
    public final Task takeAt(int position, boolean blocking) {
        int index = position & 127;
        Task task = (Task) this.buffer.get(index);
        // Takes the slot only when its blocking flag (taskContext.taskMode == 1) equals the
        // requested one.
        if (task == null || (task.taskContext.taskMode == 1) != blocking) {
            return null;
        }
        do {
            // Succeeds only while the slot still holds this task; the loop retries while it does
            // and returns null once poll or another worker has cleared it.
            if (this.buffer.compareAndSet(index, task, null)) {
                if (blocking) {
                    BLOCKING_TASKS_IN_BUFFER.decrementAndGet(this);
                }
                return task;
            }
        } while (this.buffer.get(index) == task);
        return null;
    }
}
