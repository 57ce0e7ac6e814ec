package app.ui.listeners

/** The top list's row as the top-news insert (ActionClickHandler 12) names it. */
typealias TopNewsViewEntity = com.gallatra.android.novanews.model.TopNews
