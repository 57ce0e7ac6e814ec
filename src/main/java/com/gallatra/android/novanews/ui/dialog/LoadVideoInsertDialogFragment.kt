/*
 * Shows a progress bar that fills over about two seconds and then closes itself, for use while an
 * ad loads. A coroutine started in init advances the bar every 300 ms. Once the caller has set
 * loadComplete and one of the ad checks passes, the bar jumps to full and the dialog closes early.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import ads.core.AdUtil
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import databinding.DialogLoadVideoInsertBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.NewsCoroutineScopes

class LoadVideoInsertDialogFragment : BaseBindingDialogFragment<DialogLoadVideoInsertBinding>() {
    override fun inflateBinding(): DialogLoadVideoInsertBinding =
        DialogLoadVideoInsertBinding.inflate(LayoutInflater.from(context))

    private var timeoutMillis = 2000L

    /**
     * Set from outside. The early jump is considered only while this is true.
     */
    var loadComplete = false

    override fun setupListeners() {
    }

    override fun init() {
        lifecycleScope.launch(NewsCoroutineScopes.exceptionHandler) {
            runCatching {
                var progress = 0L
                // With the 2000 ms timeout, progress runs 300, 600, … 2100, so about seven ticks.
                // After a jump to 2000 the condition still holds, so one more 300 ms tick runs
                // before exit.
                while (progress <= timeoutMillis) {
                    progress += 300
                    delay(300)
                    // Jump to the end as soon as an ad is available
                    if (loadComplete && (AdUtil.isInterstitialReady() || AdUtil.rewardAd.isReady() != null ||
                            AdUtil.interstitialAd.isLoadComplete() && AdUtil.rewardAd.isLoadComplete())
                    ) progress = timeoutMillis
                    binding?.let {
                        withContext(Dispatchers.Main) {
                            // Converts elapsed time to a percentage, for example 900 / 2000 * 100
                            // = 45.
                            it.loadBar.progress = ((progress / (timeoutMillis * 1f)) * 100).toInt()
                        }
                    }
                }
                // Dismissing with state loss allowed avoids an exception if the host has already
                // saved its state. Any other failure is caught and printed.
                dismissAllowingStateLoss()
            }.onFailure {
                it.printStackTrace()
            }
        }
    }


}
