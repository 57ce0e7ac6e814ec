package com.gallatra.android.novanews.network.rsp

/** A local service of the local tab's header row; a tap opens it as a link. */
class LocalService {
    /** The service's page (ModuleClickHandler 22 opens it). */
    var url: String = ""
}
