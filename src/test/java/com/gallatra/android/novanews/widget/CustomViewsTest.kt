/*
 * Builds the app's custom views on a bare AppCompatActivity under Robolectric and checks what each
 * one shows or reports. Most tests construct a view directly, give it data or an attribute set
 * from Robolectric.buildAttributeSet, and read its binding or child views. Some drive the main
 * looper or animators by hand so that posted or timed work takes effect before reading. Each test
 * creates its own activity and views and shares no state with the others.
 */
package com.gallatra.android.novanews.widget

import androidx.recyclerview.widget.RecyclerView
import app.ui.CartogramAdapter
import com.gallatra.android.novanews.model.election.ElectionCartogramInfo
import com.gallatra.android.novanews.model.election.ElectionVoteResult
import com.gallatra.android.novanews.model.election.ElectoralCollegeVote
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.model.reaction.ClickAction
import java.time.Duration
import com.gallatra.android.novanews.R
import androidx.appcompat.app.AppCompatActivity
import com.gallatra.android.novanews.model.News
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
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
        // The name keeps its leading space while the initial is D, so the initial skips leading
        // whitespace.
        avatar.bind(News().apply { mediaName = " Daily Post"; mediaIconUrl = "" }, nameView = name)

        assertEquals(" Daily Post", name.text.toString())
        assertEquals("D", avatar.binding.tvInitial.text.toString())
    }

    @Test
    fun shareItemShowsTheNameItsLayoutGivesAndCopiesAnother() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Attributes are given as strings, the same form a layout file gives them.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.share_name, "Copy link")
            .addAttribute(R.attr.share_is_show_line, "false")
            .build()
        val item = ShareItemView(activity, attrs)
        val name = item.findViewById<TextView>(R.id.tv_name)!!
        assertEquals("Copy link", name.text.toString())
        assertEquals(View.GONE, item.findViewById<View>(R.id.v_item_line)!!.visibility)

        // other was built with no attributes and sets only shareName. setInfo carries over its
        // name and its shown line, which undoes the hidden line from the first item's attributes.
        val other = ShareItemView(activity, null).apply { shareName = "More" }
        item.setInfo(other)
        assertEquals("More", name.text.toString())
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.v_item_line)!!.visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured for real only in native graphics
    fun longTextFoldsAfterThreeLinesAndATapUnfoldsIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ExpandableTextView(activity)
        // The view is measured at a fixed 400 px width before originalText is set, so the fold is
        // worked out against a known width. Idling then lets the posted fold run.
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT)) })
        val full = "A long comment on the news. ".repeat(30)
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 400, view.measuredHeight)
        view.originalText = full
        shadowOf(Looper.getMainLooper()).idle()

        // Thirty repeats cannot fit in three lines at 400 px, so the text is cut and ends with the
        // expandable_more label.
        assertTrue(view.text.endsWith(activity.getString(R.string.expandable_more)))
        assertTrue(view.text.length < full.length)

        view.performClick()
        // Idling for 500 ms lets the delayed unfold finish before collapsed and the text are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(view.collapsed)
        assertEquals(full, view.text.toString())

        // A short text has nothing to unfold.
        view.originalText = "Short."
        shadowOf(Looper.getMainLooper()).idle()
        // A text that fits is left as it is, and a tap does not unfold it, so collapsed stays
        // true.
        view.performClick()
        assertTrue(view.collapsed)
        assertEquals("Short.", view.text.toString())
    }

    @Test
    fun localTopNewsRowShowsItsRankAndHandsItsNewsOnATap() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val row = ItemLocalTopNewsSmallView(activity)
        val news = News().apply { title = "Bridge reopens"; mediaName = "City Desk" }
        var clicked: Pair<Any, ClickAction>? = null
        // The rank 2 shows as TOP 2. The click lambda records the item and the action the row
        // hands it.
        row.bind(news, 2, { _, item, action -> clicked = item to action }, null)

        assertEquals("TOP 2", row.binding.tvTop.text.toString())
        assertEquals("Bridge reopens", row.binding.tvTitle.text.toString())
        assertEquals("City Desk", row.binding.tvMediaName.text.toString())
        row.binding.root.performClick()
        assertSame(news, clicked!!.first)
        assertEquals(ClickAction.LOCAL_TOP_CLICK, clicked!!.second)
    }

    @Test
    fun recentDaysStartTodayAndAChosenDayIsReported() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val days = HomeTabNewsTodayView(activity)
        // The first cell shows today's day of month and starts out selected.
        val today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)
        assertEquals(HomeTabNewsTodayView.DAY_COUNT, days.childCount)
        assertEquals(today.toString(), (days.getChildAt(0) as TextView).text.toString())
        assertTrue(days.dayItems[0].isSelected)

        var chosen: Pair<Boolean, Int>? = null
        days.onDaySelected = { isNew, index -> chosen = isNew to index }
        // Clicking the fourth cell reports index 3 with false and leaves that cell as the only
        // selected one.
        days.getChildAt(3).performClick()
        assertEquals(false to 3, chosen)
        assertEquals(listOf(3), days.dayItems.indices.filter { days.dayItems[it].isSelected })
    }

    @Test
    fun sidewaysDragKeepsTheParentsOutOfAHorizontalList() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var disallowed = false
        val parent = object : FrameLayout(activity) {
            override fun requestDisallowInterceptTouchEvent(disallow: Boolean) {
                disallowed = disallow
            }
        }
        val list = HRecyclerView(activity)
        parent.addView(list)
        // Builds a MotionEvent at the given point and sends it through dispatchTouchEvent, the way
        // a real gesture arrives.
        fun touch(action: Int, x: Float, y: Float) =
            list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        // From the down point at (100, 100), this move goes 60 right and 10 down, which is mostly
        // sideways. The list therefore asks its parents not to intercept. The next move ends 10
        // right and 100 down of the start, which is mostly vertical, and the request is withdrawn.
        touch(MotionEvent.ACTION_MOVE, 160f, 110f)
        assertTrue(disallowed)
        touch(MotionEvent.ACTION_MOVE, 110f, 200f)
        assertFalse(disallowed)
    }
    @Test
    fun waveTextRaisesOneCharacterAtATime() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Loading").build()
        val wave = WaveTextView(activity, attrs)
        // One offset per character of "Loading", seven in all.
        assertEquals(7, wave.offsets.size)
        // Early in the cycle only the first character is on its way up.
        wave.animators.forEach { it.currentPlayTime = 150 }
        assertTrue(wave.offsets[0] < 0f && wave.offsets[0] > -20f)
        assertTrue(wave.offsets.drop(1).all { it == 0f })
    }

    @Test
    fun seekBarModeSetsTheBarHeight() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = SeekBarModeView(activity, null)
        bar.setSeekBarMode(ui.ActivityLinkSpan.LARGEST)
        val large = bar.maxHeight
        bar.setSeekBarMode(ui.ActivityLinkSpan.SMALL)
        // SMALL gives a quarter of the height that LARGEST gives, and the minimum and maximum
        // heights are kept equal.
        assertEquals(large / 4, bar.maxHeight)
        assertEquals(bar.maxHeight, bar.minHeight)
    }
    @Test
    fun fontSizeBarPicksTheStepUnderTheFinger() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = TypeFaceFontView(activity, null)
        val picked = mutableListOf<Int>()
        // The listener collects every step the bar reports.
        bar.setSizeAndListener(2) { picked.add(it) }
        val density = activity.resources.displayMetrics.density
        for (x in listOf(50f, 10f, 199f)) {
            // x is given in dp and scaled by density, so the taps land at 50, 10 and 199 dp. Each
            // ACTION_UP reports the step under it, giving 1, 0 and 8.
            bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * density, 24f * density, 0))
        }
        assertEquals(listOf(1, 0, 8), picked)
    }
    @Test
    fun settingsRowsTakeTheirTextsAndSwitchModeFromTheirAttributes() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.menu_name, "Dark mode")
            .addAttribute(R.attr.menu_mode, "1")
            .build()
        // menu_mode 1 shows the switch and hides both the arrow and the right text. A later
        // setRightText shows the text.
        val row = MenuItemView(activity, attrs)
        assertEquals("Dark mode", row.binding.menuTitle.text.toString())
        assertEquals(View.VISIBLE, row.switch.visibility)
        assertEquals(View.GONE, row.binding.right.visibility)
        assertEquals(View.GONE, row.binding.rightText.visibility)
        row.setRightText("On")
        assertEquals(View.VISIBLE, row.binding.rightText.visibility)

        val vipAttrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vip_setting_title, "Breaking news")
            .addAttribute(R.attr.vip_setting_desc, "Alerts as they happen")
            .build()
        val vipRow = VipNoticeSettingItemView(activity, vipAttrs)
        assertEquals("Breaking news", vipRow.binding.tvTitleTip.text.toString())
        assertEquals("Alerts as they happen", vipRow.binding.tvDesc.text.toString())
        // The vip row's switch is the same view as its binding's sw.
        assertSame(vipRow.binding.sw, vipRow.switch)
    }
    @Test
    fun historyTodayHeaderShowsTheNewsDay() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val header = NewsDetailHistoryTodayItemTop(activity, null)
        val day = 1_000_000_000_000L
        header.setNewsInfo(News().apply { dayTime = day })
        // The expected text comes from the same DateUtils call, so this ties the header to that
        // formatter. The isNotBlank check keeps an empty result on both sides from passing.
        assertEquals(app.util2.DateUtils.formatFullDate(activity, day, null), header.binding.tvDayTime.text.toString())
        assertTrue(header.binding.tvDayTime.text.isNotBlank())
    }

    @Test
    fun eachStateSitsInItsCellInItsWinnersColour() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ElectionCartogramView(activity, null)
        view.setData(ElectionVoteResult("Electoral votes", listOf(ElectoralCollegeVote("TX", 2, 40), ElectoralCollegeVote("ME", 1, 4))))
        val tiles = (view.findViewById<RecyclerView>(R.id.rv_cartogram)!!.adapter as CartogramAdapter).items
        // The tiles form a grid 11 cells wide, 88 in all, indexed as row * 11 + column. ME sits at
        // 10, the end of row 0. TX is at row 7, column 3, and FL at row 7, column 8.
        assertEquals(88, tiles.size)
        assertEquals(ElectionCartogramInfo("ME", 1), tiles[10])
        assertEquals(ElectionCartogramInfo("TX", 2), tiles[7 * 11 + 3])
        // A state with no result keeps 0, while ME and TX take the values passed for them.
        assertEquals(ElectionCartogramInfo("FL", 0), tiles[7 * 11 + 8])
        // 51 cells carry a state name, and the rest are blank.
        assertEquals(51, tiles.count { it.name.isNotEmpty() })
        assertEquals("Electoral votes", view.findViewById<TextView>(R.id.tv_title)!!.text.toString())
    }
}
