/*
 * A bottom-sheet hint on the shared dialog_bottom_hint layout that shows the layout's own content
 * unchanged. Both the close icon and the got-it button simply dismiss it, and no callback reaches
 * the caller.
 */
package com.mivazo.home.widget.dialog;

import android.view.View;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

public class BroadCastBottomDialog extends BottomDialogFragment implements View.OnClickListener {



    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_hint;
    }

    @Override
    protected void initView(View view) {


        view.findViewById(R.id.closeImg).setOnClickListener(this);
        view.findViewById(R.id.gotIt).setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeImg)
        {

            dismiss();
        }
        else if (v.getId() == R.id.gotIt)
        {

            dismiss();
        }
    }
}
