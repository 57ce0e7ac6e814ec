package com.gallatra.android.novanews.model

import android.os.Parcel
import android.os.Parcelable

/**
 * What a tapped push notification opens, handed to the splash in intent_param_click: the
 * notification, the function (funcCode) and page to go to, the event name, and the push's news.
 */
class PushClickParameter(
    val notificationId: Int,
    val funcCode: Int,
    val pageType: Int,
    val eventPage: String,
    val noticeType: String = "",
    val pushId: String = "",
    val jumpPape: String = "",
    val objType: Int = 0,
    val newsId: Long = 0,
    val resId: Int = 0,
    val publishTime: Long = 0,
    val newsEvent: String = "",
    val mediaId: String = "",
    val recommendType: String = "",
    val stateName: String = "",
    val cityName: String = "",
    val iso: String = "",
    val isBigText: Boolean = false,
    /** The news' row id on the device (News.id), and whether the push came through FCM. */
    val autoId: Long = 0,
    val fromFcm: Boolean = false,
) : Parcelable {

    // The names that the splash's click handling reads these under.
    val noticeId: Int get() = notificationId
    val from: Int get() = funcCode
    val action: Int get() = pageType
    val eventFun: String get() = eventPage

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(notificationId); dest.writeInt(funcCode); dest.writeInt(pageType); dest.writeString(eventPage)
        dest.writeString(noticeType); dest.writeString(pushId); dest.writeString(jumpPape); dest.writeInt(objType)
        dest.writeLong(newsId); dest.writeInt(resId); dest.writeLong(publishTime); dest.writeString(newsEvent)
        dest.writeString(mediaId); dest.writeString(recommendType); dest.writeString(stateName)
        dest.writeString(cityName); dest.writeString(iso); dest.writeInt(if (isBigText) 1 else 0)
        dest.writeLong(autoId); dest.writeInt(if (fromFcm) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PushClickParameter> {
        override fun createFromParcel(p: Parcel) = PushClickParameter(
            p.readInt(), p.readInt(), p.readInt(), p.readString().orEmpty(), p.readString().orEmpty(),
            p.readString().orEmpty(), p.readString().orEmpty(), p.readInt(), p.readLong(), p.readInt(), p.readLong(),
            p.readString().orEmpty(), p.readString().orEmpty(), p.readString().orEmpty(), p.readString().orEmpty(),
            p.readString().orEmpty(), p.readString().orEmpty(), p.readInt() == 1, p.readLong(), p.readInt() == 1,
        )

        override fun newArray(size: Int) = arrayOfNulls<PushClickParameter>(size)
    }
}
