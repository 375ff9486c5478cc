package c4;

import a4.s_2;

/**
 * Declares no members; all behavior is inherited from s_2 unchanged.
 */
public final class e_2 extends s_2 {
}
