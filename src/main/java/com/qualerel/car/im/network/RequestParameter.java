package com.qualerel.car.im.network;

import app.net.ActionSource;

public enum RequestParameter implements ActionSource {
    GET_SIGN(HttpConstants.SERVER_PATH + "/im/getSign"),// 拿签名
    GetImOrderDetail(HttpConstants.SERVER_PATH + "/im/getImOrderDetail"),
    getImOrderDetailWithOrderId(HttpConstants.SERVER_PATH + "/im/getImOrderDetailWithOrderId"),
    readImAllMsg(HttpConstants.SERVER_PATH + "/im/readImAllMsg"), //清除未读消息
    getPhoneSwitcher(HttpConstants.SERVER_PATH + "/cardriverorder/getAuthenticationCheck4PhoneSwitcher"),//补换号授权-判断是否要开通补换号
    FETCH_SHORTCUT(HttpConstants.SERVER_PATH + "/im/getDriverShortcut"),//常用回复语
    ;
    final String action;

    RequestParameter(String action) {
        this.action = action;
    }

    @Override
    public String action() {
        return action;
    }
}
