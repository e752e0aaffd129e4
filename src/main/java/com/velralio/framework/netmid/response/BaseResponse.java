/*
 * Holds the common error fields of a server reply and the raw reply text. The JSONField names map
 * the capitalised JSON keys ErrorCode, ErrorMessage and IsError onto these getters. isValid
 * reports success as the inverse of IsError, and toString renders the object as JSON.
 */
package com.velralio.framework.netmid.response;

import com.alibaba.fastjson.annotation.JSONField;

import json.JsonSerializer;

public class BaseResponse<T> implements IResponse<T> {
    private static final long serialVersionUID = 3071623550266909302L;
    private String ErrorCode;
    private String ErrorMessage;
    private boolean IsError;
    protected String respContent;

    @Override // com.velralio.framework.netmid.response.IResponse
    @JSONField(name = "ErrorCode")
    public String getErrorCode() {
        return this.ErrorCode;
    }

    @Override // com.velralio.framework.netmid.response.IResponse
    @JSONField(name = "ErrorMessage")
    public String getErrorMessage() {
        return this.ErrorMessage;
    }

    public String getRespContent() {
        return this.respContent;
    }

    @JSONField(name = "IsError")
    public boolean isIsError() {
        return this.IsError;
    }

    @Override // com.velralio.framework.netmid.response.IResponse
    public boolean isValid() {
        return !this.IsError;
    }

    /**
     * Keeps the content only when it is a String; content of any other type is ignored and
     * respContent keeps its previous value.
     */
    @Override // com.velralio.framework.netmid.response.IResponse
    public void setContent(T content) {
        if (content instanceof String) {
            this.respContent = (String) content;
        }
    }

    public void setErrorCode(String errorCode) {
        this.ErrorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }

    public void setIsError(boolean isError) {
        this.IsError = isError;
    }

    @Override
    public String toString() {
        return JsonSerializer.toJson(this);
    }
}
