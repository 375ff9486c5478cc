package c4;

import kotlinx.coroutines.DebugStringsKt;

public final class i_2 extends h {

    public final Runnable l;

    public i_2(Runnable runnable, long submissionTime, B1.l_2 taskContext) {
        super(submissionTime, taskContext);
        this.l = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.l.run();
        } finally {
            // Runs even if the runnable threw; a null context raises NullPointerException here.
            this.k.getClass();
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        Runnable runnable = this.l;
        // Gives, for example, "Task[Foo@x, 42, ctx]": class name, hex address, submission time,
        // context.
        StringBuilder sb = new StringBuilder("Task[");
        sb.append(runnable.getClass().getSimpleName() + '@' + DebugStringsKt.getHexAddress(runnable));
        sb.append(", ");
        sb.append(this.j);
        sb.append(", ");
        sb.append(this.k);
        sb.append(']');
        return sb.toString();
    }
}
