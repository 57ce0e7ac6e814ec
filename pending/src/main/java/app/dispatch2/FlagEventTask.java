/*
 * Delivers one boolean and a window index either to e_2.a as a c_2 callback or to
 * AnalyticsCollector.l0 as a ListenerSet.Event. The analytics field must be an a_2 for the first
 * role and an AnalyticsListener.EventTime for the second.
 */
package app.dispatch2;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.util.q_2;

public final class FlagEventTask implements ListenerSet.Event, q_2 {
    public final Object analytics;
    public final boolean flag;
    public final int windowIndex;

    /**
     * The constructor takes windowIndex first, but both targets receive flag before windowIndex.
     */
    public FlagEventTask(int windowIndex, Object analytics, boolean flag) {
        this.analytics = analytics;
        this.flag = flag;
        this.windowIndex = windowIndex;
    }

    @Override
    public final void a(Object obj) {
        e_2.a((a_2) analytics, flag, windowIndex, (c_2) obj);
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsCollector.l0((AnalyticsListener.EventTime) analytics, flag, windowIndex, (AnalyticsListener) obj);
    }
}
