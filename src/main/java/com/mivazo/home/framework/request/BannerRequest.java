/*
 * Request type that adds no fields and carries only the inherited BaseRequest fields.
 */
package com.mivazo.home.framework.request;

public class BannerRequest extends BaseRequest {

}
