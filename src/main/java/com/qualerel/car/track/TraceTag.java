package com.qualerel.car.track;

import com.zentafen.kpitree.IndicatorsHelper;
import com.zentafen.kpitree.TraceIdProvider;

/**
 * The tag of a track record: the KPI trace id and the current page span, so that the two reports
 * of one page can be matched.
 */
public final class TraceTag {
    private TraceTag() {
    }

    public static String buildTag() {
        return TraceIdProvider.INSTANCE.getTraceId() + "-" + IndicatorsHelper.Companion.getInstance().getSpanId();
    }
}
