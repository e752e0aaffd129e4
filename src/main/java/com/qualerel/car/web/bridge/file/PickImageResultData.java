package com.qualerel.car.web.bridge.file;

/** Answer of get_imgUrl and get_fileUrl: status "1" with the uploaded file's url and name, "0" on failure. */
public class PickImageResultData {
    public String status;
    public String url;
    public String name;
}
