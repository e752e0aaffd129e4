package com.mivazo.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.mivazo.home.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import router.RouterNavigator;
import testsupport.BackendTest;
import testsupport.Routes;

/** The system and order message lists, the plain HTML page and the permission page. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends BackendTest {

    @Before
    public void setUp() {
        logIn("10001");
        Routes.record();
    }

    private static void addMessages(String list, int count, boolean withLink) {
        for (int i = 0; i < count; i++) {
            JsonObject message = new JsonObject();
            message.addProperty("driverId", "10001");
            message.addProperty("status", 1);
            message.addProperty("title", "消息" + i);
            message.addProperty("content", "内容" + i);
            message.addProperty("createTime", String.format(Locale.US, "2026-12-%02d 08:00:00", i + 10));
            if (withLink) {
                message.addProperty("jumpUrl", "https://h5.example/notice/" + i);
            }
            backend.state.list(list).add(message);
        }
    }

    /** Pages until the list holds the expected count; each page comes from the server. */
    private static BaseQuickAdapter<?, ?> pageThrough(android.app.Activity activity, int total) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getData().size() == total);
        return adapter;
    }

    @Test
    public void noticesPageOnAndARowOpensItsWebPage() throws Exception {
        addMessages("notices", 12, true);
        NoticeMsgActivity activity = Robolectric.buildActivity(NoticeMsgActivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = pageThrough(activity, 14);
        assertEquals("消息11", ((com.mivazo.home.entity.home.NoticeMsgInfo) adapter.getItem(0)).getTitle());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://h5.example/notice/11", Routes.last("web.home").getExtras().getString("url"));
    }

    @Test
    public void orderMessagesPageAndAnEmptyListShowsItsEmptyView() throws Exception {
        addMessages("orderMessages", 11, false);
        OrderMsgActivity activity = Robolectric.buildActivity(OrderMsgActivity.class).setup().get();
        pageThrough(activity, 12);

        logIn("10002");
        OrderMsgActivity empty = Robolectric.buildActivity(OrderMsgActivity.class).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter();
        int before = backend.requests().size();
        waitFor(() -> backend.requests().size() > before || adapter.hasEmptyView());
        waitFor(adapter::hasEmptyView);
        assertEquals(View.VISIBLE, adapter.getEmptyLayout().getVisibility());
        assertTrue(adapter.getData().isEmpty());
    }

    @Test
    public void htmlRouteOpensInlineHtmlInThePlainPageAndLinksInTheWebContainer() {
        android.app.Activity from = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Bundle html = new Bundle();
        html.putString("title", "示例平台");
        html.putString("contextHtml", "<p>安全驾驶</p>");
        RouterNavigator.build("web", "html").withBundle(html).navigate(from);
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(CommonHtmlActivity.class.getName(), page.getComponent().getClassName());
        CommonHtmlActivity common = Robolectric.buildActivity(CommonHtmlActivity.class, page).setup().get();
        assertEquals("示例平台", ((TextView) common.findViewById(R.id.customTitle)).getText().toString());

        Bundle link = new Bundle();
        link.putString("jumpUrl", "https://h5.example/reward");
        RouterNavigator.build("web", "html").withBundle(link).navigate(from);
        assertEquals("https://h5.example/reward", Routes.last("web.home").getExtras().getString("url"));
    }

    @Test
    public void permissionPageOpensTheSystemSettings() {
        PermissionSetActivity activity = Robolectric.buildActivity(PermissionSetActivity.class).setup().get();
        activity.findViewById(R.id.tvSetting).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), settings.getData().getSchemeSpecificPart());
    }
}
