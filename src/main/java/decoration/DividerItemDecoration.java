package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list's divider: a line of lineWidth pixels in one colour below each row, inset by startPadding
 * and endPadding, that the drawListener may leave out for a row; topOffset is space above the
 * first row.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /** Whether the row at a position gets its divider. */
    public interface DividerDrawListener {
        boolean shouldDrawDivider(int position);
    }

    private final int lineWidth;
    private final Paint paint = new Paint();
    private DividerDrawListener drawListener;
    private int topOffset;
    private int startPadding;
    private int endPadding;

    public DividerItemDecoration(Context context, int lineWidth, int color) {
        this.lineWidth = lineWidth;
        paint.setColor(color);
    }

    public DividerDrawListener getDrawListener() { return drawListener; }

    public void setDrawListener(DividerDrawListener drawListener) { this.drawListener = drawListener; }

    public void setDividerColor(int color) { paint.setColor(color); }

    public int getTopOffset() { return topOffset; }

    public void setTopOffset(int topOffset) { this.topOffset = topOffset; }

    public int getStartPadding() { return startPadding; }

    public void setStartPadding(int startPadding) { this.startPadding = startPadding; }

    public int getEndPadding() { return endPadding; }

    public void setEndPadding(int endPadding) { this.endPadding = endPadding; }

    private boolean drawsBelow(int position) {
        return position != RecyclerView.NO_POSITION && (drawListener == null || drawListener.shouldDrawDivider(position));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, position == 0 ? topOffset : 0, 0, drawsBelow(position) ? lineWidth : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + startPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - endPadding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (drawsBelow(parent.getChildAdapterPosition(child))) {
                int top = child.getBottom() + Math.round(child.getTranslationY());
                canvas.drawRect(left, top, right, top + lineWidth, paint);
            }
        }
    }

    /** The draw listener under the name the topic page sets it by. */
    public DividerDrawListener getFilter() { return drawListener; }

    public void setFilter(DividerDrawListener filter) { this.drawListener = filter; }
}
