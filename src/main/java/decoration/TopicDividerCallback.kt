package decoration

/** The list divider under the name the topic page adds it by (with its filter). */
typealias TopicDividerCallback = DividerItemDecoration
