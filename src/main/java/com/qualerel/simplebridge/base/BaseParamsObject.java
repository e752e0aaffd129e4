package com.qualerel.simplebridge.base;

import java.io.Serializable;

/** The parameters every bridge call carries: the tag its answer is matched by. */
public class BaseParamsObject implements Serializable {
    public String tagname;
}
