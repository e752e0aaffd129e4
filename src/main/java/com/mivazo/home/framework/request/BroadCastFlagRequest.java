/*
 * Request carrying allowOrderBroadcast as an int, alongside the inherited BaseRequest fields.
 */
package com.mivazo.home.framework.request;

public class BroadCastFlagRequest extends BaseRequest{

    public int  allowOrderBroadcast;
}
