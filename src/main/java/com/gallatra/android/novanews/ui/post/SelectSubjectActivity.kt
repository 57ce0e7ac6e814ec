/*
 * Lists the subjects returned by a SearchTagRequest call as plain text rows and returns the tapped
 * one to the caller. init builds the adapter over subjects and runs an empty search to fill it.
 * Each search action from the keyboard starts a new search, which cancels the previous job so that
 * only the latest response replaces the list. Choosing a subject stores it as Gson JSON under
 * EX_KEY_SUBJECT and finishes, and Contract.parseResult reads it back.
 */
package com.gallatra.android.novanews.ui.post

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import app.post.SearchTagRequest
import app.ui.action.UiActionHandler
import app.ui.binding.SelectSubjectBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.ui.base.BaseActivity
import json.GsonProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import request.collectAll

/** Picks a post's subject: the subjects that match the word typed; the one tapped is the answer. */
class SelectSubjectActivity : BaseActivity<SelectSubjectBinding>() {

    /**
     * Backs the adapter. It changes only inside the search coroutine, which runs on
     * lifecycleScope's main dispatcher and calls notifyDataSetChanged after each change.
     */
    val subjects = ArrayList<SubjectResp>()

    override fun createBinding(contentContainer: ViewGroup?): SelectSubjectBinding = SelectSubjectBinding.inflate(layoutInflater)

    override fun init() {
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = subjects.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(40, 32, 40, 32); setTextColor(getColor(R.color.t1)) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val subject = subjects[position]
                (holder.itemView as TextView).text = "#" + subject.subjectName
                // The listener is set again on every bind, so a recycled row picks the subject now
                // at its position.
                holder.itemView.setOnClickListener { choose(subject) }
            }
        }
        // An empty keyword fills the list as soon as the screen opens.
        search("")
    }

    override fun bindViews() {
        mToolbarBinding.actionBack.setOnClickListener { UiActionHandler(this, 9).invoke(it) }
        // Returns true, consuming the action, only for IME_ACTION_SEARCH. Any other action is left
        // to the default handling.
        binding.etSearch.setOnEditorActionListener { view, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(view.text.toString().trim()) }
        }
    }

    private var searchJob: Job? = null

    /** The subjects that match [keyword] (all, for an empty word). */
    fun search(keyword: String) {
        // Cancelling the earlier job keeps a slow older response from overwriting a newer one.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            val (rsp, _) = UserServiceHolder.instance.collectAll(SearchTagRequest(1, keyword)::invoke)
            subjects.clear()
            // A null response or a missing list empties the rows instead of keeping the old
            // results.
            subjects.addAll(rsp?.data?.list.orEmpty())
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    private fun choose(subject: SubjectResp) {
        // The subject goes back as a JSON string, and Contract turns it back into a SubjectResp
        // with the same Gson.
        setResult(RESULT_OK, Intent().putExtra(EX_KEY_SUBJECT, GsonProvider.getGson().toJson(subject)))
        finish()
    }

    /** Opens the picker; answers the subject chosen, or null. */
    class Contract : ActivityResultContract<Unit, SubjectResp?>() {
        override fun createIntent(context: Context, input: Unit) = Intent(context, SelectSubjectActivity::class.java)

        /**
         * Returns null unless the result is RESULT_OK and the extra is present, so a cancelled
         * pick gives null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): SubjectResp? =
            intent?.getStringExtra(EX_KEY_SUBJECT)?.takeIf { resultCode == RESULT_OK }?.let { GsonProvider.getGson().fromJson(it, SubjectResp::class.java) }
    }

    companion object {
        const val EX_KEY_SUBJECT = "EX_KEY_SUBJECT"
    }
}
