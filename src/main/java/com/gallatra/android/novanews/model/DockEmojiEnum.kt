package com.gallatra.android.novanews.model

import androidx.annotation.DrawableRes
import com.gallatra.android.novanews.R

/** The reactions a reader can leave on an item; type is what the item's is_liked stores. */
enum class DockEmojiEnum(val type: Int, @DrawableRes val res: Int) {
    THUMBS(1, R.drawable.ic_reaction_thumbs),
    ANGRY(2, R.drawable.ic_reaction_angry),
    HAPPY(3, R.drawable.ic_reaction_happy),
    SWEAT(4, R.drawable.ic_reaction_sweat),
    SURPRISED(5, R.drawable.ic_reaction_surprised),
}

/** The drawable that shows [emoji]. */
fun getEmojiRes(emoji: DockEmojiEnum): Int = emoji.res

/** The name a reaction is reported under, as "Thumbs" for THUMBS. */
fun getEmojiEventName(emoji: DockEmojiEnum): String = emoji.name.lowercase().replaceFirstChar { it.uppercase() }
