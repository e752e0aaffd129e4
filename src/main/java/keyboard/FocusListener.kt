/*
 * Declares one focus callback that receives a nullable View and whether it has focus.
 */
package keyboard

import android.view.View

interface FocusListener {
    fun onFocusChange(v: View?, hasFocus: Boolean)
}
