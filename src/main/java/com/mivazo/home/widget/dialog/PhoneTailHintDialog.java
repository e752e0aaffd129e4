/*
 * A centred dialog that collects a four-character code in four single-character boxes, the first
 * two taken from phoneNumber. The caller sets phoneNumber and the listener before the view is
 * built. initView prefills and locks the first two boxes, then attaches text watchers that move
 * focus forward when a box fills and back when it empties, plus focus listeners that swap styles.
 * Every text change ends in tryCommitCode. That method calls onVerified once the boxes hold
 * exactly four characters, without comparing them to anything here.
 */
package com.mivazo.home.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.mivazo.home.R;
import com.mivazo.home.base.CenterDialogFragment;

public class PhoneTailHintDialog extends CenterDialogFragment implements View.OnClickListener {

    private PhoneTailListener listener;

    private EditText digit1;

    private EditText digit2;

    private EditText digit3;

    /**
     * Must hold at least two characters before initView, whose charAt(0) and charAt(1) would
     * otherwise throw.
     */
    public String phoneNumber;

    private EditText digit4;

    /**
     * The four boxes joined, set by tryCommitCode just before onVerified. It is public, so it is
     * readable from that callback.
     */
    public String code;

   /**
    * Builds a new GradientDrawable on each call, so no two boxes share a background object.
    * applyFocusedStyle uses the same stroke width and radius with different colours.
    */
   private void applyNormalStyle(EditText edit){
       GradientDrawable shape = new GradientDrawable();
       shape.setColor(0xFFF8F8FA);
       shape.setStroke(2, 0xFFE7E8EC);
       shape.setCornerRadius(8);
       edit.setBackground(shape);
       edit.setTextColor(Color.BLACK);
   }
    private void applyFocusedStyle(EditText edit){
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xFFF0EFFF);
        shape.setStroke(2, 0xFF705FFF);
        shape.setCornerRadius(8);
        edit.setBackground(shape);
        edit.setTextColor(0xFF705FFF);
    }
    /**
     * Each box's focus handler only switches between the two styles. digit3 is given the focused
     * style by initView before any focus event arrives.
     */
    private void onDigit1FocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            applyFocusedStyle(digit1);
        } else {
            applyNormalStyle(digit1);
        }
    }
    private void onDigit2FocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            applyFocusedStyle(digit2);
        } else {
            applyNormalStyle(digit2);
        }
    }
    private void onDigit3FocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            applyFocusedStyle(digit3);
        } else {
            applyNormalStyle(digit3);
        }
    }
    private void onDigit4FocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            applyFocusedStyle(digit4);
        } else {
            applyNormalStyle(digit4);
        }
    }
    /**
     * Returns false while any box is empty or the joined text is not exactly four characters; for
     * example, a box holding two characters makes five. On success it stores code, hides the
     * keyboard and calls onVerified, which needs setListener to have run. The dialog stays open,
     * and since every edit calls this, onVerified can fire again on later changes while all boxes
     * are full.
     */
    public boolean tryCommitCode () {
        if (digit1.length() == 0 || digit2.length() == 0 || digit3.length() == 0 || digit4.length() == 0) {
            return false;
        }
        code = digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString();
        if (code.length() != 4) {
            return false;
        }
        // The keyboard is hidden using both editable boxes' window tokens, since only digit3 and
        // digit4 accept typing.
        hideKeyboard(digit3);
        hideKeyboard(digit4);

        listener.onVerified();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_phone_number_validation;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.closeImg).setOnClickListener(this);
        digit1 = view.findViewById(R.id.editText1);
        // The first two boxes are disabled and filled before any watcher is attached below, so the
        // prefill triggers no focus moves or commit attempts.
        digit1.setEnabled(false);
        digit1.setText(String.valueOf(phoneNumber.charAt(0)));
        applyNormalStyle(digit1);
        digit2 = view.findViewById(R.id.editText2);
        digit2.setText(String.valueOf(phoneNumber.charAt(1)));
        digit2.setEnabled(false);
        applyNormalStyle(digit2);
        digit3 = view.findViewById(R.id.editText3);
        applyFocusedStyle(digit3);
        digit3.setEnabled(true);
        digit4 = view.findViewById(R.id.editText4);
        applyNormalStyle(digit4);
        digit4.setEnabled(true);
        // All four watchers follow one pattern. onTextChanged moves focus to the next box when
        // this one holds one character, and afterTextChanged moves focus back when it empties,
        // then tries to commit. digit1's watcher reacts only to text set in code, because the box
        // is disabled.
        digit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() == 0) {
                    System.out.println("s = " + s + ", start = " + start + ", count = " + count + ", after = " + after);
                } else {
                    System.out.println("s = " + s + ", start = " + start + ", count = " + count + ", after = " + after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1) {
                    digit2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() == 0) {
                    // An emptied first box keeps focus on itself, as there is no earlier box.
                    digit1.requestFocus();
                }
                tryCommitCode();
            }
        });
        digit1.setOnFocusChangeListener((v, hasFocus) -> {
            this.onDigit1FocusChange(v, hasFocus);
        });
        digit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1) {
                    digit3.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() == 0) {
                    digit1.requestFocus();
                }
                tryCommitCode();
            }
        });
        digit2.setOnFocusChangeListener((v, hasFocus) -> {
            this.onDigit2FocusChange(v, hasFocus);
        });
        digit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 1) {
                    digit4.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() == 0) {
                    digit2.requestFocus();
                }
                tryCommitCode();
            }
        });
        digit3.setOnFocusChangeListener((v, hasFocus) -> {
            this.onDigit3FocusChange(v, hasFocus);
        });
        digit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box requests its own focus when filled, since there is no next box.
                if(s.length() == 1) {
                    digit4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() == 0) {
                    // Backspacing digit4 to empty returns focus to digit3.
                    digit3.requestFocus();
                }
                tryCommitCode();
            }
        });
        digit4.setOnFocusChangeListener((v, hasFocus) -> {
            this.onDigit4FocusChange(v, hasFocus);
        });
    }




    @Override
    public void onClick(View v) {
        // Closing calls close when a listener exists and dismisses either way.
        if (v.getId() == R.id.closeImg)
        {

            if (listener != null) {
                listener.close();
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void hideKeyboard(View v) {
        // getActivity must be non-null, so this works only while the dialog is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    public void setListener(PhoneTailListener listener) {
        this.listener = listener;
    }

    public interface PhoneTailListener
    {
        void onVerified();

        void close();
    }
}
