/*
 * Mutable latitude/longitude pair; @JvmField exposes both as plain Java fields.
 */
package com.zentafen.location.entity

class LbsPoint(@JvmField var lat: Double, @JvmField var lng: Double)
