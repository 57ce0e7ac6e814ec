/*
 * Handles plain view clicks for several owners, chosen by kind: retrying or opening wireless
 * settings from the card feed, dismissing a dialog, retrying an expand row, going back, closing a
 * popup in a coroutine, or showing a weather help tip. Any kind not matched, 2 and 3 among them,
 * falls to the weather branch and casts the owner to WeatherItem.
 */
package app.cardnews

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.local.holder.ExpandHolder
import app.model.reaction.ClickAction
import app.popup.ClosePopCoroutine2
import app.popup.MostCommentPop
import app.util.AppDialog
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.home.ko.CardNewsFragment
import com.gallatra.android.novanews.weather.widget.WeatherItem
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Dispatches on kind; each value expects a different owner type, and a wrong pairing throws
 * ClassCastException on the cast. Kinds 2 and 3 ran only the Facebook SDK's and an ad SDK's own
 * dialogs and are left out.
 */
class CardNewsClickListener(val owner: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The clicked view's tag must hold a Boolean for network state; a null view or
                // another tag type throws.
                val networkAvailable = v!!.tag as Boolean
                val fragment = owner as CardNewsFragment
                if (networkAvailable) {
                    fragment.loadingView?.visibility = View.GONE
                    fragment.requestRefresh()
                } else {
                    // Set before the settings screen opens, and set even when no activity can
                    // handle the intent.
                    fragment.returnedFromSettings = true
                    fragment.requireContext().let { context ->
                        Intent(Settings.ACTION_WIRELESS_SETTINGS).apply {
                            if (resolveActivity(context.packageManager) != null) {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(this)
                            }
                        }
                    }
                }
            }
            1 -> (owner as AppDialog).dismiss()
            4 -> (owner as ExpandHolder).callback.invoke(v!!, "retry", ClickAction.CLICK_EXPAND)
            5 -> (owner as BaseActivity<*>).onBackPressedDispatcher.onBackPressed()
            // Each click creates a new MainScope to run the popup close.
            6 -> MainScope().launch { ClosePopCoroutine2(owner as MostCommentPop).run() }
            else -> {
                val item = owner as WeatherItem
                item.showQaTip(item.context, item.binding.qaIcon)
            }
        }
    }
}
