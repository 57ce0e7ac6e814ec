/*
 * Static helpers that fill fields of platform media metrics and content builders. The two version
 * helpers set fixed player version strings and return the builder for chaining, while the others
 * set a value in place.
 */
package app.dispatch2;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.os.Bundle;
import android.view.ContentInfo;

public final class MetricsBuilders {
    public static PlaybackMetrics.Builder withExoPlayerVersion(PlaybackMetrics.Builder builder) {
        return builder.setPlayerVersion("2.19.1");
    }

    public static void setTrackStateDefault(TrackChangeEvent.Builder builder) {
        builder.setTrackState(0);
    }

    public static void applyExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static PlaybackMetrics.Builder withMediaPlayerVersion(PlaybackMetrics.Builder builder) {
        return builder.setPlayerVersion("1.3.1");
    }
}
