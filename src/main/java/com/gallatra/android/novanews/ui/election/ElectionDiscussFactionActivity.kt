/*
 * Hosts ElectionDiscussFactionFragment in a bare FrameLayout given the id fl_content; start turns
 * any source into a string with toString before it goes into the intent under KEY_SOURCE.
 */
package com.gallatra.android.novanews.ui.election

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.gallatra.android.novanews.R

/** One side's election posts ("key_source", the side the feed's faction row named): ElectionDiscussFactionFragment. */
class ElectionDiscussFactionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fl_content })
        // Added only on a fresh start, since after recreation the fragment manager puts back the
        // fragment it had.
        if (savedInstanceState == null) {
            // A missing extra becomes an empty source.
            val source = intent.getStringExtra(ElectionDiscussFragment.KEY_SOURCE).orEmpty()
            supportFragmentManager.beginTransaction().add(R.id.fl_content, ElectionDiscussFactionFragment.newInstance(source)).commit()
        }
    }

    companion object {
        fun start(activity: Activity, source: Any) {
            activity.startActivity(Intent(activity, ElectionDiscussFactionActivity::class.java).putExtra(ElectionDiscussFragment.KEY_SOURCE, source.toString()))
        }
    }
}
