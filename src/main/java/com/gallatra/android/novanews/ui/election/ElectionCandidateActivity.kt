/*
 * Hosts one candidate fragment in a bare FrameLayout given the id fl_content, so the transaction
 * has a container to add to; start puts the id into the intent as a Long.
 */
package com.gallatra.android.novanews.ui.election

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.gallatra.android.novanews.R

/** One candidate's page ("key_people_id"): ElectionSingleCandidateFragment. */
class ElectionCandidateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fl_content })
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment itself and adding again would stack a second one.
        if (savedInstanceState == null) {
            val id = intent.getLongExtra(ElectionSingleCandidateFragment.KEY_PEOPLE_ID, 0L)
            supportFragmentManager.beginTransaction().add(R.id.fl_content, ElectionSingleCandidateFragment.newInstance(id)).commit()
        }
    }

    companion object {
        fun start(context: Context, id: Number) {
            val intent = Intent(context, ElectionCandidateActivity::class.java).putExtra(ElectionSingleCandidateFragment.KEY_PEOPLE_ID, id.toLong())
            // A Context that is not an Activity has no task to start into, so the new-task flag is
            // needed.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
