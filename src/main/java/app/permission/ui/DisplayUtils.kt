/*
 * Looks up the Display that a Context is tied to. On API 30 and later it uses the Context's own
 * display, and on older releases it uses the window manager's default display.
 */
package app.permission.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.Display
import android.view.WindowManager
import androidx.annotation.RequiresApi

object DisplayUtils {
    fun getDefaultDisplay2(context: Context): Display? {
        // The version check must come before the call, because getContextDisplay needs API 30.
        // Below that level the window service is cast and used instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getContextDisplay(context)
        } else {
            getWindowManagerDisplay(context)
        }
    }

    @SuppressLint("ServiceCast")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun getWindowManagerDisplay(context: Context): Display {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return windowManager.defaultDisplay
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun getContextDisplay(context: Context): Display? {
        return context.display
    }
}
