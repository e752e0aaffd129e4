/*
 * Declares no fields or methods, so it carries no data.
 */
package com.mivazo.home.framework.response;

public class RoadPathResponse {
}
