/*
 * Intercepts Enter on the search field: it hides the keyboard if the input method is active and
 * consumes the event, while other keys pass through.
 */
package callbacks

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.gallatra.android.novanews.ui.news.search.SearchActivity

class SearchKeyListener(val activity: SearchActivity) : View.OnKeyListener {
  override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
    var isSearch = false
    // The key action is not checked, so both key-down and key-up of Enter are consumed here.
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      val binding = activity.binding
      val searchEditText = binding.etKey
      val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      if (imm.isActive) {
        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
      }
      isSearch = true
    }
    return isSearch
  }
}
