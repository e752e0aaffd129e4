/*
 * Declares one callback, onClickBefore, which receives a View that may be null.
 */
package keyboard

import android.view.View

interface ClickListener {
    fun onClickBefore(v: View?)
}
