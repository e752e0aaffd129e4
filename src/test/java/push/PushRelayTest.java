package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.mivazo.home.push.event.PushEvent;
import com.mivazo.home.push.event.PushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.service.PushHost;
import prefs.SpHelper;

/** JPush deliveries reach the app's receiver and are relayed to the push handler; the alias follows the driver. */
@RunWith(RobolectricTestRunner.class)
public class PushRelayTest {

    /** Records which handler each relayed push reached. */
    static class Handler extends PushReceiver {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCustomMessage(Context context, PushMessage message) {
            calls.add("clicked:" + message.getExtras());
        }

        @Override
        public void onMessageReceived(Context context, PushMessage message) {
            calls.add("passthrough:" + message.getExtras());
        }

        @Override
        public void onNotificationOpened(Context context, PushMessage message) {
            calls.add("arrived:" + message.getExtras());
        }

        @Override
        public void onEventReceived(Context context, PushEvent event) {
            calls.add("registered:" + event.getPushChannel());
        }
    }

    private Application app;

    @Before
    public void initAfterConsent() {
        app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().init(app, true);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jpushDeliveriesReachTheHandlerByKind() {
        Handler handler = new Handler();
        app.registerReceiver(handler, new IntentFilter("action.com.obterix.cardriver.push"), Context.RECEIVER_NOT_EXPORTED);
        idle();
        PushHost.deliverMessage(app, "", "", "{\"type\":4}");
        PushHost.deliverNotification(app, "新订单", "苏州-上海", "{\"type\":1}");
        PushHost.openNotification(app, "证件", "请更新", "{\"type\":7}");
        idle();
        assertEquals(List.of("registered:JPush", "passthrough:{\"type\":4}", "arrived:{\"type\":1}", "clicked:{\"type\":7}"),
                handler.calls);
    }

    @Test
    public void aliasIsSetAndClearedWithTheDriver() {
        PushManager.getInstance().setAlias("mt_driver_13800000001");
        idle();
        assertEquals("mt_driver_13800000001", PushHost.alias(app));
        PushManager.getInstance().clearAlias();
        idle();
        assertNull(PushHost.alias(app));
    }

    @Test
    public void aliasIsBoundAgainAfterADeleteWhileADriverIsStored() {
        SpHelper.getInstance().putString("driver_tel", "13900000002");
        PushManager.getInstance().clearAlias();
        idle();
        assertEquals("mt_driver_13900000002", PushHost.alias(app));
    }
}
