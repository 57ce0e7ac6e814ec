/*
 * Shows a full-width popup with a transparent background below an anchor view, displaying a news
 * title. The constructor inflates the layout, checks that five required child views exist and
 * keeps the root, the close button and the title in a binding. showTitle later fills in the title
 * and drops the popup below the anchor.
 */
package app.ui.action

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.util2.ViewUtils
import app.callbacks.ActionDispatcher2
import app.actions.ActionSupplier
import com.gallatra.android.novanews.R
import app.ui.binding.HistoryTodayBinding
import app.util.ViewFinder

class HistoryTodayPopup(
    val activity: FragmentActivity,
) : PopupWindow(activity) {
    var presenter: ActionSupplier? = null
    /**
     * The arrow and content views must exist, but they are not kept in the binding.
     */
    val binding: HistoryTodayBinding

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_main_history_today_news, null, false)
        val cardViewId = R.id.card_view
        // Each lookup that comes back null throws NullPointerException naming the missing
        // resource, so a layout without the view fails at construction.
        val cardView = ViewFinder.findChildViewById(cardViewId, view) as CardView?
        if (cardView == null) {
            val name = view.resources.getResourceName(cardViewId)
            throw NullPointerException("Missing required view with ID: $name")
        }
        val arrowUpId = R.id.iv_arrow_up
        val ivArrowUp = ViewFinder.findChildViewById(arrowUpId, view) as AppCompatImageView?
        if (ivArrowUp == null) {
            val name = view.resources.getResourceName(arrowUpId)
            throw NullPointerException("Missing required view with ID: $name")
        }
        val closeId = R.id.iv_close
        val ivClose = ViewFinder.findChildViewById(closeId, view) as AppCompatImageView?
        if (ivClose == null) {
            val name = view.resources.getResourceName(closeId)
            throw NullPointerException("Missing required view with ID: $name")
        }
        val contentId = R.id.ll_content
        val llContent = ViewFinder.findChildViewById(contentId, view) as LinearLayout?
        if (llContent == null) {
            val name = view.resources.getResourceName(contentId)
            throw NullPointerException("Missing required view with ID: $name")
        }
        val titleId = R.id.tv_news_title
        val tvNewsTitle = ViewFinder.findChildViewById(titleId, view) as AppCompatTextView?
        if (tvNewsTitle == null) {
            val name = view.resources.getResourceName(titleId)
            throw NullPointerException("Missing required view with ID: $name")
        }
        val layout = view as ConstraintLayout
        this.binding = HistoryTodayBinding(layout, ivClose, tvNewsTitle)

        setContentView(layout)
        // The popup takes neither outside touches nor focus, so the screen underneath keeps
        // receiving input while it shows.
        setOutsideTouchable(false)
        setFocusable(false)
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        setWidth(-1)
        setHeight(-2)
        // The close button dismisses the popup through ClickActionHandler kind 0; taps on the rest
        // of the layout go to the dispatcher.
        val handler = ClickActionHandler(target = this, kind = 0)
        ViewUtils.setClickUnlessSliding(ivClose, handler)
        val dispatcher = ActionDispatcher2(this, 24)
        ViewUtils.setClickUnlessSliding(layout, dispatcher)
    }

    fun showTitle(
        view: View,
        title: String,
    ) {
        val activity2 = this.activity
        try {
            // Showing is skipped while the activity is finishing or destroyed, or while the popup
            // is already up, so repeated calls do not stack; any error from showing is printed and
            // swallowed.
            if (!activity2.isFinishing && !activity2.isDestroyed && !this.isShowing) {
                this.binding.tvNewsTitle.setText(title)
                this.showAsDropDown(view)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
