/*
 * Reports a play-when-ready reason either to e_2.d, with subject as an a_2, or to a
 * VideoRenderListener, with subject as Dispatchers.
 */
package app.dispatch2;

import app.dispatch4.Dispatchers;
import app.media.PlayerEvents;
import app.mediautil.ListenerList;

import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.util.q_2;

public final class PlayWhenReadyTask implements q_2, ListenerList.Event {
    public final Object subject;
    public final int reason;

    public PlayWhenReadyTask(Object subject, int reason) {
        this.subject = subject;
        this.reason = reason;
    }

    @Override
    public final void a(Object obj) {
        e_2.d((a_2) subject, reason, (c_2) obj);
    }

    /**
     * playWhenReady is read when the event is invoked, not when this task is built, so each
     * listener sees the value current at delivery.
     */
    @Override
    public final void invoke(Object obj) {
        ((PlayerEvents.VideoRenderListener) obj).onPlayWhenReadyChanged(((Dispatchers) subject).playWhenReady, reason);
    }
}
