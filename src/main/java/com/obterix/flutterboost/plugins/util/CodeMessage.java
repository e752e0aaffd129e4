/*
 * Plain mutable holder pairing an integer code with a message.
 */
package com.obterix.flutterboost.plugins.util;

public class CodeMessage {
    public int code;
    public String message;
}
