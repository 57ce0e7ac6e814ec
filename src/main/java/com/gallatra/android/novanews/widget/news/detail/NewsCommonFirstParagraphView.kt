/*
 * Builds the header of a news detail page from a News item, into a layout inflated straight into
 * this ConstraintLayout. bind first picks between the "history today" date box and the publish
 * time with its split line, then sets title, author and time. It then hands off to
 * bindSourceAndFollow, which binds the source icon and decides the follow button, and last wires
 * clicks to the NewsItemActionHandler. bindFollowState can be called alone later to refresh only
 * the follow label after the followed flag changes.
 */
package com.gallatra.android.novanews.widget.news.detail

import app.util2.DateUtils
import analytics.setClickListener
import analytics.setTitleStyle
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.news.home.NewsItemActionHandler
import app.ui.binding.ItemNewsCommonFirstParagraphBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum

class NewsCommonFirstParagraphView(
        context: Context,
        attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this view; the
     * binding is public so callers can reach those views.
     */
    val binding: ItemNewsCommonFirstParagraphBinding = ItemNewsCommonFirstParagraphBinding.inflate(
            LayoutInflater.from(context), this, true
    )

    companion object {
        const val DEFAULT_VALUE = 0
    }

    fun bindSourceAndFollow(news: News) {
        with(binding) {
            // The activity is null when the context is not a FragmentActivity.
            sourceIcon.bindSource(news, context as? FragmentActivity, sourceName)

            when {
                // Discuss and Post items never show the follow button; each other type goes on to
                // bindFollowState.
                news.objType == ObjTypeEnum.Discuss.type -> {
                    actionFollow.visibility = View.INVISIBLE
                }
                news.objType == ObjTypeEnum.Post.type -> {
                    actionFollow.visibility = View.INVISIBLE
                }
                else -> {
                    bindFollowState(news)
                }
            }
        }
    }

    fun bindFollowState(it: News) {
        // Only New items are touched here; for any other type the button keeps whatever visibility
        // and text it already had.
        if (it.objType == ObjTypeEnum.New.type) {
            with(binding) {
                actionFollow.visibility = View.VISIBLE
                // Only followed == 1 counts as following, shown with colour t4; any other value, 0
                // included, gives the Follow label in colour c5.
                if (it.followed == 1) {
                    actionFollow.text = actionFollow.context.getString(R.string.App_Following)
                    actionFollow.setTextColor(ContextCompat.getColor(actionFollow.context, R.color.t4))
                } else {
                    actionFollow.text = actionFollow.context.getString(R.string.App_Common_Follow)
                    actionFollow.setTextColor(ContextCompat.getColor(actionFollow.context, R.color.c5))
                }
            }
        }
    }

    fun bind(
            news: News,
            titleLevel: Int,
            onClickLister: NewsItemActionHandler
    ) {
        with(binding) {
            if (news.isHistoryNews) {
                //显示历史上的今天
                cvHistoryTodayTime.visibility = VISIBLE
                tvHistoryTodayTime.text = DateUtils.formatFullDate(context, news.dayTime, null)

                newTime.visibility = GONE
                splitLine.visibility = GONE
            } else {
                cvHistoryTodayTime.visibility = GONE

                newTime.visibility = VISIBLE
                splitLine.visibility = VISIBLE
            }

            // 标题
            newsTitle.setTitleStyle(titleLevel, 22)
            // An empty title hides the view without clearing it, so old text stays but is never
            // seen.
            if (news.title.isEmpty()) {
                newsTitle.visibility = GONE
            } else {
                newsTitle.text = news.title
                newsTitle.visibility = VISIBLE
            }
            newsTitle.isClickable = false

            //作者
            if (news.author.isNotEmpty() && news.isCopyrighted) {
                tvAuthor.text = news.author
                tvAuthor.visibility = VISIBLE
            } else {
                tvAuthor.visibility = GONE
            }

            // 时间
            newTime.text = news.getPublish(context)

            // 媒体信息和关注按钮
            bindSourceAndFollow(news)

            // action
            actionFollow.setClickListener { onClickLister.onFollowClick(news) }
            // Listeners are set again on each bind and capture this call's news, so a reused view
            // reports the item it now shows.
            sourceIcon.setClickListener { onClickLister.onMediaIconClick(news) }
            sourceName.setClickListener { onClickLister.onMediaClick(news) }
        }
    }

    // The names the news detail's rows bind the header by.
    fun bindNews(news: News, fontGear: Int, onClickLister: NewsItemActionHandler) = bind(news, fontGear, onClickLister)

    /**
     * Alias for bindSourceAndFollow.
     */
    fun showSource(news: News) = bindSourceAndFollow(news)

    /**
     * Alias for bindFollowState.
     */
    fun updateFollow(news: News) = bindFollowState(news)
}
