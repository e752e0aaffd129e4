/*
 * Pairs an order number with a list of entries, each holding an order number and a sound id.
 */
package com.mivazo.home.entity.home;

import java.util.List;

public class QuerySoundNumberListInfo {
    public String orderNo;
    public List<SoundNumberBean> soundNumberList;

    public static class SoundNumberBean {
        public String orderNo;
        public String soundId;
    }
}
