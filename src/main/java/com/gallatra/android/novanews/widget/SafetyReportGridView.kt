/*
 * Shows per-category safety report tiles in a three-column RecyclerView grid inside a FrameLayout.
 * Category display names come from a CrimeTypeConfig, which is read as JSON from MMKV while the
 * view is being built. If that read fails, the view falls back to the resource maps in
 * CrimeCategoryMap2. updateData records the query parameters and replaces the adapter's items; an
 * empty list becomes zero-count placeholder tiles. The adapter reads crimeTypeConfig and
 * categoryNames while binding. An inner decoration spaces the cells and draws column dividers and
 * row lines beneath them.
 */
package com.gallatra.android.novanews.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.network.req.CrimeTypeConfig
import com.gallatra.android.novanews.network.rsp.SafetyCityReport
import com.tencent.mmkv.MMKV
import app.util.onClick
import ui.callbacks.CrimeCategoryMap2
import databinding.ItemSafetyReportBinding
import json.GsonProvider
import app.ui.listeners.ClickActionFunction
import app.location.CityLocator
import app.util.ViewFinder

class SafetyReportGridView : FrameLayout {
    private val adapter: ReportAdapter
    /**
     * Maps topCategory to display name and is filled once in the constructor. It stays empty when
     * crimeTypeConfig is null, and a duplicate topCategory keeps the last name.
     */
    private val categoryNames = LinkedHashMap<String, String>()

    /**
     * Any exception during decoding or parsing leaves this null. A null value switches updateData
     * and onBindViewHolder to the CrimeCategoryMap2 fallback. The inner try turns an MMKV failure
     * or a missing key into empty input for Gson.
     */
    private val crimeTypeConfig: CrimeTypeConfig? = try {
        GsonProvider.getGson().fromJson(
            try {
                MMKV.defaultMMKV()?.decodeString("KEY_CRIME_TYPE_CONFIG") ?: ""
            } catch (e: Exception) {
                ""
            }, CrimeTypeConfig::class.java)
    } catch (e: Exception) {
        null
    }

    /**
     * These four hold the last values passed to updateData; until the first call they keep their
     * defaults, with currentCity read once when the view is built.
     */
    var queryType = 1
    var currentCity = CityLocator.getCurrentCity()
    var pageNo: Int = 1
    var pageSize: Int = 1

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        0
    ) {
        // 初始化RecyclerView
        val rv = RecyclerView(context)
        // getItemOffsets and onDraw both read spanCount from this manager, so the spacing and
        // dividers follow any change to the column count.
        rv.setLayoutManager(GridLayoutManager(context, 3))
        rv.addItemDecoration(GridSpacingItemDecoration(context))
        addView(rv)

        adapter = ReportAdapter()
        rv.setAdapter(adapter)

        // Property initializers run before this constructor body, so crimeTypeConfig is already
        // loaded here.
        crimeTypeConfig?.list?.forEach {
            categoryNames[it.topCategory] = it.name
        }
    }

    fun updateData(
        type: Int,
        city: City,
        pageNo: Int,
        pageSize: Int,
        list: List<SafetyCityReport>
    ) {
        queryType = type
        currentCity = city
        this.pageNo = pageNo
        this.pageSize = pageSize
        // An empty list still fills the grid, with one tile per known category and zero values.
        if (list.isEmpty()) {
            val arListType: MutableList<SafetyCityReport> = mutableListOf()
            if (crimeTypeConfig == null) {
                // Without a config, every CrimeCategoryMap2 name key except "all" becomes a tile.
                CrimeCategoryMap2.nameResIds.keys.forEach {
                    if (it != "all") {
                        // The key fills both name arguments and the remaining two are zero, so
                        // binding can look the key up or fall back to showing it as text.
                        arListType.add(SafetyCityReport(it, it, 0, 0))
                    }
                }
            } else {
                // With a config, each entry becomes a tile keyed by topCategory, and its label
                // comes from categoryNames when the tile is bound.
                crimeTypeConfig.list?.forEach {
                    arListType.add(SafetyCityReport(it.topCategory, it.topCategory, 0, 0))
                }
            }
            adapter.apply {
                this.items.clear()
                this.items.addAll(arListType)
                // The whole list is replaced, so the full data set is invalidated instead of
                // individual ranges.
                notifyDataSetChanged()
            }
        } else {
            adapter.apply {
                this.items.clear()
                this.items.addAll(list)
                notifyDataSetChanged()
            }
        }
    }

    private inner class ReportAdapter :
        RecyclerView.Adapter<ReportViewHolder>() {

        /**
         * Owned by the outer view: only updateData clears and refills it.
         */
        val items = ArrayList<SafetyCityReport>()

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_safety_report, parent, false)
            // The binding is built by hand. Each required child that is missing throws a
            // NullPointerException naming its resource id.
            val clContent = ViewFinder.findChildViewById(R.id.cl_content, view) as ConstraintLayout?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cl_content))
            val iv = ViewFinder.findChildViewById(R.id.iv, view) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv))
            val ivIcon = ViewFinder.findChildViewById(R.id.iv_icon, view) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_icon))
            val tvCount = ViewFinder.findChildViewById(R.id.tv_count, view) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_count))
            val tvName = ViewFinder.findChildViewById(R.id.tv_name, view) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_name))
            // The inflated root must be a CardView, otherwise this cast throws.
            val binding = ItemSafetyReportBinding(view as CardView, clContent, iv, ivIcon, tvCount, tvName)
            return ReportViewHolder(binding)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
            val report = items[position]
            // Keeps the bound item on the holder, which was handed to the click action in its
            // init, so a reused holder reports its current item.
            holder.report = report
            holder.binding.run {
                tvCount.text = "${report.count}"

                // Without a config, a missing resource id (0) shows the raw topCategory. With a
                // config, a key absent from categoryNames gives null text.
                if (crimeTypeConfig == null) {
                    val categoryResId = CrimeCategoryMap2.nameResIds[report.topCategoryKey] ?: 0
                    tvName.text =
                        if (categoryResId != 0) context.getString(categoryResId) else report.topCategory
                } else {
                    tvName.text = categoryNames.get(report.topCategoryKey)
                }
                // Icons always come from CrimeCategoryMap2, even when a config exists, and an
                // unknown key passes 0.
                ivIcon.setImageResource(
                    CrimeCategoryMap2.iconResIds[report.topCategoryKey] ?: 0
                )
                // -1 shows decline, 1 shows rise, and any other value shows no_change.
                when (report.changeFlag) {
                    -1 -> iv.setImageResource(R.drawable.decline)
                    1 -> iv.setImageResource(R.drawable.rise)
                    else -> iv.setImageResource(R.drawable.no_change)
                }
            }
        }
    }

    inner class ReportViewHolder(val binding: ItemSafetyReportBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var report: SafetyCityReport? = null

        init {
            // Attached once per holder, not per bind. The action receives the holder and this
            // view.
            binding.clContent.onClick(ClickActionFunction(17, this, this@SafetyReportGridView))
        }

    }

    private inner class GridSpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        /**
         * All sizes are pixel values scaled by screen density; at density 2, spacing is 10 px and
         * dividerHeight is 76 px.
         */
        private val density = context.resources.displayMetrics.density
        private val spacing = (5 * density).toInt()
        private val verticalSpacing = (5 * density).toInt()
        private val dividerWidth = (1 * density).toInt()
        private val dividerHeight = (38 * density).toInt()

        private val fillPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.c3)
            style = Paint.Style.FILL
        }

        private val linePaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.c3)
            style = Paint.Style.FILL
            strokeWidth = 1 * density
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Without a GridLayoutManager, no offsets are added.
            val layoutParams = parent.layoutManager as? GridLayoutManager ?: return
            val spanCount = layoutParams.spanCount
            val position = parent.getChildAdapterPosition(view)

            // Views being removed can report NO_POSITION and get no offsets.
            if (position == RecyclerView.NO_POSITION) return

            // 上下间距与列间距
            outRect.top = verticalSpacing / 2
            outRect.bottom = outRect.top
            // This keeps the right gap off the last column. With 3 columns, positions 0, 1, 3 and
            // 4 get spacing, while 2 and 5 get 0.
            if ((position + 1) % spanCount != 0) {
                outRect.right = spacing
            } else {
                outRect.right = 0
            }
        }

        /**
         * This runs before the children are drawn, so the lines paint beneath the items.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = parent.layoutManager as? GridLayoutManager ?: return
            val spanCount = layoutParams.spanCount
            val childCount = parent.childCount

            // 绘制列分割线
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION) continue
                // A vertical divider is drawn only where getItemOffsets left a right-hand gap.
                if ((position + 1) % spanCount != 0) {
                    // Centers the divider in the gap: with spacing 10 and width 2, left is
                    // child.right + 4.
                    val left = child.right + (spacing - dividerWidth) / 2
                    // Centers the divider vertically; a child shorter than dividerHeight gives a
                    // negative offset, so the divider extends past the child.
                    val top = child.top + (child.height - dividerHeight) / 2
                    val right = left + dividerWidth
                    val bottom = top + dividerHeight
                    c.drawRect(
                        left.toFloat(),
                        top.toFloat(),
                        right.toFloat(),
                        bottom.toFloat(),
                        fillPaint
                    )
                }
            }

            // 绘制行分割线（最后一行除外）
            val itemCount = state.itemCount

            // Per row index, these record the first and the last child met in child order; only
            // laid-out rows get entries.
            val rowStartPositions = mutableMapOf<Int, View>()
            val rowEndPositions = mutableMapOf<Int, View>()
            // Ceiling division: 7 items in 3 columns gives (7+2)/3 = 3 rows, so lines go under
            // rows 0 and 1 only.
            val rowCount = (itemCount + spanCount - 1) / spanCount

            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION) continue
                val row = position / spanCount
                if (!rowStartPositions.containsKey(row)) {
                    rowStartPositions[row] = child
                }
                rowEndPositions[row] = child
            }

            for (row in 0 until rowCount - 1) {
                val startDx = 9 * density
                val endDx = 9 * density
                // Rows with no laid-out child, such as rows scrolled away, are skipped.
                val startView = rowStartPositions[row] ?: continue
                val endView = rowEndPositions[row] ?: continue
                val left = startView.left + startDx
                val right = endView.right - endDx
                // Centers the line on the half gap below the end view's bottom, then gives it
                // strokeWidth thickness.
                val top = endView.bottom + verticalSpacing / 2f - linePaint.strokeWidth / 2
                val bottom = top + linePaint.strokeWidth
                c.drawRect(left, top, right, bottom, linePaint)
            }
        }
    }
}
