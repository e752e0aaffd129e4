/*
 * Response listing banners. Each Banner is built only through its three-argument constructor,
 * which takes an image URL, a jump URL and a sort number.
 */
package com.mivazo.home.framework.response;

import java.util.List;

public class BannerResponse {

    public List<Banner> bannerList ;

    public static class Banner {
        public String imgUrl   ;
        public String jumpUrl   ;
        public int sort;   //排序号
        public Banner(String imgUrl, String jumpUrl, int sort) {
            this.imgUrl = imgUrl;
            this.jumpUrl = jumpUrl;
            this.sort = sort;
        }
    }
}
