/*
 * Builds a search panel that inflates its layout, checks eight required children, and keeps five
 * of them plus the root in a LayoutCommonSearchEmptyBinding. After binding, it wires the input to
 * SearchTextWatcher, which toggles the clear icon and the submit button as the text empties or
 * fills. Clicks on submit and on the clean area go to handlers that receive this view.
 * setDefaultInput fills the input, and that also triggers the watcher.
 */
package app.ui

import actions.ActionClickHandler
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.LayoutCommonSearchEmptyBinding
import app.ui.callbacks.ClickHandler
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.ViewFinder

class SearchEmptyView(context: Context) : ConstraintLayout(context, null, 0) {

    @JvmField
    val binding: LayoutCommonSearchEmptyBinding
    @JvmField
    var listener: QueryChangeListener? = null

    init {
        // Inflating with attachToRoot false and then adding the view once places the inflated
        // ConstraintLayout inside this one.
        val view = LayoutInflater.from(context).inflate(LayoutIds.layout_common_search_empty, this, false)
        addView(view)

        // missingId is updated before every lookup, so the throw names the first absent child;
        // content_input, tv_empty_view and tv_hint_add are required but not kept in the binding.
        binding = run {
            var missingId = ResourceIds.action_submit
            val submit = ViewFinder.findChildViewById(missingId, view) as TextView?
            if (submit != null) {
                missingId = ResourceIds.content_input
                if ((ViewFinder.findChildViewById(missingId, view) as ConstraintLayout?) != null) {
                    missingId = ResourceIds.et_key
                    val etKey = ViewFinder.findChildViewById(missingId, view) as EditText?
                    if (etKey != null) {
                        missingId = ResourceIds.ic_close
                        val icClose = ViewFinder.findChildViewById(missingId, view) as AppCompatImageView?
                        if (icClose != null) {
                            missingId = ResourceIds.layout_clean
                            val layoutClean = ViewFinder.findChildViewById(missingId, view) as LinearLayout?
                            if (layoutClean != null) {
                                missingId = ResourceIds.tv_empty_view
                                if ((ViewFinder.findChildViewById(missingId, view) as TextView?) != null) {
                                    missingId = ResourceIds.tv_hint_add
                                    if ((ViewFinder.findChildViewById(missingId, view) as TextView?) != null) {
                                        missingId = ResourceIds.view_line
                                        val viewLine: View? = ViewFinder.findChildViewById(missingId, view)
                                        if (viewLine != null) {
                                            return@run LayoutCommonSearchEmptyBinding(
                                                view as ConstraintLayout,
                                                submit,
                                                etKey,
                                                icClose,
                                                layoutClean,
                                                viewLine
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        // The watcher reads this view's binding, so it is attached only after binding is set, and
        // the submit button's enabled state changes only once the text first changes.
        binding.etKey.addTextChangedListener(SearchTextWatcher(this))
        // Both click handlers receive this view, together with 5 for submit and 3 for the clean
        // area.
        binding.submit.setOnClickListener(ClickHandler(this, 5))
        binding.layoutClean.setOnClickListener(ActionClickHandler(this, 3))
    }

    /**
     * Setting the text fires SearchTextWatcher, so an empty key hides the clear icon and disables
     * submit, and a non-empty key does the reverse.
     */
    fun setDefaultInput(searchKey: String) {
        binding.etKey.setText(searchKey)
    }
}
