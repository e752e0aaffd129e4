/*
 * Request monitor listener that turns finished requests into telemetry. onFinished reads the "ret"
 * code from the metrics and routes it to success timing, failure logging or a cancel log line;
 * other codes and request starts are ignored. Both report paths derive a round-trip time from
 * "validTime-rtt" and send the request path, stripped of the API base URL, to the indicators
 * helper.
 */
package com.obterix.cardriver.network;

import android.content.Context;

import com.obterix.cardriver.CarDriverApplication;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.zentafen.kpitree.IndicatorsHelper;

import util2.AppLogger;
import util2.DeviceUtil;
import util2.StringUtil;

import app.track.Tracker;

import org.json.JSONObject;

import monitor.RequestMetrics;

public class RequestErrorHandler extends monitor.InterceptorListener {
    private final Context context;

    public RequestErrorHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onStarted(final RequestMetrics sender) {
        onEmptyResult(sender);
    }

    @Override
    public void onFinished(final RequestMetrics sender) {
        // Only 8, 22 and 38 are acted on; for example, 22 passes the request's HttpException to
        // reportFailure, and any other value falls to the empty default.
        int errorCode = (int) sender.getValue("ret");
        RealRequest request = sender.getRealRequest();
        switch (errorCode) {
            case 8:
                reportSuccess(sender, request, sender.getRealResponse());
                break;
            case 22:
                reportFailure(sender, request, sender.getHttpException());
                break;
            case 38:
                this.onCanceled(sender, request);
                break;
            default:
                break;
        }
    }

    //处理成功结果
    private void reportSuccess(final RequestMetrics sender, final RealRequest request, final RealResponse response) {
        String validTime = String.valueOf(sender.getValue("validTime-rtt"));
        // Empty or non-numeric text falls back to 0, so "120" yields 120L while a blank value
        // reports zero time.
        Long rtRequestTime = (StringUtil.isEmpty(validTime) || !StringUtil.isNumeric(validTime)) ? 0L : Long.valueOf(validTime);
        IndicatorsHelper.Companion.getInstance3().trackRequest("s", request.url().replace("https://mobileapi.example/carsaasmobile/", ""), "", rtRequestTime, IndicatorsHelper.Companion.getInstance3().getSpanId());
    }

    //处理失败结果
    private void reportFailure(final RequestMetrics sender, final RealRequest request, final HttpException httpException) {
        // JSON building and both tracking calls share one try, so any exception is printed instead
        // of reaching the caller, and a failure in the first tracking call also skips the
        // indicator report.
        try {
            JSONObject logParams = new JSONObject();
            logParams.put("deviceId", DeviceUtil.getDeviceId());
            logParams.put("requestUrl", request.url());
            logParams.put("errCode", String.valueOf(httpException.getErrorCode()));
            logParams.put("errMessage", httpException.getMessage());
            Tracker.getInstance(CarDriverApplication.getInstance())
                    .trackPageView("RequestFlowHandler", "国内用车", "mt_log", "接口请求失败", logParams.toString());
            String validTime = String.valueOf(sender.getValue("validTime-rtt"));
            Long rtRequestTime = (StringUtil.isEmpty(validTime) || !StringUtil.isNumeric(validTime)) ? 0L : Long.valueOf(validTime);
            IndicatorsHelper.Companion.getInstance3().trackRequest("fail", request.url().replace("https://mobileapi.example/carsaasmobile/", ""), logParams.toString(), rtRequestTime, IndicatorsHelper.Companion.getInstance3().getSpanId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCanceled(RequestMetrics sender, RealRequest request) {
        AppLogger.log("--mt_http--", "请求取消 Canceled");
    }

    private void onEmptyResult(RequestMetrics sender) {
        // 不做处理
    }
}
