package privacy

import android.app.Activity

/**
 * An agreement whose view is the dialog from createDialog: confirming reports true, cancelling
 * false, to onResult and then to the view's listener.
 */
abstract class AgreementCallback : AgreePrivacy() {
    abstract fun createDialog(): DialogFactory

    abstract fun onResult(value: Boolean)

    override val privacyView: PrivacyView = object : PrivacyView {
        override fun showPrivacy(activity: Activity, listener: PrivacyView.Listener) {
            createDialog().show(activity, object : DialogFactory.DialogCallback {
                override fun onCancel() {
                    onResult(false)
                    listener.onDisagree()
                }

                override fun onConfirm() {
                    onResult(true)
                    listener.onAgree()
                }
            })
        }
    }
}
