/*
 * Passes an event time, a long value and a window index to e_2.a for a c_2 callback.
 */
package app.dispatch2;

import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.util.q_2;

public final class PositionEventTask implements q_2 {
    public final a_2 eventTime;
    public final long value;
    public final int windowIndex;

    public PositionEventTask(int windowIndex, long value, a_2 eventTime) {
        this.eventTime = eventTime;
        this.value = value;
        this.windowIndex = windowIndex;
    }

    @Override
    public final void a(Object obj) {
        // The long goes before the int here, which selects a different e_2.a overload than the
        // window task's int-then-long call.
        e_2.a(eventTime, value, windowIndex, (c_2) obj);
    }
}
