/*
 * Binds one user post into a row: header, location, text, its own images or a quoted news or
 * video, and a list of subjects, then click and touch listeners. Read state drives the text colors
 * through updateReadState, which a row tap also calls after marking the news read. Taps on subject
 * rows from the inner SubjectAdapter reach onClickListener as CLICK_USER_CONTENT_SUBJECT.
 */
package app.adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ClickActionLambda
import app.colors.ColorRes
import app.dispatch3.CallbackRunnable
import app.model.reaction.ClickAction
import app.ui.binding.NorPostBinding
import app.ui.binding.SubjectItemBinding
import app.util2.EventTracker
import app.util2.ViewUtils
import app.election.holder.TouchFeedbackListener as PostTouchListener
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * @desp Post详情视图
 */
class PostViewHolder(val context: Context, val binding: NorPostBinding, onClickLister: (View, Any, ClickAction) -> Unit, val isCompact: Boolean) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Both post taps and subject taps end in this callback.
     */
    val onClickListener: (View, Any, ClickAction) -> Unit = onClickLister
    private val subjectAdapter: SubjectAdapter by lazy {
        SubjectAdapter()
    }
    /**
     * Null until the first bind; ClickListener reads it and does nothing while it is null.
     */
    var news: News? = null

    /**
     * Runs once per holder: subjects are laid out in a flex row, and the adapter stays attached
     * for all later binds.
     */
    init {
        val flexBox = FlexboxLayoutManager(context, FlexDirection.ROW)
        binding.rvSubjects.layoutManager = flexBox
        binding.rvSubjects.adapter = subjectAdapter
    }

    /**
     * 绑定Post
     */
    fun bind(news: News, showPostSuccess: Boolean) {
        this.news = news
        // Logged on every bind with the flag, so rebinding the same post while scrolling logs it
        // again.
        if (showPostSuccess) {
            EventTracker.instance.logAnalyticsEvent("Sum_PostSuccess_Show")
        }

        val realPostContent = news.realPostContent
        // With no realPostContent, none of the row's views change; only the listeners below are
        // set.
        if (realPostContent != null) {
            binding.tvPublish.text = realPostContent.getPublish(context)
            val displayArea = realPostContent.displayArea
            // Area text, location icon and dot are shown or hidden together; a null or empty
            // displayArea hides all three.
            if (TextUtils.isEmpty(displayArea)) {
                binding.cityName.visibility = View.GONE
                binding.icLocation.visibility = View.GONE
                binding.dot.visibility = View.GONE
            } else {
                binding.cityName.visibility = View.VISIBLE
                binding.icLocation.visibility = View.VISIBLE
                binding.dot.visibility = View.VISIBLE
                binding.cityName.text = displayArea
            }

            //显示转发新闻
            if (TextUtils.isEmpty(realPostContent.quoteId)) {
                binding.clQuote.visibility = View.GONE // 隐藏转发时的控件
                if (realPostContent.imgList.isEmpty()) {
                    binding.cardListImgContent.visibility = View.GONE
                } else {
                    binding.cardListImgContent.visibility = View.VISIBLE
                    val size = realPostContent.imgList.size
                    // Beyond four images, the overlay shows the extra count; for example, 7 images
                    // show "+3", while 4 or fewer hide the overlay.
                    if (size > 4) {
                        binding.tvMoreImg.text = "+${size - 4}"
                        binding.tvMoreImg.visibility = View.VISIBLE
                    } else {
                        binding.tvMoreImg.visibility = View.GONE
                    }
                    // Filling the images runs later on the UI thread, after bind returns;
                    // CallbackRunnable gets this holder and the content.
                    binding.imageContainer.post(CallbackRunnable(this, realPostContent))
                }
            } else {
                binding.cardListImgContent.visibility = View.GONE
                binding.clQuote.visibility = View.VISIBLE
                if (realPostContent.quoteType == ObjTypeEnum.New.type) {
                    binding.viewQuoteNews.visibility = View.VISIBLE
                    binding.viewQuoteVideo.visibility = View.GONE
                    binding.viewQuoteNews.bindQuote(realPostContent.quoteNews())
                } else if (realPostContent.quoteType == ObjTypeEnum.Video.type) {
                    binding.viewQuoteNews.visibility = View.GONE
                    binding.viewQuoteVideo.visibility = View.VISIBLE
                    binding.viewQuoteVideo.bindQuote(realPostContent.quoteVideo())
                }
            }

            val subjectIdList: List<SubjectResp> = realPostContent.subjectIdList
            // The subject list is replaced wholesale and the whole adapter refreshed, so no rows
            // from the previous post remain.
            subjectAdapter.items.clear()
            subjectAdapter.items.addAll(subjectIdList)
            subjectAdapter.notifyDataSetChanged()
            binding.tvContent.text = realPostContent.content
            binding.tvContent.setTag(realPostContent.newsId)
            updateReadState(news)
        }

        // A fresh listener per bind captures this news and flag, so a recycled row reports the
        // post it now shows.
        binding.root.setOnClickListener(NewsReadClickListener(showPostSuccess, news, this))

        val touchListener = PostTouchListener(this)
        binding.root.setOnTouchListener(touchListener)
    }

    /**
     * 更新当前的阅读状态，决定文字的颜色
     */
    fun updateReadState(news: News) {
        binding.postHeader.bindNews(news, !isCompact)
        // Also called on its own after a tap marks the news read; only isRead == 1 dims the
        // content to t3, and other values keep t1.
        if (news.isRead == 1) {
            binding.tvContent.setTextColor(ContextCompat.getColor(context, ColorRes.t3))
        } else {
            binding.tvContent.setTextColor(ContextCompat.getColor(context, ColorRes.t1))
        }
        binding.contentDataView.setContentData(news)
    }

    companion object {
        const val UNSET_INDEX = 0
    }

    /** A subject tapped: handed to the row's click callback, which opens the subject's news. */
    class ClickActionLambda(private val holder: SubjectViewHolder, private val post: PostViewHolder) : (View) -> Unit {
        /**
         * Reads subjectResp at tap time, so a recycled row sends the subject it was bound to last;
         * a row not yet bound sends nothing.
         */
        override fun invoke(view: View) {
            holder.subjectResp?.let { post.onClickListener(view, it, ClickAction.CLICK_USER_CONTENT_SUBJECT) }
        }
    }

    inner class SubjectViewHolder(val binding: SubjectItemBinding) : RecyclerView.ViewHolder(binding.root) {
        var subjectResp: SubjectResp? = null

        init {
            binding.ivClose.visibility = View.GONE
            ViewUtils.setOnClickAction(binding.root, ClickActionLambda(this, this@PostViewHolder))
        }

    }

    inner class SubjectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items: MutableList<SubjectResp> = mutableListOf()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates SubjectViewHolder rows.
            val vh: SubjectViewHolder = holder as SubjectViewHolder
            val subjectResp = items[position]
            vh.subjectResp = subjectResp
            vh.binding.tvSubjectName.text = subjectResp.getSubjectName()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = SubjectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SubjectViewHolder(binding)
        }
    }

    /** The post's tap as a callback (DispatchFunction0's last kind): the shown post opens. */
    inner class ClickListener : (View) -> Unit {
        override fun invoke(view: View) {
            // Passes false as showPostSuccess, so this path logs no post-success click event.
            news?.let { NewsReadClickListener(false, it, this@PostViewHolder).onClick(view) }
        }
    }
}

/** A subject's name, as the subject list reads it. */
private fun SubjectResp.getSubjectName() = subjectName
