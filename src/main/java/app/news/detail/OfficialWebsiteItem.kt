package app.news.detail

/**
 * The official web sites a link page may show, by the code the page holds (NewsLinkActivity.websiteCode)
 * and the name its "more news" click is tracked under (CallbackDispatcher 17). The first commit names
 * no site, so none is listed: that click closes the page and tracks nothing.
 */
enum class OfficialWebsiteItem(val code: String, val trackName: String)
