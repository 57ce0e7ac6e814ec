package app.news

import app.model.reaction.PagedViewModel
import com.gallatra.android.novanews.model.NewsModel

/** A news list loaded page by page; a failed page sets its error state (CallbackDispatcher3 3). */
abstract class NewsListViewModel : PagedViewModel<NewsModel>()
