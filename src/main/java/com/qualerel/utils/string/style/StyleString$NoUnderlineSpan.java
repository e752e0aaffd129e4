/*
 * Underline span that turns underlining off when it updates the paint.
 */
package com.qualerel.utils.string.style;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 无下划线
 */
public class StyleString$NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint tp) {
        // super is not called.
        tp.setUnderlineText(false);
    }
}
