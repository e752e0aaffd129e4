/*
 * Turns host activity lifecycle calls into bridge events and IH5ViewHandler callbacks for one web
 * container. onResume and onPause first tell the page through a bridge callback whether it is
 * stopped, then notify each registered view handler. onDestroy marks the instance destroyed,
 * destroys the container's WebView and the bridge, and drops all handlers. onActivityResult goes
 * only to the bridge, and the remaining hooks do nothing.
 */
package com.qualerel.car.web;

import android.content.Intent;
import android.os.Bundle;

import bridge.BridgeManager;

import java.util.ArrayList;

import util2.AppLogger;

/***
 * 此类的作用 在于处理H5通信 自定义的  activity 的生命周期 而不是简单的 包含handler
 *
 */
public class LifeCircleHandler implements IActivityCallBack {

    private IWebapp iWebapp;
    /**
     * Once true it stays true; BaseWebappLayout's handler checks it to drop late messages.
     */
    private boolean isDestroy = false;
    private BridgeManager webBridgeManage;

    private ArrayList<IH5ViewHandler> listH5ViewHandler = new ArrayList<>();

    public LifeCircleHandler(IWebapp webapp, BridgeManager webBridgeManage) {
        this.iWebapp = webapp;
        this.webBridgeManage = webBridgeManage;
    }


    @Override
    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public void onResume() {
        // Tells the page it is no longer stopped; onPause sends "true" under the same names.
        webBridgeManage.dispatchCallbackWithExtra("_tc_web_bar", "tag_isStop",null,null,"false");
        // The loop runs over the live list, so a handler must not add or remove handlers from
        // inside onResume or onPause.
        for (IH5ViewHandler ih5ViewHandler : getListH5ViewHandler()) {
            ih5ViewHandler.onResume();
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.warn("wrn webapp", "webapp onDestroy");
        // Set before teardown, so anything that checks isDestroy during teardown already sees the
        // container as gone.
        isDestroy = true;
        iWebapp.getWebViewLayout().destroyWebView();
        webBridgeManage.onDestroy();
        listH5ViewHandler.clear();



    }

    @Override
    public void onPause() {
        webBridgeManage.dispatchCallbackWithExtra("_tc_web_bar", "tag_isStop",null,null,"true");
        for (IH5ViewHandler ih5ViewHandler : getListH5ViewHandler()) {
            ih5ViewHandler.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        webBridgeManage.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Null handlers and handlers already registered are ignored, so each handler is called once
     * per event.
     */
    public void addIH5ViewHandler(IH5ViewHandler ih5ViewHandler) {
        if (ih5ViewHandler == null) {
            return;
        }
        if (!listH5ViewHandler.contains(ih5ViewHandler)) {
            listH5ViewHandler.add(ih5ViewHandler);
        }
    }

    public void removeIH5ViewHandler(IH5ViewHandler ih5ViewHandler) {
        if (ih5ViewHandler == null) {
            return;
        }
        listH5ViewHandler.remove(ih5ViewHandler);
    }

    public ArrayList<IH5ViewHandler> getListH5ViewHandler() {
        return listH5ViewHandler;
    }

}
