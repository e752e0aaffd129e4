package app.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import com.qualerel.webview.FileChooserParamsWrapper;
import com.qualerel.webview.GeolocationCallbackWrapper;
import com.qualerel.webview.UploadValueCallback;
import com.qualerel.webview.WebChromeClientDelegate;
import com.qualerel.webview.WebView;

/**
 * The containers' chrome client: a page that asks for the position gets the location permission
 * asked for, and a page's file input opens the system picker, whose result goes back to the page.
 */
public class BaseWebChromeClient extends WebChromeClientDelegate {
    static final int REQUEST_FILE_CHOOSER = 0x3f0;
    static final int REQUEST_LOCATION = 0x3f1;

    public interface ActivityStarter {
        void startActivityForResult(Intent intent, int requestCode);
    }

    private final PermissionRequester permissionRequester;
    private final ActivityStarter activityStarter;
    private PermissionHelper.Callback permissionCallback;
    private UploadValueCallback<Uri[]> pendingFiles;

    public BaseWebChromeClient(Context context, PermissionRequester permissionRequester, ActivityStarter activityStarter) {
        this.permissionRequester = permissionRequester;
        this.activityStarter = activityStarter;
    }

    public void setPermissionCallback(PermissionHelper.Callback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationCallbackWrapper callback) {
        PermissionHelper.request(permissionRequester,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION, hasPermission -> {
                    callback.invokeCallback(origin, hasPermission, false);
                    if (permissionCallback != null) {
                        permissionCallback.onResult(hasPermission);
                    }
                });
    }

    @Override
    public boolean onShowFileChooser(WebView webView, UploadValueCallback<Uri[]> uploadMsg, FileChooserParamsWrapper chooserParams) {
        if (pendingFiles != null) {
            pendingFiles.onReceiveValue(null);
        }
        pendingFiles = uploadMsg;
        String[] types = chooserParams.getAcceptTypes();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types != null && types.length > 0 && !types[0].isEmpty() ? types[0] : "*/*");
        activityStarter.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
        return true;
    }

    public void handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || pendingFiles == null) {
            return;
        }
        pendingFiles.onReceiveValue(resultCode == Activity.RESULT_OK
                ? WebChromeClient.FileChooserParams.parseResult(resultCode, data) : null);
        pendingFiles = null;
    }
}
