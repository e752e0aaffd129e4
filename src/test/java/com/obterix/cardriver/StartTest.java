package com.obterix.cardriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mivazo.home.widget.dialog.VersionUpdateDialog;
import com.obterix.cardriver.hegui.PrivacyManager;
import com.obterix.cardriver.hegui.ui.PrivacyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.download.DownloadTask;
import okhttp3.ResponseBody;
import okio.Buffer;
import prefs.SpHelper;
import router.RouterNavigator;
import testsupport.BackendTest;
import testsupport.Routes;

/** The splash: privacy consent, version check and update, routing on; and the router itself. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        // PrivacyManager latches its answer for the process; each test is a fresh start.
        Field needed = PrivacyManager.class.getDeclaredField("privacyNeeded");
        needed.setAccessible(true);
        needed.set(PrivacyManager.instance, true);
        Routes.record();
    }

    private StartActivity start() throws Exception {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void firstStartAsksConsentFirstThenChecksTheVersionAndOpensLogin() throws Exception {
        start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nothing is sent before consent", backend.requests().isEmpty());
        assertFalse(SpHelper.getInstance().getBoolean("agreed"));

        privacy.findViewById(R.id.tvConfirm).performClick();
        assertTrue(SpHelper.getInstance().getBoolean("agreed"));
        waitFor(() -> Routes.names().contains("account.login"));
        assertEquals("carsaasmobile/appVersion/check", backend.requests().get(0));
    }

    @Test
    public void refusingConsentClosesTheApp() throws Exception {
        StartActivity splash = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(SpHelper.getInstance().getBoolean("agreed"));
    }

    @Test
    public void storedLoginWithAuditDoneOpensTheMainPageThenTheLinkItWasOpenedWith() throws Exception {
        agreePrivacy();
        SpHelper.getInstance().putBoolean("is_login", true);
        SpHelper.getInstance().putBoolean("is_audit", true);
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class,
                new Intent(app, StartActivity.class).putExtra("jumpUrl", "https://h5.example/notice/1")).setup();
        waitFor(() -> Routes.names().contains("home.page"));
        assertTrue(splash.get().isFinishing());
        // The splash is gone before the link's turn comes.
        splash.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("https://h5.example/notice/1", Routes.last("web.home").getExtras().getString("url"));
    }

    @Test
    public void storedLoginAwaitingAuditOpensTheAuditPage() throws Exception {
        logIn("10002");
        SpHelper.getInstance().putBoolean("is_login", true);
        start();
        waitFor(() -> Routes.names().contains("flutter.page"));
        assertTrue(backend.requests().contains("carsaasmobile/driveraccount/driverInfoForRegister"));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        agreePrivacy();
        backend.state.map("appVersion").addProperty("onlineVersionCode", 2570);
        backend.state.map("appVersion").addProperty("onlineVersion", "2.5.7");
        start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("您有新版本V2.5.7", ((TextView) update.findViewById(R.id.title)).getText().toString());
        assertEquals("以后再说", ((TextView) update.findViewById(R.id.dialog_cancel)).getText().toString());
        assertFalse(SpHelper.getInstance().getBoolean("force_update"));

        grantAllFilesAccess();
        update.findViewById(R.id.dialog_ok).performClick();
        assertDownloadedAndHandedToTheInstaller();
    }

    @Test
    public void anAnswerWithoutTheOnlineVersionCodeStillOpensLogin() throws Exception {
        agreePrivacy();
        backend.state.map("appVersion").remove("onlineVersionCode");
        start();
        waitFor(() -> Routes.names().contains("account.login"));
    }

    /** The update page that its broadcast opens, offering 2.5.7 from downloadUrl. */
    private Activity updatePage(String downloadUrl) throws Exception {
        app.sendBroadcast(new Intent("account.intent.action.MT_UPDATE").setPackage(app.getPackageName())
                .putExtra("versionInfo", "{\"onlineVersion\":\"2.5.7\",\"onlineVersionCode\":2570,\"updateWay\":1,"
                        + "\"downloadUrl\":\"" + downloadUrl + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup().get();
    }

    @Test
    public void theUpdatePageOpenedByItsBroadcastDownloadsAndInstalls() throws Exception {
        Activity update = updatePage(backend.baseUrl() + "/download/cardriver-2.5.7.apk");
        assertEquals("您有新版本V2.5.7", ((TextView) update.findViewById(R.id.title)).getText().toString());
        grantAllFilesAccess();
        update.findViewById(R.id.dialog_ok).performClick();
        assertDownloadedAndHandedToTheInstaller();
    }

    @Test
    public void aFailedDownloadBringsTheButtonsBackAndInstallsNothing() throws Exception {
        // Refused by the server, or cut off after its first 4 KB.
        backend.raw("cut/", (exchange, body) -> {
            exchange.sendResponseHeaders(200, 262144);
            try {
                exchange.getResponseBody().write(new byte[4096]);
                exchange.getResponseBody().flush();
            } finally {
                exchange.close();
            }
        });
        for (String path : new String[]{"/missing/", "/cut/"}) {
            ShadowToast.reset();
            Activity update = updatePage(backend.baseUrl() + path + "cardriver-2.5.7.apk");
            grantAllFilesAccess();
            update.findViewById(R.id.dialog_ok).performClick();
            waitFor(() -> "下载失败，请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, update.findViewById(R.id.btnLay).getVisibility());
            assertEquals(View.GONE, update.findViewById(R.id.progressLay).getVisibility());
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void aDownloadOfUnknownLengthReportsNoProgressOfItsOwn() throws Exception {
        grantAllFilesAccess();
        List<Integer> progress = new ArrayList<>();
        File[] downloaded = new File[1];
        new DownloadTask(app, new DownloadTask.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int value) {
                progress.add(value);
            }

            @Override
            public void onDownloaded(File file) {
                downloaded[0] = file;
            }
        }).execute(ResponseBody.create(null, -1, new Buffer().write(new byte[4096])));
        waitFor(() -> downloaded[0] != null);
        assertEquals(4096, downloaded[0].length());
        assertEquals(List.of(), progress);
    }

    /** A device with shared storage, whose settings page granted all-files access. */
    private void grantAllFilesAccess() {
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        int uid = app.getApplicationInfo().uid;
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private void assertDownloadedAndHandedToTheInstaller() throws Exception {
        waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.obterix.cardriver.fileProvider", install.getData().getAuthority());
        File apk = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "obterix_2.5.6.apk");
        assertEquals(262144, apk.length());
    }

    @Test
    public void aForcedUpdateOffersOnlyExit() throws Exception {
        agreePrivacy();
        backend.state.map("appVersion").addProperty("onlineVersionCode", 2570);
        backend.state.map("appVersion").addProperty("updateWay", 2);
        StartActivity splash = start();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("退出应用", ((TextView) update.findViewById(R.id.dialog_cancel)).getText().toString());
        assertTrue(SpHelper.getInstance().getBoolean("force_update"));
        update.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(Routes.names().contains("account.login"));
    }

    @Test
    public void routerStartsActivitiesWithTheirExtrasRunsActionsAndStopsWhenIntercepted() throws Exception {
        StartActivity splash = start();
        RouterNavigator.fromUrl("tmtclient://update/version?versionInfo=%7B%7D").withExtras(bundle("from", "test")).navigate(splash);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.mivazo.home.main.UpdateVersionActivity", opened.getComponent().getClassName());
        assertEquals("{}", opened.getStringExtra("versionInfo"));
        assertEquals("test", opened.getStringExtra("from"));

        // An action route: web.html hands inline HTML on to the common page.
        RouterNavigator.build("web", "html").withBundle(bundle("contextHtml", "<p>规则</p>")).navigate(splash);
        assertEquals("com.mivazo.home.main.CommonHtmlActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The privacy interceptor stops a route until the terms are agreed; INNER routes can't be opened by URL.
        RouterNavigator.route("update", "version").path("privacy").navigate(splash);
        RouterNavigator.fromUrl("tmtclient://common/web").navigate(splash);
        assertNull(shadowOf(app).getNextStartedActivity());
        agreePrivacy();
        RouterNavigator.route("update", "version").path("privacy").navigate(splash);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }
}
