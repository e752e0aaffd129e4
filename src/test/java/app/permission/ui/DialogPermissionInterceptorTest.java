package app.permission.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogPermissionInterceptorTest {

    private final List<String> events = new ArrayList<>();
    private final OnPermissionCallback callback = new OnPermissionCallback() {
        @Override
        public void onGranted(List<String> permissions, boolean all) {
            events.add("granted " + permissions + " " + all);
        }

        @Override
        public void onDenied(List<String> permissions, boolean never) {
            events.add("denied " + permissions + " " + never);
        }
    };
    private Application app;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Starts the request, shows the tip after 300 ms, then answers the system request. */
    private Dialog requestAndAnswer(String... permissions) {
        XXPermissions.with(activity).permission(permissions)
                .interceptor(new DialogPermissionInterceptor()).request(callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog tip = ShadowDialog.getLatestDialog();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return tip;
    }

    @Test
    public void permissionGrantedInTheSystemRequestReachesTheCallback() {
        XXPermissions.with(activity).permission(Manifest.permission.CAMERA)
                .interceptor(new DialogPermissionInterceptor()).request(callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("申请访问相机权限", ((TextView) tip.findViewById(com.zentafen.permission.R.id.tv_desc_title)).getText().toString());
        assertTrue(tip.isShowing());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("granted [android.permission.CAMERA] true"), events);
        assertFalse(tip.isShowing());
    }

    @Test
    public void deniedPermissionIsReportedOnceThoughTheSettingsDialogFollows() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Dialog tip = requestAndAnswer(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertFalse(tip.isShowing());

        assertEquals(List.of("denied [android.permission.RECORD_AUDIO] true",
                "granted [android.permission.CAMERA] false"), events);
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing());
        TextView title = denied.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("您禁用了麦克风权限，需要手动去开启", title.getText().toString());

        denied.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        assertFalse(denied.isShowing());
    }
}
