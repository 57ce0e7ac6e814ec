package com.gallatra.android.novanews.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.InflatedBinding
import com.gallatra.android.novanews.R

// Bindings of the dialogs whose code imports them from this package.

class DialogCommonBinding(root: View) : InflatedBinding(root) {
    val tvTitle: TextView = find(R.id.tv_title)
    val btnOk: TextView = find(R.id.btn_ok)
    val btnCancle: TextView = find(R.id.btn_cancle)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogCommonBinding(inflateLayout(inflater, R.layout.dialog_common, parent, attach))
    }
}

class DialogCommonSingleBtnBinding(root: View) : InflatedBinding(root) {
    val tvTitle: TextView = find(R.id.tv_title)
    val tvContent: TextView = find(R.id.tv_content)
    val tvYes: TextView = find(R.id.tv_yes)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogCommonSingleBtnBinding(inflateLayout(inflater, R.layout.dialog_common_single_btn, parent, attach))
    }
}

class DialogCommonTitleBtnBinding(root: View) : InflatedBinding(root) {
    val tvTitle: TextView = find(R.id.tv_title)
    val tvContent: TextView = find(R.id.tv_content)
    val btnOk: TextView = find(R.id.btn_ok)
    val btnCancle: TextView = find(R.id.btn_cancle)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogCommonTitleBtnBinding(inflateLayout(inflater, R.layout.dialog_common_title_btn, parent, attach))
    }
}

class DialogCommentListBottomBinding(root: View) : InflatedBinding(root) {
    val tvCommentCount: TextView = find(R.id.tv_comment_count)
    val actionClose: ImageView = find(R.id.action_close)

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogCommentListBottomBinding(view)
    }

    /** The sheet's title, as ActionDispatcher 18 sets it to the comment count's text. */
    val titleView: TextView get() = tvCommentCount
}

class DialogCommunityGuidelinesBinding(root: View) : InflatedBinding(root) {
    val tvContent: TextView? = root.findViewById(R.id.tv_content)
    val tvViewAll: TextView = find(R.id.tv_view_all)
    val tvAgree: TextView = find(R.id.tv_agree)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogCommunityGuidelinesBinding(inflateLayout(inflater, R.layout.dialog_community_guidelines, parent, attach))
    }
}

class DialogCommentMenuBinding(root: View) : InflatedBinding(root) {
    val tvBlock: TextView = find(R.id.tv_block)
    val ivBlockUser: ImageView = find(R.id.iv_block_user)
    val tvReportUser: TextView = find(R.id.tv_report_user)
    val llCopy: View = find(R.id.ll_copy)
    val llBlockUser: View = find(R.id.ll_block_user)
    val llReportUser: View = find(R.id.ll_report_user)
    val llReport: View = find(R.id.ll_report)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogCommentMenuBinding(inflateLayout(inflater, R.layout.dialog_comment_menu, parent, attach))
    }
}

class DialogAddTopNewsWidgetTipBinding(root: View) : InflatedBinding(root) {
    val actionClose: ImageView = find(R.id.action_close)
    val layoutNews = app.ui.binding.NewsWidgetTipBinding(find(R.id.layout_news))
    val tvAdd: TextView = find(R.id.tv_add)
    val tvMore: TextView = find(R.id.tv_more)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogAddTopNewsWidgetTipBinding(inflateLayout(inflater, R.layout.dialog_add_top_news_widget_tip, parent, attach))
    }
}

class DialogAddTrendsWidgetTipBinding(root: View) : InflatedBinding(root) {
    val actionClose: ImageView = find(R.id.action_close)
    val layoutWidgetTip = app.ui.binding.TrendsWidgetTipBinding(find(R.id.layout_widget_tip))
    val tvAdd: TextView = find(R.id.tv_add)
    val tvMore: TextView = find(R.id.tv_more)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogAddTrendsWidgetTipBinding(inflateLayout(inflater, R.layout.dialog_add_trends_widget_tip, parent, attach))
    }
}
