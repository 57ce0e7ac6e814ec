/*
 * initData asks the user service for hot news with from set to Video and passes the list to
 * HotNewsLoaded with code 12, or null when the answer is missing or not a success; the close
 * button dismisses allowing state loss.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.ui.binding.VideoTopNewsBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import kotlinx.coroutines.launch
import request.collectAll
import app.dispatch5.CallbackDispatcher as HotNewsLoaded

/** The video page's three hottest news (api/news/v2/getHotNews); with none, it closes. */
class VideoHotNewsDialogFragment : BaseBindingDialogFragment<VideoTopNewsBinding>() {

    override fun createBinding() = VideoTopNewsBinding.inflate(LayoutInflater.from(context))

    override fun initData() {
        // lifecycleScope ties the request to the dialog, so it is cancelled once the dialog is
        // destroyed.
        lifecycleScope.launch {
            val answer = collectAll(UserServiceHolder) { it.getHotNews(hashMapOf("from" to "Video")) }.data
            HotNewsLoaded(this@VideoHotNewsDialogFragment, 12).invoke(answer?.takeIf { it.isSuccess() }?.data?.list)
        }
    }

    override fun initListener() {
        ViewUtils.setClickListener(binding?.actionClose) { dismissAllowingStateLoss() }
    }
}
