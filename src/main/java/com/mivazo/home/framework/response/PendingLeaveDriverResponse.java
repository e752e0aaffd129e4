/*
 * Carries a single description, which is an empty string rather than null until assigned.
 */
package com.mivazo.home.framework.response;

public class PendingLeaveDriverResponse {

    public String desc = "";
}
