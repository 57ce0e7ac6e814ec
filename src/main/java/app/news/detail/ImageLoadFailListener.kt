package app.news.detail

import android.view.View
import app.model.reaction.ClickAction

/** Told when a news cover could not load (the view, the news, LOAD_CACHE_IMAGE): it loads the cached one. */
typealias ImageLoadFailListener = (View, Any, ClickAction) -> Unit
