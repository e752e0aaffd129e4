/*
 * Reports which input surface is active (keyboard, an AnchoredPopup panel, or none) and panel size
 * changes with old and new sizes.
 */
package keyboard

import popup.AnchoredPopup

interface PanelListener {
    fun onKeyboard()
    fun onPanel(popup: AnchoredPopup)
    fun onPanelSizeChange(popup: AnchoredPopup, usePanel: Boolean, w: Int, h: Int, oldw: Int, oldh: Int)
    fun onNone()
}
