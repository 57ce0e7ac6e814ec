/*
 * Carousel geometry for the top-to-bottom axis, reading bounds and padding from the
 * CarouselLayoutManager it is built with and using zero insets. Rectangles are adjusted on their
 * top and bottom edges, children are measured across their width, and offsets move children up or
 * down.
 */
package material.carousel.keyline;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class VerticalCarouselStrategy extends CarouselStrategy {
    public final CarouselLayoutManager layoutManager;

    public VerticalCarouselStrategy(CarouselLayoutManager carouselLayoutManager) {
        super(1);
        layoutManager = carouselLayoutManager;
    }

    public void avoidOverlap(RectF rectF, RectF rectF2, RectF rectF3) {
        // If rectF2 crosses rectF3's top edge, the tops of rectF and rectF2 move down by the
        // overlap. rectF2 top 10 and rectF3 top 30 give a shift of 20.
        if(rectF2.top < rectF3.top && rectF2.bottom > rectF3.top) {
            float topOverlap = rectF3.top - rectF2.top;
            rectF.top += topOverlap;
            rectF2.top += topOverlap;
        }

        // Mirror case for the bottom edge: the bottoms of rectF and rectF2 move up by the overlap,
        // each stopping at its own top.
        if(rectF2.bottom > rectF3.bottom && rectF2.top < rectF3.bottom) {
            float bottomOverlap = rectF2.bottom - rectF3.bottom;
            rectF.bottom = Math.max(rectF.bottom - bottomOverlap, rectF.top);
            rectF2.bottom = Math.max(rectF2.bottom - bottomOverlap, rectF2.top);
        }
    }

    public float getMarginSize(RecyclerView.LayoutParams layoutParams) {
        return layoutParams.topMargin + layoutParams.bottomMargin;
    }

    @Override
    public RectF createBounds(float containerSize, float itemSize, float y2, float itemSpacing) {
        // Spans 0 to itemSize across and insets y2 at both ends along the axis: container 200 and
        // y2 10 give top 10 and bottom 190.
        return new RectF(0.0f, y2, itemSize, containerSize - y2);
    }

    @Override
    public int getStartBound() {
        return this.layoutManager.o;
    }

    @Override
    public int getEndBound() {
        return this.layoutManager.o;
    }

    @Override
    public int getStartPadding() {
        return this.layoutManager.J();
    }

    @Override
    public int getEndPadding() {
        return this.layoutManager.n - this.layoutManager.K();
    }

    @Override
    public int getStartInset() {
        return 0;
    }

    @Override
    public int getEndInset() {
        return 0;
    }

    @Override
    public void layoutChild(int start, int itemSize, View child) {
        RecyclerView.LayoutManager manager = this.layoutManager;
        int left = manager.J();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Right is left plus D(child) plus both horizontal margins, while start and itemSize fill
        // the vertical slots.
        int right = RecyclerView.LayoutManager.D(child) + left + layoutParams.leftMargin + layoutParams.rightMargin;

        RecyclerView.LayoutManager.S(child, left, start, right, itemSize);
    }

    @Override
    public void snapEdgeKeylines(RectF outputRect, RectF leftKeylineRect, RectF rightKeylineRect) {
        // When the first keyline rect ends above the second, the bottom drops to its floor minus 1
        // and the top is kept no greater, e.g. 80.4 becomes 79.
        if(leftKeylineRect.bottom <= rightKeylineRect.top) {
            outputRect.bottom = ((float)Math.floor(outputRect.bottom)) - 1.0f;
            outputRect.top = Math.min(outputRect.top, outputRect.bottom);
        }

        // When the first rect lies wholly below the second, the top rises to its ceiling plus 1,
        // e.g. 5.5 becomes 7, and the bottom is kept no smaller.
        if(leftKeylineRect.top >= rightKeylineRect.bottom) {
            outputRect.top = ((float)Math.ceil(outputRect.top)) + 1.0f;
            outputRect.bottom = Math.max(outputRect.top, outputRect.bottom);
        }
    }

    @Override
    public void offsetChild(View child, Rect startMargin, float newBound, float previousPosition) {
        // The int cast truncates toward zero: previousPosition 50, top margin 4 and newBound 40
        // give a shift of 6.
        child.offsetTopAndBottom(((int)(previousPosition - (((float)startMargin.top) + newBound))));
    }
}
