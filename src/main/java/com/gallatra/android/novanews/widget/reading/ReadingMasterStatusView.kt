package com.gallatra.android.novanews.widget.reading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import analytics.setClickListener
import api.UserServiceHolder
import app.dispatch.CallbackDispatcher
import app.location.CityLocator
import app.ui.actions2.ClickActionHandler
import app.ui.actions2.ShareOrCopyAction
import app.ui.binding.ReadingMasterStatusBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.reading.ReadActivityInfo
import com.gallatra.android.novanews.model.reading.ReadingAwardBean
import com.gallatra.android.novanews.model.reading.ReadingUserActivityBean
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.RequestConfig

/**
 * The reader's place in a reading event, under the event's banner: the city it counts in (tap to
 * change it), and once the event has ended the claim of its award, whose value can be copied.
 */
class ReadingMasterStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding = ReadingMasterStatusBinding.inflate(LayoutInflater.from(context), this, true)

    /** The page the view is shown on, as the claim and copy events log it. */
    var from = "EventBanner"

    fun setReadingUserActivity(info: ReadActivityInfo) {
        val bean = info.activityBean
        isVisible = bean != null
        if (bean == null) return
        binding.tvCity.text = CityLocator.getCurrentCityDisplayName()
        binding.tvCity.setClickListener(CallbackDispatcher(this, 7))
        binding.btnClaim.isVisible = bean.isEnded
        binding.btnClaim.setClickListener(ClickActionHandler(this, info, from, ReadingUserActivityBean(), 0))
        binding.layoutAward.isVisible = false
        binding.copyTextView.text = bean.awardValue
        binding.btnCopy.setClickListener(ShareOrCopyAction(from, this, context, 0))
    }

    /** The claimed award shows with its value to copy; the loading dialog closes either way. */
    suspend fun provideAwarding(award: ReadingAwardBean?, loading: LoadingDialogFragment, extraAward: ReadingAwardBean?) {
        withContext(Dispatchers.Main) {
            loading.dismissAllowingStateLoss()
            if (award == null && extraAward == null) {
                ViewUtils.showToast(R.string.App_Comment_Failed_Network)
                return@withContext
            }
            binding.btnClaim.isVisible = false
            binding.layoutAward.isVisible = true
        }
    }

    /** The claim: the event's last award is asked for, then shown (or the failure told). */
    class ClaimCoroutineBlock(
        private val info: ReadActivityInfo,
        private val loading: LoadingDialogFragment,
        private val activity: FragmentActivity,
        private val from: String,
        private val bean: ReadingUserActivityBean,
        private val statusView: ReadingMasterStatusView,
        continuation: Any?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val result = UserServiceHolder.instance.executor.request(RequestConfig()) { it.checkLastAward() }
            val award = if (result.value?.data != null) ReadingAwardBean() else null
            statusView.provideAwarding(award, loading, null)
        }
    }
}
