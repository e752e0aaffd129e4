package com.qualerel.simplebridge.base;

import java.io.Serializable;

/**
 * A page's bridge call as it arrives: the names its answer goes back under (CBPluginName,
 * CBTagName) and its parameters. Serializable, so that a child page can hand it back in an Intent.
 */
public class H5CallTObject<T> implements Serializable {
    public String CBPluginName;
    public String CBTagName;
    public T param;
}
