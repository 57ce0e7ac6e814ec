package app.ui.actions

/** The news detail's last row, with the reaction chips, under the name ViewActionHandler 2 gives it. */
typealias NewsReactionViewHolder = NewsLastParagraphViewHolder
