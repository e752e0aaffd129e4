/*
 * Request type with no own fields, carrying only the inherited BaseRequest fields.
 */
package com.mivazo.home.framework.request;

public class GetOrderCarInfoListRequest extends BaseRequest {

}
