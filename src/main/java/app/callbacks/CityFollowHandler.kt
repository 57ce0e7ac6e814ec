/*
 * Two-argument callback where kind decides what first and second hold. In kind 0, a recommended
 * city is stamped and added to the followed list, the followed section is shown, both lists are
 * refreshed, and the history section is hidden if it is left empty. Any other kind fills p2 into a
 * notice string, colours p2, sets the result on the holder's text, and posts the dialog's refresh
 * runnable.
 */
package app.callbacks

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import analytics.AnalyticsLogger
import app.colors.ColorRes
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.LocationBinding
import app.ui.binding.NoticeHolder
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.ui.dialog.NoticePermissionDialog
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment

class CityFollowHandler(private val kind: Int, private val first: Any, private val second: Any) :
    Function2<Any, Any, Unit?> {
    override fun invoke(p1: Any, p2: Any): Unit? {
        when (kind) {
            0 -> {
                val binding = first as LocationBinding
                // The cast only checks the type of p1, and p2 is unused in this branch.
                p1 as FollowCityListItem
                binding.run {
                    followCity.visibility = View.VISIBLE
                    followTitle.visibility = View.VISIBLE
                }
                AnalyticsLogger.instance.logAnalyticsEvent("LocationSetting_RecommendedClick")
                val fragment = second as LocationSettingFragment
                // The result is null when followedAdapter is null. When only historyAdapter is
                // null, the city is still added but the lists are not refreshed.
                return fragment.run {
                    followedAdapter?.let { followedAdapter ->

                        p1.followTime = System.currentTimeMillis()

                        followedAdapter.addCity(p1, true)

                        //历史城市
                        historyAdapter?.let { historyAdapter ->
                            refreshCities(
                                followedAdapter.cities, historyAdapter.getNonRecommendedCities()
                            )

                            // The history section is hidden only when the history list is empty
                            // after the refresh.
                            if (historyAdapter.cities.isEmpty()) {
                                binding.history.visibility = View.GONE
                                binding.followedHistoryCity.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            else -> {
                // p1 is checked to be a String but is not used further.
                p1 as String
                p2 as String
                val dialog = first as NoticePermissionDialog
                val string = dialog.getString(
                    StringRes.App_FullPageNotification_PushTip4
                )
                val newString = string.format(p2)
                val spannableString = SpannableStringBuilder(newString)
                // indexOf finds the first occurrence of p2, so the span colours that one. For
                // example, with newString "Alerts for Austin" and p2 "Austin", the span covers 11
                // to 17.
                val startIndex = newString.indexOf(p2)
                val endIndex = startIndex + p2.length
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(dialog.requireContext(), ColorRes.c5)
                    ), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val holder = second as NoticeHolder
                holder.noticeText.text = spannableString
                // The refresh runnable is posted only after the text has been set.
                dialog.handler.post(dialog.refreshRunnable)
                return Unit
            }
        }
    }


}
