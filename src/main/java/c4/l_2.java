package c4;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Ring of 128 slots. Indices only grow and are masked with 127, so index 130 maps to slot 2.
 */
public final class l_2 {

    public final AtomicReferenceArray a = new AtomicReferenceArray(128);

    private volatile Object lastScheduledTask = null;

    private volatile int producerIndex = 0;

    private volatile int consumerIndex = 0;

    private volatile int blockingTasksInBuffer = 0;

    public static final AtomicReferenceFieldUpdater b = AtomicReferenceFieldUpdater.newUpdater(l_2.class, Object.class, "lastScheduledTask");

    public static final AtomicIntegerFieldUpdater c = AtomicIntegerFieldUpdater.newUpdater(l_2.class, "producerIndex");

    public static final AtomicIntegerFieldUpdater d = AtomicIntegerFieldUpdater.newUpdater(l_2.class, "consumerIndex");

    public static final AtomicIntegerFieldUpdater e = AtomicIntegerFieldUpdater.newUpdater(l_2.class, "blockingTasksInBuffer");

    /**
     * Returns the task itself when 127 are queued, and null once it is stored.
     */
    public final h a(h task) {
        // Buffer full: hand the task back to the caller
        if (c.get(this) - d.get(this) == 127) {
            return task;
        }
        if (task.k.j == 1) {
            e.incrementAndGet(this);
        }
        int index = c.get(this) & 127;
        // A consumer may have claimed this slot without clearing it yet, so wait until it is empty
        // before storing.
        while (this.a.get(index) != null) {
            Thread.yield();
        }
        this.a.lazySet(index, task);
        // The index is published only after the store, so a consumer never reaches the slot before
        // the task.
        c.incrementAndGet(this);
        return null;
    }

    public final h b() {
        while (true) {
            int current = d.get(this);
            if (current - c.get(this) == 0) {
                return null;
            }
            int index = current & 127;
            if (d.compareAndSet(this, current, current + 1)) {
                h task = (h) this.a.getAndSet(index, null);
                // A null here means c() already took this slot; the index stays consumed and the
                // loop tries the next one.
                if (task != null) {
                    if (task.k.j == 1) {
                        e.decrementAndGet(this);
                    }
                    return task;
                }
            }
        }
    }

    public final h c(int position, boolean blocking) {
        int index = position & 127;
        h task = (h) this.a.get(index);
        // Takes the slot only when its blocking flag (k.j == 1) equals the requested one.
        if (task == null || (task.k.j == 1) != blocking) {
            return null;
        }
        do {
            if (this.a.compareAndSet(index, task, null)) {
                if (blocking) {
                    e.decrementAndGet(this);
                }
                return task;
            }
        } while (this.a.get(index) == task);
        return null;
    }
}
