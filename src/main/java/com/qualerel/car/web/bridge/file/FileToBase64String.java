package com.qualerel.car.web.bridge.file;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import util2.Base64Util;

/** A whole file as Base64 text; "" when it can't be read. */
public class FileToBase64String {
    public static String encode(String path) {
        File file = new File(path);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            return Base64Util.encodeToString(bytes);
        } catch (IOException e) {
            return "";
        }
    }
}
