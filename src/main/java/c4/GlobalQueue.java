/*
 * Holds tasks dispatched from threads that are not workers, or refused by a full WorkQueue; any
 * worker may take them.
 */
package c4;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

/**
 * A global queue of tasks; several workers take from it, so it is not single-consumer.
 */
public final class GlobalQueue extends LockFreeTaskQueue<Task> {

    public GlobalQueue() {
        super(false);
    }
}
