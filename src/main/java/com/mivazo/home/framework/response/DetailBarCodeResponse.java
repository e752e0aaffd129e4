/*
 * Response carrying one string barCode and nothing else.
 */
package com.mivazo.home.framework.response;

public class  DetailBarCodeResponse  {

    public String barCode;
}
