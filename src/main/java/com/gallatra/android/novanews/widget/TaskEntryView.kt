package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The rewards centre's entry on the follow page (FollowBinding.viewAction.btnTask); its tap is LambdaDispatcher 0. */
class TaskEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** Shows the entry again once the tasks changed (TaskDotUiJob); the dot beside it tells whether tasks remain. */
    fun refresh() {
        visibility = VISIBLE
    }
}
