package com.zentafen.appconfig;

// 这里编译配置只是为了不报错,因为是androidlibrary,所以R文件会自动生成,所以这里不需要配置
// 这个类是为了不让这个模块报错,所以只能自己模拟一个假的R.java类
public final class R {
    private R(){
    }
}
