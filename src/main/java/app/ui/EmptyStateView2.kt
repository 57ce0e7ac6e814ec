/*
 * Builds an empty-state panel that inflates the local empty layout into itself, checks that each
 * required child view exists, and wraps the kept ones in a LayoutLocalEmptyBinding. Callers can
 * then place the panel under a ConstraintLayout parent and wire the change-location action to a
 * city-management click. The init block must finish before attachTo or setOnManageCityClick is
 * used, since both rely on the binding. A missing child throws a NullPointerException that names
 * the absent resource.
 */
package app.ui

import app.util2.ViewUtils
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ActionChangeLocationBinding
import binding.LayoutLocalEmptyBinding
import app.ui.action.MultiEventCallback
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.util.ViewFinder

class EmptyStateView2(context: Context) : FrameLayout(context, null, 0) {

    @JvmField
    val binding: LayoutLocalEmptyBinding

    init {
        // Inflating with this as parent but attachToRoot false gives the view this container's
        // layout params, and the addView below puts it in place exactly once.
        val view = LayoutInflater.from(context).inflate(LayoutIds.layout_local_empty, this, false)
        addView(view)
        // The run block either returns the binding or throws, and missingId, childId and emptyId
        // track the id last looked up so the message names the view that was absent.
        binding = run {
            var missingId = ResourceIds.action_change_location
            val actionView: View? = ViewFinder.findChildViewById(missingId, view)
            if (actionView != null) {
                var childId = ResourceIds.change_name
                val changeName = ViewFinder.findChildViewById(childId, actionView) as TextView?
                if (changeName != null) {
                    childId = ResourceIds.icon_location
                    val iconLocation = ViewFinder.findChildViewById(childId, actionView) as AppCompatImageView?
                    if (iconLocation != null) {
                        // Only the action_change_location subtree is kept in the binding, while
                        // the empty_main children below are checked for presence but not stored.
                        val actionChangeLocation = ActionChangeLocationBinding(actionView as ConstraintLayout, changeName, iconLocation)
                        missingId = ResourceIds.empty_main
                        val emptyMain: View? = ViewFinder.findChildViewById(missingId, view)
                        if (emptyMain != null) {
                            var emptyId = ResourceIds.empty_content
                            // The four empty_main children are looked up in turn, and the first
                            // null one leaves emptyId at its own id for the throw below.
                            if ((ViewFinder.findChildViewById(emptyId, emptyMain) as TextView?) != null) {
                                emptyId = ResourceIds.empty_icon
                                if ((ViewFinder.findChildViewById(emptyId, emptyMain) as AppCompatImageView?) != null) {
                                    emptyId = ResourceIds.empty_vice_content
                                    if ((ViewFinder.findChildViewById(emptyId, emptyMain) as TextView?) != null) {
                                        emptyId = ResourceIds.empty_vice_icon
                                        if ((ViewFinder.findChildViewById(emptyId, emptyMain) as AppCompatImageView?) != null) {
                                            // the empty_main container must be a ConstraintLayout
                                            emptyMain as ConstraintLayout
                                            return@run LayoutLocalEmptyBinding(view as ConstraintLayout, actionChangeLocation)
                                        }
                                    }
                                }
                            }
                            // Reached when any empty_main child is missing, with emptyId holding
                            // that child's id, for example empty_icon when empty_content was found
                            // but the icon was not.
                            throw NullPointerException("Missing required view with ID: " + emptyMain.resources.getResourceName(emptyId))
                        }
                        // Reached when empty_main itself is absent, since missingId was set to it
                        // just before the lookup.
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                    }
                }
                // Reached when change_name or icon_location is missing, and childId names
                // whichever lookup failed.
                throw NullPointerException("Missing required view with ID: " + actionView.resources.getResourceName(childId))
            }
            // Here missingId is still action_change_location, because it changes only after that
            // view was found.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
    }

    /**
     * Index 0 puts this view first among the parent's children, and bringToFront then moves it to
     * the top of the drawing order so it covers existing content; with a null parent nothing is
     * added, though bringToFront is still called.
     */
    fun attachTo(parent: ConstraintLayout?) {
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        parent?.addView(this, 0, layoutParams)
        bringToFront()
    }

    /**
     * Sets the location icon and the manage-city label, then routes clicks on the action's root
     * through ViewUtils.onSingleClick, using a MultiEventCallback that carries the listener and
     * 18.
     */
    fun setOnManageCityClick(onClickLister: () -> Unit) {
        binding.actionChangeLocation.iconLocation.setImageResource(DrawableRes.icon_location)
        binding.actionChangeLocation.changeName.text = context.getString(StringRes.App_Manage_City)
        ViewUtils.onSingleClick(binding.actionChangeLocation.root, MultiEventCallback(onClickLister, 18))
    }
}
