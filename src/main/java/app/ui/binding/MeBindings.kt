package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.widget.MenuItemView

// Bindings of the me part's screens (me tab, settings, tasks, posts, user pages).

/** activity_task: the points, the redeem records link, the tasks and the rewards. */
class TaskBinding(root: View) : InflatedBinding(root) {
    val tvPoints: TextView = find(R.id.tv_points)
    val tvRecords: TextView = find(R.id.tv_records)
    val rvTasks: RecyclerView = find(R.id.rv_tasks)
    val rvRedeem: RecyclerView = find(R.id.rv_redeem)
    val progress: ProgressBar = find(R.id.progress)
    val clSignIn: androidx.constraintlayout.widget.ConstraintLayout = find(R.id.cl_sign_in)
    val tvSignIn: androidx.appcompat.widget.AppCompatTextView = find(R.id.tv_sign_in)
    val tvSignInPoints: androidx.appcompat.widget.AppCompatTextView = find(R.id.tv_sign_in_points)
    val ivSignIn: androidx.appcompat.widget.AppCompatImageView = find(R.id.iv_sign_in)
    val ivSignInAvatar: com.google.android.material.imageview.ShapeableImageView = find(R.id.iv_sign_in_avatar)
    val vSignInAnchor: View = find(R.id.v_sign_in_anchor)
    val viewpagerReadingMaster: androidx.viewpager2.widget.ViewPager2 = find(R.id.viewpager_reading_master)

    // The page's frame, over which the no-network view is laid (SwitchFunction0 6)
    override fun getRoot(): ViewGroup = super.getRoot() as ViewGroup

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TaskBinding =
            TaskBinding(inflateLayout(inflater, R.layout.activity_task, null, false))
    }
}

/** item_task_redeem_info: one reward and its price in points. */
class ItemTaskRedeemInfoBinding(root: View) : InflatedBinding(root) {
    val tvName: TextView = find(R.id.tv_name)
    val tvPrice: TextView = find(R.id.tv_price)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemTaskRedeemInfoBinding =
            ItemTaskRedeemInfoBinding(inflateLayout(inflater, R.layout.item_task_redeem_info, parent, attach))
    }
}

/** fragment_read_news: the reading history's list under pull to refresh. */
class FragmentReadNewsBinding(root: View) : InflatedBinding(root) {
    val swipeRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout = find(R.id.swipe_refresh)
    val rlRead: RecyclerView = find(R.id.rl_read)

    // The select bar lives in the activity, so the page has none
    val editBar: View? = null

    // The list's frame, over which the empty view is laid
    override fun getRoot(): ViewGroup = super.getRoot() as ViewGroup

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentReadNewsBinding =
            FragmentReadNewsBinding(inflateLayout(inflater, R.layout.fragment_read_news, null, false))
    }

    /** The read list, as UiActionHandler 16 shows it again. */
    val recyclerView: RecyclerView get() = rlRead
}

/** item_read_news: a read news' title and, while selecting, its select mark. */
class ItemReadNewsBinding(root: View) : InflatedBinding(root) {
    val tvTitle: TextView = find(R.id.tv_title)
    val ivSelect: android.widget.ImageView = find(R.id.iv_select)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemReadNewsBinding =
            ItemReadNewsBinding(inflateLayout(inflater, R.layout.item_read_news, parent, attach))
    }
}

/** fragment_me: the user's header, the entries to the me pages, the points card and the tabs. */
class FragmentMeBinding(root: View) : InflatedBinding(root) {
    val avatarImage: android.widget.ImageView = find(R.id.iv_user_avatar)
    val nicknameText: TextView = find(R.id.tv_nick_name)
    val ivSetting: View = find(R.id.iv_setting)
    val layoutRead: View = find(R.id.layout_read)
    val countText: TextView = find(R.id.read_count)
    val layoutFavor: View = find(R.id.layout_favor)
    val layoutFollow: View = find(R.id.layout_follow)
    val layoutNotice: View = find(R.id.layout_notice)
    val noticeBadge: View = find(R.id.notice_badge)
    val noticeCount: TextView = find(R.id.notice_num)
    val cardTask: View = find(R.id.card_task)
    val tvTasks: TextView = find(R.id.tv_tasks)
    val tvPoints: TextView = find(R.id.tv_points)
    val ivTaskDot: View = find(R.id.iv_task_dot)
    val cardPost: View = find(R.id.card_post)
    val tabLayout: com.google.android.material.tabs.TabLayout = find(R.id.tab_layout)
    val viewPager: androidx.viewpager2.widget.ViewPager2 = find(R.id.view_pager)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMeBinding =
            FragmentMeBinding(inflateLayout(inflater, R.layout.fragment_me, null, false))
    }
}

/** activity_app_setting: one row a setting, the dark mode row a switch. */
class AppSettingBinding(root: View) : InflatedBinding(root) {
    val itemNotification: MenuItemView = find(R.id.menu_notification_settings)
    val languageBadge: MenuItemView = find(R.id.menu_language)
    val itemPreference: MenuItemView = find(R.id.menu_preference)
    val itemTopics: MenuItemView = find(R.id.menu_topics)
    val itemDiscovery: MenuItemView = find(R.id.menu_discovery)
    val itemLocation: MenuItemView = find(R.id.menu_location)
    val itemCountry: MenuItemView = find(R.id.menu_country)
    val itemCity: MenuItemView = find(R.id.menu_city)
    val itemDayNight: MenuItemView = find(R.id.menu_day_night)
    val itemBrowser: MenuItemView = find(R.id.menu_browser)
    val itemDeskWidget: MenuItemView = find(R.id.menu_desk_widget)
    val itemBlack: MenuItemView = find(R.id.menu_black)
    val itemPrivacy: MenuItemView = find(R.id.menu_privacy)
    val itemCleanCache: MenuItemView = find(R.id.menu_clean_cache)
    val itemVersion: MenuItemView = find(R.id.menu_version)
    val itemAbout: MenuItemView = find(R.id.menu_about)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AppSettingBinding =
            AppSettingBinding(inflateLayout(inflater, R.layout.activity_app_setting, null, false))
    }
}

/** activity_news_notification_settings: a switch a kind of notice, the sound, do-not-disturb, the system page. */
class NotificationSettingsBinding(root: View) : InflatedBinding(root) {
    val switchNews: androidx.appcompat.widget.SwitchCompat = find(R.id.switch_news)
    val switchWeather: androidx.appcompat.widget.SwitchCompat = find(R.id.switch_weather)
    val switchCrimeMap: androidx.appcompat.widget.SwitchCompat = find(R.id.switch_crime_map)
    val switchEditNews: androidx.appcompat.widget.SwitchCompat = find(R.id.switch_edit_news)
    val switchSound: androidx.appcompat.widget.SwitchCompat = find(R.id.switch_sound)
    val checkBox: android.widget.CheckBox = find(R.id.switch_disturb)
    val switchSystem: View = find(R.id.switch_notification)
    /** The news categories' row (callbacks.CallbackDispatcher 3). */
    val tvInterest: View = find(R.id.tv_interest)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NotificationSettingsBinding =
            NotificationSettingsBinding(inflateLayout(inflater, R.layout.activity_news_notification_settings, null, false))
    }
}

/** activity_user_home_page: the user's name and their menu (block, report), then the tabs of their reactions and posts. */
class UserHomeBinding(@JvmField val root: android.widget.LinearLayout) : androidx.viewbinding.ViewBinding {
    val tvName: TextView = requireNotNull(root.findViewById(R.id.tv_name))
    val moreButton: View = requireNotNull(root.findViewById(R.id.more_button))
    val tabLayout: com.google.android.material.tabs.TabLayout = requireNotNull(root.findViewById(R.id.tab_layout))
    val viewPager: androidx.viewpager2.widget.ViewPager2 = requireNotNull(root.findViewById(R.id.view_pager))

    override fun getRoot(): android.widget.LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): UserHomeBinding =
            UserHomeBinding(inflater.inflate(R.layout.activity_user_home_page, null, false) as android.widget.LinearLayout)
    }
}

typealias UserHomePageBinding = UserHomeBinding

/** activity_post: the quoted news, the post's text and the publish button. */
class PostBinding(root: View) : InflatedBinding(root) {
    val tvQuote: TextView = find(R.id.tv_quote)
    val etContent: android.widget.EditText = find(R.id.et_content)
    val tvPublish: TextView = find(R.id.tv_publish)
    val communityGuide: TextView = find(R.id.community_guide)
    val tvSubject: TextView = find(R.id.tv_subject)
    val tvSource: TextView = find(R.id.tv_source)
    val tvLocation: TextView = find(R.id.tv_location)
    val rvMedia: RecyclerView = find(R.id.rv_media)
    val rvSubject: RecyclerView = find(R.id.rv_subject)
    val ivPic: View = find(R.id.iv_pic)
    val mbLink: com.google.android.material.button.MaterialButton = find(R.id.mb_link)
    /** The post's text, as the publish click (ViewActionListener) reads it. */
    val contentEdit: android.widget.EditText get() = etContent

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PostBinding =
            PostBinding(inflateLayout(inflater, R.layout.activity_post, null, false))
    }

    /** The publish button, as the community guidelines' agree clicks it (DeferredAction 11). */
    val submitButton: TextView get() = tvPublish

    /** The page's scroller and the picked photos' row that DeferredTask (kind 9) scrolls to the top. */
    @JvmField
    val scrollView: androidx.core.widget.NestedScrollView = find(R.id.scroll_view)
    @JvmField
    val targetView: View = find(R.id.rv_media)
}

/** pop_action_revoke: the undo button shown after a favourite is removed. */
class PopActionRevokeBinding(root: View) : InflatedBinding(root) {
    val actionRevoke: TextView = find(R.id.action_revoke)

    companion object {
        @JvmStatic
        fun bind(view: View): PopActionRevokeBinding = PopActionRevokeBinding(view)
    }
}

/** activity_category_list: the category picker's rows. */
class CategoryListBinding(root: View) : InflatedBinding(root) {
    val recyclerView: RecyclerView = find(R.id.recycler_view)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CategoryListBinding =
            CategoryListBinding(inflateLayout(inflater, R.layout.activity_category_list, null, false))
    }
}

/** activity_preference: a category's news under its own title bar, whose right button follows it. */
class PreferenceBinding(root: View) : InflatedBinding(root) {
    val actionBack: View = find(R.id.action_back)
    val title: TextView = find(R.id.title)
    val actionRightTextMenu: TextView = find(R.id.action_right_text_menu)
    val refreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout = find(R.id.refresh_layout)
    val recyclerView: RecyclerView = find(R.id.recycler_view)

    /** The follow button, which saves the reader's categories. */
    val saveButton: TextView get() = actionRightTextMenu

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PreferenceBinding =
            PreferenceBinding(inflateLayout(inflater, R.layout.activity_preference, null, false))
    }
}

/** activity_post_quote: close, the link to paste and its clear mark, the read news and videos tabs, next. */
class PostQuoteBinding(root: View) : InflatedBinding(root) {
    val actionClose: View = find(R.id.action_close)
    val etContent: android.widget.EditText = find(R.id.et_content)
    val ivClear: View = find(R.id.iv_clear)
    val tabLayout: com.google.android.material.tabs.TabLayout = find(R.id.tab_layout)
    val pager: androidx.viewpager2.widget.ViewPager2 = find(R.id.pager)
    val tvNext: TextView = find(R.id.tv_next)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PostQuoteBinding =
            PostQuoteBinding(inflateLayout(inflater, R.layout.activity_post_quote, null, false))
    }
}

/** fragment_my_content_list: a user's comments, likes or posts under pull to refresh, in a frame for the empty view. */
class ContentBinding(root: View) : InflatedBinding(root) {
    val swipeRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout = find(R.id.swipe_refresh)
    val list: RecyclerView = find(R.id.list)
    val container: ViewGroup = find(R.id.container)

    val refreshLayout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = swipeRefresh

    // The view kept above the navigation bar: the list, so its last item stays in reach
    val bottomView: View get() = list

    override fun getRoot(): ViewGroup = super.getRoot() as ViewGroup

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContentBinding =
            ContentBinding(inflateLayout(inflater, R.layout.fragment_my_content_list, null, false))
    }
}

typealias FragmentLikeVideoBinding = ContentBinding

/** activity_my_content, fragment_my_content_tabs: tabs over their pages. */
class MyContentBinding(root: View) : InflatedBinding(root) {
    val tabLayout: com.google.android.material.tabs.TabLayout = find(R.id.tab_layout)
    val pager: androidx.viewpager2.widget.ViewPager2 = find(R.id.pager)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MyContentBinding =
            MyContentBinding(inflateLayout(inflater, R.layout.activity_my_content, null, false))
    }
}

/** activity_modify_nickname: the photo to change, the name, its tip and save. */
class ProfileEditBinding(root: View) : InflatedBinding(root) {
    val ivAvatar: android.widget.ImageView = find(R.id.iv_avatar)
    val etNickname: android.widget.EditText = find(R.id.et_nickname)
    val tipText: TextView = find(R.id.tip_text)
    val tvSave: TextView = find(R.id.tv_save)

    val nickNameInput: android.widget.EditText get() = etNickname

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ProfileEditBinding =
            ProfileEditBinding(inflateLayout(inflater, R.layout.activity_modify_nickname, null, false))
    }
}

/** activity_about: the app's name and version, the user's id, and logging out. */
class AboutBinding(root: View) : InflatedBinding(root) {
    val tvVersion: TextView = find(R.id.tv_version)
    val tvUserId: TextView = find(R.id.tv_user_id)
    val tvLogout: TextView = find(R.id.tv_logout)
    val tvContactUs: TextView = find(R.id.tv_contact_us)

    /** The account's deletion; it goes once the account is deleted (CallbackDispatcher2 2). */
    val tvDelAccount: TextView = find(R.id.tv_del_account)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): AboutBinding =
            AboutBinding(inflateLayout(inflater, R.layout.activity_about, null, false))
    }
}

/** activity_privacy_setting: who sees the reader's comments and likes, each choice with its mark. */
class PrivacySettingBinding(root: View) : InflatedBinding(root) {
    val itemAll: TextView = find(R.id.item_all)
    val itemSelf: TextView = find(R.id.item_self)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PrivacySettingBinding =
            PrivacySettingBinding(inflateLayout(inflater, R.layout.activity_privacy_setting, null, false))
    }
}

/** activity_ban_appeal: why the reader appeals their comment ban, sent with its button. */
class BanAppealBinding(root: View) : InflatedBinding(root) {
    val appealContent: android.widget.EditText = find(R.id.appeal_content)
    val tvSubmit: TextView = find(R.id.tv_submit)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BanAppealBinding =
            BanAppealBinding(inflateLayout(inflater, R.layout.activity_ban_appeal, null, false))
    }
}

/** activity_select_subject: the subject's search word and the subjects found. */
class SelectSubjectBinding(root: View) : InflatedBinding(root) {
    val etSearch: android.widget.EditText = find(R.id.et_search)
    val recyclerView: RecyclerView = find(R.id.recycler_view)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SelectSubjectBinding =
            SelectSubjectBinding(inflateLayout(inflater, R.layout.activity_select_subject, null, false))
    }
}

/** activity_share_app: the frame, out of sight, where the news card image is drawn. */
class ShareAppBinding(root: View) : InflatedBinding(root) {
    val screenshotContainer: ViewGroup = find(R.id.screenshot_container)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ShareAppBinding =
            ShareAppBinding(inflateLayout(inflater, R.layout.activity_share_app, null, false))
    }
}

/** view_share_image_to_screenshot: the news card shared as an image (cover, source, title, the app's code). */
class ShareAppLayoutBinding(
    private val rootView: androidx.constraintlayout.widget.ConstraintLayout,
    val ivNewsCover: androidx.appcompat.widget.AppCompatImageView,
    val ivNewsSource: com.google.android.material.imageview.ShapeableImageView,
    val ivQrCode: androidx.appcompat.widget.AppCompatImageView,
    val tvNewsSource: androidx.appcompat.widget.AppCompatTextView,
    val tvNewsTitle: androidx.appcompat.widget.AppCompatTextView,
    val vLine: View,
) : androidx.viewbinding.ViewBinding {
    override fun getRoot(): androidx.constraintlayout.widget.ConstraintLayout = rootView
}

/** item_task_holder: one task of the task list, as a TaskItemView (TaskAdapter). */
class ItemTaskHolderBinding(root: View) : InflatedBinding(root) {
    val taskItemView: com.gallatra.android.novanews.widget.TaskItemView = find(R.id.task_item_view)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemTaskHolderBinding =
            ItemTaskHolderBinding(inflateLayout(inflater, R.layout.item_task_holder, parent, attach))
    }
}
