/*
 * Acts as a multi-purpose callback holding three untyped references, whose types depend on which
 * interface method runs. invoke notifies a PlayerListener and ignores the stored fields.
 * onActivityCreated forwards the fields and the new activity to c.b. apply turns each cursor row
 * into a StoredEvent appended to the given list, rebuilding chunked payloads from event_payloads.
 * then decides whether fetched remote config should be activated and returns a Task of Boolean.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.app.Activity;
import android.database.Cursor;

import androidx.camera.core.y_2;

import codec.Encoding;

import com.applovin.impl.sdk.n_2;
import com.applovin.mediation.MaxDebuggerWaterfallKeywordsActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configstore.ConfigContainer;

import java.util.List;
import java.util.Objects;

import listeners.ListenerSet;

import persistence.EventDatabase;
import persistence.StoredEvent;

import player.PlayerListener;

import remoteconfig.RemoteConfig;

import transport.EncodedPayload;
import transport.TransportContext;
import transport.TransportEvent;
import transport.TransportEventImpl;

public final class l_2 implements com.applovin.impl.sdk.utils.b_2.a_2, EventDatabase.DatabaseCallback, ListenerSet.Event, Continuation {
    public final Object a;
    public final Object b;
    public final Object c_3;

    /**
     * When the instance is used as a Continuation, the same three slots carry the RemoteConfig,
     * the fetched task and the active task.
     */
    public l_2(Object store, Object results, Object transportContext) {
        this.a = store;
        this.b = results;
        this.c_3 = transportContext;
    }

    @Override // listeners.ListenerSet.Event
    public final void invoke(Object obj) {
        ((PlayerListener) obj).onEvent();
    }

    @Override // com.applovin.impl.sdk.utils.b_2.a_2
    public final void onActivityCreated(Activity activity) {
        c.b((com.applovin.impl.mediation.debugger.b.a.a_2) this.a, (com.applovin.impl.mediation.debugger.ui.d.a_2) this.b, (n_2) this.c_3, (MaxDebuggerWaterfallKeywordsActivity) activity);
    }

    @Override // persistence.EventDatabase.DatabaseCallback
    public final Object apply(Object obj) {
        EventDatabase eventDatabase = (EventDatabase) this.a;
        List list = (List) this.b;
        TransportContext transportContext = (TransportContext) this.c_3;
        Cursor cursor = (Cursor) obj;
        Encoding defaultEncoding = EventDatabase.DEFAULT_ENCODING;
        Objects.requireNonNull(eventDatabase);
        // Columns are read by index: 0 id, 1 transport name, 2 event ms, 3 uptime ms, 4 encoding
        // name, 5 inline payload, 6 code, 7 inline flag.
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            // Any non-zero value in the flag column counts as inline.
            boolean inline = cursor.getInt(7) != 0;
            TransportEvent.Builder builder = TransportEvent.builder();
            builder.setTransportName(cursor.getString(1));
            builder.setEventMillis(cursor.getLong(2));
            builder.setUptimeMillis(cursor.getLong(3));
            if (inline) {
                // A null encoding name falls back to DEFAULT_ENCODING, and the same fallback
                // applies to chunked payloads.
                String string = cursor.getString(4);
                ((TransportEventImpl.Builder) builder).payload = new EncodedPayload(string == null ? EventDatabase.DEFAULT_ENCODING : new Encoding(string), cursor.getBlob(5));
            } else {
                // Payloads that are not inline are read back from their stored chunks.
                String string2 = cursor.getString(4);
                ((TransportEventImpl.Builder) builder).payload = new EncodedPayload(string2 == null ? EventDatabase.DEFAULT_ENCODING : new Encoding(string2), (byte[]) EventDatabase.tryWithCursor(eventDatabase.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), y_2.m));
            }
            // code is set only when the column is not SQL NULL, so a stored 0 stays distinct from
            // an absent code.
            if (!cursor.isNull(6)) {
                Integer valueOf = Integer.valueOf(cursor.getInt(6));
                ((TransportEventImpl.Builder) builder).code = valueOf;
            }
            // Every event gets the transportContext passed at construction; the list is filled in
            // place, and null is returned.
            list.add(new StoredEvent(eventId, transportContext, builder.build()));
        }
        return null;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        Task task2;
        RemoteConfig remoteConfig = (RemoteConfig) this.a;
        Task fetchedTask = (Task) this.b;
        Task activeTask = (Task) this.c_3;
        Objects.requireNonNull(remoteConfig);
        // A failed fetch or a null fetched result yields false without touching the active
        // configs.
        if (!fetchedTask.isSuccessful() || fetchedTask.getResult() == null) {
            task2 = Tasks.forResult(Boolean.FALSE);
        } else {
            ConfigContainer fetched = (ConfigContainer) fetchedTask.getResult();
            // If the active task failed, the comparison is skipped and activation goes ahead.
            if (activeTask.isSuccessful()) {
                ConfigContainer active = (ConfigContainer) activeTask.getResult();
                // Nothing to activate when the fetched configs are the active ones.
                if (active != null && fetched.timestamp.equals(active.timestamp)) {
                    return Tasks.forResult(Boolean.FALSE);
                }
            }
            // Stores the fetched configs as the activated ones, then continues on remoteConfig's
            // executor with a q_2 callback; that chained task is what gets returned.
            task2 = remoteConfig.activatedConfigs.put(fetched).continueWith(remoteConfig.executor, new com.applovin.exoplayer2.a.q_2(remoteConfig, 10));
        }
        return task2;
    }
}
