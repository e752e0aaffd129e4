/*
 * Holds a single mutable, nullable driver id that callers may change after construction.
 */
package com.mivazo.home.network.reqbody

class QuerySoundNumberList(var driverId: String? = "")
