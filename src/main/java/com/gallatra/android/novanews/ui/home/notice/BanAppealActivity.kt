package com.gallatra.android.novanews.ui.home.notice

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import app.ui.binding.BanAppealBinding
import app.ui.callbacks.ActionHandler
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment

/** The reader, banned from commenting, appeals: their reason is sent (appealSubmit) and the page closes. */
class BanAppealActivity : BaseActivity<BanAppealBinding>() {

    val loadingDialog = lazy { LoadingDialogFragment() }

    override fun createBinding(contentContainer: ViewGroup?): BanAppealBinding = BanAppealBinding.inflate(layoutInflater)

    fun requireBinding(): BanAppealBinding = binding

    override fun init() {
        setTitle(getString(R.string.App_UserBlocked_Appeal1))
    }

    override fun bindViews() {
        ViewUtils.setClickListener(binding.tvSubmit, ActionHandler(this, 5))
    }

    object BanAppealNavigator {
        /** Opens the appeal from [from] (where the ban was shown). */
        @JvmStatic
        fun start(context: Context, from: String) =
            context.startActivity(Intent(context, BanAppealActivity::class.java).putExtra("EX_KEY_FROM", from))
    }
}
