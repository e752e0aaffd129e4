/*
 * A bottom-sheet dialog offering two choices, start and distance, delivered through
 * NavigateDialogListener. initView wires the close icon and both option rows to onClick. The close
 * icon always dismisses, while an option dismisses only after the listener has been called.
 */
package com.mivazo.home.widget.dialog;

import android.view.View;

import com.mivazo.home.R;
import com.mivazo.home.base.BottomDialogFragment;

public class BottomDialogNavigate extends BottomDialogFragment implements View.OnClickListener{

    private NavigateDialogListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_fragment_navigate;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.iv_navigate_to_passenger_close).setOnClickListener(this);
        view.findViewById(R.id.ll_navigate_to_passenger_start).setOnClickListener(this);
        view.findViewById(R.id.ll_navigate_to_passenger_distance).setOnClickListener(this);
    }

    public void setListener(NavigateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Closing needs no listener and, unlike the two options, reports nothing to the caller.
        if (v.getId() == R.id.iv_navigate_to_passenger_close)
        {
            dismiss();
        }
        else if (v.getId() == R.id.ll_navigate_to_passenger_start)
        {
            // With no listener set, tapping an option does nothing and the dialog stays open.
            if (listener != null) {
                listener.onStart();
                dismiss();
            }
        }
        else if (v.getId() == R.id.ll_navigate_to_passenger_distance)
        {
            if (listener != null) {
                listener.onDistance();
                dismiss();
            }
        }

    }

    public interface NavigateDialogListener
    {
        void onStart();
        void onDistance();
    }

}
