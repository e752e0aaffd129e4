/*
 * Serializable holder of device and version details, passed together with a channel to
 * ChainContext.setClientInfo and on to each EncryptedNetworkService.
 */
package com.qualerel.netframe.entity;

import java.io.Serializable;

public class ClientInfo implements Serializable{
    public String deviceId;
    public String deviceInfo;
    public String version;
    public String extendInfo;
}
