/*
 * Collects the view bindings of several dialogs and views, in two kinds. Some are built from a
 * root view: their properties look up each child by id when the binding is constructed, and their
 * companion inflate creates the layout first. Others are built from views their owner has already
 * found and have no inflate at all. Each extends InflatedBinding with its root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.binding.InflatedBinding
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.AvatarView
import com.gallatra.android.novanews.widget.ShareItemView
import com.google.android.material.imageview.ShapeableImageView

// Bindings of the dialogs and views whose code imports them from this package.

class DialogLoadingSuccessBinding(root: View) : InflatedBinding(root) {
    /**
     * Properties initialise from top to bottom at construction, so each lookup runs once and every
     * later read is a plain field read.
     */
    val loading: ProgressBar = find(R.id.loading)
    val lottieView: LottieAnimationView = find(R.id.lottie_view)
    val tip: TextView = find(R.id.tip)

    companion object {
        // @JvmOverloads gives Java callers three inflate forms; by default there is no parent and
        // nothing is attached.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogLoadingSuccessBinding(inflateLayout(inflater, R.layout.dialog_loading_success, parent, attach))
    }
}

/**
 * Takes its views ready-made, with no inflate or lookup, so the caller passes the matching views
 * of its own layout.
 */
class DialogCalendarPermissionBinding(
    root: ConstraintLayout,
    val actionClose: AppCompatTextView,
    val actionOpen: AppCompatTextView,
    val lottie: LottieAnimationView,
    val tvNotificationAllow: AppCompatTextView,
) : InflatedBinding(root)

/**
 * The layout has exactly two fixed city slots; offering more choices would need new ids and fields
 * here.
 */
class DialogLocationChooseBinding(root: View) : InflatedBinding(root) {
    val actionClose: ImageView = find(R.id.action_close)
    val itemCity1: LinearLayout = find(R.id.item_city_1)
    val itemCity2: LinearLayout = find(R.id.item_city_2)
    val cityName1: TextView = find(R.id.city_name_1)
    val cityName2: TextView = find(R.id.city_name_2)

    companion object {
        // Each call returns a fresh binding that runs its own lookups on the new root.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogLocationChooseBinding(inflateLayout(inflater, R.layout.dialog_location_choose, parent, attach))
    }
}

/**
 * Three text views, looked up once at construction; the class keeps no other state.
 */
class DialogNewGuideLocationBinding(root: View) : InflatedBinding(root) {
    val tvLocationInfo: TextView = find(R.id.tv_location_info)
    val tvNo: TextView = find(R.id.tv_no)
    val tvOk: TextView = find(R.id.tv_ok)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogNewGuideLocationBinding(inflateLayout(inflater, R.layout.dialog_new_guide_location, parent, attach))
    }
}

/**
 * Only the header and the reported name are bound; no other view of dialog_report_user can be
 * reached through this binding.
 */
class DialogReportUserBinding(root: View) : InflatedBinding(root) {
    val tvReportHeader: TextView = find(R.id.tv_report_header)
    val tvReportName: TextView = find(R.id.tv_report_name)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogReportUserBinding(inflateLayout(inflater, R.layout.dialog_report_user, parent, attach))
    }
}

/**
 * Like the other ready-made bindings it has no inflate: whoever finds the image, name and line
 * views builds it with its ConstraintLayout root.
 */
class ViewShareItemBinding(
    root: ConstraintLayout,
    val ivItem: ShapeableImageView,
    val tvName: TextView,
    val vItemLine: View,
) : InflatedBinding(root)

/** view_news_list_item_top, which NewListItemTopView binds itself. */
class NewListItemTopBinding(
    root: LinearLayout,
    val avatarView: AvatarView,
    val ivChoice: AppCompatImageView,
    val ivReport: ShapeableImageView,
    val tvMediaName: TextView,
    val tvPostStatus: AppCompatTextView,
) : InflatedBinding(root)

class DialogLocalAcceptNoticeTipBinding(root: View) : InflatedBinding(root) {
    val btnOk: TextView = find(R.id.btn_ok)
    val ivClose: ImageView = find(R.id.iv_close)
    val tipText: TextView = find(R.id.tip_text)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogLocalAcceptNoticeTipBinding(inflateLayout(inflater, R.layout.dialog_local_accept_notice_tip, parent, attach))
    }
}

/** item_top_news_detail_history_today, which NewsDetailHistoryTodayItemTop binds itself. */
class NewsDetailHistoryTodayItemTopBinding(root: LinearLayout, val tvDayTime: AppCompatTextView) : InflatedBinding(root)

/** dialog_notice_permission, which NoticePermissionDialog binds itself from the views it looked up. */
class NoticePermissionDialogBinding(
    root: ConstraintLayout, actionClose: View?, actionOpen: View?, btnCancel: View?, btnOk: View?,
    clSecondCheck: View?, llTip3: View?, tvCountDown: View?, tvNotificationTitle: View?, tvTip: View?, tvTip3: View?,
) : InflatedBinding(root) {
    /**
     * Each nullable view is cast to its typed field here, so a null or a view of another type
     * fails when the binding is built, not later when it is used.
     */
    val actionClose = actionClose as TextView
    val actionOpen = actionOpen as TextView
    val btnCancel = btnCancel as TextView
    val btnOk = btnOk as TextView
    /**
     * clSecondCheck and llTip3 are layouts, not text, so their casts expect ConstraintLayout and
     * LinearLayout.
     */
    val clSecondCheck = clSecondCheck as ConstraintLayout
    val llTip3 = llTip3 as LinearLayout
    val tvCountDown = tvCountDown as TextView
    val tvNotificationTitle = tvNotificationTitle as TextView
    val tvTip = tvTip as TextView
    val tvTip3 = tvTip3 as TextView

    /** The countdown and the confirm button, as the notice countdown names them. */
    val countdownText get() = tvCountDown
    /**
     * These getters have no fields of their own; each read returns the very view held in btnOk,
     * tvCountDown or tvTip3.
     */
    val confirmView get() = btnOk
    /** The fading tip's text, which the countdown tip fills. */
    val noticeText get() = tvTip3
}

/** dialog_report_comment: why a comment or reply is reported, or hidden. */
class DialogReportCommentBinding(root: View) : InflatedBinding(root) {
    /**
     * actionClose is typed as a plain View, so the layout may give action_close any view type; the
     * other six are typed TextView.
     */
    val actionClose: View = find(R.id.action_close)
    val tvTip: TextView = find(R.id.tv_tip)
    val tvSafety: TextView = find(R.id.tv_safety)
    val tvViolence: TextView = find(R.id.tv_violence)
    val tvContent: TextView = find(R.id.tv_content)
    val tvIntegrity: TextView = find(R.id.tv_integrity)
    val tvHide: TextView = find(R.id.tv_hide)

    companion object {
        // Each call builds a new binding; nothing is cached between calls.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogReportCommentBinding(inflateLayout(inflater, R.layout.dialog_report_comment, parent, attach))
    }
}

/** dialog_share, which ShareDialog binds itself. */
class DialogShareBinding(
    root: LinearLayout,
    val actionClose: androidx.cardview.widget.CardView,
    val cardCopyLink: androidx.cardview.widget.CardView,
    val cardPost: androidx.cardview.widget.CardView,
    val cardStories: androidx.cardview.widget.CardView,
    val itemCopyLink: ShareItemView,
    val itemEmail: ShareItemView,
    val itemFacebook: ShareItemView,
    val itemFacebookGroups: ShareItemView,
    val itemFacebookMessenger: ShareItemView,
    val itemInstagram: ShareItemView,
    val itemLastShare: ShareItemView,
    val itemLine: ShareItemView,
    val itemMore: ShareItemView,
    val itemNextDoor: ShareItemView,
    val itemPost: ShareItemView,
    val itemReddit: ShareItemView,
    val itemShareImage: ShareItemView,
    val itemStories: ShareItemView,
    val itemTelegram: ShareItemView,
    val itemTextMessage: ShareItemView,
    val itemTwitter: ShareItemView,
    val itemWhatsapp: ShareItemView,
    val ivNewsCover: ShapeableImageView,
    val ivNewsSource: AvatarView,
    val tvNewsSource: AppCompatTextView,
    val tvNewsTitle: AppCompatTextView,
) : InflatedBinding(root)

/** dialog_read_media_images_permission: asks for the photos permission, or sends the reader to the settings. */
class ReadMediaImagesPermissionBinding(root: View) : InflatedBinding(root) {
    /**
     * As in the report dialog, the close action is a plain View and the other views carry their
     * own widget types.
     */
    val actionClose: View = find(R.id.action_close)
    val actionOpen: TextView = find(R.id.action_open)
    val lottie: LottieAnimationView = find(R.id.lottie)
    /**
     * Shares its name with a field of the calendar dialog's binding, but the two are separate
     * classes.
     */
    val tvNotificationAllow: TextView = find(R.id.tv_notification_allow)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ReadMediaImagesPermissionBinding(inflateLayout(inflater, R.layout.dialog_read_media_images_permission, parent, attach))
    }
}

/** dialog_load_video_insert: the wait for a video ad, as a filling bar. */
class DialogLoadVideoInsertBinding(root: View) : InflatedBinding(root) {
    /**
     * The only view bound here; any text or buttons of the dialog cannot be reached through this
     * binding.
     */
    val loadBar: ProgressBar = find(R.id.load_bar)

    companion object {
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogLoadVideoInsertBinding(inflateLayout(inflater, R.layout.dialog_load_video_insert, parent, attach))
    }
}

/** dialog_reaction_detail: a row a reaction, with its count. */
class ReactionDetailBinding(root: View) : InflatedBinding(root) {
    /**
     * The ids keep the layout's own spelling, such as ll_suprise and ll_nointerest beside
     * tv_surprise and tv_non_interest. A change here has to match the layout, or the lookup no
     * longer finds its view.
     */
    val actionClose: View = find(R.id.action_close)
    val llContent: View = find(R.id.ll_content)
    val llAngry: View = find(R.id.ll_angry)
    val llInterest: View = find(R.id.ll_interest)
    val llNointerest: View = find(R.id.ll_nointerest)
    val llLike: View = find(R.id.ll_like)
    val llSuprise: View = find(R.id.ll_suprise)
    val tvAngry: TextView = find(R.id.tv_angry)
    val tvInterest: TextView = find(R.id.tv_interest)
    val tvNonInterest: TextView = find(R.id.tv_non_interest)
    val tvLike: TextView = find(R.id.tv_like)
    val tvSurprise: TextView = find(R.id.tv_surprise)

    companion object {
        // Like every inflate in this file, it builds the layout through the shared helper and then
        // runs the lookups above on its root.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            ReactionDetailBinding(inflateLayout(inflater, R.layout.dialog_reaction_detail, parent, attach))
    }
}
