/*
 * Shows reward tasks as rows. Each row has the points the task gives, a title built from the
 * task's id and count, and an action button whose look and click handling depend on whether the
 * task is done. The tasks list is filled from outside. onBindViewHolder reads one TaskItem for
 * each position and styles the inner task item view through its own binding.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.colors.ColorRes
import app.task.getTaskTitle
import app.ui.actions.ElectionScheduleItemClick
import app.ui.binding.ItemTaskHolderBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.TaskItem

class TaskAdapter : RecyclerView.Adapter<TaskAdapter.TaskViewHolder>() {
    val tasks = arrayListOf<TaskItem>()

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        return TaskViewHolder(
            ItemTaskHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val task = tasks[position]
        val binding = holder.binding
        val taskItemView = binding.taskItemView

        //初始化界面
        with(taskItemView.binding) {
            tvPoints.text = "+${ViewUtils.formatNumber(task.points)}"

            // The button's enabled state, text and colours follow checkTaskOneTimeSpecialDone.
            // Whether it gets a click handler, set further down, follows checkTaskDone, a separate
            // check, so the look and the click can differ.
            if (!task.checkTaskOneTimeSpecialDone()) {
                tvAction.isEnabled = true
                tvAction.text = tvAction.context.getString(R.string.App_Tasks13)
                tvAction.setBackgroundResource(R.drawable.bg_gradient_task_radius)
                tvAction.setTextColor(
                    ContextCompat.getColor(
                        tvAction.context,
                        R.color.vip_text_tip_start
                    )
                )
            } else {
                tvAction.isEnabled = false
                tvAction.text = tvAction.context.getString(R.string.App_Tasks14)
                tvAction.setBackgroundResource(R.drawable.bg_task_c2_radius5)
                tvAction.setTextColor(ContextCompat.getColor(tvAction.context, ColorRes.t3))
            }
            // One-time tasks show the title alone, while other tasks have roundContent appended to
            // the same title.
            if (task.isOneTimeTask()) {
                tvDesc.text = getTaskTitle(task.id, taskItemView.context, task.count)
            } else {
                tvDesc.text = getTaskTitle(
                    task.id,
                    taskItemView.context,
                    task.count
                ) + task.roundContent
            }
        }
        // Done tasks have their listener removed, because a recycled view may still carry the
        // listener of an unfinished task bound earlier.
        if (!task.checkTaskDone()) {
            // 设置点击监听器
            ViewUtils.setClickListener(
                taskItemView.binding.tvAction,
                ElectionScheduleItemClick(11, task, taskItemView)
            )
        } else {
            taskItemView.binding.tvAction.setOnClickListener(null)
        }
    }

    // ViewHolder类
    class TaskViewHolder(val binding: ItemTaskHolderBinding) :
        RecyclerView.ViewHolder(binding.root)
}
