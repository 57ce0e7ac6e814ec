/*
 * Shows topics in a flexbox list. createBinding inflates the layout and requires its desc and
 * topics_list views. init gives the list a row-direction FlexboxLayoutManager and starts
 * fetchTopics in the view model's scope on the IO dispatcher. bindViews sets the title, hides the
 * toolbar's right menu and sends each topicsResult value to a ScreenEventHandler.
 */
package com.gallatra.android.novanews.ui.settings

import app.adapter.TagAdapter2
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.DialogQueueActivity
import app.ui.binding.TopicsManagerBinding
import callbacks.TopicsViewModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import app.ui.callbacks.ScreenEventHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringIds
import app.util2.NewsCoroutineScopes
import app.util.ViewFinder

class TopicsManagerActivity :
    DialogQueueActivity<TopicsManagerBinding>() {

    companion object {
        const val INDEX = 0
    }

    val viewModel: TopicsViewModel by viewModels()

    var adapter: TagAdapter2? = null

    override fun createBinding(container: ViewGroup?): TopicsManagerBinding {
        val root = layoutInflater.inflate(LayoutIds.activity_topics_manager, container, false)

        // desc must exist or creation fails, though only the root and the list go into the
        // binding.
        val desc: TextView = ViewFinder.findView(ResourceIds.desc, root) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(ResourceIds.desc)}"
        )

        val topicsList: RecyclerView = ViewFinder.findView(ResourceIds.topics_list, root) ?: throw NullPointerException(
            "Missing required view with ID: ${root.resources.getResourceName(ResourceIds.topics_list)}"
        )

        return TopicsManagerBinding(root as ConstraintLayout, topicsList)
    }

    override fun init() {
        binding.topicsList.layoutManager = FlexboxLayoutManager(this, FlexDirection.ROW)

        val topicsViewModel = viewModel
        // The fetch belongs to the view model's scope, so it outlives configuration changes and
        // stops when the view model is cleared. Uncaught exceptions go to
        // NewsCoroutineScopes.exceptionHandler.
        topicsViewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            topicsViewModel.fetchTopics()
        }
    }

    override fun bindViews() {
        setTitle(getString(StringIds.App_Preference_Classification))

        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        // Values reach the handler only while this activity is at least started.
        viewModel.topicsResult.observe(this, TopicsObserver(ScreenEventHandler(this, 3)))
    }
}
