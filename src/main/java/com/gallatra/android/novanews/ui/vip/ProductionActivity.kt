package com.gallatra.android.novanews.ui.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.pay.billing.BillingClientWrapper
import app.util2.EventTracker
import binding.ActivityProductionBinding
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
        BillingClientWrapper.fromPage = from
        binding.actionClose.setOnClickListener {
            EventTracker.logEventWithParam("SubscribePage_Close_Click", "From", from)
            finish()
        }
        binding.actionClose.post { binding.actionClose.visibility = View.VISIBLE }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_content, ProductFragment()).commit()
        }
    }

    companion object {
        fun start(context: Context, from: String?) {
            context.startActivity(Intent(context, ProductionActivity::class.java).putExtra("from", from))
        }
    }
}
