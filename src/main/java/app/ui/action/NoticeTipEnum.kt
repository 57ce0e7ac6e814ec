package app.ui.action

/** What a notification tip asks the reader to be told about, in the order its texts are kept. */
enum class NoticeTipEnum {
    LIKE,
    COMMENT,
    POST,
    BREAKING_NEWS,
    SIGN_IN,
    LOCAL,
    REPORT,
    FOLLOW,
    READING_ACTIVITY,
    READING_ACTIVITY_HINT,
}
