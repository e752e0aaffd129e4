package com.obterix.flutterboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;

import com.hjq.permissions.Permission;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.CallbackRegistry;
import io.flutter.plugin.common.MethodChannel;
import prefs.SpHelper;
import router.RouterNavigator;
import testsupport.BackendTest;
import testsupport.Routes;
import util2.DesUtil;

/** Flutter pages (route flutter.page) and the channels registered at the app's start, called as Dart calls them. */
@RunWith(RobolectricTestRunner.class)
public class FlutterBoostTest extends BackendTest {

    /** The Dart side's view of one call. */
    static class Answer implements MethodChannel.Result {
        boolean answered;
        boolean notImplemented;
        Object value;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            throw new AssertionError(errorCode + ": " + errorMessage);
        }

        @Override
        public void notImplemented() {
            answered = notImplemented = true;
        }
    }

    static Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        FlutterBoost.instance().getEngine().getDartExecutor()
                .invokeMethod("com.tmt.app/" + channel, method, arguments, answer);
        return answer;
    }

    public static Object value(String channel, String method, Object arguments) {
        Answer answer = call(channel, method, arguments);
        assertTrue(method, answer.answered);
        return answer.value;
    }

    /** Opens the url from an activity for a result, and shows the page it starts. */
    static MTBoostActivity open(Activity from, String url, Bundle extras, int requestCode) {
        RouterNavigator.fromUrl(url).withExtras(extras).requestCode(requestCode).start(from);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(MTBoostActivity.class, started.intent).setup().get();
    }

    @Test
    public void flutterPageGetsRouteAndParamsAndHandsItsResultToTheOpener() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        List<Activity> created = new ArrayList<>();
        Bundle extras = new Bundle();
        extras.putString("flutter_params_callback_id", CallbackRegistry.getInstance().register(created::add));

        MTBoostActivity page = open(opener, "tmtclient://flutter/page?route=city_select&cityId=7", extras, 1001);
        assertEquals("city_select", page.getUrl());
        assertEquals("7", page.getUrlParams().get("cityId"));
        assertFalse(page.getUrlParams().containsKey("route"));
        assertFalse(page.getUrlParams().containsKey("flutter_params_callback_id"));
        assertEquals(List.of(page), created);

        page.finishContainer(Map.of("data_callback", "{\"cityName\":\"Hangzhou\"}"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("{\"cityName\":\"Hangzhou\"}", shadowOf(page).getResultIntent().getStringExtra("data_callback"));

        MTBoostActivity other = open(opener, "tmtclient://flutter/page?route=setting", new Bundle(), 1);
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }

    @Test
    public void accountChannelAnswersTheLoggedInDriversFields() throws Exception {
        SpHelper sp = SpHelper.getInstance();
        sp.putString("user_info", "{\"driverId\":1001,\"driverName\":\"Li Lei\",\"vehicleNo\":\"ZJA123\","
                + "\"supplierCd\":\"S01\",\"driverTel\":\"13800000001\"}");
        sp.putString("token", "tk-1001");
        sp.putString("id_card", DesUtil.encrypt("330102199001011234", DesUtil.encryptKey));
        sp.putBoolean("is_login", true);

        assertEquals("1001", value("account", "driverId", null));
        assertEquals("Li Lei", value("account", "driverName", null));
        assertEquals("13800000001", value("account", "phoneNumber", null));
        assertEquals("tk-1001", value("account", "securityToken", null));
        assertEquals("330102199001011234", value("account", "idCard", null));
        assertEquals(true, value("account", "isLogin", null));
        assertEquals("pw", DesUtil.decrypt((String) value("account", "loginPasswordEncrypt", Map.of("password", "pw")),
                DesUtil.encryptKey));

        assertNull(value("account", "changeVehicleNo", Map.of("vehicleNo", "ZJB999")));
        assertEquals("ZJB999", value("account", "vehicleNo", null));
        assertTrue(call("account", "noSuchMethod", null).notImplemented);
    }

    @Test
    public void jumpToUrlOpensTheRouteAndAnswersThePagesResult() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        MTBoostActivity page = open(opener, "tmtclient://flutter/page?route=setting", new Bundle(), 1);

        assertNull(value("jump_center", "jumpToURL", "flutter/page?route=bank_manage"));
        assertEquals("bank_manage", shadowOf(page).getNextStartedActivityForResult().intent.getStringExtra("route"));

        Answer answer = call("jump_center", "jumpToURL",
                Map.of("jumpLink", "flutter/page?route=city_select", "params", Map.of("from", 1), "isCallback", true));
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1101, started.requestCode);
        MTBoostActivity picker = Robolectric.buildActivity(MTBoostActivity.class, started.intent).setup().get();
        assertEquals("city_select", picker.getUrl());
        assertEquals("1", picker.getUrlParams().get("from"));
        assertFalse(answer.answered);

        picker.finishContainer(Map.of("result", "Hangzhou"));
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Hangzhou", answer.value);
    }

    @Test
    public void networkChannelAnswersTheGatewaysDataOrAFailure() throws Exception {
        logIn("10001");
        open(Robolectric.buildActivity(Activity.class).setup().get(), "tmtclient://flutter/page?route=withdraw", new Bundle(), 1);

        Answer mine = call("network", "request", Map.of("path", "carsaasmobile/driveraccount/minePageInfo", "param", Map.of()));
        waitFor(() -> mine.answered);
        Map<?, ?> success = (Map<?, ?>) ((Map<?, ?>) mine.value).get("success");
        assertEquals("200", success.get("code"));
        assertEquals("张师傅", ((Map<?, ?>) success.get("data")).get("name"));

        Answer missing = call("network", "request", Map.of("path", "carsaasmobile/no/such", "param", Map.of()));
        waitFor(() -> missing.answered);
        assertEquals(-51, ((Map<?, ?>) ((Map<?, ?>) missing.value).get("failure")).get("code"));

        Routes.record();
        SpHelper.getInstance().putString("token", "expired");
        Answer expired = call("network", "request", Map.of("path", "carsaasmobile/driveraccount/minePageInfo", "param", Map.of()));
        waitFor(() -> expired.answered);
        assertEquals(1003, ((Map<?, ?>) ((Map<?, ?>) expired.value).get("failure")).get("code"));
        assertEquals("account.logout", Routes.names().get(0));
    }

    /** The media store's import of an image file, which needs the device's image decoder. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        static final List<String> inserted = new ArrayList<>();

        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            inserted.add(path);
            return "content://media/external/images/media/" + inserted.size();
        }
    }

    @Test
    @Config(shadows = ShadowMedia.class)
    public void saveQrCodeImageSavesItOnTheBackgroundAndAnswersEmpty() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        MTBoostActivity page = open(Robolectric.buildActivity(Activity.class).setup().get(),
                "tmtclient://flutter/page?route=driver_entry", new Bundle(), 1);
        Bitmap qr = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        qr.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);

        Answer saved = call("save_qr_code_image", "saveQRCodeImage",
                Map.of("imageBase64", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        waitFor(() -> saved.answered);
        assertEquals(Map.of(), saved.value);
        File file = new File(page.getExternalCacheDir(), "image.jpg");
        assertEquals(List.of(file.getPath()), ShadowMedia.inserted);
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        Bitmap background = BitmapFactory.decodeResource(page.getResources(), R.drawable.wechat_qr_background_img);
        assertEquals(background.getWidth(), image.getWidth());
        assertEquals(background.getHeight(), image.getHeight());

        Answer empty = call("save_qr_code_image", "saveQRCodeImage", Map.of());
        assertEquals("1", ((Map<?, ?>) empty.value).get("errorCode"));
    }
}
