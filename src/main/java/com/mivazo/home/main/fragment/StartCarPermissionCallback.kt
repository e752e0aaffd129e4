/*
 * Once permission is granted, shows the start-car bottom dialog on the activity's fragment
 * manager; a failure does nothing.
 */
package com.mivazo.home.main.fragment

import com.mivazo.home.widget.dialog.BottomDialogStartCar

class StartCarPermissionCallback internal constructor(
    private val car: BottomDialogStartCar,
    private val fragment: HomeFragment
) : HomeFragment.PermissionCallback {

    override fun onFailure() {
        // ignore
    }

    override fun onSuccess() {
        car.showDialog(fragment.requireActivity().supportFragmentManager)
    }
}
