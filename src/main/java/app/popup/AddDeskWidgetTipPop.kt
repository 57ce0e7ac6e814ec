package app.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.repository.db.DbNewsRepository
import app.ui.action.ClickActionHandler
import app.ui.action.DispatchingUiCallback
import app.ui.binding.LayoutAddDeskWidgetTipPopBinding
import app.util2.ViewUtils
import kotlinx.coroutines.launch
import app.home.click.ClickActionHandler as MoreWidgetsClick

/**
 * The desk-widget tip that drops below a page's bar: a preview of the news widget filled with the
 * stored news and the city's weather (SetDataCoroutine); add pins the news widget, more opens the
 * widget guide, and a tap on the preview adds as well.
 */
class AddDeskWidgetTipPop(override val activity: FragmentActivity) : BasePopup(activity) {

    val newsRepository: Lazy<DbNewsRepository> = lazy { DbNewsRepository() }
    val binding = LayoutAddDeskWidgetTipPopBinding.inflate(LayoutInflater.from(activity))
    val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ViewUtils.setClickListener(binding.tvAdd, ClickActionHandler(this, 4))
        ViewUtils.setClickListener(binding.tvMore, MoreWidgetsClick(this))
        ViewUtils.setClickListener(binding.newsTip.root, DispatchingUiCallback(this, 2))
        ViewUtils.setClickListener(binding.actionClose) { close() }
        activity.lifecycleScope.launch { SetDataCoroutine(this@AddDeskWidgetTipPop).loadData() }
    }

    fun onConfirmClick() {
        binding.tvAdd.performClick()
    }

    fun close() = dismiss()
}
