/*
 * Keeps the search panel's controls in step with its input. After each edit, empty text hides the
 * clear icon and disables submit, while any text shows the icon and enables submit. A null
 * Editable changes nothing.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class SearchTextWatcher(
    @JvmField val searchView: SearchEmptyView
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null) {
            return
        }
        if (s.isEmpty()) {
            searchView.binding.icClose.visibility = View.GONE
            searchView.binding.submit.isEnabled = false
        } else {
            searchView.binding.icClose.visibility = View.VISIBLE
            searchView.binding.submit.isEnabled = true
        }
    }
}
