/*
 * Base of runnable tasks, carrying the System.nanoTime of dispatch and the TaskContext that picks
 * their queue and permit use.
 */
package c4;

/**
 * Base task: its submission time and its context both stay mutable.
 */
public abstract class Task implements Runnable {

    public long submissionTime;

    public B1.TaskContext taskContext;

    public Task(long submissionTime, B1.TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
