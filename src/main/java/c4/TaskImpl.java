/*
 * Task that runs its wrapped Runnable and renders itself for debugging; dispatch creates one for
 * each runnable it receives.
 */
package c4;

import kotlinx.coroutines.DebugStringsKt;

public final class TaskImpl extends Task {

    public final Runnable block;

    public TaskImpl(Runnable runnable, long submissionTime, B1.TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.block.run();
        } finally {
            // Runs even if the runnable threw; a null context raises NullPointerException here.
            this.taskContext.getClass();
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        Runnable runnable = this.block;
        // Gives, for example, "Task[Foo@x, 42, ctx]": class name, hex address, submission time,
        // context.
        StringBuilder sb = new StringBuilder("Task[");
        sb.append(runnable.getClass().getSimpleName() + '@' + DebugStringsKt.getHexAddress(runnable));
        sb.append(", ");
        sb.append(this.submissionTime);
        sb.append(", ");
        // TaskContext does not override toString, so Object's class-name-and-hash form appears
        // here.
        sb.append(this.taskContext);
        sb.append(']');
        return sb.toString();
    }
}
