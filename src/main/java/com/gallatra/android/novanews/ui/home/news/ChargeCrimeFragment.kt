/*
 * Shows a crime report card whose text is tightened for some languages and which opens the full
 * crime page for the current service city. createBinding resolves five required views, and
 * initView stores today's date as the day the card was shown and adjusts text sizes. bindEvents
 * then makes the whole card a click target that stacks CrimeFragment over the activity content.
 */
package com.gallatra.android.novanews.ui.home.news

import androidx.viewbinding.ViewBinding

import android.util.TypedValue
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding as RootBinding
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.tencent.mmkv.MMKV
import databinding.CrimeBinding
import app.locale.LocaleManager
import com.gallatra.android.novanews.R
import app.util2.DateUtils
import app.util2.ViewUtils.setSafeClickListener
import app.util.ViewFinder

class ChargeCrimeFragment : BaseBindingFragment<ViewBinding>() {

    /**
     * Views are checked in order and id follows the current lookup, so the exception names the
     * first missing one; the root must be a CardView.
     */
    override fun createBinding(): RootBinding {
        val inflate =
            layoutInflater.inflate(R.layout.fragment_charge_crime_report, null, false)
        var id = R.id.iv_maps
        val ivMaps = ViewFinder.findChildView(id, inflate) as AppCompatImageView?
        if (ivMaps != null) {
            id = R.id.marker_container
            val markerContainer = ViewFinder.findChildView(id, inflate) as FrameLayout?
            if (markerContainer != null) {
                id = R.id.tv_detail1
                val tvDetail1 = ViewFinder.findChildView(id, inflate) as AppCompatTextView?
                if (tvDetail1 != null) {
                    id = R.id.tv_detail2
                    val tvDetail2 = ViewFinder.findChildView(id, inflate) as AppCompatTextView?
                    if (tvDetail2 != null) {
                        id = R.id.tv_total
                        val tvTotal = ViewFinder.findChildView(id, inflate) as AppCompatTextView?
                        if (tvTotal != null) {
                            return CrimeBinding(
                                inflate as CardView,
                                ivMaps,
                                markerContainer,
                                tvDetail1,
                                tvDetail2,
                                tvTotal
                            )
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }

    override fun initView() {
        // The date formatted by DateUtils is saved under KEY_CRIME_REPORT_PUSH_SHOW_DATE each time
        // the view is set up; a storage exception is swallowed and setup continues.
        val todayStr = DateUtils.formatDate(System.currentTimeMillis())
        try {
            MMKV.defaultMMKV().encode("KEY_CRIME_REPORT_PUSH_SHOW_DATE", todayStr)
        } catch (e: Exception) {
            e.toString()
        }

        // For jp, kr, hi and id both detail texts drop to 13sp and the second is capped at two
        // lines; other languages keep the layout's values.
        if (LocaleManager.getCurrentLanguage().languages == "jp"
            || LocaleManager.getCurrentLanguage().languages == "kr"
            || LocaleManager.getCurrentLanguage().languages == "hi"
            || LocaleManager.getCurrentLanguage().languages == "id"
        ) {
            (binding as CrimeBinding?)?.let { crimeBinding ->
                crimeBinding.tvDetail1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                crimeBinding.tvDetail2.setMaxLines(2)
                crimeBinding.tvDetail2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            }
        }

    }

    override fun bindEvents() {
        (binding as CrimeBinding?)?.root?.setSafeClickListener {
            // The city id is read at click time, so a service city change made after the card was
            // built is picked up.
            jumpFragment(CrimeFragment.newInstance(cityId = mayAskLocation()))
        }
    }

    /** The city the crime page is for: the current one. */
    private fun mayAskLocation(): String = app.location.CityLocator.getCurrentServiceCityId()

    /** Opens a page over the screen; back returns to it. */
    private fun jumpFragment(fragment: androidx.fragment.app.Fragment) {
        // add rather than replace keeps this screen underneath, and addToBackStack(null) lets back
        // remove the crime page.
        requireActivity().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
    }
}
