/*
 * Lists point records: each row shows one entry of records, by position, with its name, formatted
 * time and coins text. The adapter only reads records, so callers change the list and then notify
 * the adapter themselves.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ExchangeItemBinding
import app.util.formatDate
import com.gallatra.android.novanews.network.rsp.BonusPoint
import java.util.Date

/** The points details: what each change was for, when, and the points it gave or took. Callers fill records and notify. */
class BonusPointAdapter : RecyclerView.Adapter<BonusPointAdapter.PointViewHolder>() {
    val records = ArrayList<BonusPoint>()

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PointViewHolder(ExchangeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PointViewHolder, position: Int) {
        val record = records[position]
        holder.binding.tvName.text = record.name
        // createTime is passed straight to Date, so it is read as milliseconds since the epoch.
        holder.binding.tvTime.text = formatDate("MM/dd/yyyy HH:mm", Date(record.createTime))
        holder.binding.tvCoins.text = record.coins
    }

    class PointViewHolder(val binding: ExchangeItemBinding) : RecyclerView.ViewHolder(binding.root)
}
