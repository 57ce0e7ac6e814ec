/*
 * The font view gets the stored gear at setup and reports each pick through its callback, which
 * writes the index under KEY_FONT_GEAR in the default MMKV store before posting a
 * NewsFontChangeEvent, so a handler that rereads the key on that event finds the new value.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.callbacks.ActionDispatcher2
import app.ui.binding.DialogTypeFaceFontBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.NewsFontChangeEvent
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.tencent.mmkv.MMKV
import eventbus.EventBusHolder

/** The news text size: a gear from 0 to 4 (2 the middle), kept and told to the open news pages. */
class TypeFaceFontDialogFragment : BaseBindingDialogFragment<DialogTypeFaceFontBinding>() {

    override fun createBinding() = DialogTypeFaceFontBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        // With nothing stored yet, decodeInt falls back to 2, the middle gear.
        val gear = MMKV.defaultMMKV().decodeInt(KEY_FONT_GEAR, 2)
        binding?.fontView?.setSizeAndListener(gear) { index ->
            MMKV.defaultMMKV().encode(KEY_FONT_GEAR, index)
            EventBusHolder.get().post(false, NewsFontChangeEvent::class.java.name, NewsFontChangeEvent())
        }
    }

    override fun initListener() {
        ViewUtils.setClickListener(binding?.actionClose, ActionDispatcher2(this, 29))
    }

    companion object {
        const val KEY_FONT_GEAR = "news_content_font_gear"
    }
}
