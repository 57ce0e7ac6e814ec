package api

/** The NewsApi request dispatcher under the name ElectionPostViewModel calls it by. */
typealias NetworkRequester = UserServiceHolder
