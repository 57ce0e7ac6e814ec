/*
 * Item decoration for a horizontal row that gives the first item edgeMargin on its left and the
 * last item edgeMargin on its right, and splits itemSpacing between neighbours.
 */
package app.ui

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EdgeSpacingItemDecoration(
    private val edgeMargin: Int,  // 边距
    private val itemSpacing: Int  // 每个 item 间距
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view) // 获取当前 item 的索引
        val totalItemCount = parent.adapter!!.itemCount

        // Offsets stay untouched for an empty adapter. With one item, position 0 takes the first
        // branch, so its right side gets half the spacing. Halves use integer division: an
        // itemSpacing of 11 gives 5 per side, a 10-pixel gap.
        if (totalItemCount > 0) {
            when (position) {
                // 第一个 item 设置左侧边距
                0 -> {
                    outRect.left = edgeMargin
                    outRect.right = itemSpacing / 2
                }
                // 最后一个 item 设置右侧边距
                totalItemCount - 1 -> {
                    outRect.left = itemSpacing / 2
                    outRect.right = edgeMargin
                }
                // 中间 item 的左右间距
                else -> {
                    outRect.left = itemSpacing / 2
                    outRect.right = itemSpacing / 2
                }
            }
        }
    }


}
