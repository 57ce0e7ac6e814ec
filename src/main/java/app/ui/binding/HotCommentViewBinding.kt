package app.ui.binding

import android.view.ViewStub
import android.widget.LinearLayout
import com.gallatra.android.novanews.widget.interaction.InteractionView

/** layout_interaction_hot_comment_view, which InteractionHotCommentView binds itself. */
class HotCommentViewBinding(root: LinearLayout, val interactionView: InteractionView, val viewStubHotComment: ViewStub) :
    InflatedBinding(root)
