/*
 * Declares an empty class; the city fields live in SetCityRequestBody.
 */
package com.mivazo.home.network.reqbody

class SetCityReqBody {

}
