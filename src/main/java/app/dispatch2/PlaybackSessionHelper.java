/*
 * Static helpers over the platform media metrics API; applyStreamType writes the given stream type
 * into the caller's PlaybackMetrics builder without checking the value.
 */
package app.dispatch2;

import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackMetrics;

public final class PlaybackSessionHelper {
    public static void createNoneSessionId() {
        LogSessionId logSessionId;
        logSessionId = LogSessionId.LOG_SESSION_ID_NONE;
    }

    public static void applyStreamType(PlaybackMetrics.Builder builder, int streamType) {
        builder.setStreamType(streamType);
    }
}
