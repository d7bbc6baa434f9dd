package app.ads

import app.support.j_2
import gs.b0_2
import qs.d0_2
import vs.l_2

/**
 * Called through lazy in AdManager, so one scope is created there.
 */
val ScopeFactory: () -> d0_2 = {
    b0_2.e(l_2.a.plus(j_2.b()))
}
