package c4;

/**
 * Base task: j holds the submission time and k its context, and both stay mutable.
 */
public abstract class h implements Runnable {

    public long j;

    public B1.l_2 k;

    public h(long submissionTime, B1.l_2 taskContext) {
        this.j = submissionTime;
        this.k = taskContext;
    }
}
