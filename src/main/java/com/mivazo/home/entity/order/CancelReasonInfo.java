/*
 * One cancel reason, holding its code, its text and a selection flag.
 */
package com.mivazo.home.entity.order;

public class CancelReasonInfo {
    public String enumCode;
    public boolean isSelect;
    public String reason;
}
