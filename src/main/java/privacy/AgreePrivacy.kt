package privacy

/** The privacy agreement the app registers: whether it is agreed, and the view that asks. */
abstract class AgreePrivacy {
    var isAgreed: Boolean = false
    abstract val privacyView: PrivacyView
}
