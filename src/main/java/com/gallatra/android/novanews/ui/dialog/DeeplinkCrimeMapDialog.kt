/*
 * Shows a popup that compares two crime report counts for a city, with the key numbers in bold and
 * at a larger size. populateViews marks the popup as shown, logs a show event and puts the current
 * city's name in place. If cityReport is set, it then fills in the total, the two detail lines and
 * the percent change. With no report, or a binding of another type, the dialog closes itself and
 * removes itself from dialogStack. dialogStack and cityReport are public vars, so the caller must
 * set them before populateViews runs for the report to appear and for the stack to be updated. The
 * two click handlers end with the same dismiss, remove and popTop sequence.
 */
package com.gallatra.android.novanews.ui.dialog

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.network.rsp.QueryCityReportResp
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import app.ui.binding.DialogDeeplinkCrimeMapBinding
import app.location.CityLocator
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringIds
import app.util2.DialogStack
import app.util2.EventTracker
import util.onSingleClick
import app.util.ViewFinder

class DeeplinkCrimeMapDialog : BaseBindingDialogFragment<ViewBinding>() {

    /**
     * When this is null, every close path skips the removal and popTop calls.
     */
    var dialogStack: DialogStack? = null
    /**
     * When this is null, populateViews closes the dialog right after it is shown.
     */
    var cityReport: QueryCityReportResp? = null

    companion object {
        /** Set once the pop has shown in this run of the app. */
        var shownOnce = false

        /**
         * For each highlight, only its first occurrence in text is styled with bold and a size of
         * 22; highlights that are not found are skipped. For example, in "Total 5 cases" the
         * highlight " 5 " covers indices 5 to 8.
         */
        fun applyHighlights(text: String, vararg highlights: String): SpannableStringBuilder {
            val spannableString = SpannableStringBuilder(text)

            for (highlight in highlights) {

                // Each search starts from the beginning of the text, so if two highlights are
                // equal, the same range is styled twice.
                var startIndex = spannableString.indexOf(highlight)
                if (startIndex != -1) {
                    val colorSpan = StyleSpan(Typeface.BOLD) // 字体 加粗

                    val endIndex = startIndex + highlight.length
                    // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range
                    // does not take the style.
                    spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // The second argument, true, makes 22 a size in dip units rather than pixels.
                    val sizeSpan = AbsoluteSizeSpan(22, true) // 字体 加大
                    spannableString.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            return spannableString
        }
    }

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_deep_link_crime_map, null, false)
        // This uses the same id-tracking chain as the other dialogs. card_dialog must exist but is
        // not kept.
        var id = ResourceIds.action_close
        val actionClose = ViewFinder.findChild(id, view) as ShapeableImageView?
        if (actionClose != null) {
            id = ResourceIds.card_dialog
            if ((ViewFinder.findChild(id, view) as CardView?) != null) {
                id = ResourceIds.fl_content
                val flContent = ViewFinder.findChild(id, view) as FrameLayout?
                if (flContent != null) {
                    id = ResourceIds.ll_content
                    val llContent = ViewFinder.findChild(id, view) as LinearLayout?
                    if (llContent != null) {
                        id = ResourceIds.ll_content_info
                        val llContentInfo = ViewFinder.findChild(id, view) as LinearLayout?
                        if (llContentInfo != null) {
                            id = ResourceIds.tv_detail1
                            val tvDetail1 = ViewFinder.findChild(id, view) as AppCompatTextView?
                            if (tvDetail1 != null) {
                                id = ResourceIds.tv_detail2
                                val tvDetail2 = ViewFinder.findChild(id, view) as AppCompatTextView?
                                if (tvDetail2 != null) {
                                    id = ResourceIds.tv_location
                                    val tvLocation = ViewFinder.findChild(id, view) as AppCompatTextView?
                                    if (tvLocation != null) {
                                        id = ResourceIds.tv_total
                                        val tvTotal = ViewFinder.findChild(id, view) as AppCompatTextView?
                                        if (tvTotal != null) {
                                            return DialogDeeplinkCrimeMapBinding(
                                                view as ConstraintLayout, actionClose, flContent, llContent,
                                                llContentInfo, tvDetail1, tvDetail2, tvLocation, tvTotal
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun populateViews() {
        // This is set before any check, so a popup that closes itself at once still counts as
        // shown.
        shownOnce = true
        EventTracker.logAnalyticsEvent("Deeplink_CrimeMapPop_Show")

        (binding as? DialogDeeplinkCrimeMapBinding)?.run {
            // The locator's city name is shown first and is replaced by the report's name when a
            // report is present.
            val _cityName = CityLocator.getCurrentCityDisplayName()
            tvLocation.setText(_cityName)
        }

        val _report = cityReport
        if (_report != null) {
            // 显示信息
            (binding as? DialogDeeplinkCrimeMapBinding)?.run {
                llContentInfo.visibility = View.VISIBLE
            }

            val shown = (binding as? DialogDeeplinkCrimeMapBinding)?.run {
                // When cityName is empty, adminName is shown instead.
                val _cityName = _report.cityName.ifEmpty { _report.adminName }
                tvLocation.text = _cityName

                val total = getString(StringIds.App_Map_Report_Sum)
                tvTotal.text = "$total: ${_report.count1}"

                var percent = 0
                // percent is the change of count1 relative to count2, and integer division
                // truncates it. For example, 15 vs 10 gives 50 with the increase text, 7 vs 10
                // gives 30 with the decrease text, and 1 vs 3 gives 200/3 = 66. Equal counts give
                // 0 with the increase text.
                val incDesc = if (_report.count2 > 0) {
                    if (_report.count1 >= _report.count2) {
                        percent = (_report.count1 - _report.count2) * 100 / _report.count2
                        getString(StringIds.App_Map_Report_increase)
                    } else {
                        percent = (_report.count2 - _report.count1) * 100 / _report.count2
                        getString(StringIds.App_Map_Report_decrease)
                    }
                } else {
                    // When count2 is 0, a nonzero count1 is reported as a 100% increase, and two
                    // zero counts as a 0% increase.
                    if (_report.count1 != 0) {
                        percent = 100
                    }
                    getString(StringIds.App_Map_Report_increase)
                }

                // count1 is padded with spaces, and the same padded string is passed to
                // applyHighlights below, so the search matches exactly the number inserted here.
                val detail1 = getString(StringIds.App_Map_Report_Detail1,
                    getString(StringIds.App_Map_Day2), _cityName, " ${_report.count1} ")

                val detail2 = getString(StringIds.App_Map_Report_Detail2,
                    getString(StringIds.App_Map_Day2), " ${_report.count2} ",
                    incDesc, "$percent%")

                val sd1 = applyHighlights(detail1, " ${_report.count1} ")
                tvDetail1.text = sd1

                // "$percent%" matches the percent argument formatted into detail2, so the percent
                // figure is styled along with count2.
                val sd2 = applyHighlights(detail2, " ${_report.count2} ", "$percent%")
                tvDetail2.text = sd2
            }
            // run yields Unit only when the binding had the expected type. In that case the dialog
            // stays open, and otherwise the code falls through to close it.
            if (shown != null) {
                return
            }
        }

        // This is reached with no report or with a binding of another type. The dialog removes
        // itself from dialogStack.dialogs before popTop is called.
        dismissAllowingStateLoss()
        dialogStack?.dialogs?.remove(this)
        dialogStack?.popTop()
    }

    override fun bindListeners() {
        (binding as? DialogDeeplinkCrimeMapBinding)?.run {
            // Taps are ignored once the parent FragmentManager has saved its state. Otherwise the
            // view event is logged, and the dialog closes and leaves the stack.
            llContent.onSingleClick {
                if (parentFragmentManager.isStateSaved) {
                    return@onSingleClick
                }

                EventTracker.logAnalyticsEvent("Deeplink_CrimeMapPop_View_C")
                dismissAllowingStateLoss()
                dialogStack?.dialogs?.remove(this@DeeplinkCrimeMapDialog)
                dialogStack?.popTop()
            }

            // 处理关闭按钮点击
            actionClose.onSingleClick {
                // Unlike the content tap, the close button does not check isStateSaved before
                // dismissing.
                EventTracker.logAnalyticsEvent("Deeplink_CrimeMapPop_Close_C")
                dismissAllowingStateLoss()
                dialogStack?.dialogs?.remove(this@DeeplinkCrimeMapDialog)
                dialogStack?.popTop()
            }
        }
    }
}
