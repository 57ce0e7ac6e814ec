package app.ui.fragmentactions

import com.gallatra.android.novanews.ui.mycontent.MyContentLikeNorFragment

/** A fragment's paging action, picked by kind: 5 loads the next page of MyContentLikeNorFragment. */
class FragmentInitAction(val fragment: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> (fragment as MyContentLikeNorFragment).loadMore()
        }
    }
}
