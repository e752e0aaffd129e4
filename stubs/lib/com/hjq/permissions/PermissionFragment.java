// Stand-in for XXPermissions (com.hjq.permissions): the headless fragment that runs one request.
// Special permissions go through their settings page first, the others through
// Fragment.requestPermissions; when the answer comes back the app's current granted state is read
// and handed to the interceptor. In page mode it only opens the settings page and reports back.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int SETTINGS_CODE = 1025;
    private static final int REQUEST_CODE = 1026;

    private ArrayList<String> permissions;
    private IPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;
    private boolean started;

    public static void launch(Activity activity, ArrayList<String> permissions,
                              IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.interceptor = interceptor != null ? interceptor : new IPermissionInterceptor() { };
        fragment.callback = callback;
        fragment.attach(activity);
    }

    static void launchPage(Activity activity, ArrayList<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.pageCallback = callback;
        fragment.attach(activity);
    }

    private void attach(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.getFragmentManager().beginTransaction().add(this, null).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (started || permissions == null) {
            return;
        }
        started = true;
        if (pageCallback != null) {
            startActivityForResult(XXPermissions.settingsIntent(getActivity(), permissions), SETTINGS_CODE);
            return;
        }
        for (String permission : permissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(getActivity(), permission)) {
                startActivityForResult(XXPermissions.settingsIntent(getActivity(), permissions), SETTINGS_CODE);
                return;
            }
        }
        requestRuntimePermissions();
    }

    private void requestRuntimePermissions() {
        List<String> asked = new ArrayList<>();
        for (String permission : XXPermissions.getDenied(getActivity(), permissions)) {
            if (!XXPermissions.isSpecial(permission)) {
                asked.add(permission);
            }
        }
        if (asked.isEmpty()) {
            finishRequest();
        } else {
            requestPermissions(asked.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SETTINGS_CODE || permissions == null) {
            return;
        }
        if (pageCallback == null) {
            requestRuntimePermissions();
            return;
        }
        Activity activity = getActivity();
        detach();
        if (XXPermissions.getDenied(activity, permissions).isEmpty()) {
            pageCallback.onGranted();
        } else {
            pageCallback.onDenied();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        if (requestCode == REQUEST_CODE && permissions != null) {
            finishRequest();
        }
    }

    private void finishRequest() {
        Activity activity = getActivity();
        detach();
        List<String> denied = XXPermissions.getDenied(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
        } else {
            boolean never = false;
            for (String permission : denied) {
                never |= XXPermissions.isSpecial(permission)
                        || !activity.shouldShowRequestPermissionRationale(permission);
            }
            interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
            if (!granted.isEmpty()) {
                interceptor.grantedPermissionRequest(activity, permissions, granted, false, callback);
            }
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }

    private void detach() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
