/*
 * An empty request body class with no fields or behaviour.
 */
package com.obterix.cardriver.entity

class DriverInfoReqBody
