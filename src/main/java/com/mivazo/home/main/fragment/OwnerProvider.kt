/*
 * Calls the producer and casts its result to ViewModelStoreOwner; a result that is not an owner
 * throws ClassCastException.
 */
package com.mivazo.home.main.fragment

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProvider(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
