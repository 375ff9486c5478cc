package c4;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class k_2 extends CoroutineDispatcher {

    public static final k_2 l = new k_2();

    @Override // CoroutineDispatcher
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        d_2.m.l.h(runnable, j_2.h, false);
    }
}
