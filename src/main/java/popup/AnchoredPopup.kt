/*
 * Contract for a popup exposing its enabled and showing state plus the resource id of its trigger
 * view.
 */
package popup

import androidx.annotation.IdRes

interface AnchoredPopup {
    val isEnabled: Boolean
    val isShowing: Boolean

    @get:IdRes
    val bindingTriggerViewId: Int
}
