/*
 * Declares a request body class that has no fields at all.
 */
package com.mivazo.home.network.reqbody

class EmptyReqBody {

}
