package app.ordertag;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import state.Status;

/** How the order screens name an order's status and which screen state it takes. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusRulesTest {

    @Test
    public void statusTexts() {
        assertEquals("待抢单", OrderStatusText.statusText(-1));
        assertEquals("待出发", OrderStatusText.statusText(1));
        assertEquals("待送达", OrderStatusText.statusText(3));
        assertEquals("已取消", OrderStatusText.statusText(6));
        assertEquals("", OrderStatusText.statusText(5));
    }

    @Test
    public void trackingStatusPutsArrivalBetweenStartAndTrip() {
        assertEquals(0, OrderStatusText.toTrackingStatus(1));
        assertEquals(1, OrderStatusText.toTrackingStatus(7));
        assertEquals(2, OrderStatusText.toTrackingStatus(2));
        assertEquals(-1, OrderStatusText.toTrackingStatus(4));
    }

    @Test
    public void stateOfEachStatusCode() {
        assertEquals(Status.Hidden.INSTANCE, StateResolver.INSTANCE.fromCode(-1));
        assertEquals(Status.Ready.INSTANCE, StateResolver.INSTANCE.fromCode(7));
        assertEquals(Status.Cancelled.INSTANCE, StateResolver.INSTANCE.fromCode(4));
        assertEquals(Status.Busy.INSTANCE, StateResolver.INSTANCE.fromCode(6));
        assertEquals(Status.Gone.INSTANCE, StateResolver.INSTANCE.fromCode(5));
    }
}
