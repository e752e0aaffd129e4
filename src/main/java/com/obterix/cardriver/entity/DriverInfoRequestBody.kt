/*
 * A request body holding driverId, loginName and supplierCd as private constructor properties.
 */
package com.obterix.cardriver.entity

class DriverInfoRequestBody(
    private val driverId: String,
    private val loginName: String,
    private val supplierCd: String,
)
