package privacy

/** What the splash does after the privacy check: go on, or the user's answer to the dialog. */
interface PrivacyNextListener {
    fun next()
    fun onAgree()
    fun onDisagree()
}
