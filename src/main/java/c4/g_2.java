package c4;

import W3.Q_2;

public abstract class g_2 extends Q_2 {

    public final b_2 l;

    /**
     * Each instance owns a separate b_2 built from these arguments; D ignores its context
     * argument.
     */
    public g_2(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        this.l = new b_2(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
    }

    @Override // W3.u_2
    public final void D(F3.k_2 context, Runnable runnable) {
        this.l.h(runnable, j_2.g, false);
    }
}
