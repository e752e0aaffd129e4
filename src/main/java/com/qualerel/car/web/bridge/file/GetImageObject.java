package com.qualerel.car.web.bridge.file;

import com.qualerel.simplebridge.base.BaseParamsObject;

/** get_imgUrl: the picker type; get_fileUrl: the largest file, in bytes. */
public class GetImageObject extends BaseParamsObject {
    public String type;
    public long maxSize;
}
