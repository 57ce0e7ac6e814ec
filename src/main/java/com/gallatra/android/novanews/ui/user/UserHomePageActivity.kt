/*
 * Shows another reader's page: the name from the start intent, a two-tab ViewPager labelled
 * through TabLayoutMediator, and a more button whose click goes through CallbackDispatcher kind
 * 14. currentUserId casts whatever DispatchFunction0 kind 4 returns to Long, and userHomePage
 * builds a User from that id and the intent's name on first use. UserBlockCallback turns a menu
 * choice into blocking through NewsFilter or reporting through DeferredAction kind 4. start packs
 * the name, id and entry page into the intent, and launch only forwards to start.
 */
package com.gallatra.android.novanews.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.popup.CommonToolbarPop
import app.popup.MenuAction
import app.ui.binding.UserHomeBinding
import app.ui.binding.UserHomePageBinding
import app.util2.NewsFilter
import com.gallatra.android.novanews.network.rsp.User
import app.userhome.UserHomePagerAdapter
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.google.android.material.tabs.TabLayoutMediator

/** Another reader's page: their name, and their reactions and posts in two tabs. */
class UserHomePageActivity : AppCompatActivity() {
    lateinit var binding: UserHomePageBinding
    /**
     * Being lazy, the dialog object is created only on the first read of its value.
     */
    val loadingDialog = lazy { LoadingDialogFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UserHomePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing name extra shows as an empty string.
        binding.tvName.text = intent.getStringExtra(EX_KEY_USER_NAME).orEmpty()
        binding.viewPager.adapter = UserHomePagerAdapter(this, supportFragmentManager, lifecycle)
        // Position 0 gets the reactions label; any other position is labelled as posts.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(if (position == 0) R.string.App_Me_Reaction else R.string.App_Post_24)
        }.attach()
        binding.moreButton.setOnClickListener { app.ui.callbacks.CallbackDispatcher(this, 14)(it) }
    }

    /**
     * The result is cast to Long, so a result of any other type throws ClassCastException.
     */
    fun currentUserId(): Long = app.callbacks.DispatchFunction0(this, 4)() as Long

    /** The user whose page this is, as the page was opened with them. */
    val userHomePage: User? by lazy { User().apply { id = currentUserId(); name = intent.getStringExtra(EX_KEY_USER_NAME).orEmpty() } }

    fun getPageBinding(): UserHomeBinding = binding

    /** The user menu's choice: block (or unblock) the user, or report them. */
    class UserBlockCallback(private val activity: UserHomePageActivity) : CommonToolbarPop.ItemClickListener {
        override fun onItemClick(menu: MenuAction) {
            when (menu) {
                // Passes the id from currentUserId and the entry name "UserProfile" to NewsFilter
                // together with the fragment manager.
                MenuAction.MENU_BLOCK_USER -> NewsFilter.blockUser(activity.supportFragmentManager, activity, activity.currentUserId(), "UserProfile")
                MenuAction.MENU_REPORT_USER -> app.ui.callbacks.DeferredAction(activity, 4).invoke()
                else -> {}
            }
        }
    }

    companion object {
        @JvmField
        val CLASS_INIT = 0
        const val EX_KEY_USER_ID = "EX_KEY_USER_ID"
        const val EX_KEY_USER_NAME = "EX_KEY_USER_NAME"

        /** Opens the page of the user [userId] named [name]; [from] names the entry. */
        @JvmStatic
        fun start(context: Context, name: String, userId: Long, from: String) {
            // The name and id use the constants above as keys, while the entry page goes under the
            // literal key "EX_KEY_FROM".
            context.startActivity(Intent(context, UserHomePageActivity::class.java)
                .putExtra(EX_KEY_USER_NAME, name).putExtra(EX_KEY_USER_ID, userId).putExtra("EX_KEY_FROM", from))
        }

        /**
         * Same as start, under a second name.
         */
        @JvmStatic
        fun launch(context: Context, name: String, userId: Long, from: String) = start(context, name, userId, from)
    }
}
