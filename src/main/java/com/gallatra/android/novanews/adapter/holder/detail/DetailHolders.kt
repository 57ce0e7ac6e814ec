package com.gallatra.android.novanews.adapter.holder.detail

// The news detail's paragraph holders under the names NewsDetailAdapter imports; each is the
// first commit's holder in app.ui.actions.

typealias NewsImageViewHolder = app.ui.actions.ImageViewHolder

typealias NewsHtmlFirstParagraphViewHolder = app.ui.actions.NewsBindingHolder

typealias AddNewsDeskWidgetTipViewHolder = app.ui.actions.AddMoreViewHolder

typealias NewsFirstParagraphViewHolder = app.ui.actions.NewsDetailHolder

typealias NewsLastParagraphViewHolder = app.ui.actions.NewsLastParagraphViewHolder

/** The last row's action bar tells the reaction chips of each sync (ReactionRefreshListener). */
typealias InteractionSyncListener = app.ui.actions.ReactionRefreshListener

/** The "read the full page" text after the contact word opens the original link too. */
typealias TrailingTextSpan = LeadingTextSpan
