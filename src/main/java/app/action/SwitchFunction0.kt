/*
 * Packs many unrelated zero-argument callbacks into one Function0: the constructor stores a
 * receiver and a case number, and invoke() casts the receiver to the type that case expects and
 * runs that case's body. What comes back depends on the case: a flag or coordinate read from an
 * intent or arguments, a newly built helper, view, DAO or task, a view binding, or Unit for cases
 * run only for their side effects. A receiver of the wrong type for its case fails with
 * ClassCastException when invoke runs, not at construction. Any number without its own branch,
 * including 7, reaches the else branch, which treats the receiver as a ParagraphAdHolder.
 */
package app.action

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.AsyncTask2
import app.adapter.CityListAdapter
import app.adapter.holder.ParagraphAdHolder
import app.db.dao.LocalPushDaoImpl
import news.ui.adapter.TaskRankingClickListener as IndexedAction
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.NoNetworkView
import app.ui.binding.ActivityCitySearchBinding
import app.ui.binding.AgreementBinding
import app.ui.binding.FragmentCitySearchBinding
import app.ui.binding.ShareAppBinding
import app.ui.binding.ShareAppLayoutBinding
import app.ui.binding.TaskBinding
import app.ui.fragmentactions.CloseCallback
import app.util.ViewFinder
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.db.NewsDb_Impl
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.CommentListBottomDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptDialog
import com.gallatra.android.novanews.ui.election.ElectionDiscussFragment
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.ui.home.news.HeadlinesFragment
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.maps.EventNewsListActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeVideoFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.gallatra.android.novanews.ui.settings.NewsNotificationCategorySettingsActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.google.android.material.imageview.ShapeableImageView
import com.tencent.mmkv.MMKV

/**
 * target is the object every case casts and acts on; caseIndex picks the branch and is fixed for
 * the life of the instance, so one instance always runs the same body.
 */
class SwitchFunction0(
    val target: Any,
    val caseIndex: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (caseIndex) {
            // Returns the boolean extra stored under "ex_key_is_single", or false when the intent
            // lacks it.
            0 -> (target as SelectPicActivity).intent.getBooleanExtra("ex_key_is_single", false)

            1 -> {
                val activity = target as CitySearchActivity
                // The empty view is shown only when a search keyword produced no results
                val showEmpty =
                    activity.adapter.itemCount <= 0 && !activity.adapter.searchKeyword.isNullOrEmpty()
                (activity.binding as ActivityCitySearchBinding).apply {
                    // The two views are always set to opposite states so exactly one shows; for
                    // example zero items with keyword "ab" shows the empty view, while zero items
                    // with an empty or null keyword keeps the list visible.
                    this.tvEmptyView.visibility = if (showEmpty) View.VISIBLE else View.GONE
                    this.rvCityList.visibility = if (showEmpty) View.GONE else View.VISIBLE
                }
                Unit
            }

            2 -> (target as NewsNotificationCategorySettingsActivity).CategoryAdapter()

            // Passes the fragment's current page value straight to its view model's load and
            // returns Unit.
            3 -> {
                (target as HeadlinesFragment).viewModel.load(
                    (target).page
                )
                Unit
            }

            4 -> {
                val fragment = target as LocalFragment
                // Page 1 is requested only when ViewUtils.shouldSkipLoad() is false and the
                // fragment's loading flag is not set, so a call made while a load is running does
                // nothing.
                if (!ViewUtils.shouldSkipLoad() && !fragment.loading.get()) {
                    fragment.pageLoader.loadPage(1)
                }
                Unit
            }

            5 -> {
                val activity = target as ShareAppActivity
                val layoutInflater = activity.layoutInflater
                val container = (activity.getBinding() as ShareAppBinding).screenshotContainer
                // Inflating with attachToRoot false and adding the view by hand makes inflate
                // return the layout's own root rather than the container, which the
                // ConstraintLayout cast in the binding below depends on.
                val view = layoutInflater.inflate(LayoutIds.view_share_image_to_screenshot, container, false)
                container.addView(view)
                // Binds the inflated layout; the id of the first missing view is reported
                var id = ResourceIds.iv_app_logo
                // Each lookup runs only after the previous one succeeded, and id is updated before
                // every lookup, so when one fails id still names that view. The logo, QR icon, app
                // name and slogan views are checked for presence but are not passed into the
                // binding.
                if ((ViewFinder.findChildViewById(id, view) as ShapeableImageView?) != null) {
                    id = ResourceIds.iv_news_cover
                    val ivNewsCover = ViewFinder.findChildViewById(id, view) as AppCompatImageView?
                    if (ivNewsCover != null) {
                        id = ResourceIds.iv_news_source
                        val ivNewsSource = ViewFinder.findChildViewById(id, view) as ShapeableImageView?
                        if (ivNewsSource != null) {
                            id = ResourceIds.iv_qr_code
                            val ivQrCode = ViewFinder.findChildViewById(id, view) as AppCompatImageView?
                            if (ivQrCode != null) {
                                id = ResourceIds.iv_qr_icon
                                if ((ViewFinder.findChildViewById(id, view) as AppCompatImageView?) != null) {
                                    id = ResourceIds.tv_app_name
                                    if ((ViewFinder.findChildViewById(id, view) as AppCompatTextView?) != null) {
                                        id = ResourceIds.tv_app_slogan
                                        if ((ViewFinder.findChildViewById(id, view) as AppCompatTextView?) != null) {
                                            id = ResourceIds.tv_news_source
                                            val tvNewsSource =
                                                ViewFinder.findChildViewById(id, view) as AppCompatTextView?
                                            if (tvNewsSource != null) {
                                                id = ResourceIds.tv_news_title
                                                val tvNewsTitle =
                                                    ViewFinder.findChildViewById(id, view) as AppCompatTextView?
                                                if (tvNewsTitle != null) {
                                                    id = ResourceIds.v_line
                                                    val vLine = ViewFinder.findChildViewById(id, view)
                                                    if (vLine != null) {
                                                        // Reached only when all ten lookups found a view;
                                                        // the binding is returned from invoke directly, so
                                                        // the throw below is skipped.
                                                        return ShareAppLayoutBinding(
                                                            view as ConstraintLayout,
                                                            ivNewsCover,
                                                            ivNewsSource,
                                                            ivQrCode,
                                                            tvNewsSource,
                                                            tvNewsTitle,
                                                            vLine
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Turns the failed id into its resource name so the exception message shows a
                // readable name instead of a number.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }

            6 -> {
                val activity = target as TaskActivity
                // Builds the no-network view, attaches it to the activity's root and gives it an
                // IndexedAction with index 1 that holds both the view and the activity; the view
                // itself is returned so the caller can keep it.
                val noNetworkView = NoNetworkView(activity)
                noNetworkView.attachTo(activity.binding.root)
                noNetworkView.setListener(IndexedAction(1, noNetworkView, activity))
                noNetworkView
            }



            // Returns the "KEY_LON" double extra; a null intent and a missing extra both give 0.0.
            8 -> (target as EventNewsListActivity).intent?.getDoubleExtra(
                "KEY_LON",
                0.0
            ) ?: 0.0

            9 -> (target as SafetyMapActivity).SafetyMapHelper()

            10 -> (target as MyContentLikeVideoFragment).LikeVideoListener()

            11 -> {
                val activity = target as AgreementBinding
                // The "is_agree_community_guidelines" flag is written to the default MMKV store
                // before the confirm button is clicked in code, so handlers run by that click can
                // read it; an exception from the store is caught and does not stop the click.
                try {
                    MMKV.defaultMMKV().encode("is_agree_community_guidelines", true)
                } catch (e: Exception) {
                    e.toString()
                }
                activity.confirmButton.performClick()
                Unit
            }

            12 -> {
                val adapterCallback = target as RepliesListActivity
                // Starts an AsyncTask2 labelled "RepliesListActivity" whose callback is a
                // CloseCallback over the activity with 10, and returns the task after it has been
                // started.
                val task2 = AsyncTask2(
                    "RepliesListActivity",
                    CloseCallback(adapterCallback, 10),
                    null
                )
                task2.start()
                task2
            }

            // Creates the local-push DAO bound to the given generated database instance.
            13 -> LocalPushDaoImpl(target as NewsDb_Impl)


            14 -> {
                val arguments = (target as CommentListBottomDialog).arguments
                // Reads the "soft" flag from the dialog's arguments; false when there are no
                // arguments or no such key.
                arguments?.getBoolean("soft", false) ?: false
            }

            15 -> {
                // Logs the auto-pop show event with its source, then saves the accepted state
                // through saveAcceptPermission, which is called on the class rather than on the
                // dialog instance.
                EventTracker.logEventWithParam(
                    "AutoPop_Open_Show",
                    "From",
                    "RejectPop_Cancel"
                )
                target as PermissionAcceptDialog
                PermissionAcceptDialog.saveAcceptPermission()
                Unit
            }

            16 -> {
                EventTracker.logEvent("Election_Discuss_Post_Click")
                // Logs the click, then opens PostActivity from the fragment's context with
                // argument 1; requireContext throws if the fragment is not attached.
                PostActivity.start(
                    (target as ElectionDiscussFragment).requireContext(),
                    1
                )
                Unit
            }

            17 -> {
                val citySearchFragment = target as CitySearchFragment
                val binding = citySearchFragment.binding as FragmentCitySearchBinding?
                val lastItemPos = binding?.rvCityList?.adapter?.itemCount?.minus(1)
                val holder = binding?.rvCityList?.findViewHolderForAdapterPosition(
                    lastItemPos ?: 0
                )
                (holder as? CityListAdapter.ReportHolder)?.clearInputs()
                // Posts a runnable built from the fragment and 10 to run after 300 ms; with no
                // binding nothing is posted, but the success toast below still shows.
                binding?.root?.postDelayed(
                    com.amazon.device.ads.p_2(citySearchFragment, 10),
                    300L
                )
                ViewUtils.showToast(
                    StringRes.App_Common_Action_Success
                )
                Unit
            }

            // Wraps the receiver, which in this case must be a String, in a TextItem.
            18 -> TextItem(
                target as String
            )

            else -> {
                // Destroys the holder's native ad if it has one and clears the field, so the
                // destroyed ad is not reused and a second call finds null and does nothing.
                val holder = target as ParagraphAdHolder
                holder.nativeAd?.destroy()
                holder.nativeAd = null
                Unit
            }
        }
    }
}
