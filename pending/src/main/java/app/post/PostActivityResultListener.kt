/*
 * Reacts to a dialog result delivered through the fragment result API: the bundle's "result" int
 * picks the branch, and each branch runs on the activity's lifecycle scope. A positive button
 * passes the stored request key, ids and tags to handleSelectedItems; a result of 0 calls
 * confirmLeave and then finish.
 */
package app.post

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.ui.post.PostActivity
import kotlinx.coroutines.launch

class PostActivityResultListener(
    val activity:PostActivity,
    val requestKey: String,
    val itemIds:List<*>,
    val itemsTags:List<*>
        ):FragmentResultListener{

    override fun onFragmentResult(key: String, bundle: Bundle) {
        // getInt reads a missing "result" key as 0, so such a bundle takes the leave branch; any
        // value other than BUTTON_POSITIVE or 0 does nothing.
        when(bundle.getInt("result")) {
            DialogInterface.BUTTON_POSITIVE -> {
                activity.lifecycleScope.launch {
                    with(activity){
                        handleSelectedItems(activity, requestKey,itemIds,itemsTags)
                    }
                }
            }
            0 -> {
                activity.lifecycleScope.launch {
                    with(activity){
                        confirmLeave()
                        finish()
                    }
                }
            }
        }
    }

}
