/*
 * Response listing reviewed items, each holding a main title and a picture URL that are set
 * through the two-argument constructor.
 */
package com.mivazo.home.framework.response;

import java.util.List;

public class GetReviewSuccessListResponse {

    /**
     * Not initialized, so it is null until assigned.
     */
    public List<Item> reviewSuccessInfoList;

    public static class Item {
        /**
         * Prints both fields, and a null value appears as the word null inside the quotes.
         */
        @Override
        public String toString() {
            return "Item{" +
                    "mainTitle='" + mainTitle + '\'' +
                    ", pictureUrl='" + pictureUrl + '\'' +
                    '}';
        }

        public String mainTitle;
        public String pictureUrl   ;

        /**
         * Item declares only this constructor, so it has no no-argument constructor.
         */
        public Item(String mainTitle, String pictureUrl) {
            this.mainTitle = mainTitle;
            this.pictureUrl = pictureUrl;
        }
    }
}
