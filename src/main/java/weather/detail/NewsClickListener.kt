package weather.detail

/** A row's click callback (the view, the item, what was clicked), as the news rows' adapters take it. */
typealias NewsClickListener = app.news.detail.ImageLoadFailListener
