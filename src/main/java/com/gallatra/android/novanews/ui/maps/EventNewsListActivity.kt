/*
 * Shows the news of one safety map event under its own title bar. The title comes from the intent.
 * On first creation the list fragment is built from intent extras and from values returned by
 * several action objects, then committed into fl_content. A subscription to RefreshPowerEvent and
 * a direct call to refreshPowerIcon keep the VIP mark in step with UserCenter.isVip.
 */
package com.gallatra.android.novanews.ui.maps

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import api.UserCenter
import app.dispatch.CallbackDispatcher
import app.ui.binding.EventNewsBinding
import app.ui.callbacks.LambdaDispatcher
import app.ui.callbacks.ScreenEventHandler
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent
import com.gallatra.android.novanews.ui.base.BaseActivity
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers

/**
 * The news of a safety map event (a category of a city's or a state's reports), titled with the
 * count and the category: EventNewsListFragment under a title bar whose mark offers ad-free reading.
 */
class EventNewsListActivity : BaseActivity<EventNewsBinding>() {

    /**
     * The layout carries its own title, back button and VIP mark.
     */
    override fun hasToolbar(): Boolean = false

    /**
     * Inflated against the container for its layout params but not attached to it here.
     */
    override fun createBinding(contentContainer: ViewGroup?): EventNewsBinding =
        EventNewsBinding.inflate(layoutInflater, contentContainer, false)

    override fun init() {
        binding.tvTitle.text = intent.getStringExtra("KEY_TITLE")
        // After recreation the fragment manager restores the fragment itself, so adding another
        // would stack a duplicate list.
        if (supportFragmentManager.findFragmentById(R.id.fl_content) == null) {
            // Missing int extras fall back to 1, a missing latitude to 0.0 and missing names to an
            // empty string; the remaining arguments are whatever the action objects' invoke
            // returns, cast to String or Double.
            val fragment = EventNewsListFragment.newInstance(
                intent.getIntExtra("KEY_SCENE", 1), intent.getIntExtra("KEY_REPORT_TYPE", 1),
                app.action.ViewProvider(this, 1).invoke() as String, app.action.ResultProvider(this, 4).invoke() as String,
                intent.getDoubleExtra("KEY_LAT", 0.0), app.action.SwitchFunction0(this, 8).invoke() as Double,
                intent.getStringExtra("KEY_COUNTRY").orEmpty(), intent.getStringExtra("KEY_ADMIN_NAME").orEmpty(),
                intent.getStringExtra("KEY_CITY_NAME").orEmpty(), app.ui.fragmentactions.UiActionFunction(this, 2).invoke() as String,
                intent.getIntExtra("KEY_FOR_CITY", 1))
            // commitNow attaches the fragment before init goes on, and cannot be combined with a
            // back stack entry.
            supportFragmentManager.beginTransaction().add(R.id.fl_content, fragment).commitNow()
        }
        // The event is matched by class name and delivered on the main thread; each one is
        // forwarded to LambdaDispatcher 12.
        EventBusHolder.getBus().subscribe(this, RefreshPowerEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            LambdaDispatcher(this, 12).invoke(it)
        }
        // Sets the mark from the current VIP state at start.
        refreshPowerIcon()
    }

    override fun bindViews() {
        binding.ivBack.setOnClickListener { CallbackDispatcher(this, 13).invoke(it) }
        binding.ivVip.setOnClickListener { ScreenEventHandler(this, 14).invoke(it) }
    }

    /** The user's power changed: the ad-free mark shows only to a user without VIP. */
    suspend fun refreshPower() = refreshPowerIcon()

    private fun refreshPowerIcon() {
        // GONE rather than INVISIBLE, so the mark takes no room in the title bar.
        binding.ivVip.visibility = if (UserCenter.isVip) View.GONE else View.VISIBLE
    }

    companion object {
        @JvmField
        val CLASS_INIT = 0

        /**
         * pageNo travels as KEY_SCENE and pageSize as KEY_FOR_CITY, the keys init reads them back
         * from.
         */
        fun start(
            context: Context, title: String, type: Int, pageNo: Int, topCategory: String, subCategory: String,
            iso: String, stateId: String, city: String, cityId: String, pageSize: Int, lat: Double, lon: Double,
        ) {
            context.startActivity(Intent(context, EventNewsListActivity::class.java)
                .putExtra("KEY_TITLE", title).putExtra("KEY_REPORT_TYPE", type).putExtra("KEY_SCENE", pageNo)
                .putExtra("KEY_TOP_CATEGORY", topCategory).putExtra("KEY_CATEGORY", subCategory)
                .putExtra("KEY_COUNTRY", iso).putExtra("KEY_ADMIN_NAME", stateId).putExtra("KEY_CITY_NAME", city)
                .putExtra("KEY_CITY_ID", cityId).putExtra("KEY_FOR_CITY", pageSize)
                .putExtra("KEY_LAT", lat).putExtra("KEY_LON", lon))
        }
    }
}
