/*
 * Builds a full-width tip dialog pinned to the top of the screen, showing a title and body text
 * with no buttons or callback. createDialog inflates the tips layout and fills both texts;
 * onCreate then stretches the window to full width and sets top gravity.
 */
package permission.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import android.view.LayoutInflater
import com.zentafen.permission.R

class TipsDialog(context: Context) : Dialog(context, R.style.TipsDialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.TOP)
    }

    companion object Factory {
        fun createDialog(context: Context, titleStr: String, cont: String): TipsDialog {
            val permissionDesc = TipsDialog(context)
            val view =
                LayoutInflater.from(context).inflate(R.layout.view_permission_tips, null)

            val tvTitle = view.findViewById<TextView>(R.id.tv_desc_title)
            tvTitle.text = titleStr

            val tvCont = view.findViewById<TextView>(R.id.tv_desc_content)
            tvCont.text = cont

            permissionDesc.setContentView(view)
            // Outside touches don't close it, but it stays cancelable, so the back key can still
            // dismiss it; otherwise the caller must dismiss it.
            permissionDesc.setCanceledOnTouchOutside(false)
            return permissionDesc
        }
    }
}
