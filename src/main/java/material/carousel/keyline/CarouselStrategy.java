/*
 * Declares the per-axis operations a carousel needs, from rectangle adjustment to child layout and
 * offsets, implemented once per orientation. The horizontal strategy passes orientation 0 and the
 * vertical one passes 1.
 */
package material.carousel.keyline;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CarouselStrategy {
    public final int orientation;

    public CarouselStrategy(int orientation) {
        this.orientation = orientation;
    }

    public abstract void avoidOverlap(RectF rect, RectF keylineRect, RectF boundsRect);

    public abstract float getMarginSize(RecyclerView.LayoutParams layoutParams);

    public abstract RectF createBounds(float height, float width, float verticalInset, float horizontalInset);

    public abstract int getStartBound();

    public abstract int getEndBound();

    public abstract int getStartPadding();

    public abstract int getEndPadding();

    public abstract int getStartInset();

    public abstract int getEndInset();

    public abstract void layoutChild(int start, int end, View child);

    /**
     * Implementations move an edge of outputRect past its nearest whole number by 1, depending on
     * how the two rects are ordered.
     */
    public abstract void snapEdgeKeylines(RectF outputRect, RectF firstRect, RectF secondRect);

    public abstract void offsetChild(View child, Rect rect, float offset, float position);
}
