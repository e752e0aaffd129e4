package screen

import android.content.Context
import android.util.TypedValue

/** Screen width and dp in pixels, for the given context. */
object ScreenUtil {
    @JvmStatic
    fun screenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

    @JvmStatic
    fun dpToPx(dp: Float, context: Context?): Float =
        if (context == null) dp
        else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
