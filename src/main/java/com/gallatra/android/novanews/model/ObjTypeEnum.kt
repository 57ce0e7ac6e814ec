package com.gallatra.android.novanews.model

/** The kind of object a feed item carries, as the backend's obj_type gives it. */
enum class ObjTypeEnum(val type: Int) {
    New(0),
    Video(1),
    Post(2),
    Discuss(3),
}
