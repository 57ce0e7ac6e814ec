package com.gallatra.android.novanews.widget

import android.view.View
import android.widget.TextView
import com.gallatra.android.novanews.R
import androidx.appcompat.app.AppCompatActivity
import com.gallatra.android.novanews.model.News
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {

    @Test
    fun sourceWithoutIconShowsItsNameAndInitial() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val avatar = AvatarView(activity)
        val name = TextView(activity)
        avatar.bind(News().apply { mediaName = " Daily Post"; mediaIconUrl = "" }, nameView = name)

        assertEquals(" Daily Post", name.text.toString())
        assertEquals("D", avatar.binding.tvInitial.text.toString())
    }

    @Test
    fun shareItemShowsTheNameItsLayoutGivesAndCopiesAnother() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.share_name, "Copy link")
            .addAttribute(R.attr.share_is_show_line, "false")
            .build()
        val item = ShareItemView(activity, attrs)
        val name = item.findViewById<TextView>(R.id.tv_name)!!
        assertEquals("Copy link", name.text.toString())
        assertEquals(View.GONE, item.findViewById<View>(R.id.v_item_line)!!.visibility)

        val other = ShareItemView(activity, null).apply { shareName = "More" }
        item.setInfo(other)
        assertEquals("More", name.text.toString())
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.v_item_line)!!.visibility)
    }
}
