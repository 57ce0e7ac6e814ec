/*
 * Sends an event time, a media item and an int to either e_2.a or AnalyticsCollector.o, depending
 * on which interface calls it. Both untyped fields are cast to the type the chosen target expects.
 */
package app.dispatch2;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.h0_2;
import com.maticoo.sdk.video.exo.util.q_2;

public final class TimelineEventTask implements ListenerSet.Event, q_2 {
    /**
     * Not a switch selector: it is handed on unchanged as the int argument of both calls.
     */
    public final int kind;
    public final Object eventTime;
    public final Object mediaItem;

    public TimelineEventTask(int kind, Object eventTime, Object mediaItem) {
        this.eventTime = eventTime;
        this.mediaItem = mediaItem;
        this.kind = kind;
    }

    @Override
    public final void a(Object obj) {
        e_2.a((a_2) eventTime, (h0_2) mediaItem, kind, (c_2) obj);
    }

    @Override
    public final void invoke(Object obj) {
        int i = kind;
        AnalyticsCollector.o((AnalyticsListener.EventTime) eventTime, (MediaItem) mediaItem, i, (AnalyticsListener) obj);
    }
}
