package com.qualerel.car.web.bridge.entity;

public class SaveImageToPhotosAlbumCBData {
    public String status;
}
