// Stand-in for the AMap navigation SDK (com.amap.api.navi), whose navigation UI is a host program
// of its own: showRouteActivity opens the plain AmapRouteActivity with the route's ends.
package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AmapNaviPage {

    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        Intent intent = new Intent(context, AmapRouteActivity.class)
                .putExtra(AmapRouteActivity.EXTRA_START_NAME, params.start.getName())
                .putExtra(AmapRouteActivity.EXTRA_START, new double[]{
                        params.start.getCoordinate().latitude, params.start.getCoordinate().longitude})
                .putExtra(AmapRouteActivity.EXTRA_END_NAME, params.end.getName())
                .putExtra(AmapRouteActivity.EXTRA_END, new double[]{
                        params.end.getCoordinate().latitude, params.end.getCoordinate().longitude});
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
