package actions

import android.view.View
import app.ui.SearchEmptyView

/**
 * Kind 3: the empty search view's clear button empties the key; its text watcher then hides the
 * clear button and disables submit.
 */
class ActionClickHandler(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as SearchEmptyView).binding.etKey.setText("")
        }
    }
}
