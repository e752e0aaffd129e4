package com.qualerel.simplebridge.base.cbdata;

/** What native code hands to window._tc_bridge_public.ntvCB. */
public class CBObject {
    public String pluginname;
    public String tagname;
    public CBParamsObject param;
}
