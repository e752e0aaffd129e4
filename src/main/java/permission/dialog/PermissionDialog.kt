/*
 * Builds a centered, non-cancelable two-button dialog for permission explanations. createDialog
 * inflates the layout, fills the title, body and button texts, and wires each button to dismiss
 * the dialog and then notify the Callback set through setCallback, if there is one. onCreate lays
 * the window out full width, and show then narrows it to 80% of the display width.
 */
package permission.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.permission.ui.DisplayUtils
import com.zentafen.permission.R

class PermissionDialog(private val context: Context) :
    Dialog(context, R.style.PermissionDialogStyle) {
    /**
     * Optional listener; while it is null, button clicks only dismiss the dialog.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.CENTER)
    }

    override fun show() {
        // super.show runs first because onCreate, invoked during the first show, sets the width to
        // MATCH_PARENT; setting the width afterwards keeps the 80% value.
        super.show()
        val display = DisplayUtils.getDefaultDisplay2(context)
        val params = window!!.attributes
        // Example: a display 1080 pixels wide gives 864 pixels; toInt drops any fraction.
        params.width = (display!!.width * 0.8).toInt()
        window!!.attributes = params
    }

    interface Callback {
        fun onLeftClick()
        fun onRightClick()
    }

    companion object Factory {

        fun createDialog(
                context: Context,
                titleStr: String,
                cont: String,
                btnLeft: String,
                btnRight: String,
        ): PermissionDialog {
            val permissionDesc = PermissionDialog(context)
            val view =
                LayoutInflater.from(context).inflate(R.layout.view_permission_desc, null)

            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = titleStr

            val tvCont = view.findViewById<TextView>(R.id.tv_desc)
            tvCont.text = cont

            val tvLeft = view.findViewById<TextView>(R.id.tv_left)
            tvLeft.text = btnLeft
            // The listener captures the dialog and reads its callback at click time, so
            // setCallback may be called after createDialog returns.
            tvLeft.setOnClickListener { view: View -> onLeftClick(permissionDesc, view) }

            val tvRight = view.findViewById<TextView>(R.id.tv_right)
            tvRight.text = btnRight
            tvRight.setOnClickListener { view: View -> onRightClick(permissionDesc, view) }

            permissionDesc.setContentView(view)
            // The back key and outside touches can't close it, so only the two buttons dismiss it.
            permissionDesc.setCancelable(false)
            permissionDesc.setCanceledOnTouchOutside(false)
            return permissionDesc
        }

        private fun onLeftClick(permissionDesc: PermissionDialog, view: View) {
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closing.
            permissionDesc.dismiss()
            if (permissionDesc.callback != null) {
                permissionDesc.callback!!.onLeftClick()
            }
        }

        private fun onRightClick(permissionDesc: PermissionDialog, view: View) {
            permissionDesc.dismiss()
            if (permissionDesc.callback != null) {
                permissionDesc.callback!!.onRightClick()
            }
        }
    }
}
