package com.renvoro.buy.bean;

import java.util.List;

/**
 * The cloud's answer of the packages on sale for a device: each with its id, name, kind
 * (specification, such as "CLOUD_REDUCTION" for the free one), price and sale price, how many days
 * it lasts and, for a share extension, how many users it allows.
 */
public class ResponsePackage {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
        private String id;
        private String name;
        private String specification;
        private float price;
        private float priceSale;
        /** of a share extension: how many users the channel may be shared with */
        private int maxUser;
        /** how many days the package lasts */
        private int duration;

        public int getMaxUser() {
            return maxUser;
        }

        public void setMaxUser(int maxUser) {
            this.maxUser = maxUser;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getPriceSale() {
            return priceSale;
        }

        public void setPriceSale(float priceSale) {
            this.priceSale = priceSale;
        }
    }
}
