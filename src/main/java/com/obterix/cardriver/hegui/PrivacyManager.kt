/*
 * Decides whether the privacy prompt must still be shown and, if so, asks the held AgreePrivacy's
 * view to show it before the caller may go on. isPrivacyNeeded reads two stored flags and caches a
 * false answer, setAgreement copies that answer into the agreement, and checkPrivacy either shows
 * the view through AgreeListener or calls next() at once.
 */
package com.obterix.cardriver.hegui

import android.app.Activity

import prefs.SpHelper

import privacy.AgreePrivacy
import privacy.PrivacyNextListener
import privacy.PrivacyView

object PrivacyManager {
    /** The manager itself, as callers name it. */
    @JvmField
    val instance: PrivacyManager = this

    private var agreement: AgreePrivacy? = null
    private var privacyNeeded = true

    @JvmStatic
    val isPrivacyNeeded: Boolean
        get() {
            // The stored flags are read again only while the answer is true; once it turns false
            // it stays false. Example: agreed=false and is_login=true give false.
            if (privacyNeeded) {
                privacyNeeded =
                    !SpHelper.getInstance().getBoolean("agreed") && !SpHelper.getInstance().getBoolean("is_login")
            }
            return privacyNeeded
        }

    fun setAgreement(agreement: AgreePrivacy) {
        this.agreement = agreement
        agreement.isAgreed = !isPrivacyNeeded
    }

    fun checkPrivacy(context: Activity, listener: PrivacyNextListener) {
        if (isPrivacyNeeded) {
            val agreement = agreement
            val privacyView = agreement?.privacyView
            privacyView?.showPrivacy(context, AgreeListener(listener))
            return
        }
        listener.next()
    }

    class AgreeListener(private val listener: PrivacyNextListener) : PrivacyView.Listener {
        override fun onAgree() {
            val agreePrivacy = agreement
            agreePrivacy?.isAgreed = true
            listener.onAgree()
        }

        override fun onDisagree() {
            listener.onDisagree()
        }
    }
}
