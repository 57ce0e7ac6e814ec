package com.gallatra.android.novanews.ui.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ActivityResultHandler2
import app.callbacks.ResultCallback
import app.home.click.PostSourceType
import app.post.PostCommunityAction
import app.ui.action.ResultActionHandler
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.gallatra.android.novanews.ui.settings.LocationActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.location.CityLocator
import app.post.PostViewModel
import app.post.StartPostCoroutine
import app.ui.binding.PostBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import json.GsonProvider
import kotlinx.coroutines.launch
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.listeners.ClickRouter
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment

/**
 * Writing a post: its text, in the reader's city, with its subject, photos (SelectPicActivity),
 * election faction and the news it quotes (openApplyLink). Publishing sends it through
 * StartPostCoroutine; its answer (Update) closes the page once it is posted.
 */
class PostActivity : AppCompatActivity() {
    @get:JvmName("postViewModel")
    val viewModel by viewModels<PostViewModel>()
    private lateinit var postBinding: PostBinding
    val binding: PostBinding
        @JvmName("requirePostBinding") get() = postBinding

    fun getBinding(): PostBinding = postBinding

    /** The entry the page was opened from (EX_KEY_TYPE: 1 an election discussion, 2 the posts list), logged with its clicks. */
    val postFrom = MutableLiveData<String>()
    val fromPage: MutableLiveData<String> get() = postFrom
    val sourceInfo: SourceInfo get() = SourceInfo(postFrom.value.orEmpty())

    /** The election faction the post speaks for (NULL: none). */
    var sourceType: PostSourceType = PostSourceType.NULL
    var selectedParty: PostSourceType
        get() = sourceType
        set(value) { sourceType = value }

    /** Whether the picked photos keep their original size (the picker's choice). */
    var isActive = false
    private val mediaAdapter = MediaAdapter()
    fun getMediaAdapter(): MediaAdapter = mediaAdapter

    /** The subjects the post is filed under. */
    val subjects = ArrayList<SubjectResp>()

    /** The picked photos come back as (original size, uris) to ResultCallback. */
    val pickLauncher = registerForActivityResult(SelectPicActivity.PickContract()) { picked ->
        if (picked != null) ResultCallback(this, 8).onActivityResult(picked.second to picked.first)
    }
    val subjectLauncher = registerForActivityResult(SelectSubjectActivity.Contract()) { ActivityResultHandler2(this, 7).onActivityResult(it) }

    /** The post's place: the city chosen on the location page is the reader's city, shown here. */
    val locationLauncher = registerForActivityResult(LocationContract()) { changed -> if (changed) showLocation() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postBinding = PostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        postFrom.value = when (intent.getIntExtra("EX_KEY_TYPE", 0)) { 1 -> "Election"; 2 -> "Posts"; else -> if (intent.hasExtra(EX_KEY_QUOTE)) "News" else "Main" }
        viewModel.news = intent.getStringExtra(EX_KEY_QUOTE)?.let { GsonProvider.getGson().fromJson(it, News::class.java) }
        binding.tvQuote.text = viewModel.news?.title.orEmpty()
        binding.rvMedia.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvMedia.adapter = mediaAdapter
        binding.rvSubject.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvSubject.adapter = subjectAdapter
        binding.tvPublish.setOnClickListener(app.ui.fragmentactions.UiActionFunction(this, 14).invoke() as View.OnClickListener)
        binding.tvLocation.setOnClickListener { app.ui.listeners.ReplyClickListener2(4, this, binding).invoke(it) }
        ViewUtils.setClickListener(binding.ivPic, app.ui.action.ClickActionHandler(this, 12))
        ViewUtils.setClickListener(binding.mbLink, app.home.click.ClickActionHandler(this))
        binding.tvSubject.setOnClickListener { subjectLauncher.launch(Unit) }
        binding.communityGuide.setOnClickListener { PostCommunityAction(this, binding).invoke() }
        showLocation()
        refreshCommunityGuide()
        updateSourceView()
        viewModel.ugcDetailResult.observe(this) { ResultActionHandler(this, 9).invoke(it) }
        intent.getStringExtra(EX_KEY_SUBJECT)?.let { showSubject(GsonProvider.getGson().fromJson(it, SubjectResp::class.java)) }
    }

    fun publish() {
        val content = binding.etContent.text.toString().trim()
        if (content.isEmpty()) return
        binding.tvPublish.isEnabled = false
        lifecycleScope.launch {
            StartPostCoroutine(viewModel, ArrayList(mediaAdapter.items), this@PostActivity, false, content, CityLocator.getCurrentCity(), ArrayList(subjects))(this)
        }
    }

    /** The subject picked on the subject page files the post; it shows as a chip, whose tap takes it off (ClickRouter 13). */
    fun showSubject(subject: SubjectResp) {
        subjects.clear()
        subjects.add(subject)
        subjectAdapter.notifyDataSetChanged()
    }

    /** Puts the cursor in [view] and raises the keyboard. */
    fun focusEditor(view: EditText) {
        view.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The same, as the editor's delayed focus (o_2) names it. */
    fun showSoftInput(view: EditText) = focusEditor(view)

    /** The guidelines' dialog closed (ActionSupplier): the editor takes the keyboard back. */
    fun onActionClick() = focusEditor(binding.etContent)

    fun updateSourceView() {
        binding.tvSource.visibility = if (sourceType == PostSourceType.NULL) View.GONE else View.VISIBLE
        binding.tvSource.text = getString(R.string.App_Post_Source, sourceType.name)
    }

    /** The guidelines' note shows until the reader agrees to them. */
    fun refreshCommunityGuide() {
        val agreed = try {
            MMKV.defaultMMKV().decodeBool("is_agree_community_guidelines", false)
        } catch (e: Exception) {
            false
        }
        binding.communityGuide.visibility = if (agreed) View.GONE else View.VISIBLE
    }

    fun showLocation() {
        binding.tvLocation.text = CityLocator.getCurrentCity().displayCityName
    }

    /** Where the post is written from, for the logs. */
    class SourceInfo(val source: String)

    /** The picked photos, shown in a row above the page's buttons. */
    class MediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<Uri>()

        /** The picked pictures as text; removing one removes its picture (ClickActionLambda 10). */
        val pics: MutableList<String?> = object : AbstractMutableList<String?>() {
            override val size get() = items.size
            override fun get(index: Int): String? = items[index].toString()
            override fun set(index: Int, element: String?): String? = items.set(index, Uri.parse(element)).toString()
            override fun add(index: Int, element: String?) = items.add(index, Uri.parse(element))
            override fun removeAt(index: Int): String? = items.removeAt(index).toString()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = (parent.resources.displayMetrics.density * 72).toInt()
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(size, size).apply { marginEnd = size / 9 }
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            Glide.with(holder.itemView).load(items[position]).into(holder.itemView as ImageView)
            holder.itemView.setOnClickListener { app.actions2.ClickActionLambda(10, PicItem(items[holder.bindingAdapterPosition].toString()), it.context).invoke(it) }
        }
    }

    /** Opens the location page ([input]: where from); answers whether a city was chosen. */
    class LocationContract : ActivityResultContract<Int, Boolean>() {
        override fun createIntent(context: Context, input: Int): Intent =
            Intent(context, LocationActivity::class.java).putExtra("from", input)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == RESULT_OK
    }

    /** The post's answer ([answer]: posted, its detail): the page closes once posted, else says it failed. */
    class Update(private val activity: PostActivity, private val answer: Pair<*, *>?, private val completion: Any? = null) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            activity.binding.tvPublish.isEnabled = true
            if (answer?.first == true) activity.finish() else ViewUtils.showToast(R.string.App_Upload5)
        }
    }

    /**
     * The link page (PostQuoteActivity, opened by ClickActionHandler): the news it answers by id
     * and type is quoted, with its title when the reader has it stored.
     */
    val quoteLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) lifecycleScope.launch {
            val newsId = data.getLongExtra("extra_link_id", 0L)
            val stored = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                com.gallatra.android.novanews.db.NewsDb.getInstance().getLocalNewsDao().getNewsListByNewsId(newsId).firstOrNull()
            }
            viewModel.news = stored ?: News().apply { this.newsId = newsId; objType = data.getIntExtra("extra_obj_type", 0) }
            binding.tvQuote.text = viewModel.news?.title.orEmpty()
        }
    }

    companion object : PostActivityCompanion() {
        const val EX_KEY_QUOTE = "EX_KEY_QUOTE"

        /** ViewActionListener's publish click (its branch after kinds 0 to 8). */
        private const val PUBLISH_CLICK = 9

        /** The subject a post is filed under from the start (SubjectNewsActivity's post button). */
        const val EX_KEY_SUBJECT = "EX_KEY_SUBJECT"

        @JvmStatic
        fun start(context: Context, subject: SubjectResp) =
            context.startActivity(Intent(context, PostActivity::class.java).putExtra(EX_KEY_SUBJECT, GsonProvider.getGson().toJson(subject)))

        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, PostActivity::class.java))

        /** The same, as the election discussion (SwitchFunction0 16) and the news menu call it. */
        @JvmStatic
        fun start(context: Context, type: Int) = open(context, type)

        @JvmStatic
        fun start(context: Context, news: News) = openApplyLink(context, news)

        /** Opens the post page from the entry [type] (2: the posts list). */
        @JvmStatic
        fun open(context: Context, type: Int) = context.startActivity(Intent(context, PostActivity::class.java).putExtra("EX_KEY_TYPE", type))

        /** A post that quotes [news]. */
        @JvmStatic
        fun openApplyLink(context: Context, news: News) =
            context.startActivity(Intent(context, PostActivity::class.java).putExtra(EX_KEY_QUOTE, GsonProvider.getGson().toJson(news)))

        /** A post filed under [subject], opened from the entry [type] (ClickRouter 14: an editor's tag). */
        @JvmStatic
        fun launch(context: Context, type: Int, subject: SubjectResp) = context.startActivity(
            Intent(context, PostActivity::class.java).putExtra("EX_KEY_TYPE", type).putExtra("EX_KEY_SUBJECT", GsonProvider.getGson().toJson(subject))
        )
    }

    // Members the post dispatchers call (ClickRouter 13, ActionRouter 11, ViewActionListener's publish click)
    /** The chosen subjects as chips; a chip's tap takes its subject off (ClickRouter 13). */
    val subjectAdapter by lazy { SubjectAdapter(this, subjects) }
    val adapter: Lazy<RecyclerView.Adapter<*>> = lazy { subjectAdapter }

    /** A subject picked from a list (ActionRouter 11). */
    fun selectSubject(subject: SubjectResp) {
        showSubject(subject)
        subjectAdapter.notifyDataSetChanged()
    }

    /** The fewest characters a post takes (App_Post_Toast). */
    val minTextLength = 10

    /** The page, as the login it starts is told. */
    val loginFrom = com.gallatra.android.novanews.ui.login.LoginFrom.Post
    val loadingDialogLazy = lazy { LoadingDialogFragment() }

    /** Back from the login asked before a first post: the post goes out once signed in. */
    val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (loadingDialogLazy.isInitialized() && loadingDialogLazy.value.isShowing()) loadingDialogLazy.value.dismissAllowingStateLoss()
        if (result.resultCode == RESULT_OK) submitPost()
    }

    fun submitPost() = publish()

    /** A subject chip of the post. */
    class SubjectItemHolder(val textView: TextView) : RecyclerView.ViewHolder(textView) {
        var subject: SubjectResp? = null
    }

    class SubjectAdapter(private val activity: PostActivity, val subjects: ArrayList<SubjectResp>) : RecyclerView.Adapter<SubjectItemHolder>() {
        override fun getItemCount(): Int = subjects.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectItemHolder {
            val holder = SubjectItemHolder(TextView(parent.context))
            holder.textView.setOnClickListener { ClickRouter(13, holder, activity).invoke(it) }
            return holder
        }

        override fun onBindViewHolder(holder: SubjectItemHolder, position: Int) {
            holder.subject = subjects[position]
            holder.textView.text = "#" + subjects[position].subjectName + " \u00d7"
        }
    }

    /**
     * The publish button's listener that the page makes once (UiActionFunction 14); [enabled]: whether it may publish,
     * through the first commit's publish click (ViewActionListener: the fewest characters, the guidelines, a first post's sign-in).
     */
    inner class PublishListener(private val enabled: Boolean) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (enabled) app.ui.listeners.ViewActionListener(PUBLISH_CLICK, this@PostActivity, binding).invoke(view)
        }
    }

    /** The view model, as the media button's handler reads it (ClickActionHandler 12). */
    fun getViewModel(): PostViewModel = viewModel

    /** The media picker, as the media button's handler launches it (ClickActionHandler 12). */
    val mediaLauncher get() = pickLauncher

    /** The post's answer observed (ViewClickHandler 16): the page closes once posted, else says it failed. */
    suspend fun executePostAction(value: Any?) = Update(this, value as Pair<*, *>?).invoke(lifecycleScope)

    /** The party chosen for the post (MultiActionClickHandler 11) shows on its button. */
    fun updatePartyButton() = updateSourceView()

    /** The binding, as the picture rows' handler reads it (ClickActionLambda 10). */
    val viewBinding get() = binding

    /** The picked pictures' row, as the picture rows' handler reads it (ClickActionLambda 10). */
    val picAdapter get() = mediaAdapter

    /** A picked picture's row ([picUrl]: the picture); its tap removes it (ClickActionLambda 10). */
    class PicItem(val picUrl: String?)

    /** The companion's type, as DeferredTask (kind 9) reads it. */
    open class PostActivityCompanion
}
