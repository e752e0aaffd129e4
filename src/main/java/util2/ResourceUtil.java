/*
 * Reads colors, dimensions and strings from the application resources returned by AppUtils.get().
 */
package util2;

import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.zentafen.utils.app.AppUtils;

public class ResourceUtil {

    public static int getColor(int colorId) {
        // The application theme resolves theme-dependent colors.
        return ResourcesCompat.getColor(AppUtils.get().getResources(), colorId, AppUtils.get().getTheme());
    }

    public static int getDimensionPixelOffset2(int res) {
        // The size is truncated to whole pixels.
        return AppUtils.get().getResources().getDimensionPixelOffset(res);
    }

    public static String getString2(@StringRes int id) {
        return AppUtils.get().getResources().getString(id);
    }
}
