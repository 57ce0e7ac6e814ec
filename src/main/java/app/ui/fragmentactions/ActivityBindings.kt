package app.ui.fragmentactions

import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.ui.base.BaseActivity

/** A page's binding, as the ranking page's offline view (UiActionFunction 2) asks for it. */
fun <T : ViewBinding> BaseActivity<T>.getBinding(): T = binding
