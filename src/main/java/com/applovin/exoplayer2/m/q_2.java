/*
 * Holds the arguments of one deferred call so it can be run later as a Runnable: mode 0 passes a
 * target, a long and an int to n_2.a_2.f, and mode 1 reports dropped frames to the listener kept
 * in an h6.m_2.a_2 dispatcher.
 */
package com.applovin.exoplayer2.m;

import g6.m0_2;

// Runnable shared by two callers: field a selects which one runs.
public final class q_2 implements Runnable {
    public final int a;
    public final Object d;
    public final long c;
    public final int b;

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                n_2.a_2.f((n_2.a_2) this.d, this.c,
                        this.b);
                return;
            default:
                h6.m_2.a_2 dispatcher = (h6.m_2.a_2) this.d;
                int droppedFrames = this.b;
                long elapsedMs = this.c;
                h6.m_2 listener = dispatcher.b;
                int ignored = m0_2.a;
                listener.onDroppedFrames(droppedFrames, elapsedMs);
        }
    }

    /**
     * Mode 0 takes the long before the int; the mode 1 constructor takes them in the reverse
     * order.
     */
    public q_2(n_2.a_2 target, long time, int count) {
        a = 0;
        this.d = target;
        this.c = time;
        this.b = count;
    }

    public q_2(h6.m_2.a_2 dispatcher, int droppedFrames, long elapsedMs) {
        a = 1;
        this.d = dispatcher;
        this.b = droppedFrames;
        this.c = elapsedMs;
    }
}
