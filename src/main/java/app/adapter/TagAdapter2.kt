/*
 * Lists tags of several kinds, and each row lets the user follow a tag or open it. getItemViewType
 * turns a tag's subtype into a view type, onCreateViewHolder picks one of three holders for that
 * type, and onBindViewHolder sets the row's label and attaches a tap handler. Each handler
 * delegates to one of the holder extension functions at the end of the file. Every tap finally
 * reaches the one onClickLister callback, which is wrapped so that a null item is dropped, and
 * every holder also receives the event string. The constructor's list is copied once, and after
 * that only the public tags list is read.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.holder.EventItemViewHolder
import app.adapter.holder.FollowItemHolder
import app.adapter.holder.ToggleViewHolder
import callback.ClickCallback
import app.model.reaction.ClickAction
import app.news2.KeywordUtils
import app.ui.binding.EventItemBinding
import app.util2.ViewUtils
import kotlin.jvm.internal.Ref
import app.adapter.holder.FollowCategoryClickAction
import app.adapter.holder.FollowClickAction
import com.gallatra.android.novanews.network.rsp.AreaKeyWord
import app.ui.listeners.ClickRouter
import app.ui.listeners.MultiClickListener
import app.ui.listeners.ReplyClickListener2
import com.gallatra.android.novanews.model.News

class TagAdapter2(
    tags: List<ListTag>,
    val onClickLister: ClickCallback<View, Any, ClickAction, Unit>,
    val event: String,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own copy of the constructor list, so later changes to the caller's list do not
     * shift positions here.
     */
    val tags = arrayListOf<ListTag>()

    init {
        this.tags.clear()
        this.tags.addAll(tags)
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun getItemViewType(position: Int): Int {
        // Types 1 to 3 share ToggleViewHolder, 0 uses FollowItemHolder and 4 uses
        // EventItemViewHolder. Any other subtype falls back to 0, the keyword row.
        return when (tags[position]) {
            is ListTag.NormalTag -> 0
            is ListTag.AreaTag -> 1
            is ListTag.CategoryTag -> 2
            is ListTag.MediaTag -> 3
            is ListTag.SubjectTag -> 4
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ToggleViewHolder -> {
                // The view type is computed again to choose the cast. Each cast matches, because
                // type 1 comes only from AreaTag, 2 only from CategoryTag and 3 only from
                // MediaTag.
                val type = getItemViewType(position)
                val tag = tags[position]
                when (type) {
                    1 -> {
                        val keyWord = (tag as ListTag.AreaTag).keyWord
                        // The selected look follows the keyword's own follow flag as it stands at
                        // bind time.
                        holder.setSelectedState(keyWord.follow)
                        with(holder.binding) {
                            tagName.text = keyWord.showName
                            // Each bind replaces the click listener, so a reused row acts on the
                            // tag now at its position.
                            ViewUtils.setClickListener(root) { holder.handleToggleClick2(keyWord) }
                        }
                    }

                    2 -> {
                        val category = (tag as ListTag.CategoryTag)
                        val catName = category.tag
                        // follow is an Int flag here, and only the value 1 counts as followed; 0
                        // or any other value shows the row as not followed.
                        val isFollow = category.follow == 1
                        holder.setSelectedState(isFollow)
                        with(holder.binding) {
                            tagName.text = catName
                            // A new BooleanRef is made on each bind and seeded from the bound
                            // flag, so any change left by earlier taps is reset when the row is
                            // rebound.
                            val isDoing = Ref.BooleanRef()
                            isDoing.element = isFollow
                            ViewUtils.setClickListener(root) {
                                holder.handleFollowCategoryClick(
                                    category.info,
                                    isDoing,
                                    catName
                                )
                            }

                        }
                    }

                    3 -> {
                        val item = (tag as ListTag.MediaTag)
                        val name = item.tag
                        val news = item.news
                        // followed is also an Int flag where only 1 means followed. Unlike the
                        // category row, the lambda captures a plain Boolean, so taps cannot change
                        // the value it holds.
                        val isFollow = news.followed == 1
                        holder.setSelectedState(isFollow)
                        with(holder.binding) {
                            tagName.text = name
                            ViewUtils.setClickListener(root) {
                                holder.handleFollowClick(news, name, isFollow)
                            }
                        }
                    }
                }

            }

            is FollowItemHolder -> {
                val tagItem = tags[position]
                when (tagItem) {
                    is ListTag.NormalTag -> {
                        val tag = tagItem.tag
                        with(holder.binding) {
                            tagName.text = tag
                            ViewUtils.setClickListener(tagName) { holder.updateFollowItemState(tag) }
                            // For keyword rows the follow state comes from KeywordUtils rather
                            // than from the tag itself. The name and the follow button both run
                            // the same action.
                            holder.updateFollowState(KeywordUtils.isFollowed(tag))
                            ViewUtils.setClickListener(actionFollow) {
                                holder.updateFollowItemState(tag)

                            }
                        }
                    }

                    else -> {}
                }
            }

            is EventItemViewHolder -> {
                val tag = tags[position]
                when (tag) {
                    is ListTag.SubjectTag -> {
                        with(holder.binding) {
                            // Subject rows hide the follow button and the divider, so only the
                            // whole row responds to a tap.
                            actionFollow.visibility = View.GONE
                            line.visibility = View.GONE
                            tagName.text = tag.subject.subjectName

                            ViewUtils.setClickListener(root) { holder.handleEventItemClick(tag) }
                        }
                    }

                    else -> {}

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 returns from inside the when; the other branches assign holder and return below,
        // with the same kind of result.
        val holder = when (viewType) {
            0 -> {
                return FollowItemHolder(
                    EventItemBinding.inflate(LayoutInflater.from(parent.context), parent),
                    onClickLister,
                    event
                )
            }

            // Only subject tags get EventItemViewHolder. Types 1, 2, 3 and any other value get
            // ToggleViewHolder.
            4 -> {
                EventItemViewHolder(
                    EventItemBinding.inflate(LayoutInflater.from(parent.context), parent),
                    onClickLister,
                    event
                )
            }

            else ->
                ToggleViewHolder(
                    EventItemBinding.inflate(LayoutInflater.from(parent.context), parent),
                    onClickLister,
                    event
                )
        }
        return holder
    }
}

// The rows' taps, as the adapter names them; each runs its click dispatcher's branch on the row.

/** A location tag: its follow flips (ReplyClickListener2's location branch). */
private fun ToggleViewHolder.handleToggleClick2(keyWord: AreaKeyWord) = ReplyClickListener2(5, this, keyWord).invoke(binding.root)

/** A category tag: its follow flips, seen by every tap until the row is bound again ([isDoing]). */
private fun ToggleViewHolder.handleFollowCategoryClick(categoryId: Int, isDoing: Ref.BooleanRef, name: String) =
    FollowCategoryClickAction(this, isDoing, categoryId, name).invoke(binding.root)

/** A source tag: its follow flips and the row's click callback follows it (FollowClickAction; [isFollow]: its state when bound). */
private fun ToggleViewHolder.handleFollowClick(news: News, name: String, isFollow: Boolean) =
    FollowClickAction(this, news, name, isFollow).invoke(binding.root)

/** A keyword tag's name or follow button (ClickRouter 15). */
private fun FollowItemHolder.updateFollowItemState(tag: String) = ClickRouter(15, this, tag).invoke(binding.root)

/** A subject tag opens the subject (MultiClickListener's subject branch). */
private fun EventItemViewHolder.handleEventItemClick(tag: ListTag.SubjectTag) = MultiClickListener(7, this, tag).invoke(binding.root)

// The adapter's callback handed to the holders that take it with nullable values: a tap without
// its view, item or action reaches nothing.
private fun FollowItemHolder(binding: EventItemBinding, onClickLister: ClickCallback<View, Any, ClickAction, Unit>, event: String) =
    FollowItemHolder(binding, { view: View?, data: Any?, action: ClickAction? -> if (view != null && data != null && action != null) onClickLister(view, data, action) }, event)

/**
 * Only the item is checked here: this holder's callback has a non-null view and action, so a null
 * item is the only tap that gets dropped.
 */
private fun EventItemViewHolder(binding: EventItemBinding, onClickLister: ClickCallback<View, Any, ClickAction, Unit>, event: String) =
    EventItemViewHolder(binding, { view: View, data: Any?, action: ClickAction -> if (data != null) onClickLister(view, data, action) }, event)

/**
 * Same filter as for subject rows: a tap whose item is null never reaches onClickLister.
 */
private fun ToggleViewHolder(binding: EventItemBinding, onClickLister: ClickCallback<View, Any, ClickAction, Unit>, event: String) =
    ToggleViewHolder(binding, { view: View, data: Any?, action: ClickAction -> if (data != null) onClickLister(view, data, action) }, event)
