package feed

/** A feed request's token and whether the reader is signed in (ScreenEventHandler 13 picks the feed by it). */
class TokenHolder(val token: String, val loggedIn: Boolean)
