/*
 * Runs a search when the keyboard's search action fires. Typed text is searched after the result
 * area is shown and top news and hot keys are hidden; empty input searches the field's hint
 * instead.
 */
package callbacks

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.gallatra.android.novanews.ui.news.search.SearchActivity

class SearchEditorActionListener(val activity: SearchActivity) : TextView.OnEditorActionListener {
  override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      val content = activity.binding.etKey.text.toString()
      if (content.isNotEmpty()) {
        activity.binding.llyResult.visibility = View.VISIBLE
        activity.binding.topNewsLl.visibility = View.GONE
        activity.binding.flyHotKey.visibility = View.GONE
        activity.search(content, false)
      } else {
        activity.searchByHint(activity.binding.etKey.hint.toString(), false)
      }
    }
    // Returning false leaves the event unconsumed, so default handling still runs.
    return false
  }
}
