package app.dispatch4

import androidx.core.view.WindowInsetsCompat
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gallatra.android.novanews.R.string as StringRes
import eventbus.EventBus
import eventbus.EventBusHolder
import callbacks.SelectorCallback
import com.gallatra.android.novanews.core.eventbus.NewsFontChangeEvent
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import com.gallatra.android.novanews.ui.me.favor.FavorActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentPostFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.google.android.material.tabs.TabLayout
import com.maticoo.sdk.video.exo.A
import com.maticoo.sdk.video.exo.A0
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import maticoo.okhttp3.Call
import maticoo.okhttp3.EventListener
import org.json.JSONObject

// One object serving several callback interfaces; `kind` picks the target where an interface is shared.
class MixedCallbackHandler(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy,
    EventListener.Factory,
    androidx.fragment.app.FragmentResultListener,
    androidx.core.view.OnApplyWindowInsetsListener,
    sd.h_2.a_2,
    com.maticoo.sdk.video.exo.util.q_2<A0> {

    override fun a(listener: A0) {
        (target as A).b(listener)
    }

    // Pads the container by the status bar (top) and navigation bar (bottom) insets.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Any ViewGroup works as the target, since only its padding is touched.
        val container: View = target as ViewGroup
        val impl = insets.a
        try {
            container.setPadding(0, impl.f(1).b, 0, impl.f(2).d)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The insets are returned exactly as they were received.
        return insets
    }

    override fun onRefresh() {
        val target = this.target
        when (kind) {
            // Kind 1 reloads page 1 of NorLocalFragment, and any other kind reloads
            // MyContentPostFragment posts.
            1 -> (target as NorLocalFragment).loadNews(1)
            else -> (target as MyContentPostFragment).loadPosts(true)
        }
    }

    override fun create(call: Call): EventListener {
        return EventListener.a(target as EventListener, call)
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val context: Context = target as FavorActivity
        val titleRes: Int
        // Only position 1 gets the video title, and every other position, including 0, is titled
        // as news.
        when (position) {
            1 -> titleRes = StringRes.App_Home_Video
            else -> titleRes = StringRes.App_Tab_News
        }
        tab.setText(context.getString(titleRes))
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        // Results under any other request key are ignored.
        if (requestKey == "typeface_font_request_key") {
            val event = NewsFontChangeEvent()
            val bus = EventBusHolder.get() as EventBus?
            if (bus != null) {
                bus.post(false, NewsFontChangeEvent::class.java.name, event)
            }
            (target as NewsDetailActivity).supportFragmentManager.e("typeface_font_request_key")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun a(file: File) {
        val slaves = target as ArrayList<td.e_2.b_2>

        // Weights file: little-endian header length, JSON header of tensor shapes, then float data.
        val weights: HashMap<String, td.a_2>? = run parse@{
            if (ce.a_2.b(td.g_2::class.java)) {
                return@parse null
            }
            try {
                try {
                    val stream: InputStream = FileInputStream(file)
                    // available() is taken as the file size, and readFully fails if fewer bytes
                    // arrive.
                    val available = stream.available()
                    val dataStream = DataInputStream(stream)
                    val bytes = ByteArray(available)
                    dataStream.readFully(bytes)
                    dataStream.close()
                    // Fewer than 4 bytes cannot hold the header-length prefix.
                    if (available < 4) {
                        return@parse null
                    }
                    val headerBuffer = ByteBuffer.wrap(bytes, 0, 4)
                    headerBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    val headerLength = headerBuffer.getInt()
                    // Tensor data starts right after the 4-byte prefix and the header, so a header
                    // length of 20 puts the data at byte 24.
                    var offset = headerLength + 4
                    if (available < offset) {
                        return@parse null
                    }
                    val header = JSONObject(String(bytes, 4, headerLength, Charsets.UTF_8))
                    val names = header.names()
                    val count = names.length()
                    val keys = arrayOfNulls<String>(count)
                    for (index in 0 until count) {
                        keys[index] = names.getString(index)
                    }
                    // Keys are sorted because the tensors are read back to back in alphabetical
                    // key order, and the file must store them in that order.
                    if (count > 1) {
                        Arrays.sort(keys)
                    }
                    val result = HashMap<String, td.a_2>()
                    for (key in keys) {
                        if (key == null) {
                            continue
                        }
                        val shapeArray = header.getJSONArray(key)
                        val rank = shapeArray.length()
                        val shape = IntArray(rank)
                        // The element count is the product of the dimensions, so shape [3, 4]
                        // gives 12 floats and 48 bytes.
                        var size = 1
                        for (index in 0 until rank) {
                            shape[index] = shapeArray.getInt(index)
                            size *= shape[index]
                        }
                        val byteCount = size * 4
                        val end = offset + byteCount
                        // If any tensor is truncated, the whole set is discarded rather than
                        // returning a partial map.
                        if (end > available) {
                            return@parse null
                        }
                        val dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount)
                        dataBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        val tensor = td.a_2(shape)
                        dataBuffer.asFloatBuffer().get(tensor.c, 0, size)
                        result[key] = tensor
                        offset = end
                    }
                    return@parse result
                } catch (e: Exception) {
                }
            } catch (e: Throwable) {
                // Other throwables are reported through ce.a_2.a, and the result is null.
                ce.a_2.a(td.g_2::class.java, e)
            }
            null
        }

        // Renames weight keys through the model's mapping; an unmapped key drops the whole set.
        val mappedWeights: HashMap<String, td.a_2>? = run map@{
            if (weights == null) {
                return@map null
            }
            val mapped = HashMap<String, td.a_2>()
            // The mapping is read only when ce.a_2.b does not flag td.b_2.
            val mapping: Map<String, String>? = if (!ce.a_2.b(td.b_2::class.java)) {
                try {
                    td.b_2.m as Map<String, String>?
                } catch (e: Throwable) {
                    ce.a_2.a(td.b_2::class.java, e)
                    null
                }
            } else {
                null
            }
            for (entry in weights.entries) {
                var key = entry.key
                if (mapping!!.containsKey(entry.key)) {
                    val mappedKey = mapping[entry.key]
                    // A key mapped to null discards the whole set, while keys missing from the
                    // mapping keep their own name.
                    if (mappedKey == null) {
                        return@map null
                    }
                    key = mappedKey
                }
                mapped[key] = entry.value
            }
            mapped
        }

        val model: td.b_2? = if (mappedWeights != null) {
            try {
                td.b_2(mappedWeights)
            } catch (e: Exception) {
                // If the model cannot be built, no slave is processed.
                null
            }
        } else {
            null
        }
        if (model != null) {
            for (slave in slaves) {
                val fileName = t0.d_2.e(StringBuilder().append(slave.a).append('_'), slave.d, "_rule")
                val callback = SelectorCallback(4, slave, model)
                val ruleFile = File(td.g_2.a(), fileName)
                val assetUri = slave.c
                // A rule file is downloaded from slave.c only if it is not already on disk, and
                // the callback then receives it through sd.h_2.
                if (assetUri != null && !ruleFile.exists()) {
                    sd.h_2(assetUri, ruleFile, callback).execute()
                    continue
                }
                // When slave.c is null or the file already exists, the callback runs at once with
                // the local path, which may not exist.
                callback.a(ruleFile)
            }
        }
    }
}
