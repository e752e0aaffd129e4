/*
 * Member id and device id pair, carried as IndicatorsInfo.user; both may be null.
 */
package com.zentafen.kpitree.entity

class IndicatorsUser(var memberId: String?, var deviceId: String?)
