/*
 * Declares a request body class that has no fields.
 */
package com.mivazo.home.network.reqbody

class AccountReqBody {

}
