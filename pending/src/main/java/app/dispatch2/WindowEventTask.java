/*
 * Passes an event time, a window index and a long value to e_2.a for a c_2 callback.
 */
package app.dispatch2;

import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.util.q_2;

public final class WindowEventTask implements q_2 {
    public final a_2 eventTime;
    public final int windowIndex;
    public final long value;

    public WindowEventTask(int windowIndex, long value, a_2 eventTime) {
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.value = value;
    }

    @Override
    public final void a(Object obj) {
        // The int-then-long order picks the e_2.a overload that the position task's long-then-int
        // call does not.
        e_2.a(eventTime, windowIndex, value, (c_2) obj);
    }
}
