package com.gallatra.android.novanews.ui.settings

import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import api.UserCenter
import app.adapter.PreferenceCheckAdapter
import app.callbacks.PreferenceViewModel
import app.ui.actions.ActionLambda
import app.ui.binding.CategoryListBinding
import app.ui.listeners.ClickActionLambda
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.network.rsp.NewsTopCategory
import com.gallatra.android.novanews.ui.base.BaseActivity

/**
 * The reader's news categories: the chosen ones first (after the fixed tabs), then the others by
 * group; Save sends the choice to the server, and the page closes once it is saved.
 */
class PreferenceSettingsActivity : BaseActivity<CategoryListBinding>() {

    val viewModel: PreferenceViewModel by viewModels()
    var categoryList = ArrayList<NewsCategory>()
    val checkedCategories = ArrayList<NewsCategory>()
    var originalCategories = ArrayList<NewsCategory>()

    /** The rows: the reader's group (currentTopCategory, sorted first) and each other group. */
    val categoryMap = HashMap<NewsTopCategory, MutableList<NewsCategory>>()
    val currentTopCategory = NewsTopCategory(Int.MAX_VALUE, "", orderId = Int.MAX_VALUE)
    var categoryAdapter: PreferenceCheckAdapter? = null
    var saving = false

    override fun createBinding(contentContainer: ViewGroup?): CategoryListBinding = CategoryListBinding.inflate(layoutInflater)

    override fun init() {
        setTitle(getString(R.string.App_Setting_Preference))
        viewModel.categoryList.observe(this) { list ->
            categoryMap.clear()
            checkedCategories.clear()
            ClickActionLambda(2, this, ArrayList(UserCenter.preferenceCategories.filterIsInstance<Number>())).invoke(list)
        }
        viewModel.saveResult.observe(this) { ActionLambda(this, 3).invoke(it) }
        viewModel.requestCategories()
    }

    override fun bindViews() {
        mToolbarBinding.actionRightTextMenu.apply {
            visibility = View.VISIBLE
            setText(R.string.App_Common_Save)
            setOnClickListener { save() }
        }
    }

    /** Sends the chosen categories, once at a time. */
    fun save() {
        if (saving) return
        saving = true
        viewModel.updateFollowedCategories(checkedCategories.map { it.id })
    }
}
