package com.mivazo.home.framework.response;

/**
 * serviceFlag has three values, including -1, so do not treat it as a boolean.
 */
public class CheckDriverStatusResponse  {

    public int serviceFlag; //0待开车，1已开车 ，-1待出行（进入车库） 开车我也需要收车后的数据
}
