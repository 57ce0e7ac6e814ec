/*
 * Routes event-bus callbacks to MeFragment: handlerType 0 expects UpLoadCommentLikeSuccess and
 * sets commentLikeUpdated, and any other value expects FollowEvent2 and calls onFollowChanged.
 */
package app.home

import com.gallatra.android.novanews.core.eventbus.FollowEvent2
import com.gallatra.android.novanews.core.eventbus.UpLoadCommentLikeSuccess
import com.gallatra.android.novanews.ui.home.MeFragment

class MeEventHandler2( private val fragment: MeFragment, private val handlerType: Int) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        when (handlerType) {
            0 -> {
                // An argument of another type throws ClassCastException here.
                val event = arg as UpLoadCommentLikeSuccess
                fragment.commentLikeUpdated = true
            }

            else -> {
                val event = arg as FollowEvent2
                fragment.onFollowChanged()
            }
        }
    }

}
