/*
 * Stand-in for PanelSwitchHelper (com.effective.android:panelSwitchHelper, not served): switches
 * the screen's bottom between the soft keyboard, its PanelViews and nothing, over the platform's
 * input method and window insets. The screen's layout gives the panels their room (they sit below
 * the content), so content is not scrolled for them. Its listeners are the app's own keyboard.* and
 * popup.AnchoredPopup types.
 */
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.effective.android.panel.interfaces.ContentScrollMeasurer;
import com.effective.android.panel.view.panel.PanelView;

import java.util.ArrayList;
import java.util.List;

import keyboard.ClickListener;
import keyboard.FocusListener;
import keyboard.KeyboardChangeListener;
import keyboard.PanelListener;

public class PanelSwitchHelper {
    private final Builder builder;
    private final List<PanelView> panels = new ArrayList<>();
    private EditText input;
    private PanelView current;
    private boolean keyboard;

    private PanelSwitchHelper(Builder builder) {
        this.builder = builder;
        View root = builder.activity.findViewById(android.R.id.content);
        collect(root);
        for (final PanelView panel : panels) {
            View trigger = root.findViewById(panel.getBindingTriggerViewId());
            if (trigger != null) {
                trigger.setOnClickListener(v -> {
                    clicked(v);
                    if (current == panel) {
                        showKeyboard();
                    } else {
                        showPanel(panel);
                    }
                });
            }
        }
        if (input != null) {
            input.setOnClickListener(v -> {
                clicked(v);
                showKeyboard();
            });
            input.setOnFocusChangeListener((v, hasFocus) -> {
                for (FocusListener l : builder.focusListeners) {
                    l.onFocusChange(v, hasFocus);
                }
            });
        }
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            boolean shown = insets.isVisible(WindowInsetsCompat.Type.ime());
            if (shown != keyboard) {
                keyboard = shown;
                for (KeyboardChangeListener l : builder.keyboardListeners) {
                    l.onKeyboardChange(shown, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom);
                }
            }
            return ViewCompat.onApplyWindowInsets(v, insets);
        });
    }

    private void collect(View view) {
        if (view instanceof PanelView) {
            panels.add((PanelView) view);
        } else if (view instanceof EditText && input == null) {
            input = (EditText) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void clicked(View v) {
        for (ClickListener l : builder.clickListeners) {
            l.onClickBefore(v);
        }
    }

    private InputMethodManager ime() {
        return (InputMethodManager) builder.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void showPanel(PanelView panel) {
        if (input != null) {
            ime().hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        keyboard = false;
        for (PanelView p : panels) {
            p.setVisibility(p == panel ? View.VISIBLE : View.GONE);
        }
        current = panel;
        track("panel " + panel);
        for (PanelListener l : builder.panelListeners) {
            l.onPanel(panel);
        }
    }

    private void showKeyboard() {
        for (PanelView p : panels) {
            p.setVisibility(View.GONE);
        }
        current = null;
        if (input != null) {
            input.requestFocus();
            ime().showSoftInput(input, 0);
        }
        keyboard = true;
        track("keyboard");
        for (PanelListener l : builder.panelListeners) {
            l.onKeyboard();
        }
    }

    /** Closes the keyboard or the open panel. */
    public void resetState() {
        if (current == null && !keyboard) {
            return;
        }
        if (current != null) {
            current.setVisibility(View.GONE);
            current = null;
        }
        if (input != null) {
            ime().hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        keyboard = false;
        track("none");
        for (PanelListener l : builder.panelListeners) {
            l.onNone();
        }
    }

    /** Back closes the keyboard or the open panel first: true when it did. */
    public boolean hookSystemBackByPanelSwitcher() {
        if (current == null && !keyboard) {
            return false;
        }
        resetState();
        return true;
    }

    private void track(String state) {
        if (builder.log) {
            Log.d("PanelSwitchHelper", state);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<KeyboardChangeListener> keyboardListeners = new ArrayList<>();
        private final List<FocusListener> focusListeners = new ArrayList<>();
        private final List<ClickListener> clickListeners = new ArrayList<>();
        private final List<PanelListener> panelListeners = new ArrayList<>();
        private boolean log;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addKeyboardStateListener(KeyboardChangeListener listener) {
            keyboardListeners.add(listener);
            return this;
        }

        public Builder addEditTextFocusChangeListener(FocusListener listener) {
            focusListeners.add(listener);
            return this;
        }

        public Builder addViewClickListener(ClickListener listener) {
            clickListeners.add(listener);
            return this;
        }

        public Builder addPanelChangeListener(PanelListener listener) {
            panelListeners.add(listener);
            return this;
        }

        /** Taken and not needed: the layout makes room for the panels (see the file's top). */
        public Builder addContentScrollMeasurer(ContentScrollMeasurer measurer) {
            return this;
        }

        public Builder logTrack(boolean log) {
            this.log = log;
            return this;
        }

        public PanelSwitchHelper build() {
            return new PanelSwitchHelper(this);
        }
    }
}
