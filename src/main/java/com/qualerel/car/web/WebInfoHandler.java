package com.qualerel.car.web;

/**
 * 必须实现的原生与H5通信的配置
 */
public interface WebInfoHandler {
    String KEY = "webview_info";

    /**
     * 设置标题是否可滚动
     *
     * @param isTitleScrollable
     */
    void setScrollable(String isTitleScrollable);

    /**
     * 动态调整高度 h5传来的参数单位为px 注意 dp转px
     *
     * @param height 单位px
     */
    void setWebViewHeight(int height);

}
