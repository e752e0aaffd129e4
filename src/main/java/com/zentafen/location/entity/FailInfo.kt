/*
 * Describes a location failure by an integer category from the companion's type constants and a
 * string code, defaulting to UNKNOWN and DEF_CODE.
 */
package com.zentafen.location.entity

class FailInfo(
    var failType: Int = UNKNOWN,
    var failCode: String = DEF_CODE) {
    override fun toString(): String {
        return "FailInfo(failType=$failType, failCode='$failCode')"
    }

    /**
     * failType takes the Int constants below; failCode takes the string codes.
     */
    companion object {
        const val UNKNOWN = -1
        const val NET_ERROR = 1
        const val NO_PERMISSION = 2
        const val TIME_OUT = 3
        const val LOCATION_ERROR = 4
        const val CONFIG_ERROR = 5
        const val LOGIC_ERROR = 6
        const val DEF_CODE = "-100"
        const val TIMEOUT_CODE = "-101"
        const val NOT_INIT_CODE = "-102"
    }
}
