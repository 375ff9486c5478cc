/*
 * Shared constants passed to dispatch; only BLOCKING's taskMode of 1 sends a task to the blocking
 * queue.
 */
package c4;

import B1.TaskContext;

/**
 * The two task contexts: NON_BLOCKING and BLOCKING.
 */
public final class TaskContexts {

    public static final TaskContext NON_BLOCKING = new TaskContext(0);

    public static final TaskContext BLOCKING = new TaskContext(1);

    private TaskContexts() {
    }
}
