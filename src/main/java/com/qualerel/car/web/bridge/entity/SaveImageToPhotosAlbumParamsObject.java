package com.qualerel.car.web.bridge.entity;

import com.qualerel.simplebridge.base.BaseParamsObject;

public class SaveImageToPhotosAlbumParamsObject extends BaseParamsObject {
    public String imageBase64;
}
