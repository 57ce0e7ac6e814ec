/*
 * Adapts the q_2 callback. Each event is cast to A0 and passed, together with the stored flags
 * value and both B0 references, to the static A.a. An event of another type throws
 * ClassCastException.
 */
package app.exo;

import com.maticoo.sdk.video.exo.A;
import com.maticoo.sdk.video.exo.A0;
import com.maticoo.sdk.video.exo.B0;
import com.maticoo.sdk.video.exo.util.q_2;

public final class ExoEventAdapter implements q_2 {
    public final int index;
    public final B0 primary;
    public final B0 secondary;

    public ExoEventAdapter(B0 listener, B0 analyticsListener, int eventFlags) {
        this.index = eventFlags;
        this.primary = listener;
        this.secondary = analyticsListener;
    }

    @Override
    public final void a(Object event) {
        A.a(this.index, this.primary, this.secondary, (A0) event);
    }
}
