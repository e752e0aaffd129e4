package com.velralio.framework.netmid.response;

import java.io.Serializable;

/**
 * A response of the request layer: its error code and message, whether it is valid, and the
 * content it was read from.
 */
public interface IResponse<T> extends Serializable {
    String getErrorCode();

    String getErrorMessage();

    boolean isValid();

    void setContent(T content);
}
