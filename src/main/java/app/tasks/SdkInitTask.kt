/*
 * Runs one of three UI follow-up actions chosen by taskId, casting two untyped arguments to the
 * types that branch needs. Id 4 runs a share action, id 5 launches a binding job in a fragment's
 * lifecycle scope, and every other id focuses a comment input.
 */
package app.tasks

import androidx.lifecycle.lifecycleScope
import app.ui.binding.AgreementBinding
import app.ui.binding.ProductBinding
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.vip.ProductFragment
import app.coroutine.CoroutineLauncher

class SdkInitTask(
    @JvmField val taskId: Int,
    @JvmField val param0: Any?,
    @JvmField val param1: Any?
) : Runnable {

    override fun run() {
        when (taskId) {
            4 -> {
                val f = param1 as Function1<*, *>
                val share = param0 as ShareAppActivity
                share.onShareAction(f)
                // pendingAction is cleared only after onShareAction returns; if that call throws,
                // the field stays set.
                share.pendingAction = null
            }
            5 -> {
                val fragment = param0 as ProductFragment
                // Because the job runs in lifecycleScope, it is cancelled when the fragment's
                // lifecycle is destroyed.
                val coroutineScope = fragment.lifecycleScope
                val type = param1 as ProductBinding
                val block = ProductFragment.BindingJob(type)
                CoroutineLauncher.launch(coroutineScope, null, null, block, 3)
            }
            else -> {
                // Every id other than 4 and 5 comes here, so param1 must be an AgreementBinding
                // and param0 a NewsCommentActivity.
                val binding = param1 as AgreementBinding
                val action = binding.etComment
                val activity = param0 as NewsCommentActivity
                activity.focusInput(action)
            }
        }
    }
}
