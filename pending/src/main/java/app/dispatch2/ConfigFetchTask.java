/*
 * One object serves four callback interfaces and reads its two untyped fields differently in each.
 * Subject and argument must match the casts of whichever method is called, or that call throws
 * ClassCastException. The track-selection, Firebase continuation and c_2 callbacks only forward
 * both fields to a static helper, while execute walks a map of dropped-event counts.
 */
package app.dispatch2;

import app.events.DroppedEvent;
import app.guard.Guard;
import app.upload.EventUploader;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.source.T;
import com.maticoo.sdk.video.exo.text.d_2;
import com.maticoo.sdk.video.exo.trackselection.h_2;
import com.maticoo.sdk.video.exo.trackselection.m_2;
import com.maticoo.sdk.video.exo.trackselection.p_2;
import com.maticoo.sdk.video.exo.util.q_2;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ConfigFetchTask implements q_2, Continuation, Guard.Section, m_2 {
    public final Object subject;
    public final Object argument;

    public ConfigFetchTask(Object subject, Object argument) {
        this.subject = subject;
        this.argument = argument;
    }

    @Override
    public final List a(int i, T t, int[] support) {
        return p_2.a((h_2) subject, (String) argument, i, t, support);
    }

    /**
     * Runs as a Guard section. For each key of a HashMap of Integer counts it records that many
     * drops under the INVALID_PAYLOD reason, then returns null. An empty map records nothing, and
     * a null count throws NullPointerException on unboxing.
     */
    @Override
    public final Object execute() {
        EventUploader uploader = (EventUploader) subject;
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) argument).entrySet()) {
            long count = ((Integer) entry.getValue()).intValue();
            DroppedEvent.Reason reason = DroppedEvent.Reason.INVALID_PAYLOD;
            String key = (String) entry.getKey();
            uploader.healthStore.recordDropped(count, key, reason);
        }
        return null;
    }

    @Override
    public final Object then(Task task) {
        final Date date = (Date) argument;
        return ConfigFetchHandler.c((ConfigFetchHandler) subject, date, task);
    }

    @Override
    public final void a(Object obj) {
        e_2.a((a_2) subject, (d_2) argument, (c_2) obj);
    }
}
