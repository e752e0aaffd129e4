/*
 * Selectable departure-date option pairing a display key with a parameter value.
 */
package com.mivazo.home.entity.home

class DepartureDateInfo(var keyStr: String?, var paramValue: String?, var isSelect: Boolean)
