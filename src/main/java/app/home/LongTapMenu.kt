package app.home

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.RefreshHomeEvent
import com.google.android.material.tabs.TabLayout
import eventbus.EventBus
import eventbus.EventBusHolder

/** The first tab's long-press menu: its one item shows the tab and asks the home's feeds to refresh. */
class LongTapMenu(private val context: Context, private val anchor: View, private val tab: TabLayout.Tab) {
    fun show() {
        PopupMenu(context, anchor).apply {
            menu.add(R.string.App_Home_Refresh)
            setOnMenuItemClickListener {
                tab.select()
                (EventBusHolder.getEventBus() as EventBus?)?.postEvent(false, RefreshHomeEvent::class.java.name, RefreshHomeEvent())
                true
            }
        }.show()
    }
}
