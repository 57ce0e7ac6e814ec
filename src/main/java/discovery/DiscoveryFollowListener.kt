package discovery

/** A media row's follow click under the package the media list imports it from. */
typealias DiscoveryFollowListener = callback.DiscoveryFollowListener
