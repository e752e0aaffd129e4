package com.qualerel.car.web.bridge.file;

/** Body of upload/uploadWithBase64. */
public class UpLoadRequest {
    public String base64;
    public String fileName;
}
