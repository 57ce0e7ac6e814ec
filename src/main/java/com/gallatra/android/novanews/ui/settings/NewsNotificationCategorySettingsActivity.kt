/*
 * Loads the reader's notification choice from getPushByCategory: the category groups, their
 * categories and the closed category ids. It fills the three collections from that answer and
 * refreshes the list. The rows are rebuilt from those collections on every read, with each group
 * followed by its categories. A switch shows on while its category id is absent from
 * closedCategoryIds, and EnabledIds offers the inverse view of that same set. onStop sends the
 * closed ids back, but only after a successful load.
 */
package com.gallatra.android.novanews.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import app.action.SwitchFunction0
import app.action.SwitchFunction1
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.listeners.ClickHandler
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.network.rsp.NewsTopCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The notification interests (from the notification settings' interest row): each category group
 * and its categories, on or off. A group's switch turns all its categories on or off (ClickHandler
 * 2), a category's its own (SwitchFunction1 2); leaving the page sends the choice to the backend.
 */
class NewsNotificationCategorySettingsActivity : AppCompatActivity() {

    /**
     * Both lists are filled only by load(). The adapter reads them on each row access, so they
     * must be changed on the main thread.
     */
    val topCategories = ArrayList<NewsTopCategory>()
    val categories = ArrayList<NewsCategory>()

    /** The ids of the categories whose news the reader gets no notices of. */
    val closedCategoryIds = LinkedHashSet<Int>()

    /** The same choice seen from the other side: a category is enabled while it is not closed. */
    val enabledCategoryIds = EnabledIds()

    /**
     * The adapter is created on first use in onCreate. The cast asserts that the supplier returns
     * a CategoryAdapter.
     */
    val adapter: Lazy<CategoryAdapter> = lazy { SwitchFunction0(this, 2).invoke() as CategoryAdapter }
    val categoryAdapter: Lazy<CategoryAdapter> get() = adapter

    /** Only a page that loaded the reader's choice sends it back. */
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_news_notification_category_settings)
        // The !! throws if the layout has no list_view.
        findViewById<RecyclerView>(ResourceIds.list_view)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter.value
        }
        // Loading runs in the activity's lifecycleScope, so it is cancelled when the page is
        // destroyed.
        lifecycleScope.launch { load() }
    }

    /** Loads the groups, their categories and the closed ones; a failure leaves the page empty. */
    suspend fun load() {
        // A null response, an answer that is not successful or a null payload returns here. The
        // lists then keep their earlier content and loaded stays false.
        val answer = collectAll(UserServiceHolder) { it.getPushByCategory() }.data?.takeIf { it.isSuccess() }?.data ?: return
        topCategories.clear()
        topCategories.addAll(answer.topCategories.orEmpty())
        categories.clear()
        categories.addAll(answer.categories.orEmpty())
        // Each list is cleared before it is filled, so a second load replaces the rows instead of
        // appending to them.
        closedCategoryIds.clear()
        closedCategoryIds.addAll(answer.closedCategoryIds.orEmpty())
        // loaded is set only after all three collections are replaced, so onStop never sends a
        // choice that was only partly read.
        loaded = true
        adapter.value.notifyDataSetChanged()
    }

    /**
     * This runs on every stop, including a move to the background, so the choice can be sent more
     * than once.
     */
    override fun onStop() {
        super.onStop()
        if (!loaded) return
        // toList() copies the set in insertion order before the coroutine starts, so switch
        // changes made later do not alter this request.
        val request = hashMapOf<String, Any>("close_category_ids" to closedCategoryIds.toList())
        // The scope is not tied to the activity, so the send continues after the page is
        // destroyed. Failures go to the shared exception handler.
        CoroutineScope(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler).launch {
            collectAll(UserServiceHolder) { it.updatePushByCategory(request).first() }
        }
    }

    /**
     * Adding enables a category by removing its id from the closed set, and removing closes it.
     * For example, with {3} closed, contains(3) is false. add(3) then returns true and leaves the
     * set empty, after which contains(3) is true.
     */
    inner class EnabledIds {
        fun contains(id: Int): Boolean = id !in closedCategoryIds
        fun add(id: Int): Boolean = closedCategoryIds.remove(id)
        fun remove(id: Int): Boolean = closedCategoryIds.add(id)
    }

    /** The rows: each group, followed by its categories. */
    inner class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The rows are rebuilt on each access. For example, groups A(1) and B(2) with categories
         * x(1), y(2) and z(1) give [A, x, z, B, y]. A category whose group is missing never
         * appears.
         */
        private val rows: List<Any>
            get() = topCategories.flatMap { listOf(it) + getSubCategories(this@NewsNotificationCategorySettingsActivity, it.categoryTopId) }

        override fun getItemCount(): Int = rows.size

        /**
         * Positions agree with the other callbacks only while the lists stay unchanged between
         * calls.
         */
        override fun getItemViewType(position: Int): Int = if (rows[position] is NewsTopCategory) TYPE_TOP else TYPE_CATEGORY

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == TYPE_TOP) TopCategoryViewHolder(inflater.inflate(LayoutIds.item_category_setting_top_holder, parent, false))
            else CategoryHolder(inflater.inflate(LayoutIds.item_category_setting_nor_holder, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val activity = this@NewsNotificationCategorySettingsActivity
            // The row type decides the holder cast, which matches the view type chosen by
            // getItemViewType for the same position.
            when (val row = rows[position]) {
                is NewsTopCategory -> (holder as TopCategoryViewHolder).run {
                    topCategory = row
                    name.text = row.name
                    // A group shows on only when none of its categories is closed. A group with no
                    // categories therefore shows on.
                    switch.isChecked = getSubCategories(activity, row.categoryTopId).none { it.id in closedCategoryIds }
                    // The listener is set again on each bind because holders are reused for other
                    // rows.
                    itemView.setOnClickListener { ClickHandler(2, this, activity).invoke(it) }
                }
                is NewsCategory -> (holder as CategoryHolder).run {
                    category = row
                    name.text = row.name
                    // This reads the same closed set that the group switch uses, so the two views
                    // agree.
                    switch.isChecked = enabledCategoryIds.contains(row.id)
                    itemView.setOnClickListener { SwitchFunction1(2, this, activity).invoke(it) }
                }
            }
        }
    }

    /**
     * The holder keeps its current group so the click handler can act on that group. The !!
     * lookups throw if the layout lacks the ids.
     */
    class TopCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var topCategory: NewsTopCategory? = null
        val name: TextView = view.findViewById(ResourceIds.tv_name)!!
        val switch: SwitchCompat = view.findViewById(ResourceIds.switch_compat)!!
    }

    class CategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        var category: NewsCategory? = null
        val name: TextView = view.findViewById(ResourceIds.tv_name)!!
        val switch: SwitchCompat = view.findViewById(ResourceIds.switch_compat)!!
    }

    companion object {
        /**
         * These view types must match the values compared in onCreateViewHolder.
         */
        private const val TYPE_TOP = 0
        private const val TYPE_CATEGORY = 1

        /** The categories listed under the group [categoryTopId]. */
        @JvmStatic
        fun getSubCategories(activity: NewsNotificationCategorySettingsActivity, categoryTopId: Int): List<NewsCategory> =
            activity.categories.filter { it.categoryTopId == categoryTopId }
    }
}
