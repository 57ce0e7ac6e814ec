package app.media

import app.model.reaction.PagedViewModel
import com.gallatra.android.novanews.model.NewsMediaV2

/** A list of news sources loaded page by page; a failed page sets its error state (CallbackDispatcher3 9). */
abstract class MediaListViewModel : PagedViewModel<NewsMediaV2>()
