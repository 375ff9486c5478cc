package c4;

import W3.u_2;

public final class k_2 extends u_2 {

    public static final k_2 l = new k_2();

    @Override // W3.u_2
    public final void D(F3.k_2 context, Runnable runnable) {
        d_2.m.l.h(runnable, j_2.h, false);
    }
}
