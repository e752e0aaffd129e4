package boost

import app.bridge.AccountPlugin
import app.bridge.ImagePickPlugin
import app.bridge.JumpCenterPlugin
import app.bridge.NetworkPlugin
import app.bridge.OpenWeChatMiniProgramPlugin
import app.bridge.SaveQrCodePlugin
import app.bridge.TrackPlugin
import com.idlefish.flutterboost.FlutterBoost
import com.obterix.flutterboost.AppHolder

/**
 * Sets FlutterBoost up at the app's start (AppHolder.attach) and registers the app's channel
 * plugins on its engine.
 */
object FlutterBoostInit {
    @JvmStatic
    fun init() {
        FlutterBoost.instance().setup(AppHolder.getApp()) { engine ->
            engine.plugins.add(AccountPlugin())
            engine.plugins.add(JumpCenterPlugin())
            engine.plugins.add(NetworkPlugin())
            engine.plugins.add(ImagePickPlugin())
            engine.plugins.add(OpenWeChatMiniProgramPlugin())
            engine.plugins.add(SaveQrCodePlugin())
            engine.plugins.add(TrackPlugin())
        }
    }
}
