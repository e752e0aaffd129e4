package com.mivazo.home.framework.request;

/**
 * The Integer fields start null, so an unset value can be told apart from 0. showCopy starts as an
 * empty string.
 */
public class ChooseRemindRequest extends BaseRequest{



    /**
     * reminderType : 1
     * timeUnitType : 1
     * duration : 60
     * showCopy : 司机10分钟时把用户的信息以及路线同步发给他同时给用户发一个APP弹窗
     */
    public String showCopy = "";
    public Integer duration = null; //16为休息不设置时间
    public Integer timeUnitType = null; //16为休息不设置时间
    public Integer reminderType = null; //提醒类型(1:接单，2:工作，3:休息)
}
