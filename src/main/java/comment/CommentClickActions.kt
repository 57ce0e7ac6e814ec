package comment

// The news detail's last row under the names NewsDetailAdapter imports: each is the first commit's
// kind dispatcher whose branch handles that click, and the inline comment row's binding.

/** Kind 1: the angry reaction of NewsLastParagraphViewHolder. */
typealias AngryClickAction = app.ui.listeners.ClickActionHandler

/** Kind 1: the happy reaction. */
typealias HappyClickAction = app.ui.listeners.ClickHandler

/** Kind 1: the first paragraph's YouTube play button; kind 2: the last row's "more comments". */
typealias HolderClickAction = app.ui.listeners.ActionClickHandler

/** Kind 1: the like (thumbs) reaction. */
typealias LikeClickAction = app.ui.listeners.ClickActionLambda

/** Kind 1: the first paragraph's image credit opens its source link. */
typealias SourceClickAction = app.ui.listeners.ClickActionFunction

/** Kind 2: the sweat (not interested) reaction. */
typealias SweatClickAction = app.ui.listeners.ActionHandler

/** A comment row as CommentViewHolder binds it (item_comment_main). */
typealias CommentItemBinding = app.ui.binding.CommentItemBinding2
