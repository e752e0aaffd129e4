/*
 * Serializable holder of highlight text with a color id and a size, both defaulting to zero.
 */
package com.qualerel.utils.string.style;

import java.io.Serializable;

public class StringFormatUtils$FormatObject implements Serializable {
    public int textColorId = 0;
    public int textSize = 0;
    public String highlightText;
}
