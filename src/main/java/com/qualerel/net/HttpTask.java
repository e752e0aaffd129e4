package com.qualerel.net;

import com.qualerel.netframe.exception.NetworkException;

/** Runs a request on the network and reads its response. */
public interface HttpTask {
    RealResponse executed(RealRequest request) throws NetworkException;
}
