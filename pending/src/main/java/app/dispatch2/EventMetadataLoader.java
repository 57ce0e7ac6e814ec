/*
 * Bridges several callback interfaces, but its main work is apply(), which runs against an open
 * database to load a batch of stored events and attach their metadata rows. Events of the
 * context's own priority are loaded first, then other priorities top up the batch. A single query
 * then fetches all metadata for the loaded ids, groups it per event and merges it into rebuilt
 * events. The other methods pass a stored target and payload on to an analytics helper,
 * AnalyticsCollector or ConfigRealtimeHttpClient.
 */
package app.dispatch2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.maticoo.sdk.video.exo.util.q_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;

import eventmodel.EventContext;
import eventmodel.EventRecord;

import eventpriority.Priority;

import eventstore.EventStore;
import eventstore.GroupingStrategy;
import eventstore.StoreConfig;
import eventstore.StoredEvent;

public final class EventMetadataLoader implements q_2, ListenerSet.Event, Continuation, EventStore.DatabaseFunction {
    public final int kind;
    public final Object target;
    public final Object payload;

    public EventMetadataLoader(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // com.maticoo.sdk.video.exo.util.q_2
    public void a(Object obj) {
        com.maticoo.sdk.video.exo.metadata.c_2 metadata = (com.maticoo.sdk.video.exo.metadata.c_2) this.payload;
        com.maticoo.sdk.video.exo.analytics.c_2 listener = (com.maticoo.sdk.video.exo.analytics.c_2) obj;
        com.maticoo.sdk.video.exo.analytics.e_2.a((com.maticoo.sdk.video.exo.analytics.a_2) this.target, metadata, listener);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        ConfigRealtimeHttpClient configRealtimeHttpClient = (ConfigRealtimeHttpClient) this.target;
        return ConfigRealtimeHttpClient.a(configRealtimeHttpClient, (Task) this.payload, task);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (this.kind) {
            case 1:
                Exception exc = (Exception) this.payload;
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                AnalyticsCollector.c((AnalyticsListener.EventTime) this.target, exc, analyticsListener);
                break;
            default:
                DecoderCounters decoderCounters = (DecoderCounters) this.payload;
                AnalyticsListener analyticsListener2 = (AnalyticsListener) obj;
                AnalyticsCollector.y((AnalyticsListener.EventTime) this.target, decoderCounters, analyticsListener2);
                break;
        }
    }

    @Override // eventstore.EventStore.DatabaseFunction
    public Object apply(Object obj) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        EventStore store = (EventStore) this.target;
        StoreConfig config = store.config;
        int batchSize = config.getLoadBatchSize();
        EventContext context = (EventContext) this.payload;
        ArrayList events = store.loadEvents(sQLiteDatabase, context, batchSize);
        // Fill the remaining batch space with events of the other priorities.
        for (Priority priority : Priority.values()) {
            if (priority != context.priority) {
                // Space left is recomputed from the configured size after each load. With batch
                // size 10, a first load of 7 leaves 3 for the next priority in Priority.values()
                // order. If that load returns 3, the next check sees 0 and the loop stops.
                int remaining = config.getLoadBatchSize() - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll(store.loadEvents(sQLiteDatabase, context.withPriority(priority), remaining));
            }
        }
        HashMap hashMap = new HashMap();
        // Builds the id list inline; for example, ids 4, 9 and 12 give "event_id IN (4,9,12)". No
        // comma follows the last id.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i2 = 0; i2 < events.size(); i2++) {
            sb.append(((GroupingStrategy) events.get(i2)).getId());
            if (i2 < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor query = sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        try {
            Cursor cursor = query;
            // Rows are grouped by event id into sets, so an event with several metadata rows
            // collects all of them under one key.
            while (cursor.moveToNext()) {
                long j = cursor.getLong(0);
                Set set = (Set) hashMap.get(j);
                if (set == null) {
                    set = new HashSet();
                    hashMap.put(j, set);
                }
                set.add(new EventStore.MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            query.close();
        }
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            GroupingStrategy strategy = (GroupingStrategy) listIterator.next();
            // Events without metadata rows keep their original object. Only events with rows are
            // rebuilt with the entries added and written back in place through the iterator, so
            // list order is preserved.
            if (hashMap.containsKey(strategy.getId())) {
                EventRecord.Builder builder = strategy.getEvent().toBuilder();
                for (EventStore.MetadataEntry entry : (Set<EventStore.MetadataEntry>) hashMap.get(strategy.getId())) {
                    builder.addMetadata(entry.key, entry.value);
                }
                listIterator.set(new StoredEvent(strategy.getId(), strategy.getTarget(), builder.build()));
            }
        }
        return events;
    }
}
