/*
 * Implementers are told whether the keyboard is shown and its height.
 */
package keyboard

/**
 * 监听输入法状态的接口
 */
interface KeyboardChangeListener {
    /**
     * The height comes in the same call as the shown flag, so both can be handled together.
     */
    fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int)
}
