package widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of items with [left] pixels of space before each (the topic page's tag row). */
class ItemDecorationHolder : RecyclerView.ItemDecoration() {
    var left = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = left
    }
}
