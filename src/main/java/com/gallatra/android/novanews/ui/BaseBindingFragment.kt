package com.gallatra.android.novanews.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's fragments: the subclass makes its binding, then sets up its views, its
 * listeners and its data. Subclasses spell these steps in several ways; every spelling is a step
 * here, run once.
 */
abstract class BaseBindingFragment<T : ViewBinding> : Fragment() {

    @JvmField
    var binding: T? = null

    open fun createBinding(): T = inflateBinding()
    open fun inflateBinding(): T = createViewBinding()
    open fun createViewBinding(): T = throw IllegalStateException(javaClass.name + " makes no binding")

    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun setupViewPager() {}
    open fun onViewReady() {}

    open fun initListener() {}
    open fun setListeners() {}
    open fun bindEvents() {}

    open fun initData() {}
    open fun loadData() {}

    /** For a parent that pulls to refresh: whether this page is refreshing now. */
    open fun isRefreshing(): Boolean = false

    /** For a parent that pulls to refresh: whether this page's list can still scroll up. */
    open fun canScrollUp(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        (binding ?: createBinding()).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(); initViews(); setupViews(); setupViewPager(); onViewReady()
        initListener(); setListeners(); bindEvents()
        initData(); loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
