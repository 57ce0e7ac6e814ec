package com.gallatra.android.novanews.model.deeplink

/** What a novanews: deep link opens; the link names it as its host (novanews://News?parm1=…). */
enum class DeepLinkEnum {
    News, Category, Weather, Criminal, MissingChild, Wanted, SeekPerson, EarthQuake, Lottery, Topic
}
