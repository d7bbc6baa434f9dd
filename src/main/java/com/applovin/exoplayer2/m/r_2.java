/*
 * Holds the arguments of one deferred call as a Runnable: mode 0 passes a target, a value and a
 * time to n_2.a_2.h, and mode 1 records an activity event against the session kept in the static
 * field l2.b_2.g_3. Mode 1 starts a session when none exists, replaces it when the gap since the
 * last event exceeds the session timeout, and otherwise counts gaps longer than one second, then
 * stamps the event time on the session and calls its a().
 */
package com.applovin.exoplayer2.m;

import android.content.Context;

import com.android.billingclient.api.z_2;

// Runnable shared by two callers: field a selects which one runs.
public final class r_2 implements Runnable {
    public final int a;
    public final long b;
    public final Object c;
    public final Object d;

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                n_2.a_2.h((n_2.a_2) this.c, this.d, this.b);
                return;
            default:
                long now = this.b;
                String activityName = (String) this.c;
                Context appContext = (Context) this.d;
                l2.b_2 tracker = l2.b_2.a;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityName, "$activityName");
                l2.i_2 session = l2.b_2.g_3;
                // Null when no session exists or the session has no event time; with a session but
                // no time, only the stamping below runs.
                Long lastEventTime = session == null ? null : session.b;
                if (l2.b_2.g_3 == null) {
                    l2.b_2.g_3 = new l2.i_2(now, null);
                    z_2 logger = z_2.e;
                    String appId = l2.b_2.i;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
                    z_2.s(activityName, appId, appContext);
                } else if (lastEventTime != null) {
                    long elapsed = now - lastEventTime;
                    com.facebook.internal.g settingsManager = com.facebook.internal.g.a;
                    c2.j_2 sdk = c2.j_2.a;
                    com.facebook.internal.f_2 settings = com.facebook.internal.g.b(c2.j_2.b());
                    // Session timeout is given in seconds; 60 when no settings are available.
                    if (elapsed > (settings == null ? 60 : settings.b) * 1000) {
                        // Example: without settings the limit is 60 * 1000 = 60000, so a gap of
                        // 61000 passes the old session to z_2.t, calls z_2.s and starts a new
                        // session at now, while a gap of 5000 only increments the counter.
                        z_2 logger = z_2.e;
                        z_2.t(activityName, l2.b_2.g_3, l2.b_2.i);
                        String appId = l2.b_2.i;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
                        z_2.s(activityName, appId, appContext);
                        l2.b_2.g_3 = new l2.i_2(now, null);
                    } else if (elapsed > 1000L) {
                        // Gaps above one second up to the timeout increment the session's d; gaps
                        // of one second or less change nothing.
                        l2.i_2 currentSession = l2.b_2.g_3;
                        if (currentSession != null) {
                            currentSession.d++;
                        }
                    }
                }
                l2.i_2 updatedSession = l2.b_2.g_3;
                if (updatedSession != null) {
                    // Stamped after the checks so the next event measures its gap from this one.
                    updatedSession.b = Long.valueOf(now);
                }
                l2.i_2 savedSession = l2.b_2.g_3;
                if (savedSession != null) {
                    savedSession.a();
                }
        }
    }

    public r_2(long time, String activityName, Context appContext) {
        a = 1;
        b = time;
        this.c = activityName;
        this.d = appContext;
    }

    public r_2(n_2.a_2 target, Object value, long time) {
        a = 0;
        this.c = target;
        this.d = value;
        b = time;
    }
}
