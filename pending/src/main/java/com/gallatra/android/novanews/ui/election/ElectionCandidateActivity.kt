package com.gallatra.android.novanews.ui.election

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.gallatra.android.novanews.R

/** One candidate's page (ElectionSingleCandidateFragment); the candidate's id comes in "people_id". */
class ElectionCandidateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) {
            val id = intent.getIntExtra(ElectionSingleCandidateFragment.KEY_ID, 0)
            supportFragmentManager.beginTransaction().replace(R.id.container, ElectionSingleCandidateFragment.newInstance(id)).commit()
        }
    }

    companion object {
        fun start(context: Context, id: Int) {
            context.startActivity(Intent(context, ElectionCandidateActivity::class.java).putExtra(ElectionSingleCandidateFragment.KEY_ID, id))
        }
    }
}
