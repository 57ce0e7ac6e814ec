package ranking

/** The reading ranking's list, under the name the current ranking page uses. */
typealias RankingAdapterFactory = app.ui.listener.RankingListAdapter
