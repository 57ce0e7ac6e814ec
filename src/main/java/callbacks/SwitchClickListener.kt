/*
 * Handles a click for one of three target kinds, chosen by type. For the search media fragment it
 * either retries the search or opens wireless settings; it dismisses the popup and clicks the card
 * binding's first card.
 */
package callbacks

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.popup.CommonToolbarPop
import app.ui.binding.NewsCardBinding3
import com.gallatra.android.novanews.ui.news.search.SearchMediasFragment

// type selects what kind of target this listener was created for
class SwitchClickListener(val target: Any, val type: Int) :
  View.OnClickListener {
  override fun onClick(v: View) {
    // The target must match type (0 fragment, 1 popup, 2 card binding),
    // or the cast throws ClassCastException.
    when (type) {
      0 -> {
        // The view's tag must be a Boolean, or this cast throws.
        val isSwitched = v.tag as Boolean
        target as SearchMediasFragment
        if (isSwitched) {
          target.noNetworkView?.visibility = View.GONE
          target.viewModel().searchKey.value = target.searchKey
        } else {
          // openedSettings is set even when no settings screen resolves and the method returns
          // early.
          target.openedSettings = true
          val context = target.requireContext()
          val localIntent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
          // Returns without starting anything when no app handles the wireless settings action.
          if (localIntent.resolveActivity(context.packageManager) == null) {
            return
          }
          localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          context.startActivity(localIntent)
        }
      }

      1 -> {
        (target as CommonToolbarPop).dismissAndRestoreColor()
      }

      2 -> {
        target as NewsCardBinding3
        target.firstCard.performClick()
      }
    }
  }
}
