package privacy

import android.app.Activity

/** Shows the privacy terms and reports the user's answer. */
interface PrivacyView {
    fun showPrivacy(activity: Activity, listener: Listener)

    interface Listener {
        fun onAgree()
        fun onDisagree()
    }
}
