/*
 * Renders the header of a news list item: avatar, author or media name, an optional choice marker,
 * a post-review status label and a report button. The constructor inflates the layout, requires
 * each child view and wires the report button to an ActionHandler. bindNews then fills the views
 * from one News, picking the heading by objType; it can be called again on the same instance
 * because it first resets the background and choice marker. A touch override gives the report
 * button a ripple background on press, and two setters attach click actions to the avatar and
 * name.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.gallatra.android.novanews.R.drawable as DrawableIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringIds
import app.ui.listeners.ActionHandler
import databinding.NewListItemTopBinding
import app.util2.EventTracker
import app.util2.ViewUtils as ViewHelper
import com.gallatra.android.novanews.model.ElectionPostContent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.UserContent as PostContent
import com.google.android.material.imageview.ShapeableImageView
import app.util.ViewFinder

class NewListItemTopView constructor(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet, 0) {

    var onItemClick: ((Int, FragmentActivity, News) -> Unit)? = null
    /** Handed to the report dialog that the list's "more" action opens for others' content. */
    var actionListener: callback.ClickCallback<Int, androidx.fragment.app.DialogFragment, News, Unit>? = null
    val binding: NewListItemTopBinding
    /**
     * The last item passed to bindNews, or null until the first bind.
     */
    var news: News? = null

    init {
        // Inflated without attaching and then added, so the layout root is this LinearLayout's
        // only child and is cast to LinearLayout for the binding.
        val root = LayoutInflater.from(context).inflate(LayoutIds.view_news_list_item_top, this, false)
        addView(root)
        // The lookups are nested, so the first missing ID throws a NullPointerException naming it.
        // The binding is assigned only when all five views exist.
        val avatarView = ViewFinder.findChildViewById(ResourceIds.avatar_view, root) as AvatarView?
        if (avatarView == null) {
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ResourceIds.avatar_view)}")
        } else {
            val ivChoice = ViewFinder.findChildViewById(ResourceIds.iv_choice, root) as AppCompatImageView?
            if (ivChoice == null) {
                throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ResourceIds.iv_choice)}")
            } else {
                val moreIv = ViewFinder.findChildViewById(ResourceIds.iv_report, root) as ShapeableImageView?
                if (moreIv == null) {
                    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ResourceIds.iv_report)}")
                } else {
                    val mediaName = ViewFinder.findChildViewById(ResourceIds.tv_media_name, root) as TextView?
                    if (mediaName == null) {
                        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ResourceIds.tv_media_name)}")
                    } else {
                        val tvPostStatus = ViewFinder.findChildViewById(ResourceIds.tv_post_status, root) as AppCompatTextView?
                        if (tvPostStatus == null) {
                            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(ResourceIds.tv_post_status)}")
                        } else {
                            binding = NewListItemTopBinding(
                                root as LinearLayout,
                                avatarView,
                                ivChoice,
                                moreIv,
                                mediaName,
                                tvPostStatus
                            )

                            // The report button's click goes to an ActionHandler built with this
                            // view and the context.
                            ViewHelper.setOnClickAction(moreIv,
                                ActionHandler(10, this, context)
                            )
                        }
                    }
                }
            }
        }
    }

    fun bindNews(news: News, needPostStatus: Boolean) {
        this.news = news
        // Reset at the start of each bind so a reused view does not keep state from the previous
        // item.
        binding.root.setBackgroundColor(Color.TRANSPARENT)
        binding.ivChoice.visibility = View.GONE

        // Post and Discuss items show the author of their typed content, falling back to an empty
        // heading when that content is null or of another class. Every other type shows
        // news.mediaName. For example, a Discuss item whose realElectionContent is not an
        // ElectionPostContent gets an empty name and no status update.
        val heading = when (news.objType) {
            ObjTypeEnum.Post.type -> {
                (news.realPostContent as? PostContent)?.let {
                    // When needPostStatus is false, the status label is not touched and keeps
                    // whatever visibility and text it had before.
                    if (needPostStatus) {
                        updatePostStatus(it.status)
                    }
                    it.author
                } ?: ""
            }

            ObjTypeEnum.Discuss.type -> {
                (news.realElectionContent as? ElectionPostContent)?.let {
                    // ivChoice is hidden at the start of every bind and shown only for edit-choice
                    // Discuss items. The event is logged on every bind of an edit-choice item.
                    if (it.isEditChoice) {
                        binding.ivChoice.visibility = View.VISIBLE
                        EventTracker.instance.logAnalyticsEvent(
                            "Election_Discuss_HotPost_Show"
                        )
                    } else {
                        binding.ivChoice.visibility = View.GONE
                    }
                    if (needPostStatus) {
                        updatePostStatus(it.status)
                    }
                    it.author
                } ?: ""
            }

            else -> {
                news.mediaName
            }
        }
        binding.tvMediaName.text = heading
        // The avatar is bound from the whole News, regardless of which heading branch ran.
        binding.avatarView.bind(news)
    }

    private fun updatePostStatus(
        status: Int
    ) {
        // For example, status 2 sets the rejected string in red on its matching background, while
        // status 0 or 3 falls through to the under-review string in blue.
        binding.tvPostStatus.apply {
            // 1 hides the label, 2 shows the rejected label, any other status the under-review label
            when (status) {
                1 -> {
                    visibility = View.GONE
                }

                else -> {
                    visibility = View.VISIBLE
                    when (status) {
                        2 -> {
                            setText(StringIds.App_Post_NoPass)
                            // TextColor #FB2626
                            setTextColor(Color.parseColor("#FB2626"))
                            setBackgroundResource(DrawableIds.bg_r2_26fb2626)
                        }

                        else -> {
                            setText(StringIds.App_Post_UderView)
                            // #1070FF
                            setTextColor(Color.parseColor("#1070FF"))
                            setBackgroundResource(DrawableIds.bg_r2_261070ff)
                        }
                    }
                }
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // A null event goes straight to super with no hit test.
        event ?: return super.dispatchTouchEvent(event)
        val viewWidth: Int = binding.ivReport.width
        val viewHeight: Int = binding.ivReport.height
        val viewX: Int = binding.ivReport.left
        val viewY: Int = binding.ivReport.top
        // Builds ivReport's bounds from its left and top, then tests them against the event's x
        // and y. For example, left 300, top 10 and a 48x48 size give Rect(300, 10, 348, 58), and a
        // down event at (320, 30) falls inside.
        val rect = Rect(viewX, viewY, viewX + viewWidth, viewY + viewHeight)
        when (event.action) {
            // Only ACTION_DOWN is checked; other actions leave the background as it is.
            MotionEvent.ACTION_DOWN -> {
                if (rect.contains(event.x.toInt(), event.y.toInt())) {
                    binding.ivReport.setBackgroundResource(DrawableIds.ripple_c1)
                }
            }
        }
        // Always delegates, so the event still reaches the children and the report button's click
        // handler runs as usual.
        return super.dispatchTouchEvent(event)
    }

    /**
     * Click actions are attached through the same ViewHelper used for the report button.
     */
    fun setAvatarClick(action: (View) -> Unit) {
        ViewHelper.setOnClickAction(binding.avatarView, action)
    }

    fun setMediaNameClick(action: (View) -> Unit) {
        ViewHelper.setOnClickAction(binding.tvMediaName, action)
    }
}
