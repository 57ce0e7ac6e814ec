package com.gallatra.android.novanews.ui.election

import android.os.Bundle
import app.home.click.PostSourceType
import callbacks.CallbackDispatcher

/** One faction's discussion posts (ElectionDiscussFactionActivity). */
class ElectionDiscussFactionFragment : ElectionDiscussFragment() {
    val sourceType: PostSourceType get() = PostSourceType.from(arguments?.getInt(KEY_SOURCE) ?: 0)
    override val newsType: Int? get() = sourceType.value

    override fun initView() {
        super.initView()
        fab?.visibility = android.view.View.GONE
    }

    override fun onPage(rows: List<Any?>) {
        CallbackDispatcher(this, 10).invoke(rows)
    }

    companion object {
        const val KEY_SOURCE = "source_type"

        fun newInstance(source: PostSourceType, electionId: String) = ElectionDiscussFactionFragment().apply {
            arguments = Bundle().apply { putInt(KEY_SOURCE, source.value); putString(KEY_ELECTION_ID, electionId) }
        }
    }
}
