/*
 * Shows a list of strings in a popup whose content view is a card holding a RecyclerView with
 * inset line dividers. Its width comes from the caller, and its height depends on how many strings
 * there are. The constructor inflates the layout, styles the window, attaches DataAdapter and
 * loads the strings. Each row's ItemViewHolder records the text and position it was last bound to,
 * and hands its click to ClickActionFunction kind 14 together with this popup. The popup is tied
 * to the activity through a lifecycle-launched block that only dismisses it.
 */
package app.ui.action

import app.util2.LifecycleLaunchUtils
import analytics.dpToPx
import util.setOnClick
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.colors.ColorRes
import app.colors.DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.binding.ItemPopupBinding
import app.ui.binding.PopupListBinding
import app.ui.callbacks.CallbackDispatcher3
import app.ui.listeners.ClickActionFunction
import app.util.ViewFinder
import decoration.LineDividerDecoration

class DataListPopup(val activity: FragmentActivity, popupWidth: Int, dataList: ArrayList<String>, val listener: Function2<Int, String, Unit>) : PopupWindow(activity) {

    val adapter = lazy { DataAdapter() }

    inner class ItemViewHolder(val binding: ItemPopupBinding): RecyclerView.ViewHolder(binding.rootView) {
        /**
         * Both fields are written by onBindViewHolder, so before the first bind they are null and
         * 0.
         */
        var text: String? = null
        var itemPosition: Int = 0

        init {
            // The listener is set once per holder and receives the holder itself, so a click sees
            // whatever text and itemPosition the holder was most recently bound to, not the values
            // at creation.
            binding.rootView.setOnClick(ClickActionFunction(14, this,this@DataListPopup))
        }
    }

    inner class DataAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<String>()

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // The cast holds because onCreateViewHolder always returns an ItemViewHolder and the
            // adapter has a single view type.
            val h = holder as ItemViewHolder
            h.text = item
            h.itemPosition = position
            h.binding.textView.text = item
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The parent is passed with attachToRoot false, so the row gets layout params from the
            // RecyclerView but is not added to it here.
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_list_pop, parent, false)
                ?: throw NullPointerException("rootView")
            // The row layout's root must itself be an AppCompatTextView, so the same view is used
            // as both the binding's root and its text view.
            val textView = view as AppCompatTextView
            val binding = ItemPopupBinding(textView, textView)
            return ItemViewHolder(binding)
        }
    }

    init {
        // The layout is inflated with no parent, because the popup window has none until it is
        // shown.
        val view = LayoutInflater.from(activity).inflate(LayoutIds.pop_list, null, false)
        val root = view as CardView
        val recyclerViewId = ResourceIds.recyclerView
        // If the layout has no view with this id, construction fails with an exception that names
        // the resource.
        val list = ViewFinder.findChildView(recyclerViewId, view) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(recyclerViewId))
        val binding = PopupListBinding(root, list)
        contentView = binding.rootView

        isFocusable = true
        isOutsideTouchable = false
        setBackgroundDrawable(ContextCompat.getDrawable(activity, DrawableRes.bg_radius10_c1))
        // Both the elevation and the later divider sizes are converted from dp to pixels.
        elevation = 10.dpToPx()
        width = popupWidth

        // Longer lists are capped at two thirds of the screen width
        val height = if (dataList.size < 5) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            val point = Point()
            try {
                val dm = activity.resources.displayMetrics
                point.x = dm.widthPixels
                point.y = dm.heightPixels
            } catch (e: Exception) {
                point.x = 1080
                point.y = 1920
            }
            // The division happens first in integer arithmetic, so a 1000 px wide screen gives 333
            // * 2 = 666.
            point.x / 3 * 2
        }
        setHeight(height)

        // The block launched here only calls dismiss on this popup, so when the popup closes is
        // decided by LifecycleLaunchUtils.
        LifecycleLaunchUtils.launchWithLifecycle(activity.lifecycleScope, activity.lifecycle, DataListPopupBlock(this, null))

        // Clicks on the card itself, outside any row, go to CallbackDispatcher3 with kind 29 and
        // this popup.
        binding.rootView.setOnClick(CallbackDispatcher3(this, 29))

        // Init divider
        val divider = LineDividerDecoration(
            activity,
            1.dpToPx().toInt(),
            ContextCompat.getColor(activity, ColorRes.c3))

        divider.margin = 16.0f.dpToPx().toInt()
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.setAdapter(adapter.value)

        // Init data
        adapter.value.items.clear()
        // The strings are copied into the adapter's own list, so later changes to the caller's
        // list are not shown.
        adapter.value.items.addAll(dataList)
        adapter.value.notifyDataSetChanged()
    }

    /**
     * The popup is placed 10 dp below the anchor with END gravity, and is not shown at all while
     * the activity is finishing or destroyed. Any exception thrown while showing is printed rather
     * than rethrown.
     */
    fun showAnchored(anchor: View) {
        try {
            if (!activity.isFinishing && !activity.isDestroyed) {
                showAsDropDown(anchor, 0, 10.dpToPx().toInt(), Gravity.TOP or Gravity.END)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /** The same popup over a read-only list (ActionDispatcher2 12, the crime categories' names). */
    constructor(activity: FragmentActivity, popupWidth: Int, dataList: List<String>, listener: Function2<Int, String, Unit>) :
        this(activity, popupWidth, ArrayList(dataList), listener)

    /** The row's pick as the row's click (ClickActionFunction 14) names the listener. */
    val onItemSelected: Function2<Int, String, Unit> get() = listener
}

/** The popup's close with its page, as LifecycleLaunchUtils launches it. */
@Suppress("UNUSED_PARAMETER")
fun DataListPopupBlock(popup: DataListPopup, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { popup.dismiss() }
