package com.gallatra.android.novanews.ui.election

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.home.click.PostSourceType
import com.gallatra.android.novanews.R

/** One faction's discussion posts (ElectionDiscussFactionFragment); the faction comes in "source_type". */
class ElectionDiscussFactionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        if (savedInstanceState == null) {
            val source = PostSourceType.from(intent.getIntExtra(ElectionDiscussFactionFragment.KEY_SOURCE, 0))
            val electionId = intent.getStringExtra(ElectionDiscussFragment.KEY_ELECTION_ID).orEmpty()
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ElectionDiscussFactionFragment.newInstance(source, electionId)).commit()
        }
    }

    companion object {
        fun start(context: Context, source: PostSourceType, electionId: String = "") {
            context.startActivity(Intent(context, ElectionDiscussFactionActivity::class.java)
                .putExtra(ElectionDiscussFactionFragment.KEY_SOURCE, source.value)
                .putExtra(ElectionDiscussFragment.KEY_ELECTION_ID, electionId))
        }
    }
}
