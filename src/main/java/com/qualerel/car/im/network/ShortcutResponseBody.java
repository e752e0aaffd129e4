package com.qualerel.car.im.network;

import java.io.Serializable;
import java.util.List;

public class ShortcutResponseBody implements Serializable {


    public List<Body> shortcutList;
    public static class Body implements Serializable{
        public int shortcutType;
        public String shortcutValue;
    }
}
