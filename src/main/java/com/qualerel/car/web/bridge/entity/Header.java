package com.qualerel.car.web.bridge.entity;

import com.google.gson.Gson;

/** The header of a failed get_data answer; its text form is the JSON the page reads. */
public class Header {
    private String rspCode;
    private String rspType;
    private String rspDesc;

    public void setRspCode(String rspCode) {
        this.rspCode = rspCode;
    }

    public void setRspType(String rspType) {
        this.rspType = rspType;
    }

    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
