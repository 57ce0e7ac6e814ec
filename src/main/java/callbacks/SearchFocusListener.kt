/*
 * When the search field gains focus, this refreshes history, copies the tips view's current word
 * into the hint, shows history instead of top news, cancels queued handler messages and opens the
 * keyboard.
 */
package callbacks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.gallatra.android.novanews.ui.news.search.SearchActivity

class SearchFocusListener(val activity: SearchActivity) : View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    if (hasFocus) {
      activity.refreshSearchHistory()

      // use the word currently shown in the tips view as hint, show history instead of top news
      val curWord = activity.binding.tipsView.getCurWord()
      if (curWord != null) {
        activity.binding.etKey.setHint(curWord)
      }
      activity.binding.clyHistory.visibility = View.VISIBLE
      activity.binding.topNewsLl.visibility = View.GONE

      // Drops any queued messages of this kind, so none are handled while the field has focus.
      activity.handler.removeMessages(activity.messageWhat)

      // show keyboard
      val focus = activity.binding.etKey
      focus.requestFocus()
      val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      // SHOW_IMPLICIT requests the keyboard without forcing it.
      imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT)
    }
  }
}
