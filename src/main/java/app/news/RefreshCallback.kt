package app.news

/** The news lists' commit callback under the name the election discussion's list uses (ViewClickListener 12). */
typealias RefreshCallback = actions.ListCommitCallback
