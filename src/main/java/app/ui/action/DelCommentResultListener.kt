/*
 * Handles a fragment result for DelCommentDialog: -1 starts its delete coroutine on the activity's
 * lifecycle scope, and 0 dismisses the dialog.
 */
package app.ui.action

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.ui.dialog.DelCommentDialog
import kotlinx.coroutines.launch

/**
 * DelCommentDialog 删除请求结果的拦截回调。
 * 协程责任下发给 DelCommentCoroutine。
 */
class DelCommentResultListener(private val dialog: DelCommentDialog) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        // Bundle.getInt returns 0 for a missing key, so a result without "result" also dismisses
        // the dialog, and any other value does nothing.
        when (bundle.getInt("result")) {
            -1 -> {
                dialog.requireActivity().lifecycleScope.launch { dialog.delCommentCoroutine() }
            }
            0 -> {
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
