/*
 * Item decoration for a grid that splits spacing within each row so every column gets nearly the
 * same total side offset, and adds spacing above every row after the first.
 */
package app.ui

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // 获取 item 位置
        val column = position % spanCount // 计算当前 item 所在列

        // 计算均分后的间距
        outRect.left = column * spacing / spanCount // 左侧间距递增
        // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 0, 10, 20 and right 20, 10,
        // 0, so each totals 20.
        outRect.right = spacing - (column + 1) * spacing / spanCount // 右侧间距递减

        // 第一行以外的 item 设置顶部间距
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
