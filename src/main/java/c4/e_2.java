package c4;

import kotlinx.coroutines.internal.LockFreeTaskQueue;

/**
 * A global queue of tasks; several workers take from it, so it is not single-consumer.
 */
public final class e_2 extends LockFreeTaskQueue<h> {

    public e_2() {
        super(false);
    }
}
