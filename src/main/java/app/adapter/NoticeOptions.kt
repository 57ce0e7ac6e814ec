package app.adapter

/** The notice list's click kinds as the notice row's more button (ClickHandler 5) names them: CommentAdapter's. */
object NoticeOptions {
    object Action {
        val MORE = CommentAdapter.ClickType.MORE
    }
}
