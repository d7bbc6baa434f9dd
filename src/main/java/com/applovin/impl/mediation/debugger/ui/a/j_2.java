/*
 * Acts as a multi-purpose callback: the constructor stores an int selector and three untyped
 * references, and each interface method casts those references to the types it needs. onClick
 * forwards the stored objects, together with the clicked adapter and cell, to c.d. When the
 * selector is 1, apply uses the open SQLiteDatabase to store one event. For any other selector,
 * apply executes a statement, hands the cursor from a query to a StoreCallback, then deletes
 * heavily retried events. So the meaning of b, c_3 and d depends on which method and selector the
 * caller pairs with them.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import codec.Encoding;

import com.applovin.impl.sdk.n_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import logging.DroppedEvent;

import persistence.EventDatabase;
import persistence.StoreCallback;

import priority.PriorityMapping;

import transport.TransportContext;
import transport.TransportEvent;

public final class j_2 implements com.applovin.impl.mediation.debugger.ui.d.d_2.a_2, EventDatabase.DatabaseCallback {
    // Selects which action apply() runs.
    public final int a;
    /**
     * Held as Object and cast where used: a c instance in onClick, an EventDatabase in apply.
     */
    public final Object b;
    public final Object c_3;
    public final Object d;

    /**
     * The selector is the last constructor argument even though it is stored in field a, so
     * callers pass owner, payload, extra, then kind.
     */
    public j_2(Object owner, Object payload, Object extra, int kind) {
        this.a = kind;
        this.b = owner;
        this.c_3 = payload;
        this.d = extra;
    }

    @Override // com.applovin.impl.mediation.debugger.ui.d.d_2.a_2
    public final void onClick(com.applovin.impl.mediation.debugger.ui.d.a_2 adapter, com.applovin.impl.mediation.debugger.ui.d.c cell) {
        // The casts throw ClassCastException if this instance was built for one of the database
        // paths instead of a click.
        c.d((c) this.b, (n_2) this.c_3, (com.applovin.impl.mediation.debugger.b.a.a_2) this.d, adapter, cell);
    }

    @Override // persistence.EventDatabase.DatabaseCallback
    public final Object apply(Object obj) {
        switch (this.a) {
            case 1:
                EventDatabase eventDatabase = (EventDatabase) this.b;
                TransportEvent event = (TransportEvent) this.c_3;
                TransportContext transportContext = (TransportContext) this.d;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                Encoding defaultEncoding = EventDatabase.DEFAULT_ENCODING;
                // Used storage in bytes is page_count times page_size; for example, 1000 pages of
                // 4096 bytes gives 4,096,000 bytes, which is compared against the configured
                // maximum.
                long simpleQueryForLong = eventDatabase.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                // The event is dropped when the database has reached its size limit.
                if (eventDatabase.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * simpleQueryForLong >= eventDatabase.config.getMaxStorageSize()) {
                    // Records one dropped event with reason CACHE_FULL for this transport name and
                    // returns -1 instead of a row id, writing nothing to the tables.
                    eventDatabase.recordDroppedEvent(1L, DroppedEvent.Reason.CACHE_FULL, event.getTransportName());
                    return -1L;
                }
                // Reuses the id of a matching transport_contexts row when one exists; otherwise it
                // inserts a row with next_request_ms 0 and uses the generated row id.
                Long contextId = eventDatabase.getTransportContextId(database, transportContext);
                long contextIdValue;
                if (contextId != null) {
                    contextIdValue = contextId;
                } else {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", transportContext.getBackendName());
                    contextValues.put("priority", Integer.valueOf(PriorityMapping.toValue(transportContext.getPriority())));
                    contextValues.put("next_request_ms", Integer.valueOf(0));
                    if (transportContext.getExtras() != null) {
                        // Extras are stored as Base64 text with default flags; when extras are
                        // null the column is left unset.
                        contextValues.put("extras", Base64.encodeToString(transportContext.getExtras(), 0));
                    }
                    contextIdValue = database.insert("transport_contexts", null, contextValues);
                }
                int maxBlobSize = eventDatabase.config.getMaxBlobSize();
                byte[] payloadBytes = event.getPayload().bytes;
                // A payload of exactly maxBlobSize bytes still goes inline; only longer payloads
                // are split.
                boolean inline = payloadBytes.length <= maxBlobSize;
                ContentValues contentValues = new ContentValues();
                contentValues.put("context_id", Long.valueOf(contextIdValue));
                contentValues.put("transport_name", event.getTransportName());
                contentValues.put("timestamp_ms", Long.valueOf(event.getEventMillis()));
                contentValues.put("uptime_ms", Long.valueOf(event.getUptimeMillis()));
                contentValues.put("payload_encoding", event.getPayload().encoding.name);
                contentValues.put("code", event.getCode());
                contentValues.put("num_attempts", (Integer) 0);
                contentValues.put("inline", Boolean.valueOf(inline));
                // Non-inline rows keep an empty blob in payload, and the real bytes go to
                // event_payloads keyed by the new events row id.
                contentValues.put("payload", inline ? payloadBytes : new byte[0]);
                long insert = database.insert("events", null, contentValues);
                if (!inline) {
                    // Payloads that are too large are stored in chunks of at most maxBlobSize bytes.
                    int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxBlobSize);
                    // sequence_num starts at 1, and the reader orders chunks by this column to
                    // rebuild the payload in its original order.
                    for (int i2 = 1; i2 <= chunkCount; i2++) {
                        byte[] copyOfRange = Arrays.copyOfRange(payloadBytes, (i2 - 1) * maxBlobSize, Math.min(i2 * maxBlobSize, payloadBytes.length));
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("event_id", Long.valueOf(insert));
                        contentValues2.put("sequence_num", Integer.valueOf(i2));
                        contentValues2.put("bytes", copyOfRange);
                        database.insert("event_payloads", null, contentValues2);
                    }
                }
                // Each metadata entry becomes its own event_metadata row tied to the event id; an
                // empty map adds no rows.
                for (Map.Entry entry : Collections.unmodifiableMap(event.getMetadata()).entrySet()) {
                    ContentValues contentValues3 = new ContentValues();
                    contentValues3.put("event_id", Long.valueOf(insert));
                    contentValues3.put("name", (String) entry.getKey());
                    contentValues3.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, contentValues3);
                }
                // The events row id is the result handed back to the caller of the database
                // callback.
                return Long.valueOf(insert);
            default:
                EventDatabase eventDatabase2 = (EventDatabase) this.b;
                String statement = (String) this.c_3;
                String query = (String) this.d;
                SQLiteDatabase database2 = (SQLiteDatabase) obj;
                Encoding defaultEncoding2 = EventDatabase.DEFAULT_ENCODING;
                Objects.requireNonNull(eventDatabase2);
                // The statement runs before the query, so the query sees its effects;
                // tryWithCursor then passes the cursor to a StoreCallback built with selector 1.
                database2.compileStatement(statement).execute();
                EventDatabase.tryWithCursor(database2.rawQuery(query, null), new StoreCallback(eventDatabase2, 1));
                // Cleanup runs last, after the query results are processed, removing every event
                // with 16 or more attempts.
                database2.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
        }
    }
}
