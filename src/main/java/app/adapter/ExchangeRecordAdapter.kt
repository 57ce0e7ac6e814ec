/*
 * Lists exchange records, each row showing a name, a formatted date-time and a coin amount.
 * records is public and filled from outside; the adapter never notifies itself, so whoever changes
 * the list must notify it.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ExchangeItemBinding
import app.util.formatDate
import com.gallatra.android.novanews.network.rsp.ExchangeRecord
import java.util.ArrayList
import java.util.Date

class ExchangeRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val records = ArrayList<ExchangeRecord>()

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever makes ExchangeViewHolder, so this check always passes.
        if (holder is ExchangeViewHolder) {
            val record = records[position]
            holder.binding.tvName.text = record.name
            // createTime is taken as milliseconds since the epoch and shown as month/day/year with
            // 24-hour time.
            holder.binding.tvTime.text = formatDate("MM/dd/yyyy HH:mm", Date(record.createTime))
            holder.binding.tvCoins.text = record.coins
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ExchangeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ExchangeViewHolder(binding)
    }

    /**
     * 兑换
     */
    inner class ExchangeViewHolder(val binding: ExchangeItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
