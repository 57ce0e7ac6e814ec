/*
 * Hosts SubjectNewsFragment for one subject. It shows the subject name from its intent in the
 * toolbar and copies the subject id from the intent into the fragment's arguments. start and
 * Launcher.start build the intent that both the toolbar title and the subjectId getter read.
 */
package com.gallatra.android.novanews.ui.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import app.ui.binding.FragmentHostBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity

/** A subject's page: its name as the title over its posts (SubjectNewsFragment). */
class SubjectNewsActivity : BaseActivity<FragmentHostBinding>() {

    override fun createBinding(contentContainer: ViewGroup?) = FragmentHostBinding.inflate(layoutInflater, R.layout.activity_subject_news)

    override fun init() {
        mToolbarBinding.title.text = intent.getStringExtra(KEY_SUBJECT_NAME).orEmpty()
        // Adds the fragment only when the container has none, so after recreation the restored
        // fragment is kept instead of a second one being stacked on it.
        if (supportFragmentManager.findFragmentById(R.id.fl_content) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_content, SubjectNewsFragment().apply {
                // A missing id extra arrives as 0L.
                arguments = Bundle().apply { putLong(KEY_SUBJECT_ID, intent.getLongExtra(KEY_SUBJECT_ID, 0L)) }
            }).commit()
        }
    }

    override fun bindViews() {}

    /** The subject shown (ClickActionHandler's post button files the new post under it). */
    val subjectId: Long get() = intent.getLongExtra(KEY_SUBJECT_ID, 0L)
    /**
     * A missing name extra reads as empty text.
     */
    val subjectName: String get() = intent.getStringExtra(KEY_SUBJECT_NAME).orEmpty()

    object Launcher {
        // Delegates to the companion's start with the same arguments.
        fun start(subjectId: Long, context: Context, subjectName: String?) = SubjectNewsActivity.start(subjectId, context, subjectName)
    }

    companion object {
        const val KEY_SUBJECT_ID = "key_subject_id"
        const val KEY_SUBJECT_NAME = "key_subject_name"

        @JvmStatic
        fun start(subjectId: Long, context: Context, subjectName: String?) {
            // subjectName may be null; the readers of this extra turn a null into empty text.
            context.startActivity(Intent(context, SubjectNewsActivity::class.java)
                .putExtra(KEY_SUBJECT_ID, subjectId).putExtra(KEY_SUBJECT_NAME, subjectName))
        }
    }
}
