package privacy

import android.app.Activity

/** Builds and shows the privacy dialog on an activity. */
interface DialogFactory {
    fun show(activity: Activity, callback: DialogCallback)

    interface DialogCallback {
        fun onCancel()
        fun onConfirm()
    }
}
