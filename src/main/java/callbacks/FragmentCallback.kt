package callbacks

/** The fragments' kind callback, as NewsVideoListFragment names it. */
typealias FragmentCallback = listeners.FragmentCallback
