package databinding

// The news detail's rows under the names NewsDetailAdapter imports: the first commit's bindings of
// the same layouts.

/** item_nor_post_default: a post row (PostViewHolder). */
typealias ItemNewsBinding = app.ui.binding.NorPostBinding

/** item_news_detail_style_small: a small news row (NewsLocationHolder). */
typealias NewsDetailSmallBinding = app.ui.binding.ItemNewsDetailSmallBinding
