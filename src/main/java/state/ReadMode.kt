package state

/** The reading lists' selection mode, as NewsVideoListFragment names it. */
typealias ReadMode = reading.ReadMode
