package com.gallatra.android.novanews.ui.settings.discovery

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.action.ClickDispatcher
import app.ui.binding.FragmentDiscoveryBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.NewsTopCategory
import com.gallatra.android.novanews.ui.BaseBindingFragment
import kotlinx.coroutines.launch
import request.collectAll

/**
 * The media categories (/api/news/mediaCategory) beside the chosen category's media (MediaFragment);
 * the categories are shown by ClickDispatcher's 4, which chooses the first.
 */
class DiscoveryFragment : BaseBindingFragment<FragmentDiscoveryBinding>() {

    var selectedCategory: NewsTopCategory? = null

    override fun createBinding(): FragmentDiscoveryBinding = FragmentDiscoveryBinding.inflate(layoutInflater)

    override fun loadData() {
        viewLifecycleOwner.lifecycleScope.launch {
            val categories = collectAll(UserServiceHolder) { it.getMediaCategories() }.data?.data?.list
            ClickDispatcher(this@DiscoveryFragment, 4).invoke(categories?.map { NewsTopCategory(it.id, it.name) })
        }
    }

    /** The chosen category's media. */
    fun loadCategoryNews() {
        val category = selectedCategory ?: return
        childFragmentManager.beginTransaction().replace(R.id.fl_content, MediaFragment().apply {
            arguments = Bundle().apply { putInt(MediaFragment.KEY_CATEGORY_ID, category.id) }
        }).commitAllowingStateLoss()
    }

    /** The recommended media first, then the categories in their order. */
    class CategoryOrderComparator : Comparator<NewsTopCategory> {
        override fun compare(a: NewsTopCategory, b: NewsTopCategory): Int = a.id.compareTo(b.id)
    }
}
