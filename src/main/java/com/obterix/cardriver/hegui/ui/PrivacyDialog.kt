/*
 * Shows a non-cancelable privacy dialog whose description text carries clickable links to the
 * privacy pages. initContent inflates the layout and sizes the window, and initViews wires the
 * buttons and turns link phrases into spans. Each LinkSpan reports its position, so the matching
 * PrivacyUrls entry is opened in the web route. Button clicks go to the listeners set through the
 * chainable setters.
 */
package com.obterix.cardriver.hegui.ui

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.obterix.cardriver.R
import com.obterix.cardriver.hegui.PrivacyUrls
import com.mivazo.home.base.BaseDialog
import com.mivazo.home.widget.dialog.CancelListener
import com.mivazo.home.widget.dialog.ConfirmListener

import screen.ScreenUtil

import router.RouterNavigator

class PrivacyDialog(context: Context) : BaseDialog(context), View.OnClickListener {


    private var cancelListener: CancelListener? = null

    private var confirmListener: ConfirmListener? = null

    private fun applyLinks(
        tv: TextView, desc: String, links: Array<String>,
        urls: Array<String>, listener: (Int, String) -> Unit
    ) {
        // Without a LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
        // links would not react.
        tv.movementMethod = LinkMovementMethod()
        val str = SpannableString(desc)
        var index = 0
        for (s in links) {
            // Only the first occurrence of each link phrase in desc gets the spans.
            val start = desc.indexOf(s)
            val end = start + s.length
            // The running index ties this phrase to urls[index], so the order of links must follow
            // the order of urls.
            val linkSpan = LinkSpan(
                listener, index, urls
            )
            str.setSpan(
                ForegroundColorSpan(tv.resources.getColor(R.color.main_green)),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            str.setSpan(linkSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            index++
        }
        tv.text = str
    }

    override fun initViews() {
        setSize(0.85f, -2f)
        findViewById<View>(R.id.tvCancel).setOnClickListener(this)
        findViewById<View>(R.id.tvConfirm).setOnClickListener(this)
        val links = context.resources.getStringArray(R.array.privacy_links)
        val view = findViewById<View>(R.id.tvDesc)
        val tvDesc: TextView = view as TextView
        val desc = context.resources.getString(R.string.privacy_content)
        // The index is not used here; the url alone goes to the web route as jumpUrl.
        applyLinks(tvDesc, desc, links, PrivacyUrls.urls) { index, url ->
            RouterNavigator.build("web", "html").withBundle(Bundle().apply {
                putString("jumpUrl", url)
            }).navigate(context)
        }
    }

    override fun initContent(context: Context?) {
        this.context = context
        setContentView(View.inflate(this.context, layoutId, null))
        window!!.setGravity(Gravity.CENTER)
        val params = window!!.attributes
        // Width is the screen width less dpToPx(40). For example, a 1080 px screen with dpToPx
        // returning 120 gives 960.
        params.width = (ScreenUtil.screenWidth(context).toFloat() - ScreenUtil.dpToPx(40F, context)).toInt()
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // With both of these off, back presses and outside taps leave the dialog open.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

    }

    fun setCancelListener(listener: CancelListener?): PrivacyDialog {
        cancelListener = listener
        return this
    }

    fun setConfirmListener(listener: ConfirmListener?): PrivacyDialog {
        confirmListener = listener
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_privacy
    }

    override fun onClick(v: View?) {
        // closeImg and tvCancel share the cancel path, which notifies and then dismisses. Confirm
        // only notifies and leaves the dialog shown.
        if (v?.id == R.id.closeImg || (v?.id == R.id.tvCancel)) {
            cancelListener?.onCancel()
            dismiss()
        } else if (v?.id == R.id.tvConfirm) {
            confirmListener?.onConfirm()
        }
    }

    class LinkSpan(
        private val listener: (Int, String) -> Unit, private val index: Int,
        private val urls: Array<String>
    ) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            listener.invoke(index, urls[index])
        }

        /**
         * Skipping the superclass call leaves the default link colour and underline unapplied; the
         * green comes from the ForegroundColorSpan set in applyLinks.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
