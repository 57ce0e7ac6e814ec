/*
 * Hosts ProductFragment in fl_content and records where the page was opened from. onCreate stores
 * the "from" extra in BillingClientWrapper.fromPage, gives the close button a ClickHandler kind 6
 * carrying that value, and posts n_2 kind 8 on the close button. start puts the page name into the
 * intent as that extra.
 */
package com.gallatra.android.novanews.ui.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.pay.billing.BillingClientWrapper
import app.ui.listeners.ClickHandler
import app.util2.ViewUtils
import binding.ActivityProductionBinding
import com.amazon.device.ads.n_2
import com.gallatra.android.novanews.R

/**
 * Hosts the subscription page (ProductFragment). "from" names the page it was opened from; the
 * purchase events carry it.
 */
class ProductionActivity : AppCompatActivity() {
    lateinit var binding: ActivityProductionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val from = intent.getStringExtra("from").orEmpty()
        // Stored on the shared billing wrapper, so each start of this activity overwrites the
        // previous value; a missing extra stores an empty string.
        BillingClientWrapper.fromPage = from
        ViewUtils.setClickListener(binding.actionClose, ClickHandler(6, from, this))
        // post queues n_2 on the view's message queue, so it runs after onCreate returns rather
        // than inside it.
        binding.actionClose.post(n_2(this, 8))
        // After a recreate, the fragment manager restores ProductFragment by itself, and replacing
        // it again would discard the restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_content, ProductFragment()).commit()
        }
    }

    companion object {
        fun start(context: Context, from: String?) {
            // A null from is written as a null extra and read back as an empty string.
            context.startActivity(Intent(context, ProductionActivity::class.java).putExtra("from", from))
        }
    }
}
