/*
 * Serializable holder for a single non-null supplierCd string.
 */
package com.mivazo.home.entity.home

import java.io.Serializable

class InviteInfo(var supplierCd: String) : Serializable
