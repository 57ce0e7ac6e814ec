/*
 * Shows the comment list in a bottom sheet sized to two thirds of the screen height. onCreateView
 * inflates and binds the layout and keeps the binding. onViewCreated then places the lazily
 * created CommentListFragment into the container with id fly, sets the header text and wires the
 * close button to dismiss.
 */
package com.gallatra.android.novanews.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.databinding.DialogCommentListBottomBinding
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import common.getSystemDisplayMetrics
import utils.click

/**
 * 评论列表弹窗
 */
class CommentListBottomDialog : BottomSheetDialogFragment() {

    /**
     * Created once on first use and kept for the dialog's lifetime, so onViewCreated adds this
     * same instance whenever the container holds no fragment yet.
     */
    private val commentListFragment by lazy { CommentListFragment.newInstance() }
    var binding: DialogCommentListBottomBinding? = null

    override fun getTheme(): Int = R.style.BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated against the container without attaching it, then bound, so the sheet decides
        // where the root is added.
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.dialog_comment_list_bottom,
            container,
            false
        ).let {
            DialogCommentListBottomBinding.bind(it)
        }
        binding = inflate
        // The sheet takes two thirds of the screen height
        inflate.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getSystemDisplayMetrics().heightPixels * 2 / 3
        )
        return inflate.root
    }

    override fun onStart() {
        super.onStart()
        view?.post {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the child fragment manager restores the earlier fragment into fly, so
        // adding only when the container is empty keeps a single list; allowStateLoss lets the
        // commit go through even if state was already saved.
        if (childFragmentManager.findFragmentById(R.id.fly) == null) {
            childFragmentManager.commit(allowStateLoss = true) {
                add(R.id.fly, commentListFragment)
            }
        }

        binding?.tvCommentCount?.setText(R.string.App_Comment)

        binding?.actionClose?.click {
            dismiss()
        }
    }
}
