package com.gallatra.android.novanews.ui.maps

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import api.UserCenter
import app.action.ResultProvider
import app.action.SwitchFunction0
import app.action.ViewProvider
import app.dispatch.CallbackDispatcher
import app.ui.binding.EventNewsBinding
import app.ui.callbacks.LambdaDispatcher
import app.ui.callbacks.ScreenEventHandler
import app.ui.fragmentactions.UiActionFunction
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent
import com.gallatra.android.novanews.ui.base.BaseActivity
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers

/**
 * The news of a safety map event (a crime category of a city or state): its title, the no-ads
 * icon for readers who are not VIP, and the news list (EventNewsListFragment) for the category,
 * the place and the report's page.
 */
class EventNewsListActivity : BaseActivity<EventNewsBinding>() {

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?) = EventNewsBinding.inflate(layoutInflater)

    override fun init() {
        binding.tvTitle.text = intent.getStringExtra(KEY_TITLE).orEmpty()
        ViewUtils.setClickListener(binding.ivBack) { CallbackDispatcher(this, 13).invoke(it) }
        ViewUtils.setClickListener(binding.ivNoAds) { ScreenEventHandler(this, 14).invoke(it) }
        EventBusHolder.getBus().subscribe(this, RefreshPowerEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            LambdaDispatcher(this, 12).invoke(it)
        }
    }

    override fun bindViews() {
        binding.ivNoAds.visibility = if (UserCenter.isVip) View.GONE else View.VISIBLE
        val fragment = EventNewsListFragment.newInstance(
            intent.getIntExtra(KEY_PAGE_NO, 0), intent.getIntExtra(KEY_TYPE, 1),
            ViewProvider(this, 1).invoke() as String, ResultProvider(this, 4).invoke() as String,
            intent.getDoubleExtra(KEY_LAT, 0.0), SwitchFunction0(this, 8).invoke() as Double,
            intent.getStringExtra(KEY_ISO).orEmpty(), intent.getStringExtra(KEY_STATE_ID).orEmpty(),
            intent.getStringExtra(KEY_CITY).orEmpty(), UiActionFunction(this, 2).invoke() as String,
            intent.getIntExtra(KEY_FOR_CITY, 1),
        )
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    /** The reader's VIP state changed: VIP readers see no ads, so no icon. */
    suspend fun refreshPower() {
        binding.ivNoAds.visibility = if (UserCenter.isVip) View.GONE else View.VISIBLE
    }

    companion object {
        @JvmField
        val CLASS_INIT = 0
        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_TYPE = "KEY_REPORT_TYPE"
        const val KEY_PAGE_NO = "KEY_SCENE"
        const val KEY_TOP_CATEGORY = "KEY_TOP_CATEGORY"
        const val KEY_CATEGORY = "KEY_CATEGORY"
        const val KEY_ISO = "KEY_COUNTRY"
        const val KEY_STATE_ID = "KEY_ADMIN_NAME"
        const val KEY_CITY = "KEY_CITY_NAME"
        const val KEY_CITY_ID = "KEY_CITY_ID"
        const val KEY_FOR_CITY = "KEY_FOR_CITY"
        const val KEY_LAT = "KEY_LAT"
        const val KEY_LON = "KEY_LON"

        fun start(
            context: Context, title: String, type: Int, pageNo: Int, topCategory: String, subCategory: String,
            iso: String, stateId: String, city: String, cityId: String, pageSize: Int,
        ) {
            context.startActivity(Intent(context, EventNewsListActivity::class.java)
                .putExtra(KEY_TITLE, title).putExtra(KEY_TYPE, type).putExtra(KEY_PAGE_NO, pageNo)
                .putExtra(KEY_TOP_CATEGORY, topCategory).putExtra(KEY_CATEGORY, subCategory)
                .putExtra(KEY_ISO, iso).putExtra(KEY_STATE_ID, stateId).putExtra(KEY_CITY, city)
                .putExtra(KEY_CITY_ID, cityId).putExtra(KEY_FOR_CITY, pageSize))
        }
    }
}
