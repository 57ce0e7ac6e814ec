package app.news.detail

// Shared default news source, empty until set.
internal class NewsSourceHolder {

    /**
     * This value lives in the companion, so there is one per process, not one per instance.
     */
    companion object {

        var defaultSource = ""
    }
}
