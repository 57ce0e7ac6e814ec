/*
 * Carousel geometry for the left-to-right axis, reading its bounds, padding and insets from the
 * CarouselLayoutManager it is built with. Rectangles are adjusted on their left and right edges,
 * children are measured top to bottom, and offsets move children sideways.
 */
package material.carousel.keyline;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class HorizontalCarouselStrategy extends CarouselStrategy {
    public final CarouselLayoutManager layoutManager;

    public HorizontalCarouselStrategy(CarouselLayoutManager carouselLayoutManager) {
        super(0);
        layoutManager = carouselLayoutManager;
    }

    /**
     * If rectF2 straddles rectF3's left edge, the lefts of rectF and rectF2 move right by the
     * overlap; if it straddles the right edge, their rights move left by that overlap but never
     * past their own lefts. Example: rectF2 from 10 to 60 against rectF3 from 0 to 50 cuts both
     * rights by 10.
     */
    public void avoidOverlap(RectF rectF, RectF rectF2, RectF rectF3) {
        if(rectF2.left < rectF3.left && rectF2.right > rectF3.left) {
            float leftOverlap = rectF3.left - rectF2.left;
            rectF.left += leftOverlap;
            rectF2.left += leftOverlap;
        }

        if(rectF2.right > rectF3.right && rectF2.left < rectF3.right) {
            float rightOverlap = rectF2.right - rectF3.right;
            rectF.right = Math.max(rectF.right - rightOverlap, rectF.left);
            rectF2.right = Math.max(rectF2.right - rightOverlap, rectF2.left);
        }
    }

    public float getMarginSize(RecyclerView.LayoutParams layoutParams) {
        return layoutParams.rightMargin + layoutParams.leftMargin;
    }

    @Override
    public RectF createBounds(float containerSize, float itemWidth, float x2, float itemSpacing) {
        // Width 100 and spacing 8 give left 8 and right 92, spanning the full containerSize
        // vertically.
        return new RectF(itemSpacing, 0.0f, itemWidth - itemSpacing, containerSize);
    }

    @Override
    public int getStartBound() {
        return this.layoutManager.o - this.layoutManager.I();
    }

    @Override
    public int getEndBound() {
        return this.layoutManager.W0() ? 0 : this.layoutManager.n;
    }

    @Override
    public int getStartPadding() {
        return 0;
    }

    @Override
    public int getEndPadding() {
        return this.layoutManager.n;
    }

    @Override
    public int getStartInset() {
        return this.layoutManager.W0() ? this.layoutManager.n : 0;
    }

    @Override
    public int getEndInset() {
        return this.layoutManager.L();
    }

    @Override
    public void layoutChild(int start, int itemWidth, View child) {
        RecyclerView.LayoutManager manager = this.layoutManager;
        int top = manager.L();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Bottom is top plus C(child) plus both vertical margins.
        int bottom = RecyclerView.LayoutManager.C(child) + top + layoutParams.topMargin + layoutParams.bottomMargin;

        RecyclerView.LayoutManager.S(child, start, top, itemWidth, bottom);
    }

    @Override
    public void snapEdgeKeylines(RectF outputRect, RectF leftKeylineRect, RectF rightKeylineRect) {
        // When the first keyline rect ends before the second begins, the right edge drops to its
        // floor minus 1 and the left is kept no greater, e.g. right 50.7 becomes 49.
        if(leftKeylineRect.right <= rightKeylineRect.left) {
            outputRect.right = ((float)Math.floor(outputRect.right)) - 1.0f;
            outputRect.left = Math.min(outputRect.left, outputRect.right);
        }

        // When the first rect lies wholly after the second, the left edge rises to its ceiling
        // plus 1, e.g. 10.2 becomes 12, and the right is kept no smaller.
        if(leftKeylineRect.left >= rightKeylineRect.right) {
            outputRect.left = ((float)Math.ceil(outputRect.left)) + 1.0f;
            outputRect.right = Math.max(outputRect.left, outputRect.right);
        }
    }

    @Override
    public void offsetChild(View child, Rect startMargin, float newBound, float previousPosition) {
        // The int cast truncates toward zero: previousPosition 120, left margin 8 and newBound 100
        // give a shift of 12.
        child.offsetLeftAndRight(((int)(previousPosition - (((float)startMargin.left) + newBound))));
    }
}
