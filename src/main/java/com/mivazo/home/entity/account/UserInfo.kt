/*
 * Account record for a user and driver, holding login state, tokens, vehicle and driver details
 * and a supplier code. Setters are private, so other classes can only read it; driverId and
 * isFirstStartTakingOrder default to 0 and false, and every other field defaults to null.
 */
package com.mivazo.home.entity.account

class UserInfo {
    var userName: String? = null
        private set
    var status: Int? = null
        private set
    var loginOutType: String? = null
        private set
    var vcode: String? = null
        private set
    var securityToken: String? = null
        private set
    var vehicleStatus: Int? = null
        private set
    var vehicleNo: String? = null
        private set
    var driverName: String? = null
        private set
    var driverTel: String? = null
        private set
    var licenseId: String? = null
        private set
    var driverId: Long = 0
        private set
    var driverImages: String? = null
        private set
    var supplierCd: String? = null
        private set
    var isFirstStartTakingOrder = false
        private set

}
