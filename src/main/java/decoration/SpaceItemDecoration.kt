package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The ranking lists' rows: space (in one colour) below each row, and bottomExtraSpace more below
 * the last one, so that a row pinned over the list's end does not cover it.
 */
class SpaceItemDecoration(context: Context, space: Int, color: Int) : DividerItemDecoration(context, space, color) {
    var bottomExtraSpace = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) outRect.bottom += bottomExtraSpace
    }
}
