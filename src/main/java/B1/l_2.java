package B1;

/**
 * A task context: j is the task mode, 1 for a blocking task and 0 for a non-blocking one.
 */
public final class l_2 {

    public final int j;

    public l_2(int taskMode) {
        this.j = taskMode;
    }
}
