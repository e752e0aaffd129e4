/*
 * Route action that only runs SdkInitializer.initIfNeeded, without showing a dialog or storing
 * consent.
 */
package com.obterix.cardriver.hegui;

import com.obterix.cardriver.SdkInitializer;

public class PrivacyInitAction implements actions.Action {
    @Override
    public void actEvent(route.RouteContext context, args.ActionArgs actionArgs) {
        SdkInitializer.initIfNeeded();
    }
}
