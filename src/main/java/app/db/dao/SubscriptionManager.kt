package app.db.dao

/** The followed sources' table (NewsDb.getFollowDao) as the follow list's insert (ClickRouter 8) names it. */
typealias SubscriptionManager = MediaNewsDao_Impl
