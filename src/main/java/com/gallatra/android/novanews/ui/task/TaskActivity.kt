package com.gallatra.android.novanews.ui.task

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.task.DoSignInCoroutine
import app.task.doRedeemCoroutine
import app.task.syncSignInStatus
import com.gallatra.android.novanews.network.TaskRepository
import com.google.android.material.imageview.ShapeableImageView
import app.task.fetchTaskInfo
import app.task.fetchUserPoints
import app.task.syncTask
import app.ui.binding.ItemTaskRedeemInfoBinding
import app.ui.binding.TaskBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.TaskPointsGoodsListRsp
import com.gallatra.android.novanews.network.rsp.UserPoints
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The task centre: the reader's points (they open the points details), the tasks that earn them,
 * the rewards they buy and a link to the redeem records. "from" names the entry that opened it.
 */
class TaskActivity : AppCompatActivity() {

    lateinit var binding: TaskBinding
    val taskAdapter = app.adapter.TaskAdapter()
    val readingAdapter = app.adapter.ReadingMasterAdapter()
    val adapter by lazy { app.action.ResultProvider(this, 3).invoke() as TaskAdapter }
    var userPoints: UserPoints? = null
    var selectedGoods: TaskPointsGoodsListRsp? = null
    var needRefreshOnNetwork = false
    var openedNetworkSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TaskBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rvTasks.layoutManager = LinearLayoutManager(this)
        binding.rvTasks.adapter = taskAdapter
        binding.rvRedeem.layoutManager = LinearLayoutManager(this)
        binding.rvRedeem.adapter = adapter
        binding.viewpagerReadingMaster.adapter = readingAdapter
        binding.tvPoints.setOnClickListener { app.action.ClickDispatcher(this, 7)(it) }
        binding.tvRecords.setOnClickListener { app.ui.actions.ActionLambda(this, 8)(it) }
        binding.clSignIn.setOnClickListener {
            if (!binding.clSignIn.isSelected) lifecycleScope.launch {
                DoSignInCoroutine(this@TaskActivity, 0, binding.clSignIn, binding.tvSignIn, binding.ivSignIn, binding.vSignInAnchor,
                    binding.tvSignInPoints, binding.ivSignInAvatar, signInPoints).run()
            }
        }
        lifecycleScope.launch { loadData() }
        lifecycleScope.launch { loadSignIn() }
        lifecycleScope.launch { loadReadingActivity() }
        eventbus.EventBusHolder.getBus().observeEvent(this, com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main.immediate, false, app.ui.callbacks.CallbackDispatcher(this, 9))
        eventbus.EventBusHolder.getBus().observeEvent(this, com.gallatra.android.novanews.core.eventbus.RefreshUserEvent::class.java.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main.immediate, false, app.ui.callbacks.ActionDispatcher(this, 10))
    }

    /** The points that signing in today gives. */
    var signInPoints = 0

    /** Shows today's sign-in: the points it gives, and whether it is done. */
    suspend fun loadSignIn() {
        val config = TaskRepository.getSignInConfig()
        if (config.isError()) return
        syncSignInStatus(config.userStatus)
        signInPoints = config.todayPoints
        val done = config.userStatus?.isTodayDone == 1
        updateSignInViews(0, binding.clSignIn, binding.tvSignIn, binding.ivSignIn, binding.vSignInAnchor,
            binding.tvSignInPoints, binding.ivSignInAvatar, signInPoints, enabled = done, clickable = !done)
    }

    /**
     * The reading event's banner (ReadingMasterAdapter; a tap opens its ranking): the event running now, or, opened
     * from a push with show_last_activity, the latest event, ended or not. None when the backend names none.
     */
    suspend fun loadReadingActivity() {
        val last = intent.getBooleanExtra("show_last_activity", false)
        val info = collectAll(UserServiceHolder.instance) {
            if (last) it.getLastActivity() else with(com.gallatra.android.novanews.ui.dialog.CurrentReadingActivityCoroutine()) { it.execute() } as com.gallatra.android.novanews.network.rsp.BaseResponse<*>
        }.data?.data as? com.gallatra.android.novanews.model.reading.ReadActivityInfo
        if (info?.activityBean == null) return
        readingAdapter.items.add(info)
        readingAdapter.notifyDataSetChanged()
        binding.viewpagerReadingMaster.visibility = View.VISIBLE
    }

    /** A sign-in cell: its points, and once signed in (enabled) its check mark and done text. */
    fun updateSignInViews(
        rewardType: Int, layout: ConstraintLayout, textView: AppCompatTextView, iconView: AppCompatImageView, anchorView: View,
        countView: AppCompatTextView, avatarView: ShapeableImageView, pointsCount: Int, enabled: Boolean, clickable: Boolean,
    ) {
        countView.text = "+" + ViewUtils.formatPoints(pointsCount.toLong())
        textView.text = getString(if (enabled) R.string.App_Tasks_Signed_In else R.string.App_Tasks_Sign_In)
        iconView.visibility = if (enabled) View.VISIBLE else View.GONE
        layout.isSelected = enabled
        layout.isClickable = clickable
    }

    /** The points after a sign-in or a task, as the backend answered them. */
    fun syncPoints(points: UserPoints?) = updateUserPoints(points)

    /** Shows the cached points and tasks, syncs the tasks and loads the rewards. */
    suspend fun loadData() {
        updateUserPoints(fetchUserPoints())
        loadTasks()
        // The kept points and tasks show at once; a sync that runs shows its points and tasks when it ends
        syncTask()?.let { sync -> lifecycleScope.launch { sync.join(); updateUserPoints(fetchUserPoints()); loadTasks() } }
        val goods = collectAll(UserServiceHolder.instance) { it.getPointsGoodsList() }.data?.data?.list
        if (goods == null) {
            needRefreshOnNetwork = true
        } else {
            adapter.goods.clear()
            adapter.goods.addAll(goods)
            adapter.notifyDataSetChanged()
        }
    }

    suspend fun loadTasks() {
        val tasks = fetchTaskInfo().list
        taskAdapter.tasks.clear()
        taskAdapter.tasks.addAll(tasks)
        taskAdapter.notifyDataSetChanged()
    }

    fun updateUserPoints(points: UserPoints?) {
        userPoints = points
        binding.tvPoints.text = ViewUtils.formatPoints(points?.points ?: 0)
    }

    /** Asks to confirm the exchange of [goods]; on yes the points are redeemed. */
    fun onGoodsClick(goods: TaskPointsGoodsListRsp) {
        selectedGoods = goods
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.App_Tasks_Redeem_Confirm, goods.name, ViewUtils.formatPoints(goods.points)))
            .setPositiveButton(R.string.App_Comment_Yes) { _, _ ->
                selectedGoods?.let { lifecycleScope.launch { doRedeemCoroutine(this@TaskActivity, it) } }
            }
            .setNegativeButton(R.string.App_Comment_Cancel, null)
            .show()
    }

    fun showLoading() {
        binding.progress.visibility = View.VISIBLE
    }

    fun hideLoading() {
        binding.progress.visibility = View.GONE
    }

    /** The rewards that points buy. */
    inner class TaskAdapter : RecyclerView.Adapter<GoodsViewHolder>() {
        val goods = ArrayList<TaskPointsGoodsListRsp>()

        override fun getItemCount(): Int = goods.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder =
            GoodsViewHolder(ItemTaskRedeemInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            val item = goods[position]
            holder.goods = item
            holder.binding.tvName.text = item.name
            holder.binding.tvPrice.text = ViewUtils.formatPoints(item.points)
            holder.binding.root.setOnClickListener { app.ui.listeners.ClickActionHandler(4, holder, this@TaskActivity)(it) }
        }
    }

    inner class GoodsViewHolder(val binding: ItemTaskRedeemInfoBinding) : RecyclerView.ViewHolder(binding.root) {
        var goods: TaskPointsGoodsListRsp? = null
    }

    companion object {
        const val INVALID_ID = -1

        /** Opens the task centre from the entry [from]; [newTask] when [context] is no activity. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, from: String, newTask: Boolean = false) {
            val intent = Intent(context, TaskActivity::class.java).putExtra("from", from)
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun showProgress(activity: TaskActivity) = activity.showLoading()

        @JvmStatic
        fun hideProgress(activity: TaskActivity) = activity.hideLoading()

        // The class's load marker as ResultProvider 3 reads it
        @JvmField
        val CLASS_INIT = 0
    }
}
