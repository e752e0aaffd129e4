/*
 * Response carrying one string driverOrderId, held as text like the other ids here.
 */
package com.mivazo.home.framework.response;

public class CreateOrderResponse  {

    public String driverOrderId;
}
