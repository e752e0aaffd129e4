/*
 * Forwards a platform countdown's finish and tick events to one optional Listener and turns each
 * tick's remaining milliseconds into whole seconds. setListener returns the timer, so the listener
 * can be attached in the same expression that creates it.
 */
package app.download;

import android.os.CountDownTimer;

import java.math.BigDecimal;

public class CountdownTimer extends CountDownTimer {
    private Listener listener;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CountdownTimer setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long l) {
        // Remaining milliseconds rounded to whole seconds
        BigDecimal lBD =new BigDecimal(l);
        BigDecimal aBD =new BigDecimal(1000);
        // Rounds half up: 2499 ms gives 2 and 2500 ms gives 3.
        BigDecimal tickBD= lBD.divide(aBD,0, BigDecimal.ROUND_HALF_UP);
        if (listener != null) {
            listener.onTick2(tickBD.longValue());
        }
    }

    public interface Listener {
        void onFinish();

        void onTick2(long l);
    }
}
