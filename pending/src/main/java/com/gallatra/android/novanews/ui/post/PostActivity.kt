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
        binding.tvPublish.setOnClickListener { publish() }
        binding.ivPic.setOnClickListener { pickLauncher.launch(null) }
        binding.tvSubject.setOnClickListener { subjectLauncher.launch(Unit) }
        binding.communityGuide.setOnClickListener { PostCommunityAction(this, binding).invoke() }
        showLocation()
        refreshCommunityGuide()
        updateSourceView()
        viewModel.ugcDetailResult.observe(this) { ResultActionHandler(this, 9).invoke(it) }
    }

    fun publish() {
        val content = binding.etContent.text.toString().trim()
        if (content.isEmpty()) return
        binding.tvPublish.isEnabled = false
        lifecycleScope.launch {
            StartPostCoroutine(viewModel, ArrayList(mediaAdapter.items), this@PostActivity, false, content, CityLocator.getCurrentCity(), ArrayList(subjects))(this)
        }
    }

    /** The subject picked on the subject page files the post. */
    fun showSubject(subject: SubjectResp) {
        subjects.clear()
        subjects.add(subject)
        binding.tvSubject.text = "#" + subject.subjectName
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

    companion object {
        const val EX_KEY_QUOTE = "EX_KEY_QUOTE"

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
}
