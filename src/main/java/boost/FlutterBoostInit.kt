package boost

/**
 * Sets FlutterBoost up at the app's start (AppHolder.attach).
 */
object FlutterBoostInit {
    @JvmStatic
    fun init() {
    }
}
