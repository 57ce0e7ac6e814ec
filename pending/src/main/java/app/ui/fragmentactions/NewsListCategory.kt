package app.ui.fragmentactions

import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.ui.base.NewsListFragment

/**
 * The news category a list shows, that a news opened from it carries (FeedClickHandler 5): the
 * lists on NewsListFragment (events, elections, missing people, earthquakes) show none.
 */
val NewsListFragment.category: NewsCategory? get() = null
