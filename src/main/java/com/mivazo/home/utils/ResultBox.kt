/*
 * Lets a Result callback be called with a plain value, wrapped as success.
 */
package com.mivazo.home.utils

fun <T> ((Result<T>) -> Unit).invokeWithResult(result: T) {
  val res = Result.success(result)
  this(res)
}
