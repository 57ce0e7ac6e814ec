package com.gallatra.android.novanews.widget

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gallatra.android.novanews.model.News
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AvatarViewTest {

    @Test
    fun sourceWithoutIconShowsItsNameAndInitial() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val avatar = AvatarView(activity)
        val name = TextView(activity)
        avatar.bind(News().apply { mediaName = " Daily Post"; mediaIconUrl = "" }, nameView = name)

        assertEquals(" Daily Post", name.text.toString())
        assertEquals("D", avatar.binding.tvInitial.text.toString())
    }
}
