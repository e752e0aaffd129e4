package com.qualerel.simplebridge.base.cbdata;

/** The answer to a call that failed before its handler ran. */
public class BaseCBObject {
    public HyResponse hyResponse = new HyResponse();

    public static class HyResponse {
        public String rspCode;
        public String rspDesc;
        public String helpHint;
    }
}
