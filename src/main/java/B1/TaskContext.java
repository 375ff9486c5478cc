/*
 * Holds a taskMode that scheduler code compares with 1 to route tasks.
 */
package B1;

/**
 * A task context: taskMode is 1 for a blocking task and 0 for a non-blocking one.
 */
public final class TaskContext {

    public final int taskMode;

    public TaskContext(int taskMode) {
        this.taskMode = taskMode;
    }
}
