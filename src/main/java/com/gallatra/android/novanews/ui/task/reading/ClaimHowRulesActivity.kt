package com.gallatra.android.novanews.ui.task.reading

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import app.ui.binding.RuleDialogBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity

/** The reading event's rules: how reading earns a place in the ranking and its awards. */
class ClaimHowRulesActivity : BaseActivity<RuleDialogBinding>() {

    override fun createBinding(contentContainer: ViewGroup?): RuleDialogBinding = RuleDialogBinding.inflate(layoutInflater)

    override fun init() {
        setTitle(getString(R.string.App_Event_Rule_Title))
    }

    override fun bindViews() {
        binding.tvClose.setOnClickListener { finish() }
    }

    object Navigator {
        /** Opens the rules from [from] (the page that links them). */
        @JvmStatic
        fun launch(context: Context, from: String) =
            context.startActivity(Intent(context, ClaimHowRulesActivity::class.java).putExtra("EX_KEY_FROM", from))
    }
}
