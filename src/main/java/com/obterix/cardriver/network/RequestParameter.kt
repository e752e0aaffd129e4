/*
 * Names the two backend endpoints; action() gives the request layer each constant's relative path.
 */
package com.obterix.cardriver.network

import app.net.ActionSource

enum class RequestParameter(private val action: String) : ActionSource {
    GET_DRIVER_INFO("carsaasmobile/driveraccount/driverInfoForRegister"),
    VERSION_CHECK("carsaasmobile/appVersion/check");

    override fun action(): String {
        return action
    }
}
