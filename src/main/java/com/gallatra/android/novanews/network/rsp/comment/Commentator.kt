package com.gallatra.android.novanews.network.rsp.comment

/** A user who commented on a pushed news item (a comment push's commentator_list). */
class Commentator(val name: String = "", val photo: String = "")
