/*
 * Forwards an event time and a string to e_2.b for c_2 callbacks, and as a track-info factory
 * builds one VideoTrack per format, flagging whether each fits the viewport. The same fields serve
 * both roles: a_2 and String in one, constraints and a per-group int[] in the other.
 */
package app.dispatch2;

import android.graphics.Point;

import app.media.FormatGroup;
import app.mediautil.MathUtil;
import app.selection.TrackChooser;

import com.google.common.collect.g_2;
import com.google.common.collect.p_2;
import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.util.q_2;

import java.io.Serializable;

public final class TrackSelectionTask implements q_2, TrackChooser.TrackInfo.Factory {
    public final Object subject;
    public final Serializable argument;

    public TrackSelectionTask(Object subject, Serializable argument) {
        this.subject = subject;
        this.argument = argument;
    }

    @Override
    public final void a(Object obj) {
        e_2.b((a_2) subject, (String) argument, (c_2) obj);
    }

    @Override
    public final p_2 create(int groupIndex, FormatGroup group, int[] support) {
        // Argument is indexed by groupIndex, so it needs an entry for every group this factory
        // sees.
        int groupSupport = ((int[]) argument)[groupIndex];
        TrackChooser.Constraints constraints = (TrackChooser.Constraints) subject;
        int width = constraints.viewportWidth;
        int height;
        int maxPixels;
        // Either viewport side at Integer.MAX_VALUE means no bound, so maxPixels stays MAX_VALUE
        // and every track counts as fitting.
        if (width != Integer.MAX_VALUE && (height = constraints.viewportHeight) != Integer.MAX_VALUE) {
            maxPixels = Integer.MAX_VALUE;
            for (int i = 0; i < group.length; i++) {
                androidx.media3.common.a_2 format = group.formats[i];
                int formatWidth = format.r;
                if (formatWidth > 0) {
                    int formatHeight = format.s;
                    if (formatHeight > 0) {
                        int viewportHeight;
                        int viewportWidth;
                        // swap the viewport sides when the orientation may change and differs from the format's
                        if (constraints.viewportOrientationMayChange && (formatWidth > formatHeight) != (width > height)) {
                            viewportHeight = width;
                            viewportWidth = height;
                        } else {
                            viewportWidth = width;
                            viewportHeight = height;
                        }
                        // Cross-multiplying compares aspect ratios without dividing. When
                        // scaledWidth >= scaledHeight, the format is at least as wide as the
                        // viewport, so its width fills the viewport and the height is derived. For
                        // a 1920x1080 viewport and a 1280x720 format, both products are 1,382,400,
                        // so the fitted x is 1920.
                        int scaledWidth = formatWidth * viewportHeight;
                        int scaledHeight = formatHeight * viewportWidth;
                        Point point;
                        if (scaledWidth >= scaledHeight) {
                            point = new Point(viewportWidth, MathUtil.divide(scaledHeight, formatWidth));
                        } else {
                            point = new Point(MathUtil.divide(scaledWidth, formatHeight), viewportHeight);
                        }
                        int pixels = formatWidth * formatHeight;
                        // Both sides must reach 98% of the fitted size, and the smallest
                        // qualifying pixel count wins. Here 1280 fails against 1881, while
                        // 1920x1080 passes, setting maxPixels to 2,073,600.
                        if (formatWidth >= (int) (point.x * 0.98F) && formatHeight >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                            maxPixels = pixels;
                        }
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        g_2.a_2 builder = new g_2.a_2<>();
        for (int i = 0; i < group.length; i++) {
            int pixelCount = group.formats[i].b();
            // If no format qualified, maxPixels is still MAX_VALUE and all tracks pass; otherwise
            // a b() result of -1 never passes.
            boolean withinViewport = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
            builder.c(new TrackChooser.VideoTrack(groupIndex, group, i, constraints, support[i], groupSupport, withinViewport));
        }
        return builder.h();
    }
}
