/*
 * Two strings, path and userName, passed as parameters of a bridge call.
 */
package com.qualerel.car.web.bridge.entity

import com.qualerel.simplebridge.base.BaseParamsObject

data class OpenWxMiniProgramObj(
    val path: String,
    val userName: String
) : BaseParamsObject()
