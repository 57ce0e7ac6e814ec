/*
 * Holds typed view references for the app's dialogs, list rows and small views, and each class
 * extends InflatedBinding. Two kinds appear. One takes the root View and resolves every child
 * through find as it is constructed, usually with a companion inflate that passes a layout id to
 * inflateLayout. The other receives its children already resolved as constructor arguments from
 * whoever inflated the layout. Lookups run once, in declaration order, during construction, so a
 * binding holds only those references and must be built after its layout exists.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.AvatarView
import com.gallatra.android.novanews.widget.ShareItemToImageView
import com.gallatra.android.novanews.widget.TypeFaceFontView
import com.gallatra.android.novanews.widget.VideoTopNewsView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView

// Bindings of the dialogs and views whose code imports them from this package.

/** dialog_clean_cache, which CleanCacheDialogFragment binds itself. */
class DialogCleanCacheBinding(
    root: ConstraintLayout,
    val loading: ProgressBar,
    val lottieView: LottieAnimationView,
    val tip: TextView,
) : InflatedBinding(root)

/**
 * Built from views its caller has already looked up. root is the fourth parameter, not the first,
 * so positional callers must pass arguments in exactly this order.
 */
class PermissionNoticeRetentionBinding(
    val btnCancle: TextView,
    val btnOk: TextView,
    val tvTipDesc: AppCompatTextView,
    root: ConstraintLayout,
    val ivClose: ShapeableImageView,
) : InflatedBinding(root)

/**
 * Has the same parameters, in the same order, as PermissionNoticeRetentionBinding, but it is a
 * separate type. One cannot be passed where the other is expected, even though their fields match.
 */
class PermissionFsiRetentionBinding(
    val btnCancle: TextView,
    val btnOk: TextView,
    val tvTipDesc: AppCompatTextView,
    root: ConstraintLayout,
    val ivClose: ShapeableImageView,
) : InflatedBinding(root)

/**
 * Every child arrives pre-resolved. vNoticeAllow is typed as plain View, so only View members are
 * available on it without a cast.
 */
class PermissionHowNoticeBinding(
    root: ConstraintLayout,
    val btnOk: TextView,
    val clFun1: ConstraintLayout,
    val clFun2: ConstraintLayout,
    val ivClose: ShapeableImageView,
    val tvNoticeTip: AppCompatTextView,
    val vNoticeAllow: View,
) : InflatedBinding(root)

/**
 * Nothing is looked up here. A wrong view handed to this constructor goes unnoticed until code
 * uses that field.
 */
class PermissionHowFsiBinding(
    root: ConstraintLayout,
    val btnOk: TextView,
    val clFsi: ConstraintLayout,
    val ivClose: ShapeableImageView,
) : InflatedBinding(root)

/**
 * actionClose is a LinearLayout rather than a text view, so a close listener goes on the whole
 * container. topLine and bottomLine are typed as plain View.
 */
class DialogContactUsBinding(
    root: ConstraintLayout,
    val actionClose: LinearLayout,
    val actionSend: TextView,
    val bottomLine: View,
    val developer: TextView,
    val email: TextView,
    val topLine: View,
) : InflatedBinding(root)

/**
 * As in the retention bindings, root comes after the first three children, so argument order
 * matters for positional callers.
 */
class DialogElectionScheduleBinding(
    val tvNewsTitle: TextView,
    val tvTime: TextView,
    val tvYes: AppCompatTextView,
    root: ConstraintLayout,
    val ivClose: ShapeableImageView,
) : InflatedBinding(root)

/**
 * The four children are resolved from root while the constructor runs. Each val is fixed after
 * that, so a child replaced in the hierarchy later leaves the field pointing at the old view.
 */
class DelCommentBinding(root: View) : InflatedBinding(root) {
    // Declared as LinearLayout. Callers get this declared type whatever the view is called.
    val clRootContent: LinearLayout = find(R.id.cl_root_content)
    val llCopy: LinearLayout = find(R.id.ll_copy)
    val llDel: LinearLayout = find(R.id.ll_del)
    val tvDelete: TextView = find(R.id.tv_delete)

    // The companion lets callers write DelCommentBinding.inflate(...) without an instance.
    companion object {
        // JvmStatic makes inflate a static method for Java. JvmOverloads generates one-, two- and
        // three-argument versions, so Java callers can omit attach, or both parent and attach, and
        // get the defaults null and false.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DelCommentBinding(inflateLayout(inflater, R.layout.dialog_del_comment, parent, attach))
    }
}

/**
 * Rating dialog: a close button, five stars, a feedback text and input, and a submit button, all
 * resolved from layout_rate.
 */
class RateDialogBinding(root: View) : InflatedBinding(root) {
    val actionClose: ImageView = find(R.id.action_close)
    /**
     * JvmField exposes ivStar1 to Java as a public field with no getter, so Java reads
     * binding.ivStar1 directly. Fields without it, such as actionClose, are reached from Java
     * through getters like getActionClose().
     */
    @JvmField
    val ivStar1: ImageView = find(R.id.iv_star_1)
    /**
     * Each of the five stars carries the same JvmField. Java code that loops over them must name
     * each field, because there is no array.
     */
    @JvmField
    val ivStar2: ImageView = find(R.id.iv_star_2)
    @JvmField
    val ivStar3: ImageView = find(R.id.iv_star_3)
    @JvmField
    val ivStar4: ImageView = find(R.id.iv_star_4)
    /**
     * This is the last star. A sixth would need its own field here and a matching view id in
     * layout_rate.
     */
    @JvmField
    val ivStar5: ImageView = find(R.id.iv_star_5)
    val tvFeedback: TextView = find(R.id.tv_feedback)
    /**
     * An EditText, so its content is whatever the user typed. getText returns an Editable that is
     * empty when nothing was entered.
     */
    val rateContent: EditText = find(R.id.rate_content)
    /**
     * The submit control is a TextView. Any click listener comes from the dialog code, not from
     * this class.
     */
    val rateButton: TextView = find(R.id.rate_button)

    /**
     * Same companion shape as the other inflate-based bindings. It differs only in the layout id
     * handed to inflateLayout.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            RateDialogBinding(inflateLayout(inflater, R.layout.layout_rate, parent, attach))
    }
}

/** The notification notice that the permission dialogs include. */
class IncludeNotificationNoticeBinding(root: View) : InflatedBinding(root) {
    /**
     * content1 and content2 are looked up inside the view passed to bind, not across the whole
     * dialog.
     */
    val content1: TextView = find(R.id.content1)
    val content2: TextView = find(R.id.content2)

    /**
     * Offers bind instead of inflate.
     */
    companion object {
        // bind inflates nothing. The view passed in must already contain content1 and content2,
        // since they are resolved from it during construction.
        @JvmStatic
        fun bind(view: View) = IncludeNotificationNoticeBinding(view)
    }
}

/** The full-screen notice that the full-screen permission dialog includes. */
class FullScreenIncludeBinding(root: View) : InflatedBinding(root) {
    /**
     * This binding has no child fields.
     */
    companion object {
        /**
         * bind only wraps the view, so a full-screen notice can be passed around as a typed
         * binding.
         */
        @JvmStatic
        fun bind(view: View) = FullScreenIncludeBinding(view)
    }
}

/**
 * Permission accept dialog: close, skip and open actions, plus the included notification notice.
 */
class PermissionAcceptBinding(root: View) : InflatedBinding(root) {
    val actionClose: AppCompatTextView = find(R.id.action_close)
    /**
     * Builds a nested binding from the child with id include_notification. Its content1 and
     * content2 are searched only inside that child. The lookup runs in declaration order, after
     * actionClose and before tvSkip.
     */
    val includeNotification = IncludeNotificationNoticeBinding(find(R.id.include_notification))
    val tvSkip: AppCompatTextView = find(R.id.tv_skip)
    val tvOpen: AppCompatTextView = find(R.id.tv_open)

    /**
     * Inflates dialog_permission_accept. The nested include binding is constructed as part of
     * that.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            PermissionAcceptBinding(inflateLayout(inflater, R.layout.dialog_permission_accept, parent, attach))
    }
}

/**
 * Same four parameters, in the same order, as PermissionAcceptNotificationBinding below. The
 * separate type keeps the two dialogs' bindings from being swapped.
 */
class PermissionAcceptFsiBinding(
    root: ConstraintLayout,
    val actionClose: AppCompatTextView,
    val tvHow: AppCompatTextView,
    val tvOpen: AppCompatTextView,
) : InflatedBinding(root)

/**
 * Matches PermissionAcceptFsiBinding field for field: actionClose, tvHow and tvOpen, after a
 * ConstraintLayout root.
 */
class PermissionAcceptNotificationBinding(
    root: ConstraintLayout,
    val actionClose: AppCompatTextView,
    val tvHow: AppCompatTextView,
    val tvOpen: AppCompatTextView,
) : InflatedBinding(root)

/** view_local_top_news_big, which ItemLocalTopNewsViewBig holds. */
class LocalTopNewsBigBinding(root: View) : InflatedBinding(root) {
    /**
     * The big variant uses tvTop1, whereas the small variant's rank field is tvTop. Code shared
     * between them cannot use one name for both.
     */
    val tvTop1: TextView = find(R.id.tv_top_1)
    val tvTitle: TextView = find(R.id.tv_title)
    /**
     * Only the big variant has a media icon. LocalTopNewsSmallBinding has no ivMediaIcon.
     */
    val ivMediaIcon: ImageView = find(R.id.iv_media_icon)
    val tvMediaName: TextView = find(R.id.tv_media_name)
    val tvPublish: TextView = find(R.id.tv_publish)
    /**
     * ShapeableImageView, so its shape comes from the layout's shape appearance rather than from a
     * plain ImageView.
     */
    val ivNews: ShapeableImageView = find(R.id.iv_news)
    /**
     * A second image view beside ivNews, typed as a plain ImageView. It too is absent from the
     * small variant.
     */
    val ivNewsTop: ImageView = find(R.id.iv_news_top)

    /**
     * Inflates view_local_top_news_big with no parent and no attaching by default.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            LocalTopNewsBigBinding(inflateLayout(inflater, R.layout.view_local_top_news_big, parent, attach))
    }
}

/** view_local_top_news_small, which ItemLocalTopNewsSmallView holds. */
class LocalTopNewsSmallBinding(root: View) : InflatedBinding(root) {
    /**
     * The small variant has no ivMediaIcon or ivNewsTop. Code shared with LocalTopNewsBigBinding
     * can rely only on tvTitle, tvMediaName, tvPublish and ivNews.
     */
    val tvTop: TextView = find(R.id.tv_top)
    val tvTitle: TextView = find(R.id.tv_title)
    val tvMediaName: TextView = find(R.id.tv_media_name)
    val tvPublish: TextView = find(R.id.tv_publish)
    val ivNews: ShapeableImageView = find(R.id.iv_news)

    /**
     * Inflates view_local_top_news_small through inflateLayout, using the same defaults as the big
     * variant.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            LocalTopNewsSmallBinding(inflateLayout(inflater, R.layout.view_local_top_news_small, parent, attach))
    }
}

/** view_quote_news: a news quoted in a post. */
class ViewQuoteNewsBinding(root: View) : InflatedBinding(root) {
    /**
     * Both quote bindings expose tvTitle and ivClose. The source avatar is sourceIcon here but
     * ivMedia in ViewQuoteVideoBinding, so shared code must branch on the type.
     */
    val tvTitle: TextView = find(R.id.tv_title)
    /**
     * AvatarView is the app's own widget. This field only holds it.
     */
    val sourceIcon: AvatarView = find(R.id.source_icon)
    val sourceName: TextView = find(R.id.source_name)
    val newsImage: ShapeableImageView = find(R.id.news_image)
    /**
     * A plain ImageView next to the shaped newsImage. The two are separate fields and are shown or
     * hidden independently.
     */
    val newsImageTop: ImageView = find(R.id.news_image_top)
    val ivType: ImageView = find(R.id.iv_type)
    val ivClose: ImageView = find(R.id.iv_close)

    /**
     * Inflates view_quote_news. Java callers get all three overloads through JvmOverloads.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ViewQuoteNewsBinding(inflateLayout(inflater, R.layout.view_quote_news, parent, attach))
    }
}

/** view_quote_video: a video quoted in a post. */
class ViewQuoteVideoBinding(root: View) : InflatedBinding(root) {
    /**
     * Video quotes carry a cover and a play icon instead of newsImage and ivType. The set of
     * fields differs from ViewQuoteNewsBinding beyond their shared title and close.
     */
    val ivCover: ImageView = find(R.id.iv_cover)
    val ivPlay: ImageView = find(R.id.iv_play)
    val tvTitle: TextView = find(R.id.tv_title)
    /**
     * The source avatar of a video quote. Its name differs from sourceIcon in the news quote.
     */
    val ivMedia: AvatarView = find(R.id.iv_media)
    val tvMedia: TextView = find(R.id.tv_media)
    val ivClose: ImageView = find(R.id.iv_close)

    /**
     * Inflates view_quote_video with the same defaults as the other inflate functions.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ViewQuoteVideoBinding(inflateLayout(inflater, R.layout.view_quote_video, parent, attach))
    }
}

/** layout_hot_comments_stub, the hot comment under a news row, once its stub is inflated. */
class HotCommentBinding(
    root: LinearLayout,
    val avatarView: AvatarView,
    val timeView: TextView,
    val contentView: AppCompatTextView,
    val tvMe: AppCompatTextView,
    val userNameView: TextView,
) : InflatedBinding(root)

/** view_interaction, which InteractionView binds itself. */
class InteractionBinding(
    root: LinearLayout,
    val icShare: AppCompatImageView,
    val ivEmojiFirst: AppCompatImageView,
    val ivEmojiSecond: AppCompatImageView,
    val ivEmojiThird: AppCompatImageView,
    val ivLike: AppCompatImageView,
    val llComment: LinearLayout,
    val llLike: LinearLayout,
    val llReaction: LinearLayout,
    val llShare: LinearLayout,
    val tvCommentCount: AppCompatTextView,
    val tvEmoji: AppCompatTextView,
    val tvHintReact: AppCompatTextView,
    val tvLikeCount: AppCompatTextView,
) : InflatedBinding(root)

/** view_interaction_with_comment, which InteractionCommentView binds itself. */
class CommentBinding(
    root: LinearLayout,
    val icShare: AppCompatImageView,
    val inputComment: LinearLayout,
    val ivLike: AppCompatImageView,
    val llComment: ConstraintLayout,
    val llLike: LinearLayout,
    val llShare: LinearLayout,
    val tvComment: TextView,
    val tvCommentCount: TextView,
    val tvLikeCount: AppCompatTextView,
) : InflatedBinding(root)

/** dialog_news_custom_report: the reader's own reason for a report. */
class CustomReportDialogBinding(root: View) : InflatedBinding(root) {
    /**
     * The reader's text is read from this EditText. Nothing in this class checks whether it is
     * empty before tvConfirm is tapped.
     */
    val etContent: EditText = find(R.id.et_content)
    val tvCancel: TextView = find(R.id.tv_cancel)
    val tvConfirm: TextView = find(R.id.tv_confirm)

    /**
     * Inflates dialog_news_custom_report. The default call gives it no parent.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            CustomReportDialogBinding(inflateLayout(inflater, R.layout.dialog_news_custom_report, parent, attach))
    }
}

/** dialog_news_tags: a news' tags. */
class NewsTagsBinding(root: View) : InflatedBinding(root) {
    /**
     * Close button of the tags dialog.
     */
    val ivClose: ImageView = find(R.id.iv_close)
    /**
     * Nothing here sets an adapter on rvList. Filling the list is left to the code that shows the
     * dialog.
     */
    val rvList: RecyclerView = find(R.id.rv_list)

    /**
     * Inflates dialog_news_tags.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            NewsTagsBinding(inflateLayout(inflater, R.layout.dialog_news_tags, parent, attach))
    }
}

/** dialog_search_city_no_find: a city the search can't find. */
class CityNoFindBinding(root: View) : InflatedBinding(root) {
    /**
     * Closing only; the three inputs below are separate fields.
     */
    val ivClose: ImageView = find(R.id.iv_close)
    /**
     * The three EditTexts are read independently. Nothing here requires any of them to be filled
     * before actionSubmit.
     */
    val nameEdit: EditText = find(R.id.name_edit)
    val reasonEdit: EditText = find(R.id.reason_edit)
    val contactEdit: EditText = find(R.id.contact_edit)
    /**
     * The submit control is a TextView. Its listener is registered by the dialog code.
     */
    val actionSubmit: TextView = find(R.id.action_submit)

    /**
     * Inflates dialog_search_city_no_find with parent null and attach false unless the caller
     * gives others.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            CityNoFindBinding(inflateLayout(inflater, R.layout.dialog_search_city_no_find, parent, attach))
    }
}

/** dialog_news_report: what a reader can do about a news in a list. */
class DialogNewsReportBinding(root: View) : InflatedBinding(root) {
    /**
     * Each action is a LinearLayout row with its own icon and title fields. The separator lines
     * vLine1 to vLine3 are separate fields from the rows, so hiding a row leaves its line as it
     * was.
     */
    val actionNoInterested: LinearLayout = find(R.id.action_no_interested)
    val icInterested: ImageView = find(R.id.ic_interested)
    val interestedTitle: TextView = find(R.id.interested_title)
    /**
     * First separator. It is resolved between the no-interest row's title and the fake-news row.
     */
    val vLine1: View = find(R.id.v_line_1)
    val actionFakeNews: LinearLayout = find(R.id.action_fake_news)
    val icFake: ImageView = find(R.id.ic_fake)
    val fakeTitle: TextView = find(R.id.fake_title)
    /**
     * Only the fake-news row has a description field besides its title.
     */
    val fakeDesc: TextView = find(R.id.fake_desc)
    val vLine2: View = find(R.id.v_line_2)
    val actionBlock: LinearLayout = find(R.id.action_block)
    val icBlock: ImageView = find(R.id.ic_block)
    val blockTitle: TextView = find(R.id.block_title)
    val vLine3: View = find(R.id.v_line_3)
    val actionReport: LinearLayout = find(R.id.action_report)
    val icReport: ImageView = find(R.id.ic_report)
    val reportTitle: TextView = find(R.id.report_title)
    /**
     * Unlike the rows above it, the custom report row has no icon or title field of its own.
     */
    val actionCustomReport: LinearLayout = find(R.id.action_custom_report)
    /**
     * tagLine sits apart from actionTag, so the two are shown or hidden separately.
     */
    val tagLine: View = find(R.id.tag_line)
    val actionTag: LinearLayout = find(R.id.action_tag)

    /**
     * Inflates dialog_news_report. All nineteen lookups run in field order during construction.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogNewsReportBinding(inflateLayout(inflater, R.layout.dialog_news_report, parent, attach))
    }
}

/** dialog_ad_blockads, which BlockAdsDialogFragment binds itself. */
class DialogBlockAdsBinding(
    root: ConstraintLayout,
    val actionOpen: MaterialCardView,
    val clContent: ConstraintLayout,
    val mbClose: MaterialButton,
    val motionAd: MotionLayout,
    val tvVipTime: TextView,
) : InflatedBinding(root) {
    /** The motion layout under the name the ad handler runs its transition by. */
    val motionLayout get() = motionAd
}

/**
 * Retention prompt for a rewarded ad, with a close image and a continue text.
 */
class DialogAdRewardRetainBinding(root: View) : InflatedBinding(root) {
    val actionClose: ImageView = find(R.id.action_close)
    val tvContinue: TextView = find(R.id.tv_continue)

    /**
     * Inflates dialog_ad_reward_retain with the usual defaults.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogAdRewardRetainBinding(inflateLayout(inflater, R.layout.dialog_ad_reward_retain, parent, attach))
    }
}

/**
 * Update dialog.
 */
class DialogUpdateBinding(root: View) : InflatedBinding(root) {
    /**
     * Close image of the update dialog.
     */
    val actionClose: ImageView = find(R.id.action_close)
    /**
     * tvUpdate and actionUpdate are both TextViews and separate fields. Text and clicks are set on
     * each by the caller.
     */
    val tvUpdate: TextView = find(R.id.tv_update)
    /**
     * Holds the update notes. The text is set by the caller, since nothing here fills it.
     */
    val updateContent: TextView = find(R.id.update_content)
    val actionUpdate: TextView = find(R.id.action_update)

    /**
     * Inflates dialog_update.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogUpdateBinding(inflateLayout(inflater, R.layout.dialog_update, parent, attach))
    }
}

/**
 * A close image and an OK text, nothing else.
 */
class DialogGoogleReviewBinding(root: View) : InflatedBinding(root) {
    val actionClose: ImageView = find(R.id.action_close)
    val tvOk: TextView = find(R.id.tv_ok)

    /**
     * Inflates dialog_google_review with parent null and attach false by default.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogGoogleReviewBinding(inflateLayout(inflater, R.layout.dialog_google_review, parent, attach))
    }
}

/**
 * Inflates dialog_reading_activity_rule. The class name does not follow the layout name, so search
 * by layout id when tracing it.
 */
class RuleDialogBinding(root: View) : InflatedBinding(root) {
    /**
     * The only child field, used to close the rule dialog.
     */
    val tvClose: TextView = find(R.id.tv_close)

    /**
     * Same companion pattern as the other inflate-based bindings.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            RuleDialogBinding(inflateLayout(inflater, R.layout.dialog_reading_activity_rule, parent, attach))
    }
}

/** dialog_preference_follow_guide, which PreferenceFollowDialog binds itself. */
class PreferenceFollowBinding(root: ConstraintLayout, val btnOk: TextView) : InflatedBinding(root)

/** dialog_favor_news_menu, which FavorNewsDialogFragment binds itself. */
class DialogFavorNewsBinding(
    root: ConstraintLayout,
    val menuDelete: ConstraintLayout,
    val menuShare: ConstraintLayout,
    val rateLayout: ConstraintLayout,
) : InflatedBinding(root)

/** dialog_hint_reward_without_ad, which HintRewardWithoutAdPop binds itself. */
class HintRewardWithoutAdBinding(
    root: LinearLayout,
    val cardView: CardView,
    val ivArrowUp: AppCompatImageView,
    val ivDetailArrowUp: AppCompatImageView,
) : InflatedBinding(root)

/** dialog_fsi_permission, which FsiPermissionDialog binds itself. */
class FsiPermissionBinding(
    root: ConstraintLayout,
    val actionClose: AppCompatTextView,
    val actionOpen: AppCompatTextView,
    val btnCancel: TextView,
    val btnOk: TextView,
    val clSecondCheck: ConstraintLayout,
    val tvDetail1: AppCompatTextView,
    val tvDetail2: AppCompatTextView,
    val tvLocation: AppCompatTextView,
    val tvNewNotificationClose: AppCompatTextView,
    val tvNewNotificationTips2: AppCompatTextView,
    val tvTip: AppCompatTextView,
    val tvTotal: AppCompatTextView,
) : InflatedBinding(root)

/** item_settings_menu, which MenuItemView binds itself. */
class MenuItemBinding(
    root: ConstraintLayout,
    val badge: View,
    val menuIcon: AppCompatImageView,
    val menuTitle: TextView,
    val right: AppCompatImageView,
    val rightText: TextView,
    val switchCompat: SwitchCompat,
    val underLine: View,
) : InflatedBinding(root)

/** dialog_reading_master: the current reading event that ReadingMasterDialogFragment offers. */
class RewardViewHolder(root: View) : InflatedBinding(root) {
    /**
     * Typed as plain View, so only View members are available on the content area without a cast.
     */
    val content: View = find(R.id.content)
    val actionClose: ImageView = find(R.id.action_close)
    /**
     * The event illustration. Loading an image into it is the caller's job.
     */
    val ivEventIllustration: ImageView = find(R.id.iv_event_illustration)
    val tvTitle: TextView = find(R.id.tv_title)
    val tvEventTitle: TextView = find(R.id.tv_event_title)
    /**
     * Holds text only. Nothing in this class counts down or refreshes it.
     */
    val tvRemainingTime: TextView = find(R.id.tv_remaining_time)
    val tvEventDesc: TextView = find(R.id.tv_event_desc)
    /**
     * The action button is a TextView. Its listener is registered by ReadingMasterDialogFragment
     * or whoever inflates this.
     */
    val btnCheckNow: TextView = find(R.id.btn_check_now)

    /**
     * Inflates dialog_reading_master.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            RewardViewHolder(inflateLayout(inflater, R.layout.dialog_reading_master, parent, attach))
    }
}

/** item_vip_notice_setting_view, which VipNoticeSettingItemView binds itself. */
class VipNoticeSettingBinding(
    val tvDesc: TextView,
    val tvTitleTip: TextView,
    val sw: SwitchCompat,
    root: ConstraintLayout,
) : InflatedBinding(root)

/** dialog_camera_permission, which CameraPermissionDialog binds itself. */
class DialogCameraPermissionBinding(
    root: ConstraintLayout,
    val actionClose: ShapeableImageView,
    val actionOpen: AppCompatTextView,
    val lottie: LottieAnimationView,
    val tvNotificationAllow: AppCompatTextView,
) : InflatedBinding(root)

/** dialog_permission_accept_all: the two permission pages and their indicator. */
class MainPagerBinding(root: View) : InflatedBinding(root) {
    /**
     * Written with its fully qualified name because ViewPager2 is not among the file's imports.
     */
    val viewPager: androidx.viewpager2.widget.ViewPager2 = find(R.id.view_pager)
    /**
     * There are only two indicator views. A pager with a third page would have no indicator for
     * it.
     */
    val ivIndex0: View = find(R.id.iv_index_0)
    val ivIndex1: View = find(R.id.iv_index_1)

    /**
     * Inflates dialog_permission_accept_all. The pages themselves are separate bindings
     * (NotificationPageBinding, FullScreenPageBinding).
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            MainPagerBinding(inflateLayout(inflater, R.layout.dialog_permission_accept_all, parent, attach))
    }
}

/** layout_permission_allow_notification: the notification page of the all-permissions pager. */
class NotificationPageBinding(root: View) : InflatedBinding(root) {
    /**
     * Most children are typed as plain View, so only visibility, clicks and similar View members
     * are reachable without a cast.
     */
    val actionClose: View = find(R.id.action_close)
    /**
     * clContent and clSuccess are separate fields. Switching between them means setting both
     * visibilities, because nothing here ties them together.
     */
    val clContent: View = find(R.id.cl_content)
    val clSuccess: View = find(R.id.cl_success)
    /**
     * Keeps its LottieAnimationView type so its animation can be started or stopped from the page
     * code.
     */
    val lottieView: LottieAnimationView = find(R.id.lottie_view)
    /**
     * The notification page has tvNext, while FullScreenPageBinding has llPre instead. Code shared
     * by both pages must branch on that.
     */
    val tvNext: View = find(R.id.tv_next)
    val tvHow: View = find(R.id.tv_how)
    val tvOpen: View = find(R.id.tv_open)

    /**
     * Inflates layout_permission_allow_notification, typically with the pager as parent and attach
     * false.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            NotificationPageBinding(inflateLayout(inflater, R.layout.layout_permission_allow_notification, parent, attach))
    }
}

/** layout_permission_allow_fsi: the full-screen alert page of the all-permissions pager. */
class FullScreenPageBinding(root: View) : InflatedBinding(root) {
    /**
     * Same close, content, success, lottie, how and open fields as NotificationPageBinding, under
     * the same names.
     */
    val actionClose: View = find(R.id.action_close)
    val clContent: View = find(R.id.cl_content)
    val clSuccess: View = find(R.id.cl_success)
    val lottieView: LottieAnimationView = find(R.id.lottie_view)
    /**
     * This page's extra control. It has no counterpart in the notification page.
     */
    val llPre: View = find(R.id.ll_pre)
    val tvHow: View = find(R.id.tv_how)
    val tvOpen: View = find(R.id.tv_open)

    /**
     * Inflates layout_permission_allow_fsi.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            FullScreenPageBinding(inflateLayout(inflater, R.layout.layout_permission_allow_fsi, parent, attach))
    }
}

/** item_task, which TaskItemView binds: a task's text, its points and its action button. */
class TaskItemViewBinding(root: View) : InflatedBinding(root) {
    /**
     * The task's text, its points and its action are three independent TextViews.
     */
    val tvDesc: TextView = find(R.id.tv_desc)
    val tvPoints: TextView = find(R.id.tv_points)
    val tvAction: TextView = find(R.id.tv_action)

    /**
     * Offers only bind, not inflate.
     */
    companion object {
        // bind inflates nothing. The view passed must already hold tv_desc, tv_points and
        // tv_action, which are resolved from it.
        @JvmStatic
        fun bind(view: View) = TaskItemViewBinding(view)
    }
}

/** dialog_video_subscription_guide_a and _b: the swipe guide over a short video, which VideoGuide*TransitionCoroutine replays. */
class VideoGuideABinding(root: View) : InflatedBinding(root) {
    /**
     * Casts the root itself, so the layout's top element must be a MotionLayout. Any other root
     * makes construction throw ClassCastException before guideView is looked up.
     */
    val motion: MotionLayout = root as MotionLayout
    /**
     * Plain View references. The motion scene, not these fields, moves them.
     */
    val guideView: View = find(R.id.guide_view)
    val tvSub: View = find(R.id.tv_sub)

    /**
     * Inflates dialog_video_subscription_guide_a. The cast above runs on whatever view
     * inflateLayout returns.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            VideoGuideABinding(inflateLayout(inflater, R.layout.dialog_video_subscription_guide_a, parent, attach))
    }
}

/**
 * Like VideoGuideABinding plus tvNotInterested. The two classes share no common type, so code
 * handling both has to branch.
 */
class VideoGuideBBinding(root: View) : InflatedBinding(root) {
    /**
     * Same requirement as variant A: the root of dialog_video_subscription_guide_b must be a
     * MotionLayout, or this cast throws.
     */
    val motion: MotionLayout = root as MotionLayout
    val guideView: View = find(R.id.guide_view)
    val tvSub: View = find(R.id.tv_sub)
    /**
     * The only field that variant A lacks.
     */
    val tvNotInterested: View = find(R.id.tv_not_interested)

    /**
     * Inflates dialog_video_subscription_guide_b.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            VideoGuideBBinding(inflateLayout(inflater, R.layout.dialog_video_subscription_guide_b, parent, attach))
    }
}

/** layout_election_cartogram, which ElectionCartogramView binds itself. */
class ElectionCartogramBinding(root: LinearLayout, val rvCartogram: RecyclerView, val tvTitle: TextView) : InflatedBinding(root)

/** dialog_notice_permission_tip: a bottom card that asks for notifications for one kind of news. */
class DialogNoticePermissionTipBinding(root: View) : InflatedBinding(root) {
    /**
     * card and ivClose are plain Views. tvName, tvTitle and tvDesc hold the text for the kind of
     * news being asked about.
     */
    val card: View = find(R.id.card)
    val ivClose: View = find(R.id.iv_close)
    val tvName: TextView = find(R.id.tv_name)
    /**
     * The emoji image for that kind of news. Its drawable is chosen by the caller.
     */
    val ivEmoji: ImageView = find(R.id.iv_emoji)
    val tvTitle: TextView = find(R.id.tv_title)
    val tvDesc: TextView = find(R.id.tv_desc)
    /**
     * Found with findViewById and kept nullable instead of using find. A ViewStub removes itself
     * from the hierarchy once inflated, and findViewById returns null when no view has the id, so
     * callers must check this field before inflating it.
     */
    val empty: android.view.ViewStub? = root.findViewById(R.id.empty)

    /**
     * Inflates dialog_notice_permission_tip. The stub lookup happens during construction, after
     * the other fields.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogNoticePermissionTipBinding(inflateLayout(inflater, R.layout.dialog_notice_permission_tip, parent, attach))
    }
}

/** dialog_notice_permission_new: the notification ask whose close button shows after a countdown. */
class DialogNoticePermissionNewBinding(root: View) : InflatedBinding(root) {
    /**
     * Only a TextView reference. The countdown and the moment closeButton appears are driven
     * outside this class.
     */
    val countdownText: TextView = find(R.id.tv_count_down)
    /**
     * These Kotlin names do not follow their ids: closeButton is action_close and confirmView is
     * tv_open. Search by id to find where they are used.
     */
    val closeButton: View = find(R.id.action_close)
    val confirmView: View = find(R.id.tv_open)
    val tvSkip: View = find(R.id.tv_skip)
    /**
     * tvSkip and tvSetting are separate plain Views. Each gets its own listener from the dialog
     * code.
     */
    val tvSetting: View = find(R.id.tv_setting)

    /**
     * Inflates dialog_notice_permission_new.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogNoticePermissionNewBinding(inflateLayout(inflater, R.layout.dialog_notice_permission_new, parent, attach))
    }
}

/** dialog_location_permission: the location ask's explanation, with the city shown meanwhile in [label]. */
class DialogLocationPermissionBinding(root: View) : InflatedBinding(root) {
    /**
     * Close control of the location explanation.
     */
    val actionClose: View = find(R.id.action_close)
    /**
     * The only TextView here. The city text shown meanwhile is set on it by the caller.
     */
    val label: TextView = find(R.id.label)
    val tvOpen: View = find(R.id.tv_open)

    /**
     * Inflates dialog_location_permission.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogLocationPermissionBinding(inflateLayout(inflater, R.layout.dialog_location_permission, parent, attach))
    }
}

/** dialog_home_calendar_view: the month's days in a grid of seven. */
class DialogHomeCalendarBinding(root: View) : InflatedBinding(root) {
    /**
     * Close control of the calendar.
     */
    val actionClose: View = find(R.id.action_close)
    val tvTitle: TextView = find(R.id.tv_title)
    /**
     * Nothing here sets up rvDays. The grid's layout manager and adapter come from the layout or
     * the caller.
     */
    val rvDays: RecyclerView = find(R.id.rv_days)
    /**
     * A plain View used as the confirm control.
     */
    val tvConfirm: View = find(R.id.tv_confirm)

    /**
     * Inflates dialog_home_calendar_view.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogHomeCalendarBinding(inflateLayout(inflater, R.layout.dialog_home_calendar_view, parent, attach))
    }
}

/** dialog_notice_list_more: a notice's menu. */
class DialogNoticeListMoreBinding(root: View) : InflatedBinding(root) {
    /**
     * All three menu entries are plain Views. Their labels come from the layout and their
     * listeners from the caller.
     */
    val tvMute: View = find(R.id.tv_mute)
    val tvDelete: View = find(R.id.tv_delete)
    val tvCancel: View = find(R.id.tv_cancel)

    /**
     * Inflates dialog_notice_list_more.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogNoticeListMoreBinding(inflateLayout(inflater, R.layout.dialog_notice_list_more, parent, attach))
    }
}

/** dialog_upgraded: the update prompt with "I know". */
class DialogUpgradedBinding(root: View) : InflatedBinding(root) {
    /**
     * The two choices of the upgrade prompt, as plain Views.
     */
    val tvKnown: View = find(R.id.tv_known)
    val tvUpdate: View = find(R.id.tv_update)

    /**
     * Inflates dialog_upgraded.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogUpgradedBinding(inflateLayout(inflater, R.layout.dialog_upgraded, parent, attach))
    }
}

/** dialog_location_guide: allow, later and close. */
class DialogLocationGuideBinding(root: View) : InflatedBinding(root) {
    /**
     * Close, later (tvNo) and allow (tvOk) are three separate plain Views, each clicked
     * independently.
     */
    val actionClose: View = find(R.id.action_close)
    val tvNo: View = find(R.id.tv_no)
    val tvOk: View = find(R.id.tv_ok)

    /**
     * Inflates dialog_location_guide.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogLocationGuideBinding(inflateLayout(inflater, R.layout.dialog_location_guide, parent, attach))
    }
}

/** A dialog of a text and its close button (dialog_location_guide_ip_different, dialog_main_post_guide). */
class DialogCloseOnlyBinding(root: View) : InflatedBinding(root) {
    /**
     * Found with findViewById and typed nullable because this class wraps whatever layout id the
     * caller passes. When that layout has no action_close, the field is null.
     */
    val actionClose: View? = root.findViewById(R.id.action_close)

    /**
     * Unlike the other inflate functions, this one takes a layout id.
     */
    companion object {
        // The only inflate without parent or attach parameters and without JvmOverloads. It always
        // passes null and false to inflateLayout.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, layout: Int) = DialogCloseOnlyBinding(inflateLayout(inflater, layout, null, false))
    }
}

/** dialog_ai_summary_report: what is wrong with an AI summary. */
class DialogAiSummaryReportBinding(root: View) : InflatedBinding(root) {
    /**
     * Close, plus three reasons (tvNoMatch, tvBad, tvOther), each a separate plain View with its
     * own listener.
     */
    val actionClose: View = find(R.id.action_close)
    val tvNoMatch: View = find(R.id.tv_no_match)
    val tvBad: View = find(R.id.tv_bad)
    val tvOther: View = find(R.id.tv_other)

    /**
     * Inflates dialog_ai_summary_report.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogAiSummaryReportBinding(inflateLayout(inflater, R.layout.dialog_ai_summary_report, parent, attach))
    }
}

/** dialog_banned_tip: how long comments stay paused. */
class DialogBannedTipBinding(root: View) : InflatedBinding(root) {
    /**
     * Holds the text about how long comments stay paused. The caller fills in the duration.
     */
    val tvDesc: TextView = find(R.id.tv_desc)
    val tvOk: View = find(R.id.tv_ok)

    /**
     * Inflates dialog_banned_tip.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogBannedTipBinding(inflateLayout(inflater, R.layout.dialog_banned_tip, parent, attach))
    }
}

/** dialog_type_face_font: the news text size slider. */
class DialogTypeFaceFontBinding(root: View) : InflatedBinding(root) {
    val actionClose: View = find(R.id.action_close)
    /**
     * TypeFaceFontView is the app's own widget. This binding only holds the reference.
     */
    val fontView: TypeFaceFontView = find(R.id.font_view)

    /**
     * Inflates dialog_type_face_font.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogTypeFaceFontBinding(inflateLayout(inflater, R.layout.dialog_type_face_font, parent, attach))
    }
}

/** dialog_hint_switch_language: change the app's language, or close. */
class DialogHintSwitchLanguageBinding(root: View) : InflatedBinding(root) {
    /**
     * Close and confirm are the language hint's only controls.
     */
    val actionClose: View = find(R.id.action_close)
    val tvConfirm: View = find(R.id.tv_confirm)

    /**
     * Inflates dialog_hint_switch_language.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogHintSwitchLanguageBinding(inflateLayout(inflater, R.layout.dialog_hint_switch_language, parent, attach))
    }
}

/** dialog_future_weather: the coming days' weather of a city, a row (dialog_future_weather_item) a day. */
class DialogFutureWeatherBinding(root: View) : InflatedBinding(root) {
    val actionClose: View = find(R.id.action_close)
    val tvCity: TextView = find(R.id.tv_city)
    /**
     * Day rows are added to llContent by the caller. This class holds the container but creates no
     * rows.
     */
    val llContent: LinearLayout = find(R.id.ll_content)
    /**
     * A separate plain View for more weather, outside llContent.
     */
    val tvMore: View = find(R.id.tv_more)

    /**
     * Inflates dialog_future_weather. llContent starts with whatever children the layout itself
     * declares.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogFutureWeatherBinding(inflateLayout(inflater, R.layout.dialog_future_weather, parent, attach))
    }
}

/** dialog_video_hot_news: the three hottest news. */
class VideoTopNewsBinding(root: View) : InflatedBinding(root) {
    val actionClose: View = find(R.id.action_close)
    /**
     * There are exactly three slots. A list shorter than three leaves slots the caller must hide
     * or fill, and items past the third have nowhere to go.
     */
    val top1: VideoTopNewsView = find(R.id.top1)
    val top2: VideoTopNewsView = find(R.id.top2)
    val top3: VideoTopNewsView = find(R.id.top3)

    /**
     * Inflates dialog_video_hot_news.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            VideoTopNewsBinding(inflateLayout(inflater, R.layout.dialog_video_hot_news, parent, attach))
    }
}

/** dialog_add_safety_map_widget_tip: add the safety map widget of a place. */
class DialogAddSafetyMapWidgetTipBinding(root: View) : InflatedBinding(root) {
    val actionClose: View = find(R.id.action_close)
    /**
     * The only TextView. The place's name or description is set on it by the caller.
     */
    val tvDesc: TextView = find(R.id.tv_desc)
    val tvAdd: View = find(R.id.tv_add)

    /**
     * Inflates dialog_add_safety_map_widget_tip.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogAddSafetyMapWidgetTipBinding(inflateLayout(inflater, R.layout.dialog_add_safety_map_widget_tip, parent, attach))
    }
}

/** dialog_time_trends_type_select, which TimeTrendsTypeSelectDialog binds itself. */
class TimeTrendsTypeSelectBinding(
    root: ConstraintLayout,
    val tvAll: AppCompatTextView,
    val tvBusiness: AppCompatTextView,
    val tvEntertainment: AppCompatTextView,
    val tvHealth: AppCompatTextView,
    val tvSci: AppCompatTextView,
    val tvSport: AppCompatTextView,
    val tvStories: AppCompatTextView,
    val vBusiness: View,
    val vEntertainment: View,
    val vHealth: View,
    val vSci: View,
    val vSport: View,
    val vStories: View,
) : InflatedBinding(root)

/** dialog_share_image_to, which ShareImageToDialog binds itself: the image and its share targets. */
class ShareImageBinding(
    root: ConstraintLayout,
    val actionClose: CardView,
    val itemImageFacebook: ShareItemToImageView,
    val itemImageMessage: ShareItemToImageView,
    val itemImageMessenger: ShareItemToImageView,
    val itemImageMore: ShareItemToImageView,
    val itemImageSave: ShareItemToImageView,
    val itemImageTelegram: ShareItemToImageView,
    val itemImageTwitter: ShareItemToImageView,
    val ivShareImage: AppCompatImageView,
    val loading: ProgressBar,
) : InflatedBinding(root)

/** dialog_push_control_test, which PushControlTestDialog binds itself; [container] anchors the widget tip. */
class PushControlTestBinding(
    root: ConstraintLayout,
    val menuRate: ConstraintLayout,
    val menuShowReview: LinearLayout,
    val menuShowSignInRemind: LinearLayout,
    val menuShowWidgetAddTip: LinearLayout,
    val menuUpdate: LinearLayout,
) : InflatedBinding(root) {
    /**
     * A getter, so it reads root on every access rather than storing a second reference.
     */
    val container: View get() = root
}

/** dialog_deep_link_crime_map, which DeeplinkCrimeMapDialog binds itself: a place's safety report counts. */
class DialogDeeplinkCrimeMapBinding(
    root: ConstraintLayout,
    val actionClose: ShapeableImageView,
    val flContent: FrameLayout,
    val llContent: LinearLayout,
    val llContentInfo: LinearLayout,
    val tvDetail1: AppCompatTextView,
    val tvDetail2: AppCompatTextView,
    val tvLocation: AppCompatTextView,
    val tvTotal: AppCompatTextView,
) : InflatedBinding(root)

/** layout_trends_widget_tip: the trends widget's preview (a keyword, its searches, a news). */
class TrendsWidgetTipBinding(root: View) : InflatedBinding(root) {
    /**
     * There is no companion bind or inflate. This binding is built with its constructor on a view
     * that already holds these five ids.
     */
    val tvDate: TextView = find(R.id.tv_date)
    val tvKeywords: TextView = find(R.id.tv_keywords)
    val tvSearchCount: TextView = find(R.id.tv_search_count)
    val tvNewsTitle: TextView = find(R.id.tv_news_title)
    /**
     * A plain ImageView. The news image is loaded into it by the caller.
     */
    val ivNewsImage: ImageView = find(R.id.iv_news_image)
}

/** layout_long_weather_widget_tip: the long weather widget's preview (now, and four forecast rows). */
class LongWeatherWidgetTipBinding(root: View) : InflatedBinding(root) {
    /**
     * rlContent and llNoData are independent fields. Nothing here makes showing one hide the
     * other.
     */
    val rlContent: View = find(R.id.rl_content)
    val llNoData: View = find(R.id.ll_no_data)
    /**
     * tvNoData and ivNoData sit inside the no-data state and are set apart from the forecast
     * fields.
     */
    val tvNoData: TextView = find(R.id.tv_no_data)
    val ivNoData: ImageView = find(R.id.iv_no_data)
    /**
     * The current weather: a big icon, temperature, unit, range and description, each its own
     * field.
     */
    val ivBigWeatherIcon: ImageView = find(R.id.iv_big_weather_icon)
    val tvTemp: TextView = find(R.id.tv_temp)
    val tvTempUnit: TextView = find(R.id.tv_temp_unit)
    val tvRangeTemp: TextView = find(R.id.tv_range_temp)
    val tvMainDesc: TextView = find(R.id.tv_main_desc)
    /**
     * The four forecast rows are numbered fields, not a list. Filling them from forecast data
     * means indexing by hand, and entries beyond four have no row.
     */
    val llWeather1: LinearLayout = find(R.id.ll_weather_1)
    val tvTime1: TextView = find(R.id.tv_time_1)
    val ivWeatherIcon1: ImageView = find(R.id.iv_weather_icon_1)
    val tvTem1: TextView = find(R.id.tv_tem_1)
    val llWeather2: LinearLayout = find(R.id.ll_weather_2)
    val tvTime2: TextView = find(R.id.tv_time_2)
    val ivWeatherIcon2: ImageView = find(R.id.iv_weather_icon_2)
    val tvTem2: TextView = find(R.id.tv_tem_2)
    val llWeather3: LinearLayout = find(R.id.ll_weather_3)
    val tvTime3: TextView = find(R.id.tv_time_3)
    val ivWeatherIcon3: ImageView = find(R.id.iv_weather_icon_3)
    val tvTem3: TextView = find(R.id.tv_tem_3)
    /**
     * The fourth and last row. A fifth would need four new fields and matching ids.
     */
    val llWeather4: LinearLayout = find(R.id.ll_weather_4)
    val tvTime4: TextView = find(R.id.tv_time_4)
    val ivWeatherIcon4: ImageView = find(R.id.iv_weather_icon_4)
    val tvTem4: TextView = find(R.id.tv_tem_4)

    /**
     * Offers only bind.
     */
    companion object {
        // bind wraps an already inflated view, such as the tip included inside another layout.
        // DialogAddWeatherWidgetTipBinding takes such a binding as its layoutWidgetTip.
        @JvmStatic
        fun bind(view: View) = LongWeatherWidgetTipBinding(view)
    }
}

/** dialog_add_weather_widget_tip, which AddWeatherWidgetTipDialog binds itself. */
class DialogAddWeatherWidgetTipBinding(
    root: ConstraintLayout,
    val actionClose: ShapeableImageView,
    val layoutWidgetTip: LongWeatherWidgetTipBinding,
    val tvAdd: AppCompatTextView,
    val tvMore: AppCompatTextView,
) : InflatedBinding(root)

/** item_news_common_first_paragraph: a news' header (title, author, time, source and follow). */
class ItemNewsCommonFirstParagraphBinding(root: View) : InflatedBinding(root) {
    /**
     * The history-today time has a container view and a text field. Hiding the container alone
     * leaves the text field untouched but out of sight.
     */
    val cvHistoryTodayTime: View = find(R.id.cv_history_today_time)
    val tvHistoryTodayTime: TextView = find(R.id.tv_history_today_time)
    val newsTitle: TextView = find(R.id.news_title)
    val tvAuthor: TextView = find(R.id.tv_author)
    val sourceIcon: AvatarView = find(R.id.source_icon)
    val sourceName: TextView = find(R.id.source_name)
    /**
     * A plain View between source and time. It is shown or hidden on its own.
     */
    val splitLine: View = find(R.id.split_line)
    val newTime: TextView = find(R.id.new_time)
    /**
     * A TextView, so its label and state are set by the caller. Nothing here tracks whether the
     * source is followed.
     */
    val actionFollow: TextView = find(R.id.action_follow)

    /**
     * Inflates item_news_common_first_paragraph.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ItemNewsCommonFirstParagraphBinding(inflateLayout(inflater, R.layout.item_news_common_first_paragraph, parent, attach))
    }
}

/** view_reading_master_status: the reader's place in a reading event (ReadingMasterStatusView). */
class ReadingMasterStatusBinding(root: View) : InflatedBinding(root) {
    val tvCity: TextView = find(R.id.tv_city)
    val btnClaim: TextView = find(R.id.btn_claim)
    /**
     * A plain View covering the award part. Its visibility is set by ReadingMasterStatusView or
     * whoever holds this binding.
     */
    val layoutAward: View = find(R.id.layout_award)
    val copyTextView: TextView = find(R.id.copy_text_view)
    /**
     * This class only holds btnCopy and copyTextView. Any copying is wired up by the caller.
     */
    val btnCopy: TextView = find(R.id.btn_copy)

    /**
     * Inflates view_reading_master_status.
     */
    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ReadingMasterStatusBinding(inflateLayout(inflater, R.layout.view_reading_master_status, parent, attach))
    }
}

/** The notice permission dialog's binding, under the name its handlers hold it by. */
typealias NoticeHolder = databinding.NoticePermissionDialogBinding
