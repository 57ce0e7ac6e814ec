package com.gallatra.android.novanews.ui

import app.colors.DialogDismissListener
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/**
 * Base of the app's dialogs: the subclass makes its binding, then sets up its views and then its
 * listeners. Subclasses spell these steps in several ways; every spelling is a step here, run once.
 */
abstract class BaseBindingDialogFragment<T : ViewBinding> : DialogFragment() {

    @JvmField
    var binding: T? = null
    val mBinding: T? get() = binding

    open fun createBinding(): T = inflateBinding()
    open fun inflateBinding(): T = createViewBinding()
    open fun createViewBinding(): T = d()
    open fun d(): T = throw IllegalStateException(javaClass.name + " makes no binding")

    open fun e() {}
    open fun init() {}
    open fun initView() {}
    open fun initViews() {}
    open fun initData() {}
    open fun populateViews() {}
    open fun setupView() {}
    open fun setupContent() {}
    open fun bindContent() {}
    open fun updateNewsState() {}
    open fun applySelectedType() {}
    open fun releaseBinding() {}

    open fun f() {}
    open fun initListener() {}
    open fun initListeners() {}
    open fun bindListeners() {}
    open fun setupListeners() {}
    open fun setupClickListeners() {}
    open fun bindClickListeners() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createBinding().also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        e(); init(); initView(); initViews(); initData(); populateViews(); setupView()
        setupContent(); bindContent(); updateNewsState(); applySelectedType(); releaseBinding()
        f(); initListener(); initListeners(); bindListeners(); setupListeners()
        setupClickListeners(); bindClickListeners()
    }

    /** The layout draws the dialog's card; the window only spans the width. */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private var showRequested = false

    /**
     * Shows the dialog unless it is already shown or asked for, or [fragmentManager] has saved its
     * state; so a double tap opens it once.
     */
    open fun show(fragmentManager: FragmentManager) {
        if (showRequested || isAdded || fragmentManager.isStateSaved) return
        showRequested = true
        show(fragmentManager, javaClass.name)
    }

    /** Told once when the dialog shown with it is dismissed (an ask's follow-up, a retained reward). */
    private var dismissedListener: DialogDismissListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showRequested = false
        dismissedListener?.also { dismissedListener = null }?.dismiss()
    }

    open fun h(fragmentManager: FragmentManager) = show(fragmentManager)
    fun showDialog(fragmentManager: FragmentManager) = show(fragmentManager)
    fun showSafely(fragmentManager: FragmentManager) = show(fragmentManager)

    fun showDialog(fragmentManager: FragmentManager, listener: DialogDismissListener) {
        dismissedListener = listener
        show(fragmentManager)
    }
}
