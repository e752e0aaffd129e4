/*
 * Handles the document-expiration dialog: one choice triggers the fragment's expire stop and
 * closes the dialog, and the other closes it and routes to the credentials-update page.
 */
package com.mivazo.home.main.fragment

import com.mivazo.home.router.RouteUrlBuilder
import com.mivazo.home.widget.dialog.ExpirationOfDocumentsDialog
import com.zentafen.appconfig.AppKit
import router.RouterNavigator

class ExpirationDialogHandler internal constructor(
    private val dialog: ExpirationOfDocumentsDialog,
    private val fragment: HomeFragment
) : ExpirationOfDocumentsDialog.ExpirationDialogListener {

    override fun onNotTip() {
        fragment.triggerExpireStop()
        dialog.dismiss()
    }

    override fun onUpdate() {
        dialog.dismiss()
        // Errors from navigation are caught and ignored, and the dialog has already been dismissed
        // before this runs.
        runCatching {
            RouterNavigator.build(
                RouteUrlBuilder.updateCredentialsUrl()
            ).navigate(AppKit.get())
        }
    }
}
