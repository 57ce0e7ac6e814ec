/*
 * Shows a list of News in a RecyclerView using two holder kinds chosen by each item's objType.
 * onCreateViewHolder builds a PostViewHolder for type 1 and an ElectionDiscussHolder for every
 * other type, and both share the given ClickDispatcher. onBindViewHolder binds the item at the
 * given position to whichever of these it receives. Callers fill items directly, and nothing here
 * notifies the adapter of changes.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.actions.ClickDispatcher
import app.adapter.holder.PostViewHolder
import app.election.holder.ElectionDiscussHolder
import app.mycontent.detail.NewsClickCallback
import databinding.ItemNewsBinding
import app.ui.binding.ItemSmallNewsBinding
import com.gallatra.android.novanews.model.News

class NewsFeedAdapter2(
    val context: Context,
    onClickLister: ClickDispatcher,
    onFailLoadImage: NewsClickCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<News>()

    val clickListener = onClickLister

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // objType serves as the view type, and onCreateViewHolder only tells 1 apart from every
        // other value.
        return items[position].objType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Each branch returns after binding, so a holder is bound once; holders of any other class
        // are left unbound.
        if (holder is PostViewHolder){
            val news = items[position]
            holder.bind(news, false)
            return
        }

        if (holder is ElectionDiscussHolder){
            val news = items[position]
            holder.bind(news)
            return
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding = ItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent)
            PostViewHolder(context, binding, clickListener, false)
        } else {
            val binding = ItemSmallNewsBinding.inflate( LayoutInflater.from(context),  parent)
            // The holder's callback is adapted to clickListener by asserting that item and click
            // are non-null, so a null from the holder throws.
            ElectionDiscussHolder(binding, { v, item, click -> clickListener(v, item!!, click!!) }, false)
        }
    }
 }
