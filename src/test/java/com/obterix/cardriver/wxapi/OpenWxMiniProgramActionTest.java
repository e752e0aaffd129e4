package com.obterix.cardriver.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import router.RouterNavigator;

/** The wx.miniProgram route hands WeChat a launch request with the given path and user name. */
@RunWith(RobolectricTestRunner.class)
public class OpenWxMiniProgramActionTest {

    /** WeChat's side of the SDK call (the WeChat app is absent here): records the launch request. */
    public static class WeChatProvider extends ContentProvider {
        static String[] launch;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().endsWith("/launchWXMiniprogram")) {
                launch = args;
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void routeSendsTheLaunchRequestToWeChat() throws Exception {
        // WeChat installed with the signing certificate the SDK checks, read from the SDK itself.
        byte[] sdk = getClass().getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes();
        Matcher certificate = Pattern.compile("3082[0-9a-f]{500,}").matcher(new String(sdk, StandardCharsets.ISO_8859_1));
        assertTrue(certificate.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(certificate.group())};
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");

        Bundle args = new Bundle();
        args.putString("path", "pages/trip/index?orderNo=77");
        args.putString("userName", "gh_trip");
        RouterNavigator.build("wx", "miniProgram").withBundle(args).navigate(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new String[]{"WECHAT_APP_ID_PLACEHOLDER", "gh_trip", "pages/trip/index?orderNo=77", "0"},
                Arrays.copyOf(WeChatProvider.launch, 4));
    }
}
