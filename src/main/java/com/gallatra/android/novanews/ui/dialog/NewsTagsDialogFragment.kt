package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.ClickDispatcher
import app.adapter.ListTag
import app.adapter.TagAdapter2
import app.colors.DialogDismissListener
import app.home.MediaFollowViewModel
import app.ui.binding.NewsTagsBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.network.rsp.AreaKeyWord
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/**
 * A news' tags: a tap on a word searches it, on a source follows it, and areas can be followed or
 * not; on closing, the listener stores the areas whose follow state changed.
 */
class NewsTagsDialogFragment : BaseBindingDialogFragment<NewsTagsBinding>() {

    val tagBeans = ArrayList<ListTag>()

    /** The news' areas as they were, and the copies whose follow state the reader changes. */
    val areaKeyWords = ArrayList<AreaKeyWord>()
    val followAreas = ArrayList<AreaKeyWord>()
    val originalKeyWords get() = areaKeyWords
    val keyWords get() = followAreas

    val mediaViewModel: Lazy<ViewModel> = lazy { ViewModelProvider(this)[MediaFollowViewModel::class.java] }
    private var dismissListener: DialogDismissListener? = null

    override fun createBinding() = NewsTagsBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        val binding = binding ?: return
        binding.rvList.layoutManager = LinearLayoutManager(context)
        binding.rvList.adapter = TagAdapter2(tagBeans, ClickDispatcher(this, 3), "NewsTags")
        ViewUtils.setOnClick(binding.ivClose, app.ui.callbacks.ActionDispatcher(this, 21))
    }

    fun showWithListener(fragmentManager: FragmentManager, listener: DialogDismissListener) {
        dismissListener = listener
        show(fragmentManager)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.dismiss()
    }
}
