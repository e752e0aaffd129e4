package com.qualerel.car.web.bridge.file;

import fileutil.FileOps;
import util2.Base64Util;

/** A whole file as Base64 text; "" when it can't be read. */
public class FileToBase64String {
    public static String encode(String path) {
        byte[] bytes = FileOps.readBytes(path);
        return bytes == null ? "" : Base64Util.encodeToString(bytes);
    }
}
