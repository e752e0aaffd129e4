/*
 * A function object that always returns the fragment it was built with.
 */
package com.mivazo.home.main.fragment

import androidx.fragment.app.Fragment

class ThisFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
