/*
 * Custom ConstraintLayout that inflates the task item layout, adds it as a child and exposes its
 * binding. closeTaskAndSwitchNav clears NewsNavigator and, only when hosted in a TaskActivity,
 * posts SwitchNavBottomEvent(0) and finishes that activity.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.task.TaskActivity

import app.utils.getActivity

import app.ui.binding.TaskItemViewBinding

import eventbus.sendEventBus

import app.news.detail.NewsNavigator

import com.gallatra.android.novanews.R

class TaskItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultValue: Int = 0
) : ConstraintLayout(context, attrs, defaultValue) {

    val binding: TaskItemViewBinding

    init {
        // Inflating with attachToRoot false and then adding the view lets bind() receive the
        // inflated root itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_task, this, false)
        addView(view)
        binding = TaskItemViewBinding.bind(view)
    }


    fun closeTaskAndSwitchNav() {
        // With no activity found, nothing is cleared.
        val activity = context.getActivity() ?: return
        NewsNavigator.clear()
        (activity as? TaskActivity)?.let {
            SwitchNavBottomEvent(0).sendEventBus()
            activity.finish()
        }
    }
}
