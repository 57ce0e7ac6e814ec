package com.gallatra.android.novanews.adapter.holder

// The news detail's ad rows under the names NewsDetailAdapter imports; each is the first commit's
// holder in app.adapter.holder.

typealias AdNativeDetailRecommendViewHolder = app.adapter.holder.RecommendAdHolder

typealias AdNativeNewsParagraphViewHolder = app.adapter.holder.ParagraphAdHolder
