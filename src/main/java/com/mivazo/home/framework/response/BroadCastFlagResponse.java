/*
 * Response type that declares no fields, so it carries no data of its own.
 */
package com.mivazo.home.framework.response;

public class BroadCastFlagResponse {

}
