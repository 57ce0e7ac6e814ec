/*
 * Shows a dialog that lists realtime news categories. createViewBinding inflates the layout and
 * resolves seven category labels plus six v_ views into a TimeTrendsTypeSelectBinding. If a
 * required child is missing, it throws with that child's resource name. applySelectedType hides
 * views according to selectedType, and setupClickListeners attaches handlers to the root and to
 * each label. Both of these cast the inherited binding and do nothing while it is null.
 */
package com.gallatra.android.novanews.ui.dialog

import androidx.viewbinding.ViewBinding

import app.util2.ViewUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.action.ClickDispatcher
import com.gallatra.android.novanews.model.RealtimeNewsType
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.ui.binding.TimeTrendsTypeSelectBinding
import app.ui.actions.ActionLambda
import app.ui.callbacks.ActionDispatcher
import app.ui.action.DispatchingUiCallback
import app.ui.action.MultiEventCallback
import app.ui.action.ResultActionHandler
import app.ui.action.UiEventDispatcher
import app.ui.action.ViewEventDispatcher
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.ViewFinder

class TimeTrendsTypeSelectDialog :
    BaseBindingDialogFragment<ViewBinding>() {
    /**
     * Defaults to an empty lambda, so invoking it before a caller assigns one has no effect.
     */
    var itemSpacing: (RealtimeNewsType) -> Unit = {}
    /**
     * Has no backing field, so it always returns the current itemSpacing.
     */
    val onTypeSelected get() = itemSpacing

    /**
     * A val initialised to ALL; applySelectedType branches on it.
     */
    val selectedType = RealtimeNewsType.ALL

    override fun createViewBinding(): ViewBinding {
        // Inflated with no parent and attachToRoot false, so the layout_ attributes on the XML
        // root are not applied at this point.
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_time_trends_type_select, null, false)
        // Look up each required child in turn; the first one missing is reported below.
        var id = ResourceIds.lly_body
        // return@run leaves this block at the first missing view, and control falls through to the
        // throw below.
        run {
            // lly_body is only checked for presence
            ViewFinder.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = ResourceIds.tv_all
            val tvAll = ViewFinder.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_business
            val tvBusiness = ViewFinder.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_entertainment
            val tvEntertainment = ViewFinder.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_health
            val tvHealth = ViewFinder.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_sci
            val tvSci = ViewFinder.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_sport
            val tvSport = ViewFinder.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.tv_stories
            val tvStories = ViewFinder.findChildViewById(id, view) as AppCompatTextView? ?: return@run
            id = ResourceIds.v_business
            // The v_ lookups keep the plain View type without a cast, so any view class with that
            // id is accepted.
            val vBusiness = ViewFinder.findChildViewById(id, view) ?: return@run
            id = ResourceIds.v_entertainment
            val vEntertainment = ViewFinder.findChildViewById(id, view) ?: return@run
            id = ResourceIds.v_health
            val vHealth = ViewFinder.findChildViewById(id, view) ?: return@run
            id = ResourceIds.v_sci
            val vSci = ViewFinder.findChildViewById(id, view) ?: return@run
            id = ResourceIds.v_sport
            val vSport = ViewFinder.findChildViewById(id, view) ?: return@run
            id = ResourceIds.v_stories
            val vStories = ViewFinder.findChildViewById(id, view) ?: return@run

            // Returning here exits createViewBinding directly; the root cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return TimeTrendsTypeSelectBinding(
                view as ConstraintLayout, tvAll, tvBusiness, tvEntertainment, tvHealth, tvSci,
                tvSport, tvStories, vBusiness, vEntertainment, vHealth, vSci, vSport, vStories
            )
        }
        // id still holds the last id looked up; e.g. a missing tv_sci leaves id at
        // ResourceIds.tv_sci, and the message shows that name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun applySelectedType() {
        // The nullable cast yields null when binding is null, but it throws ClassCastException if
        // binding holds another binding type.
        val selectBinding = binding as TimeTrendsTypeSelectBinding?
        selectBinding?.run {
            // Each branch sets a label and one v_ view to GONE; e.g. HEALTH hides tvHealth and
            // vHealth, and ALL hides tvAll and vHealth.
            when(selectedType) {
                RealtimeNewsType.ALL -> {
                    tvAll.visibility = View.GONE
                    vHealth.visibility = View.GONE
                }

                RealtimeNewsType.HEALTH -> {
                    tvHealth.visibility = View.GONE
                    vHealth.visibility = View.GONE
                }

                RealtimeNewsType.STORIES -> {
                    tvStories.visibility = View.GONE
                    vStories.visibility = View.GONE
                }

                RealtimeNewsType.SCI -> {
                    tvSci.visibility = View.GONE
                    vSci.visibility = View.GONE
                }

                RealtimeNewsType.BUSINESS -> {
                    tvBusiness.visibility = View.GONE
                    vBusiness.visibility = View.GONE
                }

                RealtimeNewsType.SPORTS -> {
                    tvSport.visibility = View.GONE
                    vSport.visibility = View.GONE
                }

                RealtimeNewsType.ENTERTAINMENT -> {
                    tvEntertainment.visibility = View.GONE
                    vEntertainment.visibility = View.GONE
                }
            }
        }
    }

    override fun setupClickListeners() {
        (binding as TimeTrendsTypeSelectBinding?)?.run {
            // The root also gets a handler, so taps on the root that no label consumes reach that
            // handler.
            ViewUtils.setClickListener(root, ViewEventDispatcher(this@TimeTrendsTypeSelectDialog, 3))

            // Each label's handler is built from this dialog and an integer; tvAll and tvStories
            // both pass 26, but to different handler classes.
            ViewUtils.setClickListener(tvAll, ActionDispatcher(this@TimeTrendsTypeSelectDialog, 26))

            ViewUtils.setClickListener(tvHealth, ClickDispatcher(this@TimeTrendsTypeSelectDialog, 29))

            ViewUtils.setClickListener(tvStories, ActionLambda(this@TimeTrendsTypeSelectDialog, 26))

            ViewUtils.setClickListener(tvSci, MultiEventCallback(this@TimeTrendsTypeSelectDialog, 6))

            ViewUtils.setClickListener(tvBusiness, UiEventDispatcher(this@TimeTrendsTypeSelectDialog, 4))

            ViewUtils.setClickListener(tvSport, ResultActionHandler(this@TimeTrendsTypeSelectDialog, 1))

            // tvEntertainment is wired last, passing 0 as its integer argument.
            ViewUtils.setClickListener(tvEntertainment, DispatchingUiCallback(this@TimeTrendsTypeSelectDialog, 0))
        }
    }

}
