package c4;

import B1.l_2;

/**
 * The two task contexts: g for non-blocking tasks, h for blocking ones.
 */
public final class j_2 {

    public static final l_2 g = new l_2(0);

    public static final l_2 h = new l_2(1);

    private j_2() {
    }
}
