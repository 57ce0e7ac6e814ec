package com.gallatra.android.novanews.deskwidget

/** MMKV keys under which the widgets keep the position of the item they show next. */
object StaticKey {
    const val MIN_NEW_DESK_WIDGET_NEXT_POSITION = "min_new_desk_widget_next_position"
    const val MIN_GOOGLE_TRENDS_NEXT_POSITION = "min_google_trends_next_position"
}
