/*
 * Dispatches a MeFragment callback by kind: kind 0 expects a ReceiveFcmEvent and starts a
 * notice-remind fetch on the background scope, and any other kind shows the argument as an Int
 * count in countText.
 */
package app.home

import app.util2.NewsCoroutineScopes
import app.ui.binding.FragmentMeBinding
import com.gallatra.android.novanews.core.eventbus.ReceiveFcmEvent
import com.gallatra.android.novanews.ui.home.MeFragment
import kotlinx.coroutines.launch

class MeFragmentCallback2(val fragment: MeFragment, val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind){
            0->{
                // Any other argument type throws ClassCastException here.
                p1 as ReceiveFcmEvent
                val viewModel =  fragment.viewModel
                NewsCoroutineScopes.backgroundScope.launch {
                    GetNoticeRemindJob(viewModel).run()
                }
            }
            else->{
                // A null count, or a missing binding's text, leaves "0" shown or nothing set.
                val integer=p1 as Int?
                val binding = fragment.binding as FragmentMeBinding?
                binding?.countText?.text = integer?.toString() ?: "0"
            }
        }

    }
}
