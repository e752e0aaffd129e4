package com.mivazo.home.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.mivazo.home.R

/**
 * The loading dialog shown while a page or request is under way.
 */
class RequestDialog(context: Context, cancelable: Boolean) : Dialog(context, R.style.base_dialog) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(cancelable)
    }
}
