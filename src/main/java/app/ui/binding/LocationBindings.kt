package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R

// Bindings of the local part's city screens: the location guide, the city search and the location setting.

/** activity_location_guide: locate me, or search a city and confirm it. */
class GuideBinding(root: View) : InflatedBinding(root) {
    val llLocate: View = find(R.id.ll_location)
    val btnLocate: View = find(R.id.btn_location1)
    val llBottomLoading: View = find(R.id.ll_bottom_loading)
    val llCitySelect: View = find(R.id.ll_select_city)
    val cityText: TextView = find(R.id.tv_city_name)
    @JvmField val editText: EditText = find(R.id.input_city_key)
    val list: RecyclerView = find(R.id.list_search)
    val btnConfirm: View = find(R.id.tv_confirm)
    val selectOther: TextView = find(R.id.tv_select_different_location)

    /** The city shown, as the locating error reads it. */
    val cityNameView: TextView get() = cityText

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): GuideBinding =
            GuideBinding(inflateLayout(inflater, R.layout.activity_location_guide, parent, attach))
    }
}

/** activity_search_city and fragment_search_city: the search box over the cities (or the results). */
open class CitySearchBinding(root: View) : InflatedBinding(root) {
    @JvmField val editText: EditText = find(R.id.input_city_key)
    val ivClear: View = find(R.id.iv_clear)
    @JvmField val rvCityList: RecyclerView = find(R.id.rv_city_list)
    @JvmField val emptyView: View = find(R.id.tv_empty_view)
    @JvmField val contentView: View = rvCityList

    val etSearch: EditText get() = editText
    val searchInput: EditText get() = editText
    val searchEdit: EditText get() = editText
    val tvEmptyView: View get() = emptyView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): CitySearchBinding =
            CitySearchBinding(inflateLayout(inflater, R.layout.activity_search_city, parent, attach))
    }
}

/** fragment_search_city: the city search inside the location setting and the local guide. */
class CitySearchBinding2(root: View) : CitySearchBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): CitySearchBinding2 =
            CitySearchBinding2(inflateLayout(inflater, R.layout.fragment_search_city, null, false))
    }
}

typealias ActivityCitySearchBinding = CitySearchBinding
typealias FragmentCitySearchBinding = CitySearchBinding2

/** fragment_location_setting: the current city, the followed cities and the history and recommended ones. */
class LocationBinding(root: View) : InflatedBinding(root) {
    val tvCity: TextView = find(R.id.tv_cur_city_name)
    val changeCity: View = find(R.id.change_city)
    val search: View = find(R.id.cl_search)
    val tvCountry: TextView = find(R.id.tv_cur_country)
    val location: View = find(R.id.cl_location)
    val tvLocation: TextView = find(R.id.tv_location_info)
    val followTitle: View = find(R.id.follow_title)
    val followCity: RecyclerView = find(R.id.follow_city)
    val history: View = find(R.id.history)
    val followedHistoryCity: RecyclerView = find(R.id.followed_history_city)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LocationBinding =
            LocationBinding(inflateLayout(inflater, R.layout.fragment_location_setting, null, false))
    }
}

/** activity_local_follow_city_settings: the search, the current city, the followed cities and the history and recommended ones. */
class LocalFollowCitySettingsBinding(root: View) : InflatedBinding(root) {
    val search: View = find(R.id.cl_search)
    val tvCity: TextView = find(R.id.tv_cur_city_name)
    val followTitle: View = find(R.id.follow_title)
    val followCity: RecyclerView = find(R.id.follow_city)
    val history: View = find(R.id.history)
    val followedHistoryCity: RecyclerView = find(R.id.followed_history_city)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LocalFollowCitySettingsBinding =
            LocalFollowCitySettingsBinding(inflateLayout(inflater, R.layout.activity_local_follow_city_settings, null, false))
    }
}

typealias ActivityLocalFollowCityBinding = LocalFollowCitySettingsBinding

/** item_city: one city of a list. */
class ItemCityBinding(root: View) : InflatedBinding(root) {
    val tvCity: TextView = find(R.id.tv_city)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemCityBinding(inflateLayout(inflater, R.layout.item_city, parent, attach))
    }
}

/** item_city_location: the located city's row at the list's top. */
class ItemCityLocationBinding(root: View) : InflatedBinding(root) {
    val locationLl: View = find(R.id.location_ll)
    val tvLocation: TextView = find(R.id.tv_location)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemCityLocationBinding(inflateLayout(inflater, R.layout.item_city_location, parent, attach))
    }
}

/** item_search_city_report: a search without a city, and the form that reports a missing one. */
class CityFeedbackBinding(root: View) : InflatedBinding(root) {
    val llEmpty: View = find(R.id.ll_empty)
    val tvTitleTip: TextView = find(R.id.tv_title_tip)
    val tvOnFindTip: TextView = find(R.id.tv_on_find_tip)
    val llAddCityInfo: View = find(R.id.ll_add_city_info)
    val etCity: EditText = find(R.id.et_city)
    val etAdmin: EditText = find(R.id.et_admin)
    val etCode: EditText = find(R.id.et_code)
    val tvSubmit: TextView = find(R.id.tv_submit)
    /** The form's area and note fields, as the feedback submit (ActionHandler 7) names them. */
    val etArea: EditText get() = etAdmin
    val etNote: EditText get() = etCode

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            CityFeedbackBinding(inflateLayout(inflater, R.layout.item_search_city_report, parent, attach))
    }
}

/** item_local_follow_city: a followed city, with its remove button. */
class FollowCityItemBinding(root: View) : InflatedBinding(root) {
    val cityName: TextView = find(R.id.city_name)
    val actionRemove: View = find(R.id.action_remove)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FollowCityItemBinding(inflateLayout(inflater, R.layout.item_local_follow_city, parent, attach))
    }
}

/** item_local_history_follow_city: a city chosen before or recommended, with its add button. */
class HistoryCityItemBinding(root: View) : InflatedBinding(root) {
    val iconStart: ImageView = find(R.id.icon_start)
    val cityName: TextView = find(R.id.city_name)
    val actionAdd: View = find(R.id.action_add)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            HistoryCityItemBinding(inflateLayout(inflater, R.layout.item_local_history_follow_city, parent, attach))
    }
}

/** activity_new_guide_country: the countries, the chosen country's languages, skip and confirm. */
class GuideCountryBinding(root: View) : InflatedBinding(root) {
    val countryList: RecyclerView = find(R.id.list_content)
    val languageList: RecyclerView = find(R.id.list_tag)
    val tvSkip: View = find(R.id.tv_skip)
    val tvYes: View = find(R.id.tv_yes)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            GuideCountryBinding(inflateLayout(inflater, R.layout.activity_new_guide_country, parent, attach))
    }
}

/** fragment_safety_warning_home: the safety warning's tabs over their pages. */
class SafetyWarningHomeBinding(root: View) : InflatedBinding(root) {
    val tabLayout: com.google.android.material.tabs.TabLayout = find(R.id.tab_layout)
    val viewPager: androidx.viewpager2.widget.ViewPager2 = find(R.id.view_pager)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SafetyWarningHomeBinding =
            SafetyWarningHomeBinding(inflateLayout(inflater, R.layout.fragment_safety_warning_home, null, false))
    }
}

/** activity_person_detail: a missing or wanted person's photo (of how many), name, facts, time and the ad's place. */
open class ActivityPersonDetailBinding(root: View) : InflatedBinding(root) {
    val ivCover: ImageView = find(R.id.iv_cover)
    val tvPageIndex: TextView = find(R.id.tv_page_index)
    val tvName: TextView = find(R.id.tv_name)
    val tvDesc: TextView = find(R.id.tv_desc)
    val tvTime: TextView = find(R.id.tv_time)
    val tvSource: TextView = find(R.id.tv_source)
    val adContainer: ViewGroup = find(R.id.ad_container)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPersonDetailBinding =
            ActivityPersonDetailBinding(inflateLayout(inflater, R.layout.activity_person_detail, null, false))
    }
}

/** activity_child_detail: a missing child's page, laid out as a person's. */
class ActivityChildDetailBinding(root: View) : ActivityPersonDetailBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityChildDetailBinding =
            ActivityChildDetailBinding(inflateLayout(inflater, R.layout.activity_child_detail, null, false))
    }
}

/** activity_event_news: a safety map event's title bar (back, title, the ad-free mark) over its news. */
class EventNewsBinding(root: View) : InflatedBinding(root) {
    val ivBack: View = find(R.id.iv_back)
    val tvTitle: TextView = find(R.id.tv_title)
    val ivVip: View = find(R.id.iv_vip)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): EventNewsBinding =
            EventNewsBinding(inflateLayout(inflater, R.layout.activity_event_news, parent, attach))
    }
}

/** fragment_local_guide: the local tab's first city choice, a search box over the cities or the results. */
class LocalGuideBinding(root: View) : InflatedBinding(root) {
    val input: EditText = find(R.id.input_city_key)
    val list: RecyclerView = find(R.id.rv_city_list)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LocalGuideBinding =
            LocalGuideBinding(inflateLayout(inflater, R.layout.fragment_local_guide, null, false))
    }
}

/** activity_election_candidate_more: the page that all the candidates' card is laid in. */
class ElectionCandidateMoreBinding(root: View) : InflatedBinding(root) {
    override fun getRoot(): ViewGroup = super.getRoot() as ViewGroup

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ElectionCandidateMoreBinding(inflateLayout(inflater, R.layout.activity_election_candidate_more, parent, attach))
    }
}
