package com.qualerel.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/** Resolves host names for the requests in place of the system's resolver. */
public interface DnsController {
    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
