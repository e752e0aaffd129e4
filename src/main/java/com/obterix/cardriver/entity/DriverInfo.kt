/*
 * Holds driver-info response fields that decide where startup routing goes.
 */
package com.obterix.cardriver.entity

class DriverInfo {
    val status: Int? = null
    val vehicleStatus: Int? = null
    val isFirstStartTakingOrder: Boolean = false
}
