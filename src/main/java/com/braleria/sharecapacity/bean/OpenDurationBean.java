package com.braleria.sharecapacity.bean;

/**
 * How long a share extension is bought for: the package's id, its days, price and sale price.
 */
public class OpenDurationBean {
    private String packageId;
    private int duration;
    private float price;
    private float priceSale;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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
